/*
 * Holds optional per-report identifiers (session, account, transaction, user country) plus a
 * string map of custom entries. Instances come only from the nested Builder, because the
 * constructor is private. Each getter turns a null field into Optional.absent(), so callers test
 * for presence instead of null. Builder collects values through chained setters, and builder(copy)
 * seeds a new Builder from an existing instance so it can be altered without touching the source.
 */
package com.paypal.instrumentation.domain;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.domain.Country;

import java.util.HashMap;
import java.util.Map;

public class AdditionalReportingInfo
{
	private String sessionID;
	private String accountID;
	private String transactionID;
	private Country userCountry;
	private Map<String, String> customInfo;

	private AdditionalReportingInfo()
	{
	}

	public Optional<String> getSessionID()
	{
		if (sessionID == null)
		{
			return Optional.absent();
		}
		return Optional.of(sessionID);
	}

	public Optional<String> getAccountID()
	{
		if (accountID == null)
		{
			return Optional.absent();
		}
		return Optional.of(accountID);
	}

	public Optional<Country> getUserCountry()
	{
		if (userCountry == null)
		{
			return Optional.absent();
		}
		return Optional.of(userCountry);
	}

	public Optional<String> getTransactionID()
	{
		if (transactionID == null)
		{
			return Optional.absent();
		}
		return Optional.of(transactionID);
	}

	/**
	 * Returns the stored map itself, not a copy. For instances made by build() it is never null,
	 * because the builder's map starts as an empty HashMap and the copying constructor always
	 * allocates a new one.
	 */
	public Map<String, String> getCustomInfo()
	{
		return customInfo;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static Builder builder(AdditionalReportingInfo copy)
	{
		return new Builder(copy);
	}

	public static class Builder
	{
		private String sessionID;
		private String accountID;
		private String transactionID;
		private Country userCountry;
		private Map<String, String> customInfo = new HashMap<String, String>();;

		private Builder()
		{
		}

		/**
		 * The custom map is copied, so addCustominfo on this builder does not
		 * change the map of the source instance.
		 */
		private Builder(AdditionalReportingInfo info)
		{
			setAccountId(info.accountID);
			setSessionId(info.sessionID);
			setTransactionId(info.transactionID);
			setUserCountry(info.userCountry);
			customInfo = new HashMap<String, String>(info.customInfo);
		}

		public AdditionalReportingInfo build()
		{
			AdditionalReportingInfo additionalReportingInfo = new AdditionalReportingInfo();
			additionalReportingInfo.accountID = accountID;
			additionalReportingInfo.sessionID = sessionID;
			additionalReportingInfo.transactionID = transactionID;
			additionalReportingInfo.userCountry = userCountry;
			// The instance receives the builder's own map object, so addCustominfo calls made on
			// this builder after build() also show up in every instance it has already built.
			additionalReportingInfo.customInfo = customInfo;
			return additionalReportingInfo;
		}

		public Builder setSessionId(String sessioniD)
		{
			sessionID = sessioniD;
			return this;
		}

		public Builder setAccountId(String accountiD)
		{
			accountID = accountiD;
			return this;
		}

		public Builder setTransactionId(String transactioniD)
		{
			transactionID = transactioniD;
			return this;
		}

		public Builder setUserCountry(Country userCountry)
		{
			this.userCountry = userCountry;
			return this;
		}

		/**
		 * A repeated key replaces the earlier value, as HashMap.put does.
		 */
		public Builder addCustominfo(String key, String value)
		{
			this.customInfo.put(key, value);
			return this;
		}

	}
}
