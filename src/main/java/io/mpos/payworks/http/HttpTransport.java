/*
 * Transport contract: execute sends form-encoded or bodiless requests and returns raw body
 * strings, while executeJson sends a JSON body and returns an object of responseClass.
 */
package io.mpos.payworks.http;

import java.util.Map;

public interface HttpTransport {
	
	public enum HttpMethod {
		GET,
		POST,
		PUT,
		DELETE,
		PATCH;
	}
	
	public void execute(HttpMethod method, String url, ResponseCallback<String> callback, Map<String,String> headers, Map<String,String> values);
	public <T> void executeJson(HttpMethod method, String url, final Class<T> responseClass, ResponseCallback<T> callback, Map<String,String> headers, Object jsonObject);
}
