/*
 * Sends each request as a URL-encoded form POST to Contents.Server_url on OkHttp's background
 * threads and reports back through a ServerListener on the main thread. A reply succeeds only when
 * its "success" field is "1" or "true". The body is then mapped with Gson to the model class that
 * modelOf picks for the RequestID, or reduced to the server's "message" text when the id has no
 * model. Network errors, refused replies and unparsable bodies each end in onFailure with a
 * message string.
 */
package com.ixbelia.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixbelia.common.Contents;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.AssignDriverList;
import com.ixbelia.model.CompleteOrderList;
import com.ixbelia.model.LoginDetails;
import com.ixbelia.model.NewOrderList;
import com.ixbelia.model.OrderStatusChange;
import com.ixbelia.model.ProfileDetails;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a request's form to Contents.Server_url and hands the listener, on the main thread,
 * the model its caller expects for that request id, or the server's message on failure.
 */
public class ServerRequest {

    /**
     * Created lazily by getInstance; its OkHttpClient and main-thread Handler are then shared by
     * all callers.
     */
    private static ServerRequest instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ServerRequest() {
    }

    /**
     * The context argument is neither stored nor used; synchronized keeps two threads from each
     * creating an instance on the first call.
     */
    public static synchronized ServerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRequest();
        }
        return instance;
    }

    public void createRequest(final ServerListener listener, Map<String, String> keys, final RequestID id) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            // Null values are sent as empty strings, e.g. a null "name" posts name= with nothing
            // after it.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(Contents.Server_url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, id, null, "Please Check Internet Connection !");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    String success = json.optString("success");
                    String message = json.optString("message");
                    // optString yields "" for a missing field, so a reply without "success" is a
                    // failure; "TRUE" and "true" both count as success.
                    if (success.equals("1") || success.equalsIgnoreCase("true")) {
                        deliver(listener, id, parse(body, message, id), null);
                    } else {
                        // A refused reply without "message" reaches onFailure with an empty
                        // string, which is still non-null, so deliver takes the failure path.
                        deliver(listener, id, null, message);
                    }
                } catch (Exception e) {
                    // Catches non-JSON bodies and Gson mapping errors alike.
                    deliver(listener, id, null, "Something Went Wrong !");
                }
            }
        });
    }

    private Object parse(String body, String message, RequestID id) {
        Class<?> type = modelOf(id);
        // For ids missing from modelOf the listener's result is the message String, e.g. "" when
        // the reply has none.
        return type == null ? message : new Gson().fromJson(body, type);
    }

    private static Class<?> modelOf(RequestID id) {
        switch (id) {
            case REQ_LOGIN:
                return LoginDetails.class;
            case REQ_GET_PROFILE:
                return ProfileDetails.class;
            case REQ_ACCEPT_ORDER:
                return AcceptOrderList.class;
            case REQ_ORDER_STATUS_CHANGE:
                return OrderStatusChange.class;
            case REQ_COMPLETED_ORDER_LIST:
                return CompleteOrderList.class;
            case REQUEST_DRIVER_LIST:
                return AssignDriverList.class;
            case REQ_PENDING_LIST:
                return NewOrderList.class;
            default:
                return null;
        }
    }

    /**
     * Posting to the main-looper Handler lets listeners touch views; a null error selects
     * onSuccess, anything else onFailure.
     */
    private void deliver(final ServerListener listener, final RequestID id, final Object result, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(result, id);
                } else {
                    listener.onFailure(error, id);
                }
            }
        });
    }
}
