package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.errors.ErrorType;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.errors.DefaultMposError;

import java.lang.reflect.Method;

/**
 * Base class for chain handlers. A chain handler instance handles a single operation,
 * for instance showing a text on the display.
 * 
 * Implementations of {@link ChainHandler} take care of:
 *
 * <ul>
 * <li/>Sending the request(s)
 * <li/>Processing the response(s)
 * <li/>Providing the possible response types (just {@link Class}, not instances)
 * <li/>Handling errors
 * </ul>
 */
public abstract class ChainHandler {

	protected final MiuraPaymentAccessory accessory;
	protected final SimpleCallback chainListener;
	/**
	 * Starts as NORMAL; abort and prepareAbort move it to AWAITING_TRANSACTION_ABORT.
	 */
	protected ChainState state;
	protected int retryCount;
	protected AbstractCardProcessingModule.CancelReason cancelReason;
	protected AbstractCardProcessingModule.FallbackStatus fallbackStatus;
	protected AbstractCardProcessingModule.EmvErrorType emvErrorType;
	
	protected ChainHandler(MiuraPaymentAccessory paymentAccessory, SimpleCallback chainListener) {
		this.accessory = paymentAccessory;
		this.chainListener = chainListener;
		this.state = ChainState.NORMAL;
		this.retryCount = ChainDefaults.INITIAL_RETRY_COUNT;
		this.cancelReason = AbstractCardProcessingModule.CancelReason.UNKNOWN;
		this.fallbackStatus = AbstractCardProcessingModule.FallbackStatus.UNKNOWN;
		this.emvErrorType = AbstractCardProcessingModule.EmvErrorType.UNKNOWN;
	}

	/**
	 * Sends the request to the PED.
	 */
	public abstract void sendRequest();

	/**
	 * Called when a response is received.
	 * @param response
	 * 			the response message
	 */
	public abstract void processResponse(MiuraResponse response);

	/**
	 * Defines which types of response are expected by the {@link ChainHandler}.
	 * @return
	 * an array of the expected acceptable responses
	 */
	public abstract Class[] getExpectedResponseTypes();

	/**
	 * Marks the handler as awaiting the transaction abort and reports an error.
	 */
	public void abort() {
		// The state is set before the error is reported, so onError already sees the abort state.
		this.state = ChainState.AWAITING_TRANSACTION_ABORT;
		reportError();
	}

	/**
	 * Called by concrete {@link ChainHandler} implementations in case an error occurs.
	 * @param error
	 * 			the error message
	 */
	protected abstract void onError(DefaultMposError error);

	/**
	 * Convenience method for indicating success from the PED using the SW code.
	 * @param response
	 * 			the response coming from the PED
	 * @return
	 * 		True if the SW code is 0x10
	 */
	protected static boolean isSuccessResponse(MiuraResponse response) {
		
		// Only SW code 0x10 counts as success; a null response never does.
		if ((response != null) && (response.getSWCode() == MiuraResponse.SW_CODE_SUCCESS)) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Checks if a response message can be mapped to a message class that
	 * is specified as return type of {@link #getExpectedResponseTypes()}.
	 * @param response
	 * 			The response received
	 * @return
	 *	Null if the response cannot be mapped to any message in {@link #getExpectedResponseTypes()}<br><br>
	 *  Returns the wrapped response if it can be mapped.
	 */
	private MiuraResponse wrapResponse(MiuraResponse response) {
		
		if (response == null) {
			return null;
		}
		
		// With no expected types, nothing is ever wrapped and canWrapResponse is always false.
		if (this.getExpectedResponseTypes().length == 0) {
			return null;
		}
		
		MiuraResponse result = null;
		
		// Each expected type's wrap(MiuraResponse) is tried in array order. The first call that
		// returns without throwing decides the result, even if it returns null.
		for (Class clazz : this.getExpectedResponseTypes()) {
			
			try {
				
				Method method;
				method = clazz.getMethod("wrap", MiuraResponse.class);
				// The null target means wrap must be static.
				result = (MiuraResponse) method.invoke(null, response);
				return result;
				
				
			} catch(Exception e) {
				
				/* user feedback */
				if(e.getLocalizedMessage() != null) {
					// A type whose wrap cannot be called or throws is skipped, and the next type
					// is tried.
					new StringBuilder("Internal reflection exception=").append(e.getLocalizedMessage());
				}
				
			}
			
		}
		
		return result;
	}

	/**
	 * Convenience method for processing a response, which is wrapped first.
	 * @param response
	 * 			The response coming from the PED
	 */
	public final void handleResponse(MiuraResponse response) {
		
		// When no type fits, processResponse receives null, so implementations guard with
		// instanceof.
		MiuraResponse wrapped = this.wrapResponse(response);
		
		processResponse(wrapped);
		
	}

	/**
	 * Defines if the {@link ChainHandler} should or not be applied to the response coming from the PED
	 * @param response
	 * 			The response message received
	 * @return
	 * 			True if the response can be wrapped into one of the expected response types
	 */
	public final boolean canWrapResponse(MiuraResponse response) {
		// This runs the reflective wrap again, separately from handleResponse.
		return ((wrapResponse(response) != null) ? true : false);
	}

	/**
	 * Updates the current state to {@link ChainState#AWAITING_TRANSACTION_ABORT}.
	 * @return
	 * 			Always true
	 */
	public boolean prepareAbort() {
		this.state = ChainState.AWAITING_TRANSACTION_ABORT;
		return true;
	}

	/**
	 * Notifies the chain handler listener if an error occurs.
	 */
	protected final void reportError() {
		// Every reported error has type ACCESSORY_ERROR.
		this.onError(new DefaultMposError(ErrorType.ACCESSORY_ERROR));
	}

}
