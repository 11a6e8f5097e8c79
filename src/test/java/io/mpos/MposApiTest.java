/*
 * Checks the SDK building blocks the payment screen uses before a transaction process starts:
 * reader and charge parameter builders, rejection of a missing amount, card scheme detection,
 * masked numbers from chip data, and amount formatting. Each test builds its objects directly and
 * asserts on getters. Only the formatting test needs the Robolectric application, because it loads
 * currency data through an assets loader.
 */
package io.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.android.impl.AndroidAssetsLoader;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.IccInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.DefaultTransactionParameters;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK API the card payment screen calls, up to the transaction process. */
@RunWith(RobolectricTestRunner.class)
public class MposApiTest {

    @Test
    public void readerAndChargeParametersAsTheAppBuildsThem() {
        // The port given to tcp() is kept unchanged and read back through getTcpPort.
        AccessoryParameters tcp = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).tcp("192.168.1.20", 20002).build();
        assertEquals(AccessoryConnectionType.TCP, tcp.getAccessoryConnectionType());
        assertEquals(AccessoryFamily.MIURA_MPI, tcp.getAccessoryFamily());
        assertEquals(20002, tcp.getTcpPort());
        // Choosing bluetooth() maps to the EXTERNAL_ACCESSORY connection type.
        assertEquals(AccessoryConnectionType.EXTERNAL_ACCESSORY,
                new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).bluetooth().build().getAccessoryConnectionType());
        // mocked() simulates the reader whatever family was asked for
        assertEquals(AccessoryFamily.MOCK, new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).mocked().build().getAccessoryFamily());

        TransactionParameters charge = new TransactionParameters.Builder().charge(new BigDecimal("12.50"), Currency.GBP)
                .statementDescriptor("Ixbelia").subject("Order 7").autoCapture(true).build();
        assertEquals(TransactionParameters.ParametersType.CHARGE, charge.getParametersType());
        assertEquals(TransactionType.CHARGE, charge.getType());
        assertEquals("Order 7", charge.getSubject());
        // A copy built by the DefaultTransactionParameters constructor must compare equal to the
        // builder's result.
        assertEquals(charge, new DefaultTransactionParameters(charge));
    }

    @Test
    public void chargeWithoutAmountIsRejected() {
        try {
            // A null amount makes the builder chain throw; fail() is reached only if nothing
            // throws, and any exception other than MposRuntimeException escapes and fails the
            // test.
            new TransactionParameters.Builder().charge(null, Currency.GBP).subject("no amount").build();
            fail();
        } catch (MposRuntimeException e) {
            assertEquals(ErrorType.PARAMETER_MISSING, e.getError().getErrorType());
        }
    }

    @Test
    public void cardSchemeAndMaskedNumberFromChipData() {
        // The scheme is derived from the visible leading digits of an already masked number.
        assertEquals(PaymentDetailsScheme.MASTERCARD, CardHelper.schemeForAccountNumber("541333******0045", true));
        assertEquals(PaymentDetailsScheme.VISA, CardHelper.schemeForAccountNumber("476173******0119", true));

        DefaultPaymentDetails details = new DefaultPaymentDetails();
        // A fresh details object has no masked number until chip information is applied.
        assertNull(details.getMaskedAccountNumber());
        details.setSource(PaymentDetailsSource.ICC);
        IccInformation icc = new IccInformation();
        icc.setMaskedAccountNumber("476173******0119");
        // The wrapper writes the chip information into the details object it wraps, so the masked
        // number becomes readable on details itself.
        new PaymentDetailsIccWrapper(details).setIccInformation(icc);
        assertEquals("0119", details.getMaskedAccountNumber().substring(details.getMaskedAccountNumber().length() - 4));
    }

    @Test
    public void amountsAreFormattedFromTheCurrencyAsset() {
        // The loader must be set before any CurrencyWrapper formats, since the formatting draws on
        // the currency asset.
        AssetsHandler.getInstance().setAssetsLoader(new AndroidAssetsLoader(RuntimeEnvironment.getApplication()));
        // The locale decides the grouping and decimal marks and where the symbol goes (£1,234.50
        // against 1.234,50 €); for JPY, 1234.5 is rounded to 1,235 with no decimals.
        assertEquals("£1,234.50", new CurrencyWrapper(Currency.GBP, Locale.UK).formatAmountWithSymbol(new BigDecimal("1234.5")));
        assertEquals("1.234,50 €", new CurrencyWrapper(Currency.EUR, Locale.GERMANY).formatAmountWithSymbol(new BigDecimal("1234.5")));
        assertEquals("¥1,235", new CurrencyWrapper(Currency.JPY, Locale.US).formatAmountWithSymbol(new BigDecimal("1234.5")));
    }
}
