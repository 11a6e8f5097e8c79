package io.mpos.payworks.http;

import io.mpos.errors.MposError;

/**
 * The request argument is null whenever the transport itself calls back.
 */
public interface ResponseCallback<T> {

	/**
	 * Called on background thread
	 */
	void onSuccess(BaseRequest request, T object);

	/**
	 * Called on background thread, or directly when the request cannot be built
	 */
	void onError(BaseRequest request, MposError error);

}
