/*
 * Holds optional reporting settings (two mParticle credentials, an Adjust key and an environment
 * name) plus a custom string map, normally assembled through the nested Builder. Getters turn null
 * fields into Optional.absent(). builder(copy) seeds a Builder from an existing instance so
 * settings can be changed without altering the source.
 */
package com.paypal.instrumentation.domain;

import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.util.HashMap;
import java.util.Map;

public class ReportingConfigs
{
	private String mParticleApiKey;
	private String mParticleApiSecret;
	private String adjustApiKey;
	private String environment;
	/**
	 * Package-visible and left unset by the implicit public constructor, so an instance made with
	 * new ReportingConfigs() has a null map. build() assigns the builder's map.
	 */
	Map<String, String> customInfo;

	public Optional<String> getMParticleAPIKey()
	{
		if (mParticleApiKey == null)
		{
			return Optional.absent();
		}
		return Optional.of(mParticleApiKey);
	}

	public Optional<String> getMParticleAPISecret()
	{
		if (mParticleApiSecret == null)
		{
			return Optional.absent();
		}
		return Optional.of(mParticleApiSecret);
	}

	public Optional<String> getAdjustAPIKey()
	{
		if (adjustApiKey == null)
		{
			return Optional.absent();
		}
		return Optional.of(adjustApiKey);
	}

	public Optional<String> getEnvironment()
	{
		if (environment == null)
		{
			return Optional.absent();
		}
		return Optional.of(environment);
	}

	public Map<String, String> getCustomInfo()
	{
		// Returns the stored map itself, which can be null, as noted on the field.
		return customInfo;
	}

	/**
	 * A fresh Builder starts with an empty custom map, so addCustominfo works immediately.
	 */
	public static Builder builder()
	{
		return new Builder();
	}

	public static Builder builder(ReportingConfigs copy)
	{
		return new Builder(copy);
	}

	public static class Builder
	{
		private String mParticleApiKey;
		private String mParticleApiSecret;
		private String adjustApiKey;
		private String environment;
		private Map<String, String> customInfo = new HashMap<String, String>();;

		private Builder()
		{
		}

		/**
		 * The custom map is copied from the source, not shared. If the source's map is null,
		 * addCustominfo on this builder throws NullPointerException.
		 */
		private Builder(ReportingConfigs configs)
		{
			setMParticleAPIKey(configs.mParticleApiKey);
			setMParticleAPISecret(configs.mParticleApiSecret);
			setAdjustAPIKey(configs.adjustApiKey);
			setEnvironment(configs.environment);
			customInfo = configs.customInfo == null ? null : new HashMap<String, String>(configs.customInfo);
		}

		public ReportingConfigs build()
		{
			ReportingConfigs copy = new ReportingConfigs();
			copy.mParticleApiKey = mParticleApiKey;
			copy.mParticleApiSecret = mParticleApiSecret;
			copy.adjustApiKey = adjustApiKey;
			copy.environment = environment;
			// The instance receives the builder's map object, so later addCustominfo calls on this
			// builder also change instances already built.
			copy.customInfo = customInfo;
			return copy;
		}

		public Builder setMParticleAPIKey(String apiKey)
		{
			mParticleApiKey = apiKey;
			return this;
		}

		public Builder setMParticleAPISecret(String apiSecred)
		{
			mParticleApiSecret = apiSecred;
			return this;
		}

		public Builder setAdjustAPIKey(String apiKey)
		{
			adjustApiKey = apiKey;
			return this;
		}

		public Builder setEnvironment(String environment)
		{
			this.environment = environment;
			return this;
		}

		public Builder addCustominfo(String key, String value)
		{
			this.customInfo.put(key, value);
			return this;
		}

	}
}
