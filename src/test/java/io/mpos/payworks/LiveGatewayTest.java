/*
 * Runs a charge through a live-mode transaction provider with a mocked reader and checks that,
 * without a reachable backend, the process completes FAILED with SERVER_UNAVAILABLE. The
 * completion callback stores its details in a field, and the test polls that field while idling
 * Robolectric's main looper.
 */
package io.mpos.payworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A live provider registers the charge with the payworks backend over HTTP; with no backend here it fails as unreachable. */
@RunWith(RobolectricTestRunner.class)
public class LiveGatewayTest {

    /**
     * onCompleted writes this field and the polling loop reads it. JUnit creates a fresh test
     * instance for each test method, so it starts out null.
     */
    private TransactionProcessDetails details;

    @Test
    public void chargeWithoutReachableBackendFailsAsServerUnavailable() throws InterruptedException {
        // With the reader mocked, the only step here that depends on something outside the test is
        // the backend call.
        Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.LIVE, "merchant", "secret").startTransaction(
                new TransactionParameters.Builder().charge(new BigDecimal("12.50"), Currency.GBP).subject("Order 8").build(),
                new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).mocked().build(),
                new TransactionProcessParameters.Builder().build(),
                new TransactionProcessWithRegistrationListener() {
                    public void onRegistered(TransactionProcess p, Transaction t) { }
                    public void onCustomerSignatureRequired(TransactionProcess p, Transaction t) { }
                    public void onCustomerVerificationRequired(TransactionProcess p, Transaction t) { }
                    public void onApplicationSelectionRequired(TransactionProcess p, Transaction t, List<io.mpos.paymentdetails.ApplicationInformation> a) { }
                    public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                    public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) {
                        details = d;
                    }
                });
        // Allows up to 600 rounds of 50 ms, about 30 seconds, the longest wait in these tests,
        // which leaves room for the connection attempt to fail.
        for (int i = 0; i < 600 && details == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the charge did not complete", details);
        assertEquals(TransactionProcessDetailsState.FAILED, details.getState());
        // The type matches what the transport test receives when nothing listens on its port.
        assertEquals(ErrorType.SERVER_UNAVAILABLE, details.getError().getErrorType());
    }
}
