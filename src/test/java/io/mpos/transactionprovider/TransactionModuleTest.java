/*
 * Checks that two transaction queries started back to back on one transaction module are answered
 * separately. Each listener records the limit it asked for next to the page limit it got back.
 * After waiting on the main looper for both answers, the pairs are sorted so that completion order
 * does not matter.
 */
package io.mpos.transactionprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.errors.MposError;
import io.mpos.provider.ProviderMode;
import io.mpos.transactions.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transaction queries through the provider's transaction module, answered by the mock gateway. */
@RunWith(RobolectricTestRunner.class)
public class TransactionModuleTest {

    @Test
    public void twoQueriesStartedTogetherEachGetTheirOwnPage() throws InterruptedException {
        TransactionModule module = Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock").getTransactionModule();
        final List<String> pages = new ArrayList<>();
        // `limit` is final in each pass, so each listener records the limit of its own query and
        // not the other's.
        for (final int limit : new int[]{5, 10}) {
            module.queryTransactions(null, false, 0, limit, new QueryTransactionsListener() {
                public void onCompleted(FilterParameters f, boolean ascending, int offset, int pageLimit, List<Transaction> transactions, MposError error) {
                    pages.add(limit + " got " + pageLimit);
                }
            });
        }
        // Waits up to 200 passes of 20 ms, running the main looper each time, until both listeners
        // have reported.
        for (int i = 0; i < 200 && pages.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Sorting makes the result independent of which query finishes first. As strings, "10 got
        // 10" sorts before "5 got 5".
        Collections.sort(pages);
        assertEquals(Arrays.asList("10 got 10", "5 got 5"), pages);
    }
}
