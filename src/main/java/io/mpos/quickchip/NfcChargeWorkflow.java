/*
 * Runs a contactless charge from the present-card prompt through the card's verdict, online
 * authorization and post-payment to a final status. startWorkflow shows the prompt, and its
 * success starts an NFC read on the card processing module. One listener routes the module's
 * callbacks to the decline, approval, online, PIN, alternative-card, EMV-error and cancel
 * handlers. Online requests run an OnlineProcessing process, whose replacement and reauthorize
 * callbacks start an AuthorizationProcess; approvals then pass through signature checks, the
 * completion prompt and a background status check. The shared decided flag records that the card
 * has reached a verdict.
 */
package io.mpos.quickchip;

import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessory.workflow.process.AuthorizationProcess;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.accessory.workflow.process.SignatureVerificationProcess;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.accessory.workflow.listener.VerificationListener;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.cardprocessing.ActiveInterfaceFilter;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CardType;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.EmvErrorType;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.FallbackStatus;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsFallbackReason;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionExecuteRoute;
import io.mpos.shared.transactions.TransactionFlags;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Supplies the four hooks AbstractPaymentWorkflow calls (startWorkflow, handleEmvError,
 * processOnline, processPostPayment); everything else is private routing between them and the card
 * module callbacks.
 */
public class NfcChargeWorkflow extends AbstractPaymentWorkflow {
	
	public NfcChargeWorkflow(DefaultProvider provider,
			DefaultTransaction transaction) {
		super(provider, transaction);
	}

