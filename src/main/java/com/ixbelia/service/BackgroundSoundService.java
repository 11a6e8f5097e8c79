package com.ixbelia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ixbelia.common.LoginSession;
import com.ixbelia.model.NewOrderDetails;
import com.ixbelia.model.NewOrderList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Watches the restaurant's new orders while a session is open (started by the home screen,
 * stopped at logout): every CHECK_INTERVAL it asks the server for the pending list. When an order
 * appears that it has not seen, it starts the OrderCountSound alarm and sends the
 * "pushNotification" broadcast (update=true) that makes the orders screen reload its list.
 */
public class BackgroundSoundService extends Service implements ServerListener {

    static final long CHECK_INTERVAL = 30000;

    final Handler handler = new Handler();
    final Set<String> seen = new HashSet<>();
    boolean running;

    final Runnable check = new Runnable() {
        @Override
        public void run() {
            String userId = LoginSession.getInstance(BackgroundSoundService.this).getuserid();
            if (!userId.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("action", "pendingList");
                params.put("user_id", userId);
                ServerRequest.getInstance(BackgroundSoundService.this).createRequest(BackgroundSoundService.this, params, RequestID.REQ_PENDING_LIST);
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(check);
        }
        return START_STICKY;
    }

    @Override
    public void onSuccess(Object result, RequestID id) {
        boolean fresh = false;
        for (NewOrderDetails order : ((NewOrderList) result).pendinglist) {
            fresh |= seen.add(order.getOrderID());
        }
        if (fresh && running) {
            startService(new Intent(this, OrderCountSound.class));
            Intent push = new Intent("pushNotification");
            push.putExtra("update", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(push);
        }
    }

    @Override
    public void onFailure(String errorMessage, RequestID id) {
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(check);
        stopService(new Intent(this, OrderCountSound.class));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
