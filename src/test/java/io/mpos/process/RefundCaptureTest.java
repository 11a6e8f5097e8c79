/*
 * Tests amending an earlier transaction (refund or capture) through a MOCK-mode transaction
 * provider that answers from the mock gateway. The `amend` helper starts the process and keeps
 * running the Robolectric main looper until the listener's `onCompleted` has filled the two
 * fields. The tests then assert on those fields. The gateway-error test changes the mock
 * configuration itself and restores it in a finally block. Two tests expect `amendTransaction` or
 * the builder to throw at once, so no looper polling is needed there.
 */
package io.mpos.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refund and capture of an earlier transaction, run by the provider against the mock gateway. */
@RunWith(RobolectricTestRunner.class)
public class RefundCaptureTest {

    /**
     * Both fields are written only by `onCompleted` and stay null until then. JUnit makes a new
     * instance for each test method, so every test starts with them null. The loops treat a
     * non-null `details` as "done".
     */
    private Transaction completed;
    private TransactionProcessDetails details;

    /**
     * Each call builds a new provider on the Robolectric application context. It also resets the
     * shared mock configuration, so call it before any test-specific behaviour is set.
     */
    private TransactionProvider provider() {
        // An amount preset resets the mock's gateway behaviour left by other tests.
        ((DefaultMockConfiguration) DefaultMockConfiguration.getInstance()).applyBehaviorForAmount(DefaultMockConfiguration.AMOUNT_106);
        return Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock");
    }

    /**
     * Blocks the test thread until the process completes or the wait runs out. A timeout ends in
     * an assertion failure rather than a null pointer later.
     */
    private void amend(TransactionParameters parameters) throws InterruptedException {
        provider().amendTransaction(parameters, new BasicTransactionProcessListener() {
            public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
            public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) {
                completed = t;
                details = d;
            }
        });
        // Waits up to 200 passes with a 20 ms sleep each, about 4 seconds plus idle time. Each
        // pass runs the tasks queued on the paused main looper, so callbacks delivered there can
        // reach the listener while the test thread waits.
        for (int i = 0; i < 200 && details == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the process did not complete", details);
    }

    @Test
    public void refundOfATransactionIsApproved() throws InterruptedException {
        // A refund names the transaction it refers to ("tx-4711") and carries its own amount, here
        // 5.00 GBP.
        amend(new TransactionParameters.Builder().refund("tx-4711").amountAndCurrency(new BigDecimal("5.00"), Currency.GBP).build());
        assertEquals(TransactionProcessDetailsState.APPROVED, details.getState());
        assertEquals(TransactionStatus.APPROVED, completed.getStatus());
        // The refund comes back as a transaction that points at "tx-4711", not as that transaction
        // itself.
        assertEquals("tx-4711", completed.getReferencedTransactionIdentifier());
    }

    @Test
    public void captureOfATransactionIsApprovedAndCaptured() throws InterruptedException {
        amend(new TransactionParameters.Builder().capture("tx-4712").build());
        assertEquals(TransactionProcessDetailsState.APPROVED, details.getState());
        // Unlike the refund, a capture reports the captured transaction's own identifier.
        assertEquals("tx-4712", completed.getIdentifier());
        assertTrue(completed.isCaptured());
    }

    @Test
    public void captureRejectedByTheGatewayFails() throws InterruptedException {
        // The provider is made first because `provider()` reapplies the `AMOUNT_106` preset.
        // Calling it after `setGatewayBehavior` would wipe out the error behaviour.
        TransactionProvider provider = provider();
        ((DefaultMockConfiguration) DefaultMockConfiguration.getInstance()).setGatewayBehavior(io.mpos.mock.MockConfiguration.GatewayBehavior.ERROR_DURING_EXECUTE);
        // The finally block puts the preset back even if waiting throws, so later tests do not
        // inherit the execute error.
        try {
            provider.amendTransaction(new TransactionParameters.Builder().capture("tx-4713").build(), new BasicTransactionProcessListener() {
                public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) { details = d; }
            });
            for (int i = 0; i < 200 && details == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            ((DefaultMockConfiguration) DefaultMockConfiguration.getInstance()).applyBehaviorForAmount(DefaultMockConfiguration.AMOUNT_106);
        }
        assertEquals(TransactionProcessDetailsState.FAILED, details.getState());
        assertEquals(ErrorType.TRANSACTION_ERROR, details.getError().getErrorType());
    }

    /**
     * A refund with a null reference is rejected synchronously with `IllegalArgumentException`.
     * The test passes whether the builder or `amendTransaction` throws it.
     */
    @Test(expected = IllegalArgumentException.class)
    public void refundWithoutReferencedTransactionIsRefused() {
        provider().amendTransaction(new TransactionParameters.Builder().refund(null).build(), new BasicTransactionProcessListener() {
            public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
            public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
        });
    }

    /**
     * Charge parameters are refused by `amendTransaction` with `MposRuntimeException` before any
     * process starts.
     */
    @Test(expected = MposRuntimeException.class)
    public void chargeCannotBeAmended() {
        provider().amendTransaction(new TransactionParameters.Builder().charge(BigDecimal.ONE, Currency.GBP).build(),
                new BasicTransactionProcessListener() {
                    public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                    public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                });
    }
}
