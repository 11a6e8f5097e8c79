/*
 * Base for versioned API requests. Its base URL comes from the configuration's versioned base URL
 * for the mode. Headers carry Accept JSON, User-Agent and the accessory and transaction ids when
 * set. The URL is base URL, API version with a trailing slash, then path. Subclasses may override
 * getApiVersion and share one static ObjectMapper through getObjectMapper.
 */
package io.mpos.payworks.http;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.mpos.internal.payworks.ServiceContext;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;

import java.util.HashMap;
import java.util.Map;

public abstract class VersionedRequest extends BaseRequest {

	/**
	 * A plain Jackson mapper shared by all instances, separate from the transport's
	 * BackendObjectMapper.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();

	protected String path;

	protected String accessoryId;
	protected String transactionId;

	public VersionedRequest(DeviceInformation deviceInformation, ServiceContext configuration, ResponseCallback callback, ProviderMode mode) {
	
		super(deviceInformation, configuration, mode, callback);

		setBaseUrl(configuration.getVersionedBaseUrl(mode));
	}

	@Override
	protected Map<String,String> buildHeaders() {
		
		// A new map on each call, so subclasses such as MerchantAuthorizedRequest can add to it
		// freely.
		Map<String,String> headers = new HashMap<String, String>();
		
		headers.put("Accept", "application/json");
		
		// add user agent

		headers.put("User-Agent", buildUserAgent());

		// An empty id is treated like null and the header is left out.
		if (accessoryId != null && !accessoryId.isEmpty()) {
			headers.put("X-Accessory-Id", accessoryId);
		}
		if (transactionId != null && !transactionId.isEmpty()) {
			headers.put("X-Transaction-Id", transactionId);
		}
		return headers;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getUrl() {

		// Adds the slash only if it is missing, and nothing is inserted between base and version:
		// base "B/", version "v2" and path "transactions" give "B/v2/transactions".
		String apiVersion = getApiVersion();
		if (!apiVersion.endsWith("/")) {
			apiVersion += '/';
		}
		return getBaseUrl() + apiVersion + path;
	}

	protected String getApiVersion() {
		return "v2";
	}

	protected ObjectMapper getObjectMapper() {
		return VersionedRequest.objectMapper;
	}
}
