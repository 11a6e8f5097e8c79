/*
 * Exercises the complaint list, one complaint's chat and the support chat against BackendServer,
 * whose state the tests read and extend. setUp logs in before each test. Each test then waits for
 * a list to load, sends a message through send and checks that it reached the server. It then adds
 * replies on the server and advances the main looper five seconds at a time until the screen's
 * periodic refresh shows them. size counts a list with no adapter yet as empty, so polling can
 * begin before the first load.
 */
package com.ixbelia;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;

import stubs.server.BackendServer;

/** The complaints of the restaurant's orders with their chats, and the support chat with the admin. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsAndSupportTest {

    @Before
    public void setUp() {
        // The chats added below are stored under this user id "1". The empty-history test logs in
        // as "2" instead.
        login("1", "V1");
    }

    private static RecyclerView.Adapter adapter(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static int size(Activity a, int id) {
        RecyclerView.Adapter adapter = adapter(a, id);
        // A RecyclerView may have no adapter yet, so null counts as zero instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lets the screen's 5-second refresh run once. */
    private static void fiveSeconds() {
        // idleFor moves the looper clock five seconds ahead and runs what was due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edittext_chatbox)).setText(text);
        a.findViewById(R.id.img_chatbox_send).performClick();
    }

    @Test
    public void complaintsListAndAnOrdersChat() throws Exception {
        ComplainListActivity list = Robolectric.buildActivity(ComplainListActivity.class).setup().get();
        // Two complaints are expected from the server's starting data.
        waitFor(() -> size(list, R.id.recycler_complain) == 2);
        RecyclerView.Adapter rows = adapter(list, R.id.recycler_complain);
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound by hand into a throwaway parent, so rows need not be
            // laid out. The row for order 1006 is clicked to open its chat.
            RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(list), 0);
            rows.bindViewHolder(row, i);
            if (((TextView) row.itemView.findViewById(R.id.txtOrderId)).getText().toString().equals("Order Id - 1006"))
                row.itemView.findViewById(R.id.llOrder).performClick();
        }

        // The chat is built from the intent the list's click started.
        Activity chat = Robolectric.buildActivity(ComplainChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> size(chat, R.id.reyclerview_message_list) == 3);
        send(chat, "Refund sent today.");
        // The sent message must be in the server's complaints array before the refresh is tested.
        waitFor(() -> BackendServer.state().getAsJsonArray("complaints").toString().contains("Refund sent today."));
        fiveSeconds();   // the first refresh only primes the poll; what it brings is not shown
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A customer reply (admin 0). With it the chat grows from 3 messages, plus the sent one,
        // plus this reply, to 5.
        BackendServer.add("complaints", "{order_id:1006,user_id:501,restaurant_id:1,message:'Got it, thanks!',admin:0,status:0,close:0,created:'2030-01-01 10:00:00'}");
        // Each poll advances five seconds, so the refresh keeps firing until the new rows show.
        waitFor(() -> {
            fiveSeconds();
            return size(chat, R.id.reyclerview_message_list) == 5;
        });
    }

    @Test
    public void aComplaintListThatCannotLoadClosesItsProgressDialog() throws Exception {
        ActivityController<ComplainListActivity> screen = Robolectric.buildActivity(ComplainListActivity.class).setup();
        // Every request through this client throws, so the load that pause() and resume() trigger
        // cannot succeed.
        screen.get().client = new OkHttpClient.Builder().addInterceptor(chain -> { throw new IOException("offline"); }).build();
        screen.pause().resume();
        // The progress dialog is up during the load and must close after the IOException.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void supportChatHistorySendAndRefresh() throws Exception {
        Activity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> size(support, R.id.reyclerview_message_list) == 3);
        send(support, "Restarted, it prints again.");
        waitFor(() -> BackendServer.state().getAsJsonArray("chats").toString().contains("Restarted, it prints again."));
        // Two admin replies: 3 earlier messages, plus the sent one, plus these two make 6.
        BackendServer.add("chats", "{user_id:'1',message:'Glad to hear it.',admin:1,status:0,created:'2030-01-01 10:00:00'}");
        BackendServer.add("chats", "{user_id:'1',message:'Closing the ticket.',admin:1,status:0,created:'2030-01-01 10:00:01'}");
        waitFor(() -> {
            fiveSeconds();
            return size(support, R.id.reyclerview_message_list) == 6;
        });
    }

    @Test
    public void supportChatWithoutHistoryShowsTheAdminsFirstMessage() throws Exception {
        login("2", "V1");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> support.runnable != null);   // the empty history is in and the refresh is set
        // Added only after the refresh is set, so it arrives through the refresh and not the first
        // load.
        BackendServer.add("chats", "{user_id:'2',message:'Hello from support.',admin:1,status:0,created:'2030-01-01 10:00:00'}");
        waitFor(() -> {
            fiveSeconds();
            return size(support, R.id.reyclerview_message_list) == 1;
        });
    }

    @Test
    public void anEmptyMessageIsNotStored() throws Exception {
        Activity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> size(support, R.id.reyclerview_message_list) == 3);
        // Counted before sending, so any stored chat would change the size.
        int before = BackendServer.state().getAsJsonArray("chats").size();
        send(support, "");
        fiveSeconds();
        assertEquals(before, BackendServer.state().getAsJsonArray("chats").size());
        // The history of 3 must still be shown after the empty send.
        assertTrue(size(support, R.id.reyclerview_message_list) >= 3);
    }
}
