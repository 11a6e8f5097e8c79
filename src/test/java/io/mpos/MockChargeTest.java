/*
 * Runs complete charges in mock provider mode with a mocked reader and checks the outcome each
 * amount leads to. The helper charge starts a transaction and then pumps the Robolectric main
 * looper until onCompleted has stored the transaction and its details in two fields, or until
 * about 30 seconds pass. Each test reads those fields after charge returns. A test that charges
 * twice must clear details in between, because the wait loop stops as soon as details is non-null.
 */
package io.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A charge through the SDK's entry point, decided by the mock gateway and the mock reader. */
@RunWith(RobolectricTestRunner.class)
public class MockChargeTest {

    /**
     * Written only by onCompleted and read by the tests after charge returns; details doubles as
     * the "finished" flag for the wait loop.
     */
    private Transaction completed;
    private TransactionProcessDetails details;

    /**
     * The amount arrives as a string so callers can pass the mock configuration constants through
     * toPlainString, which keeps their exact decimal form.
     */
    private void charge(String amount) throws InterruptedException {
        Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock").startTransaction(
                new TransactionParameters.Builder().charge(new BigDecimal(amount), Currency.GBP).subject("Order 7").autoCapture(true).build(),
                new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).mocked().build(),
                new TransactionProcessParameters.Builder().build(),
                new TransactionProcessWithRegistrationListener() {
                    // These callbacks are ignored; only onCompleted feeds the assertions.
                    public void onRegistered(TransactionProcess p, Transaction t) { }
                    public void onCustomerSignatureRequired(TransactionProcess p, Transaction t) { }
                    public void onCustomerVerificationRequired(TransactionProcess p, Transaction t) { }
                    public void onApplicationSelectionRequired(TransactionProcess p, Transaction t, List<io.mpos.paymentdetails.ApplicationInformation> a) { }
                    public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                    public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) {
                        completed = t;
                        details = d;
                    }
                });
        // The cap is 600 rounds of idling plus 50 ms sleeps, about 30 seconds; idling runs
        // whatever is queued on the main looper, which would otherwise stay pending under
        // Robolectric.
        for (int i = 0; i < 600 && details == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Turns a timeout into a clear message instead of a NullPointerException in the caller's
        // assertions.
        assertNotNull("the charge did not complete", details);
    }

    @Test
    public void approvingAmountEndsApprovedWithCardDetails() throws InterruptedException {
        // The mock gateway and reader pick their behaviour from the amount, so the amount constant
        // alone selects the approved path with card data.
        charge(DefaultMockConfiguration.AMOUNT_106.toPlainString());
        assertEquals(TransactionProcessDetailsState.APPROVED, details.getState());
        assertEquals(TransactionStatus.APPROVED, completed.getStatus());
        // The masked card number ends in the mock card's last four digits, as checked here.
        assertTrue(completed.getPaymentDetails().getMaskedAccountNumber().endsWith("0119"));
        assertEquals(PaymentDetailsScheme.VISA, completed.getPaymentDetails().getScheme());
        assertNotNull(completed.getPaymentDetails().getCustomerVerification());
    }

    @Test
    public void gatewayDeclineEndsDeclinedAndTheNextAmountIsApprovedAgain() throws InterruptedException {
        charge(DefaultMockConfiguration.AMOUNT_114_99.toPlainString());
        assertEquals(TransactionProcessDetailsState.DECLINED, details.getState());
        assertEquals(TransactionStatus.DECLINED, completed.getStatus());
        // Required, because otherwise the second charge's wait loop would exit at once and the
        // next assert would read the declined transaction.
        details = null;
        // An amount that is not one of the behaviour constants must be approved, which shows the
        // decline does not carry over to the next charge.
        charge("12.50");
        assertEquals(TransactionStatus.APPROVED, completed.getStatus());
    }

    @Test
    public void readerAbortEndsAborted() throws InterruptedException {
        // This amount makes the mock reader abort, which ends the process in ABORTED.
        charge(DefaultMockConfiguration.AMOUNT_111_5.toPlainString());
        assertEquals(TransactionProcessDetailsState.ABORTED, details.getState());
    }

    @Test
    public void gatewayErrorDuringFinalizeEndsFailed() throws InterruptedException {
        // This amount fails at the gateway during finalisation; the details must then carry the
        // error object.
        charge(DefaultMockConfiguration.AMOUNT_115_0.toPlainString());
        assertEquals(TransactionProcessDetailsState.FAILED, details.getState());
        assertNotNull(details.getError());
    }
}
