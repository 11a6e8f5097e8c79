/*
 * Abstract base for backend HTTP requests that sends calls through one shared transport and
 * reports results back to the caller. The constructor stores the device information, configuration
 * and callback, and creates the transport on first use. Subclasses supply buildHeaders and
 * execute, and execute is expected to call get, post, postForm or put. Each of those opens a
 * profiler measurement and hands the transport a MeasuredCallback, which closes the measurement
 * and forwards the result to the stored callback with this request in place of the null the
 * transport passes. The transport and device identifier are static, so every request shares them.
 */
package io.mpos.payworks.http;

import io.mpos.errors.MposError;
import io.mpos.internal.payworks.ServiceContext;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.helper.Profiler;

import java.util.Map;

public abstract class BaseRequest {

	/**
	 * Created by the first constructor call using that call's configuration; configurations passed
	 * to later requests do not reach it.
	 */
	static HttpTransport transport;	
	/**
	 * Static, so each construction overwrites it with its own device's identifier, and
	 * buildUserAgent on any instance reads the most recent value.
	 */
	static String deviceIdentifier;

	String baseUrl;
	
	protected ResponseCallback callback;
	DeviceInformation deviceInformation;
	ServiceContext configuration;
	String mode;

	Profiler profiler = Profiler.getInstance();

	public BaseRequest(DeviceInformation deviceInformation, ServiceContext configuration, ProviderMode mode, ResponseCallback callback) {

		this.callback = callback;
		this.deviceInformation = deviceInformation;
		this.configuration = configuration;
		if (transport == null) {
			transport = new OkHttpTransport(configuration);
		}

		this.mode = mode.name();
		deviceIdentifier = deviceInformation.getDeviceIdentifier();
	}

	protected abstract Map<String,String> buildHeaders();

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Headers are rebuilt through buildHeaders on every call, so header state a subclass sets
	 * before calling is included; a GET passes a null body.
	 */
	protected<T> void get(String url, Class<T> responseClass) {
		profiler.beginMeasurement(Profiler.Category.HTTP,"GET '" + url + "'");
		transport.executeJson(HttpTransport.HttpMethod.GET, url, responseClass, new MeasuredCallback(), buildHeaders(), null);
	}
	
	protected<T> void post(String url, Object body, Class<T> responseClass) {
		profiler.beginMeasurement(Profiler.Category.HTTP,"POST '" + url + "'");
		transport.executeJson(HttpTransport.HttpMethod.POST, url, responseClass, new MeasuredCallback(), buildHeaders(), body);
	}
	
	/**
	 * Uses the transport's string path, so the caller's callback receives the raw response body as
	 * a String, not a mapped object.
	 */
	protected void postForm(String url, Map<String, String> values) {
		profiler.beginMeasurement(Profiler.Category.HTTP,"POST '" + url + "'");
		transport.execute(HttpTransport.HttpMethod.POST, url, new MeasuredCallback(), buildHeaders(), values);
	}

	protected<T> void put(String url, Object body, Class<T> responseClass) {
		profiler.beginMeasurement(Profiler.Category.HTTP,"PUT '" + url + "'");
		transport.executeJson(HttpTransport.HttpMethod.PUT, url, responseClass, new MeasuredCallback(), buildHeaders(), body);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getUrl() {
		return baseUrl;
	}

	public abstract void execute();

	/**
	 * Produces "payworks.mpos.android/<sdk version> (client: <device id>, mode: <mode name>, os:
	 * <os>, version: <device version>)".
	 */
	protected String buildUserAgent() {
		return "payworks.mpos.android" + "/" + this.deviceInformation.getSdkInformation().getVersion() +
				" (client: " + deviceIdentifier + ", mode: " + mode + ", os: " +
				this.deviceInformation.getOperatingSystem().toString() +
				", version: " + this.deviceInformation.getVersion() + ")";
	}

	/**
	 * Bridges transport callbacks to the request's own callback and closes the profiler
	 * measurement opened by get, post, postForm or put.
	 */
	class MeasuredCallback<T> implements ResponseCallback<T> {

		@Override
		public void onError(BaseRequest request, MposError error) {
			profiler.endMeasurementWithError(Profiler.Category.HTTP,error.toString());
			callback.onError(BaseRequest.this, error);
		}

		@Override
		public void onSuccess(BaseRequest request, T result) {
			// The success label uses getUrl(), which subclasses override to build the full URL,
			// not the url string the measurement was started with.
			profiler.endMeasurement(Profiler.Category.HTTP,"'" + getUrl() + "' (success)");
			callback.onSuccess(BaseRequest.this, result);
		}

	}
}
