/*
 * Narrows a set of requested card interfaces to those the transaction's processing options allow.
 * Each interface maps to one or more payment-detail sources, and it is kept if any of them is
 * supported. The result is a new set, so the input is never changed; an empty input gives an empty
 * result.
 */
package io.mpos.cardprocessing;

import io.mpos.internal.processing.ProcessingOptionsContainer;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;

import java.util.EnumSet;

/**
 * A filter which takes a list of {@link AbstractCardProcessingModule.ActiveInterface} values
 * as well as a {@link ProcessingOptionsContainer} object and returns a filtered list matching the
 * interfaces available for the transaction.
 */
public class ActiveInterfaceFilter {

	public static EnumSet<AbstractCardProcessingModule.ActiveInterface> filterActiveInterfaces(ProcessingOptionsContainer processingOptionsContainer, EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterfaces) {
		// Values that no case handles are left out of the result.
		EnumSet<AbstractCardProcessingModule.ActiveInterface> out = EnumSet.noneOf(AbstractCardProcessingModule.ActiveInterface.class);
		for (AbstractCardProcessingModule.ActiveInterface activeInterface : activeInterfaces) {
			switch (activeInterface) {
				case NFC :
					if (isNfcAvailable(processingOptionsContainer)) {
						out.add(AbstractCardProcessingModule.ActiveInterface.NFC);
					}
					break;
				case ICC :
					if (isIccAvailable(processingOptionsContainer)) {
						out.add(AbstractCardProcessingModule.ActiveInterface.ICC);
					}
					break;
				case MAGSTRIPE :
					if (isMagstripeAvailable(processingOptionsContainer)) {
						out.add(AbstractCardProcessingModule.ActiveInterface.MAGSTRIPE);
					}
					break;
			}
		}
		return out;
	}

	private static boolean isMagstripeAvailable(ProcessingOptionsContainer processingOptionsContainer) {
		// Magstripe counts as available if plain or fallback magnetic-stripe reading is supported.
		return processingOptionsContainer.isSourceSupported(PaymentDetailsSource.MAGNETIC_STRIPE) || processingOptionsContainer.isSourceSupported(PaymentDetailsSource.MAGNETIC_STRIPE_FALLBACK);
	}

	private static boolean isIccAvailable(ProcessingOptionsContainer processingOptionsContainer) {
		// Chip contact is available only when the ICC source is supported.
		return processingOptionsContainer.isSourceSupported(PaymentDetailsSource.ICC);
	}

	private static boolean isNfcAvailable(ProcessingOptionsContainer processingOptionsContainer) {
		// NFC counts as available for either contactless magstripe or contactless chip.
		return processingOptionsContainer.isSourceSupported(PaymentDetailsSource.NFC_MAGSTRIPE) || processingOptionsContainer.isSourceSupported(PaymentDetailsSource.NFC_ICC);
	}

}