	/**
	 * Set true by onDeclined, goOnline and onApproved and reset by startWorkflow; once true,
	 * handleAlternativeCard ignores any further alternative-card reports from the reader.
	 */
	private boolean decided;
	/**
	 * Reached when the card approves while the approval type is not ONLINE, so an offline approval
	 * never completes as a charge: the TC cryptogram is kept and the transaction ends with
	 * ERROR_APPROVED_OFFLINE.
	 */
	private void voidOfflineApproved() {
		Log.d("NFCChargeWorkflow","Transaction falsely approved offline. Voiding transaction");
		PaymentWorkflowHelper.storeCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataTc(), transaction);
		finishWithError(TransactionStatusDetailsCodes.ERROR_APPROVED_OFFLINE);
	}

	/**
	 * ONLINE plus REPLACEMENT goes back to waiting for a card, ONLINE alone declines with the AAC,
	 * and any non-online decline is decided by the card scheme in handleDeclineForScheme.
	 */
	private void onDeclined() {
		Log.d("NFCChargeWorkflow","Transaction declined");
		decided = true;
		if(transaction.getFlags().getApprovalType() == TransactionFlags.ApprovalType.ONLINE) {
			if (transaction.getFlags().getTransactionGeneration() == TransactionFlags.TransactionGeneration.REPLACEMENT) {
				// The flag is cleared before the new card read so the next attempt is not marked
				// as unable to go online.
				transaction.setUnableToGoOnline(false);
				waitForCard();
			}	else {
				declineCard();
			}
		} else {
			handleDeclineForScheme();
		}
	}

	/**
	 * Stores the AAC cryptogram, the card's decline result, before finishing declined so the
	 * record carries it.
	 */
	private void declineCard() {
		PaymentWorkflowHelper.storeCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
		finishDeclined(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
	}

	private void waitForCard() {
		resolveCard(ResolveCardState.WAITING_FOR_CARD);
	}

	// Mastercard schemes wait for another card read after an offline decline
	private void handleDeclineForScheme() {
		// Any scheme other than these three, including one the details leave unset, ends declined
		// with the AAC stored.
		if (transaction.getPaymentDetails().getScheme() == PaymentDetailsScheme.MASTERCARD ||(transaction.getPaymentDetails().getScheme() == PaymentDetailsScheme.MAESTRO)||
				(transaction.getPaymentDetails().getScheme() == PaymentDetailsScheme.MASTERCARD_COMMON_DEBIT)) {
			transaction.setUnableToGoOnline(false);
			waitForCard();
		} else {
			declineCard();
		}
	}

	/**
	 * Approval type becomes ONLINE before processOnline runs; onApproved and onDeclined read it
	 * later, so an approval after this point takes the online path instead of being voided.
	 */
	private void goOnline() {
		Log.d("NFCChargeWorkflow","going online");
		decided = true;
		transaction.getFlags().setApprovalType(TransactionFlags.ApprovalType.ONLINE);
		PaymentWorkflowHelper.updatePaymentDetails(transaction.getPaymentDetails());
		// The ARQC is the request cryptogram sent for online authorization, so it is stored only
		// here.
		PaymentWorkflowHelper.storeCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataArqc(), this.transaction);
		processOnline();
	}

	/**
	 * Called only when an internally routed online approval already has status APPROVED; the state
	 * change to AWAITING_COMPLETION is published before the completion prompt is shown.
	 */
	protected void completeTransaction() {
		this.setPhase(WorkflowPhase.POST_PAYMENT);
		transaction.propagateStateChange(TransactionState.AWAITING_COMPLETION);
		finishTransaction();
	}

	private void useIccDetails() {
		DefaultPaymentDetails details = new DefaultPaymentDetails();
		details.setSource(PaymentDetailsSource.ICC);
		this.continueWithPaymentDetails(details);
	}

	private void enableMagstripeFallback() {
		transaction.getPaymentDetails().setSource(PaymentDetailsSource.UNKNOWN);
		transaction.getPaymentDetails().setFallback(true);
		transaction.getPaymentDetails().setFallbackReason(PaymentDetailsFallbackReason.CARD_ERROR);
		this.resolveCard(ResolveCardState.MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR);
	}

	/**
	 * Shows COMPLETED_WITH_STATUS with the transaction's status details code; a display failure
	 * ends with a terminal error, and success moves on to the status check.
	 */
	private void finishTransaction() {
		PaymentWorkflowHelper.displayPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {

				@Override
				public void onOperationFailure(Accessory accessory, MposError error) {
					finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
				}

				@Override
				public void onOperationSuccess(Accessory accessory, LocalizationPrompt prompt) {
					pollTransactionStatus();
				}
			}, LocalizationPrompt.COMPLETED_WITH_STATUS, transaction.getStatusDetails().getCode());
	}

	/**
	 * Runs off the callback thread via bolts: a PENDING status still needs completePostPayment,
	 * while any other status waits two seconds and then completes the workflow.
	 */
	private void pollTransactionStatus() {
		Task.callInBackground(new Callable<Void>() {
				@Override
				public Void call() throws InterruptedException {
					if(transaction.getStatus() == TransactionStatus.PENDING) {
						completePostPayment();
					} else {
						Thread.sleep(2000);
						completeWorkflow();
					}
					return null;
				}
			});
	}

	/**
	 * Uses the transaction passed by the card module; the state is only set when not already
	 * AWAITING_PIN, so repeated PIN updates change the display without re-setting the state.
	 */
	private void applyPin(PaymentAccessory paymentAccessory,
			DefaultTransaction transaction, PinInformation pinInformation) {
		if (!TransactionState.AWAITING_PIN.equals(transaction.getState())) {
			transaction.setState(TransactionState.AWAITING_PIN);
		}
		PaymentWorkflowHelper.showPinUpdate(paymentAccessory, pinInformation);
	}

	/**
	 * Returns at once after a decision. MAGSTRIPE builds swipe details, ICC allows magstripe
	 * fallback, EMV continues with fresh ICC details, and UNKNOWN is only logged, so the workflow
	 * waits for another callback.
	 */
	private void handleAlternativeCard(CardType cardType, MagstripeInformation magstripeInformation) {
		if(decided) {
			return;
		}
		switch (cardType) {
			case MAGSTRIPE:
				useMagstripe(magstripeInformation);
				break;
			case ICC:
				enableMagstripeFallback();
				break;
			case EMV:
				useIccDetails();
				break;
			case UNKNOWN:
				Log.e("NFCChargeWorkflow","UNKNOWN cardType presented");
			default:
		}
	}

	/**
	 * Builds new payment details rather than editing the current ones; the scheme, for example a
	 * Mastercard prefix in the masked account number, comes from CardHelper and is stored both as
	 * name and enum.
	 */
	private void useMagstripe(MagstripeInformation magstripeInformation) {
		DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
		paymentDetails.setSource(PaymentDetailsSource.MAGNETIC_STRIPE);

		PaymentDetailsMagstripeWrapper wrapper = new PaymentDetailsMagstripeWrapper(paymentDetails);
		wrapper.setMagstripeInformation(magstripeInformation);
		PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(magstripeInformation.getMaskedAccountNumber(), true);

		wrapper.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(scheme));
		paymentDetails.setScheme(scheme);
		this.continueWithPaymentDetails(paymentDetails);
	}

	/**
	 * Card module failures store the AAC and map to ERROR_TERMINAL_ERROR whatever the error was.
	 */
	private void failTransaction(DefaultTransaction transaction) {
		PaymentWorkflowHelper.storeCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
		finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
	}

	private void cancelTransaction(DefaultTransaction transaction, CancelReason cancelReason) {
		PaymentWorkflowHelper.storeCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
		// USER_CANCELED maps to shopper aborted and NFC_TIMED_OUT to present-card timeout; every
		// other reason, including null since equals is called on the constant, maps to shopper
		// removed card.
		finishAborted(CancelReason.USER_CANCELED.equals(cancelReason) ? TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED :
				CancelReason.NFC_TIMED_OUT.equals(cancelReason) ? TransactionStatusDetailsCodes.ABORTED_PRESENT_CARD_TIMED_OUT :
						TransactionStatusDetailsCodes.ABORTED_SHOPPER_REMOVED_CARD);
	}

	/**
	 * A null transaction means reuse the workflow's own, as onReauthorize does; a replacement
	 * passes the backend's new transaction instead. Completion is reported elsewhere, so only
	 * failure is handled here.
	 */
	private void startProcessing(DefaultTransaction transaction, boolean fromQuickchip) {
		if (transaction == null) {
			transaction = this.transaction;
		}
		this.process = new AuthorizationProcess(transaction, fromQuickchip, this.provider, this, new PaymentProcessorListener() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onFailure(MposError error) {
				finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
			}
		});
		process.start();
	}

	/**
	 * The fallback flag is cleared first so none of these retries is treated as magstripe
	 * fallback. Interface switches and a disabled interface wait for another card (ICC only when
	 * ICC is required); CARD_NOT_SUPPORTED has its own handler, and any other error resolves as
	 * card not supported.
	 */
	@Override
	protected void handleEmvError(EmvErrorType emvErrorType, FallbackStatus fallbackStatus) {
		transaction.getPaymentDetails().setFallback(false);
		ResolveCardState nextState;
		if (emvErrorType == EmvErrorType.INTERFACE_SWITCH_TO_ICC_MSR_REQUIRED) {
			nextState = (ResolveCardState.WAITING_FOR_CARD);

		} else if(emvErrorType == EmvErrorType.INTERFACE_SWITCH_TO_ICC_REQUIRED) {
			nextState = (ResolveCardState.WAITING_FOR_CARD_ICC_ONLY);
		} else if(emvErrorType == EmvErrorType.CARD_NOT_SUPPORTED) {
			handleCardNotSupported();
			return;
		} else if(emvErrorType == EmvErrorType.INTERFACE_DISABLED) {
			nextState = ResolveCardState.WAITING_FOR_CARD;
		} else {
			nextState = (ResolveCardState.CARD_NOT_SUPPORTED);
		}
		resolveCard(nextState);
	}

	/**
	 * Resetting decided lets a restarted workflow accept alternative-card reports again; the
	 * idle-screen timeout is cancelled so the reader display is not replaced during the prompt.
	 */
	@Override
	protected void startWorkflow() {
		Log.i("NFCChargeWorkflow","starting...");
		this.decided = false;;
		transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
		presentCard();
	}

	/**
	 * The NFC read starts only after the PRESENT_CARD prompt is confirmed shown; a prompt failure
	 * ends the transaction before any card is read.
	 */
	private void presentCard() {
		transaction.propagateStateChange(TransactionState.AWAITING_CARD);
		PaymentWorkflowHelper.displayPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {

			@Override
			public void onOperationFailure(Accessory accessory, MposError error) {
				finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
			}

			@Override
			public void onOperationSuccess(Accessory accessory, LocalizationPrompt prompt) {
				startNfcTransaction();
			}
		}, LocalizationPrompt.PRESENT_CARD, presentCardPromptArgument());
	}

	private void startNfcTransaction() {
		// Magstripe and ICC are offered only where the capabilities permit them; the reader
		// reports them through alternativeCard.
		EnumSet<ActiveInterface> activeInterfaces = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE, ActiveInterface.ICC));
		transaction.getAccessory().getCardProcessingModule().startNFCTransaction(transaction, activeInterfaces, new CardProcessingStartTransactionListener() {

				@Override
				public void alternativeCard(PaymentAccessory paymentAccessory,
						DefaultTransaction transaction, CardType cardType,
						MagstripeInformation magstripeInformation) {
					handleAlternativeCard(cardType, magstripeInformation);
				}

				@Override
				public void appSelection(PaymentAccessory paymentAccessory,
						DefaultTransaction transaction,
						List<ApplicationInformation> applicationInformations) {
				}

				@Override
				public void approved(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
					onApproved();
				}

				@Override
				public void cancel(PaymentAccessory paymentAccessory, DefaultTransaction transaction, CancelReason cancelReason) {
					cancelTransaction(transaction, cancelReason);
				}

				@Override
				public boolean continueAfterIdentification(
						PaymentAccessory paymentAccessory,
						DefaultTransaction transaction) {
					// The answer comes from the provider's processing options, keyed by the scheme
					// and source the card has reported so far.
					return ((DefaultProvider)transaction.getProvider()).getResourceHandler().getProcessingOptionsContainer()
							.continueAfterIdentification(transaction.getPaymentDetails().getScheme(), transaction.getPaymentDetails().getSource());
				}

				@Override
				public void declined(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
					onDeclined();
				}

				@Override
				public void emvError(PaymentAccessory paymentAccessory, DefaultTransaction transaction, final EmvErrorType emvErrorType, final FallbackStatus fallbackStatus) {
					// The listener returns at once, and the error is handled on a background
					// thread one second later.
					Task.callInBackground(new Callable<Void>() {
						@Override
						public Void call() throws InterruptedException {
							Thread.sleep(1000);
							handleEmvError(emvErrorType, fallbackStatus);
							return null;
						}
					});
				}

				@Override
				public void failure(PaymentAccessory paymentAccessory, DefaultTransaction transaction, MposError error) {
					failTransaction(transaction);
				}

				@Override
				public void identified(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
					// In this workflow an identification without a verdict resolves the card as
					// not supported.
					resolveCard(ResolveCardState.CARD_NOT_SUPPORTED);
				}

				@Override
				public void onlineAuthorization(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
					goOnline();

				}

				@Override
				public void pinUpdate(PaymentAccessory paymentAccessory, DefaultTransaction transaction, PinInformation pinInformation, String[] text) {
					applyPin(paymentAccessory, transaction, pinInformation);
				}
			});
	}

	/**
	 * decided is set first so no alternative-card report can change the result once the card
	 * approves.
	 */
	private void onApproved() {
		decided = true;
		if(transaction.getFlags().getApprovalType() == TransactionFlags.ApprovalType.ONLINE) {
			onApprovedOnline();
		} else {
			voidOfflineApproved();
		}
	}

	private void onApprovedOnline() {
		Log.d("NFCChargeWorkflow","Transaction approved online.");
		// EXTERNAL routes handle only a PENDING status; anything else, APPROVED included, ends
		// declined.
		if(transaction.getExecuteRoute() == TransactionExecuteRoute.EXTERNAL) {
			executeExternalPostPayment();
		} else {
			executePostPayment();
		}
	}

	private void executePostPayment() {
		Log.d("NFCChargeWorkflow", "Executing post payment workflow");
		// PENDING keeps the TC and runs post-payment, APPROVED keeps the TC and goes straight to
		// completion, and any other status keeps the AAC and ends declined.
		PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
		if (transaction.getStatus() == TransactionStatus.PENDING) {
			PaymentWorkflowHelper.storeCryptogram(wrapper.getDataTc(), transaction);
			processPostPayment();
		} else if(transaction.getStatus() == TransactionStatus.APPROVED) {
			PaymentWorkflowHelper.storeCryptogram(wrapper.getDataTc(), transaction);
			completeTransaction();
		} else {
			PaymentWorkflowHelper.storeCryptogram(wrapper.getDataAac(), transaction);
			finishDeclined(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
		}
	}

	private void executeExternalPostPayment() {
		Log.d("NFCChargeWorkflow", "Executing post payment workflow with execute route external");
		PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
		if (transaction.getStatus() == TransactionStatus.PENDING) {
			PaymentWorkflowHelper.storeCryptogram(wrapper.getDataTc(), transaction);
			processPostPayment();
		}	else {
			PaymentWorkflowHelper.storeCryptogram(wrapper.getDataAac(), transaction);
			finishDeclined(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
		}
	}

	@Override
	protected void processOnline() {
		// Phase IN_PAYMENT is set before the process starts; errors and failures both derive their
		// status code from the error through statusDetailsCodeForError.
		this.setPhase(WorkflowPhase.IN_PAYMENT);
		this.process = new OnlineProcessing(transaction, this.provider, this, new PaymentProcessorListener() {

			@Override
			public void onError(MposError error) {
				finishWithError(statusDetailsCodeForError(error, NfcChargeWorkflow.this.transaction));
			}

			@Override
			public void onTransactionReplaced(DefaultTransaction oldTransaction,
					DefaultTransaction transaction) {
				Log.d("NFCChargeWorkflow","got transaction replacement from backend,acting accordingly");
				Log.d("NFCChargeWorkflow", "old transaction:" + transaction);
				// Marking the current transaction REPLACEMENT is what makes a later online decline
				// wait for a new card in onDeclined, and the card module is given the new
				// transaction before authorization restarts.
				NfcChargeWorkflow.this.transaction.getFlags().setTransactionGeneration(TransactionFlags.TransactionGeneration.REPLACEMENT);
				NfcChargeWorkflow.this.transaction.getAccessory().getCardProcessingModule().setNewTransaction(transaction);
				startProcessing(transaction, true);
			}

			@Override
			public void onContinue() {
				continueWorkflow(true);
			}

			@Override
			public void onFailure(MposError error) {
				finishWithError(statusDetailsCodeForError(error, NfcChargeWorkflow.this.transaction));
			}

			@Override
			public void onResume() {
				continueWorkflow(true);
			}

			@Override
			public void onReauthorize() {
				startProcessing(null, true);
			}
		});
		this.process.start();
	}

	@Override
	protected void processPostPayment() {
		// Signature verification decides the result only when PaymentWorkflowHelper requires a
		// signature; otherwise completePostPayment runs directly, skipping the completion prompt.
		setPhase(WorkflowPhase.POST_PAYMENT);
		preparePostPayment();
		if (PaymentWorkflowHelper.requiresSignature(this.transaction)) {
			this.process = new SignatureVerificationProcess(this.transaction, this.provider, this, new VerificationListener() {
				@Override
				public void onSignatureVerified(boolean shouldContinue) {
					if (shouldContinue) {
						Log.d("NFCChargeWorkflow","signature verified, we continue now");
						finishTransaction();
					} else {
						Log.d("NFCChargeWorkflow","signature was NOT verified, aborting now");
						// The merchant-aborted error is set on the transaction before
						// finishAborted so the aborted result carries it.
						transaction.setError(new DefaultMposError(ErrorType.TRANSACTION_ABORTED , "transaction aborted by merchant"));
						finishAborted(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
					}
				}
			}, new PaymentProcessorListener() {

				@Override
				public void onFailure(MposError error) {
					handleProcessFailure();
				}
			});
			this.process.start();
		} else {
			completePostPayment();
		}
	}

}
