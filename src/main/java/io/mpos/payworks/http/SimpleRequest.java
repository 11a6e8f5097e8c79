/*
 * Base for unversioned requests. Its base URL comes from the configuration's simple base URL for
 * the mode, its only header is User-Agent, and its URL is the base URL followed directly by path.
 */
package io.mpos.payworks.http;

import io.mpos.internal.payworks.ServiceContext;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;

import java.util.HashMap;
import java.util.Map;

public abstract class SimpleRequest extends BaseRequest {

	protected String path;
	public SimpleRequest(DeviceInformation deviceInformation, ServiceContext configuration, ProviderMode mode, ResponseCallback callback) {
	
		super(deviceInformation, configuration, mode, callback);

		setBaseUrl(configuration.getSimpleBaseUrl(mode));
	}

	@Override
	protected Map<String,String> buildHeaders() {
		
		// A new map on each call, holding only User-Agent.
		Map<String,String> headers = new HashMap<String, String>();
		
		// add user agent

		headers.put("User-Agent", buildUserAgent());

		return headers;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Joins base URL and path with no separator, so "base/" plus "status" gives "base/status"; an
	 * unset path appends "null".
	 */
	@Override
	public String getUrl() {
		return getBaseUrl() + path;
	}
}
