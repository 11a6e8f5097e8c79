/*
 * Implements the HTTP transport on OkHttp with a static client that the first instance configures.
 * The constructor copies the static pinning-setup flag into the instance, and while it is set each
 * request is refused with a pinning error on the calling thread before anything is sent. execute
 * builds a form or bodiless request and executeJson builds a JSON one; both enqueue it on the
 * shared client. OkHttp's completion callbacks start a Bolts background task that maps failures
 * through mapError or mapException, or reads and deserializes the body. TaskErrorHandler reports
 * any exception thrown inside such a task as onError. Callbacks always receive null as the request
 * argument.
 */
package io.mpos.payworks.http;

import bolts.Continuation;
import bolts.Task;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.SslSocketFactoryProvider;
import io.mpos.internal.payworks.ServiceContext;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.processors.payworks.services.response.BackendObjectMapper;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendErrorDTO;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class OkHttpTransport implements HttpTransport {

	/**
	 * Static, so all instances share its cache, connection pool, interceptor and timeouts.
	 */
	private static OkHttpClient httpClient;

	/**
	 * Checked at the start of buildRequest and buildJsonRequest.
	 */
	private boolean sslPinningFailed;

	private static boolean sslPinningSetupFailed;

	/**
	 * Used only to deserialize successful JSON responses; buildJsonRequest and mapError each
	 * create their own BackendObjectMapper.
	 */
	private ObjectMapper objectMapper = new BackendObjectMapper();

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	private ServiceContext settings;

	public OkHttpTransport(ServiceContext settings) {
		this.settings = settings;

		// Only the first construction sets the cache, socket factory, interceptor and timeouts.
		// A pinning setup failure is recorded only on this path and applies to every instance.
		if (httpClient == null) {
			httpClient = new OkHttpClient();

			// Cache size is 1024*1024 = 1,048,576 bytes.
			Cache cache = new Cache(new File("/cacheDir"), 1024*1024);
			httpClient.setCache(cache);

			try {
				SslSocketFactoryProvider socketFactoryProvider = new SslSocketFactoryProvider();
				httpClient.setSslSocketFactory(socketFactoryProvider.createSslSocketFactory());

			} catch (KeyStoreException | CertificateException | IOException | KeyManagementException | NoSuchAlgorithmException e) {
				sslPinningSetupFailed = true;
				e.printStackTrace();
			}

			httpClient.networkInterceptors().add(new LoggingInterceptor());

			// A connection has 10 seconds to open; a read or a write has 30 seconds each.
			httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
			httpClient.setReadTimeout(30, TimeUnit.SECONDS);
			httpClient.setWriteTimeout(30, TimeUnit.SECONDS);
		}
		sslPinningFailed = sslPinningSetupFailed;
	}

	/**
	 * Trims every name and value before checking them, so (" amount ", " 10 ") is added as
	 * ("amount", "10"). A name of only spaces trims to empty and is rejected, and so is a NUL
	 * character in a name or value. An empty map gives an empty form body.
	 */
	private RequestBody buildFormBody(Map<String, String> values) {
		if (values == null) {
			throw new IllegalArgumentException("Expected map with body names and values");
		}
		FormEncodingBuilder result = new FormEncodingBuilder();
		for(Map.Entry<String, String> entry : values.entrySet()) {

			if (entry.getKey() == null || entry.getValue() == null) {
				throw new IllegalArgumentException("Body params cannot be null");
			}

			String name = entry.getKey().trim();
			String value = entry.getValue().trim();

			if (name.length() == 0 || name.indexOf(0) != -1 || value.indexOf(0) != -1) {
				throw new IllegalArgumentException("Unexpected body param: " + name + ": " + value);
			}

			result.add(name, value);
		}
		return result.build();
	}

	/**
	 * Checks run in a fixed order and the first match wins: 504 or 408 means timeout, then a
	 * message containing "authentication challenges", then 401, then 503, which is split by
	 * whether the message names SSLHandshakeException. Anything else is parsed as a
	 * BackendErrorDTO and converted, falling back to SERVER_INVALID_RESPONSE with the status
	 * message.
	 */
	public static MposError mapError(Response response) {
		Log.w("OkHttpWrapper", "Request failed: " + response + " ");
		if ((response.code() == 504)
				||
				response.code() == 408) {
			// Status code and message are joined without a separator; a 504 with message "Gateway
			// Timeout" gives "Service timeout, error504Gateway Timeout".
			return new DefaultMposError(
					ErrorType.SERVER_TIMEOUT,
					"Service timeout, error" + (response.message() != null ? (response.code() + response.message()) : ""));

		}


		if(response.message() != null && response.message().contains("authentication challenges")){
			return new DefaultMposError(
					ErrorType.SERVER_AUTHENTICATION_FAILED,
					"Authentication failed. Have you provided the correct merchant id " +
							"and merchant secret?, error=" + (response.message() != null ? response.message() : ""));
		}
		if (response.code() == 401){
			return new DefaultMposError(
					ErrorType.SERVER_AUTHENTICATION_FAILED,
					"Authentication failed. Have you provided the correct merchant id " +
							"and merchant secret?, error=" + (response.message() != null ? response.message() : ""));
		}
		if (response.code() == 503) {
			if (response.message().contains("SSLHandshakeException")) {
				return new DefaultMposError(
						ErrorType.SERVER_PINNING_WITH_REMOTE_FAILED,
						"SSL endpoint could not be verified. Please make sure you are able to connect directly to our backend.");
			} else {
				return new DefaultMposError(
						ErrorType.SERVER_UNAVAILABLE,
						"Service unavailable, error= " + (response.message() != null ? response.message() : ""));
			}
		}
		try {
			if (response.code() == 401) {
				return new DefaultMposError(
						ErrorType.SERVER_AUTHENTICATION_FAILED,
						"Authentication failed.");
			}
		} catch (Exception e) {
			Log.d("OkHttpWrapper", "Ignored Exception while checking HTTPStatusCode.UNAUTHORIZED : " + e);
		}
		BackendErrorDTO errorResponseDTO = null;
		try {
			// Reading the body consumes it. Any read or parse exception is only logged and leaves
			// errorResponseDTO null, which selects the fallback error.
			String json = response.body().string();
			ObjectMapper objectMapper = new BackendObjectMapper();
			errorResponseDTO = objectMapper.readValue(json, BackendErrorDTO.class);
		} catch (Exception e) {
			Log.w("OkHttpWrapper", "result of error mapping: " + e.getLocalizedMessage());
		}
		if (errorResponseDTO != null) {
			DTOConversionHelper conversionHelper = new DTOConversionHelper();
			return conversionHelper.createMposError(errorResponseDTO);
		} else {
			return new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, response.message());
		}

	}

	/**
	 * Every transport exception becomes SERVER_UNAVAILABLE, with the exception attached through
	 * add.
	 */
	public static MposError mapException(Exception exception) {
		Log.w("OkHttpWrapper", "Request failed: " + exception + " " + Arrays.toString(exception.getStackTrace()));
		DefaultMposError error = new DefaultMposError(ErrorType.SERVER_UNAVAILABLE,
				"Server unavailable, error=" + exception);
		error.add(exception);
		return error;
	}

	/**
	 * Each enum constant maps to the verb with the same spelling as its name.
	 */
	private String methodName(HttpMethod method) {
		switch (method) {
		case GET:
			return "GET";
		case POST:
			return "POST";
		case PUT:
			return "PUT";
		case DELETE:
			return "DELETE";
		case PATCH:
			return "PATCH";	
		default:
			return "GET";
		}
	}

	/**
	 * Delivers the whole response body as a String on success. A null request means building
	 * failed and the callback has already been told, so nothing is sent.
	 */
	private <T> void enqueueString(Request request, final ResponseCallback<String> callback) {

		if (request == null) {
			return;
		}
		httpClient.newCall(request).enqueue(new Callback() {


			@Override
			public void onFailure(Request reqest, final IOException exception) {

				// Moves the callback off OkHttp's callback thread onto a Bolts background task; an
				// exception thrown in call() reaches TaskErrorHandler.
				Task.callInBackground(new Callable<Object>() {

					@Override
					public Object call() {
						callback.onError(null, mapException(exception));
						return null;
					}
				}).continueWith(new TaskErrorHandler<String>(callback));
			}

			@Override
			public void onResponse(final Response response) {

				if (response.isSuccessful()) {

					Task.callInBackground(new Callable<Object>() {

						@Override
						public Object call() throws IOException {

							// string() reads the whole body into memory before the callback runs.
							callback.onSuccess(null, response.body().string());

							return null;
						}
					}).continueWith(new TaskErrorHandler(callback));

				} else {

					Task.callInBackground(new Callable<Object>() {

						@Override
						public Object call() throws IOException {
							try {
								callback.onError(null, mapError(response));
							} finally {
								// The body is closed even if mapError or the callback throws.
								response.body().close();
							}

							return null;
						}
					}).continueWith(new TaskErrorHandler(callback));
				}
			}
		});
	}

	/**
	 * Same flow as enqueueString, but a successful body is logged and then deserialized into
	 * responseClass before onSuccess.
	 */
	private<T> void enqueueJson(Request request, final Class<T> responseClass, final ResponseCallback<T> callback) {

		if (request == null) {
			return;
		}

		httpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request reqest, final IOException exception) {

				Log.d("OkHttpWrapper", "Failed:" + exception.getLocalizedMessage());
				exception.printStackTrace();
				Task.callInBackground(new Callable<Object>() {

					@Override
					public Object call() {
						callback.onError(null, mapException(exception));
						return null;
					}
				}).continueWith(new TaskErrorHandler(callback));
			}

			@Override
			public void onResponse(final Response response) {

				if (!response.isSuccessful()) {

					Task.callInBackground(new Callable<Object>() {

						@Override
						public Object call() throws IOException {

							try {
								callback.onError(null, mapError(response));
							} finally {
								response.body().close();
							}
							return null;
						}
					}).continueWith(new TaskErrorHandler(callback));

				} else {

					Task.callInBackground(new Callable<Object>() {

						@Override
						public Object call() throws IOException {

							String responseBody = response.body().string();

							// Only the log line is cut: a 2,500-character body logs its first
							// 1,000 characters plus "...", and the full body is still parsed.
							if (responseBody.length() > 1000) {
								Log.d("OkHttpWrapper", "Response body: " + responseBody.substring(0,1000) + "...");
							} else {
								Log.d("OkHttpWrapper", "Response body: " + responseBody);
							}
							// If deserialization throws, onSuccess is skipped and TaskErrorHandler
							// reports the exception as onError.
							T object = objectMapper.readValue(responseBody, responseClass);
							callback.onSuccess(null, object);

							return null;
						}
					}).continueWith(new TaskErrorHandler(callback));
				}
			}
		});
	}

	/**
	 * Runs synchronously on the thread that called execute or executeJson.
	 */
	private <T> void failPinning(final ResponseCallback<T> callback) {
		callback.onError(null, new DefaultMposError(ErrorType.SERVER_PINNING_WITH_REMOTE_FAILED,
				"SSL endpoint could not be verified. Please make sure you are able to connect directly to our backend."));
	}

	/**
	 * The callback is used only to report a pinning failure; the caller gets null back in that
	 * case.
	 */
	private Request buildRequest(HttpMethod method, String url, final ResponseCallback<String> callback, Map<String,String> headers, Map<String,String> payload) {

		Request request;

		if (sslPinningFailed) {
			failPinning(callback);
			return null;
		}

		// A GET goes without a body. Every other method goes through
		// buildFormBody, which throws on a null map.
		if (method == HttpMethod.GET) {
			request = new Request.Builder()
					.url(url)
					.headers(Headers.of(headers))
					.build();
		} else {
			request = new Request.Builder()
					.url(url)
					.headers(Headers.of(headers))
					.method(methodName(method), buildFormBody(payload))
					.build();
		}

		return request;
	}

	private <T> Request buildJsonRequest(HttpMethod method, String url, Class<T> responseClass, final ResponseCallback<T> callback, Map<String,String> headers, Object payload) {

		if (sslPinningFailed) {
			failPinning(callback);
			return null;
		}

		// A new mapper is created on each call, separate from the instance field used for
		// responses.
		ObjectMapper objectMapper = new BackendObjectMapper();
		String jsonString = null;
		try {
			jsonString = objectMapper.writeValueAsString(payload);		
		} catch (JsonProcessingException e) {
			// On a serialization failure the callback is told synchronously, through mapException,
			// that the server is unavailable, and no request is sent.
			Log.e("OkHttpWrapper", "json mapping error", e);
			callback.onError(null, mapException(e));
			return null;
		}
		if (jsonString == null) {
			callback.onError(null, new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Error mapping json"));
			return null;
		}
		Log.d("OkHttpWrapper", "Request Body: " + jsonString);

		Request.Builder builder = new Request.Builder()
				.url(url)
				.headers(Headers.of(headers));

		// A GET sends no body, even though the payload was serialized and logged above.
		if(method == HttpMethod.GET){
			builder = builder.method(methodName(method),null);
		}else {
			builder = builder.method(methodName(method), RequestBody.create(JSON_MEDIA_TYPE, jsonString));
		}
		return builder.build();
	}

	@Override
	public void execute(HttpMethod method, String url, final ResponseCallback<String> callback, Map<String,String> headers, Map<String,String> values) {
		Log.i("OkHttpWrapper", "Starting request=" + method + " url=" + url);
		Log.d("OkHttpWrapper", "payload= " + values);
		Request request = buildRequest(method, url, callback, headers, values);
		// request is null when it could not be built; the callback was already notified
		Log.d("OkHttpWrapper", "Request:" + request);
		enqueueString(request, callback);
	}

	@Override
	public <T> void executeJson(HttpMethod method, String url, final Class<T> responseClass, final ResponseCallback<T> callback, Map<String,String> headers, Object jsonObject) {
		Log.i("OkHttpWrapper", "Starting JSON request=" + method + " url=" + url);
		Request request = buildJsonRequest(method, url, responseClass, callback, headers, jsonObject);
		Log.d("OkHttpWrapper", "Request:" + request);
		// enqueueJson returns at once if the request came back null.
		enqueueJson(request, responseClass, callback);
	}

	/**
	 * Registered as a network interceptor, so it runs once per network attempt and
	 * chain.connection() is the live connection. The measured time runs from before proceed until
	 * the response headers are returned.
	 */
	private class LoggingInterceptor implements Interceptor {
		@Override public Response intercept(Interceptor.Chain chain) throws IOException {
			Request request = chain.request();

			long t1 = System.nanoTime();
			Log.i("OkHttpWrapper", String.format("Sending request %s on %s", request.url(), chain.connection()));

			// keep the merchant secret out of the log
			Headers loggedHeaders = request.headers();
			if (loggedHeaders.get("Authorization") != null) {
				loggedHeaders = loggedHeaders.newBuilder().set("Authorization", "<redacted>").build();
			}
			Log.d("OkHttpWrapper", String.format("Headers:%s", loggedHeaders));

			Response response = chain.proceed(request);

			long t2 = System.nanoTime();
			// Converts nanoseconds to milliseconds; 12,345,678 ns logs as "12.3ms".
			Log.i("OkHttpWrapper", String.format("Received response for %s in %.1fms", response.request().url(), (t2 - t1) / 1e6d));
			Log.d("OkHttpWrapper", String.format("Response headers: %s", response.headers()));

			return response;
		}
	}

	/**
	 * Attached through continueWith, so it runs after each background task; tasks that finish
	 * normally have already notified the callback inside call().
	 */
	private class TaskErrorHandler<T> implements Continuation<Object, Object> {

		private ResponseCallback<T> callback;

		public TaskErrorHandler(ResponseCallback<T> callback) {
			this.callback = callback;
		}

		@Override
		public Object then(Task<Object> task) {

			// If the callback's own onSuccess throws, the task faults and the same callback then
			// also receives onError.
			if (task.isCancelled() || task.isFaulted()) {
				callback.onError(null, new DefaultMposError(task.getError()));
			}

			return null;
		}
	}
}
