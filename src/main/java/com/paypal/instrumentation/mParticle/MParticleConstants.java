/*
 * Holds the names used with mParticle. Each enum constant maps to a display string, returned by
 * getString, which the service uses as an attribute key or event name. The two status strings are
 * compared ignoring case when activation is decided.
 */
package com.paypal.instrumentation.mParticle;

import com.paypal.instrumentation.IReportingEnum;
import com.paypal.instrumentation.domain.MParticleEvent;

public class MParticleConstants {

	/**
	 * A stored status equal to this lets a TPV update, with a prior transaction count above zero,
	 * mark the user Activated.
	 */
	static String ENABLED = "Enabled";
	/**
	 * Once stored, setActivationStatus stops overwriting the status.
	 */
	static String ACTIVATED = "Activated";

	/**
	 * TPV, card reader types, device ids, activation status and activation type get special merge
	 * handling in the service. CUSTOMER_ID triggers an identity login instead of being stored.
	 */
	public static enum UserAttributes implements IReportingEnum{

		MERCHANT_CATEGORY_CODE("Merchant Category Code"),
		PRIMARY_USER("Primary User"),
		MERCHANT_ACCOUNT_TYPE("Merchant Account Type"),
		CARD_READER_TYPES("Card Reader Types"),
		/**
		 * Its stored key is the reader-id label, not "Device Ids".
		 */
		DEVICE_IDS("Card Reader IDs"),
		MI_MERCHANT_STATUS("MI Merchant Status"),
		TAX_ENABLED("Tax Enabled"),
		TAX_RATE_SET("Tax Rate Set"),
		TIPS_ENABLED("Tips Enabled"),
		SIGNATURE_REQUIRED("Signature Required"),
		DISCOUNT_ENABLED("Discount Enabled"),
		TPV("Life Time TPV"),
		TRANSACTION_COUNT("Life Time Transaction Count"),
		CUSTOMER_ID("Customer Id"),
		ONBOARDING_STATUS("Onboarding Status"),
		SU_COMPLETED_DATE("Sign Up Completed Date"),
		ACTIVATION_STATUS("Activation Status"),
		APPROVAL_DATE("Approval Date"),
		ACTIVATION_DATE("Activation Date"),
		ACTIVATION_TYPE("Activation Type");

		private final String _userAttribute;

		private UserAttributes(String value) {
			this._userAttribute = value;
		}

		public String getString() {
			return _userAttribute;
		}
	}

	/**
	 * Holds a single constant, mapped to a display string.
	 */
	public static enum EventAttributes implements IReportingEnum{

		RECEIPT_OPTION_SELECTED("Receipt Type");
		private final String _eventAttribute;

		private EventAttributes(String value) {
			this._eventAttribute = value;
		}

		public String getString() {
			return _eventAttribute;
		}
	}

	/**
	 * Implementing MParticleEvent is what lets the service's logEvent send these instead of
	 * dropping them.
	 */
	public static enum MParticleEvents implements MParticleEvent {

		/**
		 * Sent by the service's onLogout after the identity logout.
		 */
		LOGOUT("Logged Out"),
		READER_CONNECTION_ASK("Viewed Card Reader Connection Ask"),
		READER_ASK_CONNECT_CLICKED("Card Reader Connection Ask - Connect Clicked"),
		READER_ASK_FIND_ANOTHER_CLICKED("Card Reader Connection Ask - Find Another Clicked"),
		READER_ASK_CLOSED("Card Reader Connection Ask - Closed"),
		READER_FIND_REFRESH_CLICKED("Card Reader Find - Refresh Clicked"),
		READER_FIND_CONNECT_CLICKED("Card Reader Find - Connect Reader"),
		READER_FIND_CLOSED("Card Reader Find - Closed"),
		TRANSACTION_SIGNATURE("Viewed Signature Screen"),
		TRANSACTION_SIGNATURE_DONE("Transaction Signature - Done Clicked"),
		TRANSACTION_SIGNATURE_CANCEL("Transaction Signature - Cancel Clicked"),
		TRANSACTION_RECEIPT("Viewed Receipt Screen"),
		TRANSACTION_RECEIPT_OPTION_SELECTED("Transaction - Receipt Clicked");
		private final String _eventName;

		private MParticleEvents(String value) {
			this._eventName = value;
		}

		public String getString() {
			return _eventName;
		}
	}

}
