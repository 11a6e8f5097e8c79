/*
 * Connects to a card reader over the phone's audio jack through the IJack library, then sends and
 * receives framed byte messages. connect checks that a wired headset is present, creates and
 * initialises IJack with this object as its listener, and raises the music volume on a background
 * thread. After that it either starts IJack straight away or first runs a link-configuration
 * search that blocks on a semaphore released by onIJackLinkConfigDone. disconnectFlag, ijack and
 * the headset receiver are shared between the connect path, the disconnect paths and the IJack
 * callbacks.
 */
package io.mpos.comlinks.verifoneE105;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;

import bolts.Task;

import com.verifone.ijack.IJack;
import com.verifone.ijack.IJackLinkConfig;
import com.verifone.ijack.IJackMessageListener;
import com.verifone.vmf.ijack.IJackMessage;
import com.verifone.vmf.ijack.IJackMessageBlock;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.concurrent.ConcurrentHelper;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.specs.helper.ByteHelper;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The VerifoneE105CommunicationModule is the raw communication with the VeriFone E105 reader.
 * It encapsulates all the communication with the underlying accessory APIs and hides them from
 * the outside.
 *
 * This takes care of the following;
 *
 * Establishing a FW communication link between the host and the VeriFone E105 reader
 * - Supported accessory connection type is the Audio jack only
 *
 * Transmitting and receiving payload to the user callback.
 */
public class VerifoneE105CommunicationModule extends CommunicationModule implements IJackMessageListener {
	private static final String TAG = VerifoneE105CommunicationModule.class.getSimpleName();

	// Timeouts for user interactions
    private static final long VOLUME_SETTING_INTERVAL_MILLIS = 200;
    /**
     * The volume loop checks the volume every 200 ms and gives up after 20000 ms, so the user gets
     * roughly 100 checks before the connect fails.
     */
    private static final long VOLUME_SETTING_TIMEOUT_MILLIS = 20000;

	private Context context = null;
	private IJack ijack;
	private SuccessFailureListener connectListener;
	/**
	 * Reset by connect and set by both disconnect paths. VolumeMaxRunnable polls it so that a
	 * disconnect during the volume prompt ends the wait.
	 */
	private AtomicBoolean disconnectFlag = new AtomicBoolean(false);
    /**
     * Gathers blocks across calls to onIJackMessage until a whole message is present. It is
     * touched only on INCOMING_EXECUTOR.
     */
    private IJackMessage incomingMessage = new IJackMessage();
    private AudioManager audioManager;
	private BroadcastReceiver headsetReceiver;
	private IJackLinkConfig linkConfig;
	private long linkConfigStartTime;
	private long connectStartTime;
	private long sendStartTime;
	private int messageCount;
	/**
	 * Starts with zero permits, so configureAudioLink waits until onIJackLinkConfigDone releases
	 * one. If the release comes first, the permit is kept and the acquire returns at once.
	 */
	private Semaphore linkConfigSemaphore = new Semaphore(0);
	/**
	 * A static single-thread executor, so incoming blocks from every instance are handled one at a
	 * time in arrival order.
	 */
	private static final Executor INCOMING_EXECUTOR = Executors.newSingleThreadExecutor();

	public VerifoneE105CommunicationModule(final Context context, AccessoryParameters params)
	{
		super(params);

		Log.d(TAG, "++++++++++ C'tor called ++++++++++ version=2.18.1 (21801)");

		// The application context is kept because the headset receiver is later registered and
		// unregistered on this context.
		this.context = context.getApplicationContext();
		mConnectionType = AccessoryConnectionType.AUDIO_JACK;
		mConnectionState = AccessoryConnectionState.DISCONNECTED;
	}

    private void startIJack() {
        Log.t(TAG, "IJack#start");
        int res = ijack.Start();
        // Zero is the success code here. Any other value is turned into an MposError by
        // fromIJackError.
        if (res == 0) {
            setConnectionState(AccessoryConnectionState.CONNECTED);

            // Register the accessory plug receiver
            registerHeadsetReceiver();
            connectListener.onSuccess(null);
        } else {
            failConnect(connectListener, fromIJackError(res));
        }
    }

	/**
	 * Runs the volume check off the caller's thread because VolumeMaxRunnable can poll for up to
	 * 20 seconds and configureAudioLink then blocks on the semaphore.
	 */
	private void checkVolumeInBackground(final SuccessFailureListener listener) {
		Log.d(TAG, "Starting checking volume thread...");
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() {
				try {
					Runnable volumeMaxRunnable = new VolumeMaxRunnable(new GenericOperationSuccessFailureListener() {
						public void onVolumeSuccess(VolumeMaxRunnable volumeSetRunnable, Void object) {

							Log.t(TAG, "User has confirmed max volume. Awesome! Let's proceed.");

							// An existing link config lets the slow search be skipped. Otherwise
							// configureAudioLink runs on this same background thread.
							if(hasLinkConfig()) {
								startIJack();
							} else {
								configureAudioLink(listener);
							}
						}

						public void onVolumeFailure(VolumeMaxRunnable volumeSetRunnable, MposError e) {
							Log.t(TAG, "User has denied our max volume request or wasn't fast enough :-(");
							failConnect(listener, new DefaultMposError(
									ErrorType.ACCESSORY_ERROR,
									"You must set the volume level to max"
							));
						}

						@Override
						public void onOperationSuccess(Object sender, Object object) {
							onVolumeSuccess((VolumeMaxRunnable) sender, (Void) object);
						}

						@Override
						public void onOperationFailure(Object sender, MposError e) {
							onVolumeFailure((VolumeMaxRunnable) sender, e);
						}
					});

					volumeMaxRunnable.run();
				}

				catch (Exception e) {
					// Any exception thrown while building or running the runnable reaches the
					// listener wrapped in a DefaultMposError.
					listener.onFailure(new DefaultMposError(e));
				}

				return null;
			}
		});
	}

	/**
	 * Stop and Deinit are guarded separately, so Deinit still runs if Stop throws. Setting ijack
	 * to null makes a later sendData log and skip sending instead of using a stopped instance. The
	 * return value is always 0.
	 */
	private int stopIJack() {
		if (ijack != null) {
			try	{
				ijack.Stop();
			}
			catch (Exception e) {
				Log.w(TAG, "error during disconnect:IJack.Stop=" + e);
			}

			try	{
				ijack.Deinit();
			}
			catch (Exception e) {
				Log.w(TAG, "error during disconnect:IJack.Deinit=" + e);
			}

			ijack = null;
		}

		return 0;
	}

	private void registerHeadsetReceiver() {
		// A null check keeps this idempotent, so a second startIJack does not register a second
		// receiver.
		if (headsetReceiver != null) {
			return;
		}

		headsetReceiver = new AccessoryPlugReceiver();
		IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headsetReceiver, headsetFilter);
	}

	private synchronized void unregisterHeadsetReceiver() {
		if (headsetReceiver == null) {
			return;
		}

		try {
			context.unregisterReceiver(headsetReceiver);
		}
		catch (Exception e) {
			// Failures from unregisterReceiver are logged and swallowed, and the field is still
			// cleared so the next register works.
			Log.w(TAG, "Attempt to unregister the AccessoryPlugReceiver twice. This shouldn't affect the outcome.", e);
		}

		headsetReceiver = null;
	}

	/**
	 * Maps a known negative IJack code to a matching error type, keeping the raw code in the
	 * message. For example, -9 gives ACCESSORY_NOT_FOUND with "The accessory has not been found!
	 * [IJackError: -9]". An unlisted code such as -5 falls to ACCESSORY_ERROR with just
	 * "IJackError: -5".
	 */
	protected static MposError fromIJackError(int res) {
		String msg = "IJackError: " + res;

		switch (res) {
			case -1:
				return new DefaultMposError(ErrorType.PARAMETER_INVALID, "Invalid parameter. [" + msg + "]");

			case -2:
				return new DefaultMposError(ErrorType.ACCESSORY_ALREADY_CONNECTED, "The accessory has already been connected! [" + msg + "]");

			case -3:
				return new DefaultMposError(ErrorType.ACCESSORY_ALREADY_DISCONNECTED, "The accessory has already been disconnected! [" + msg + "]");

			case -8:
				return new DefaultMposError(ErrorType.PARAMETER_MISSING, "Invalid message length. [" + msg + "]");

			case -9:
				return new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, "The accessory has not been found! [" + msg + "]");

			case -11:
				return new DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED, "The accessory is not connected! [" + msg + "]");

			default:
				return new DefaultMposError(ErrorType.ACCESSORY_ERROR, "IJackError: " + res);
		}
	}

	/**
	 * Broadcast receiver class to receive and handle a change in the accessory connection.
	 * Called on ACTION_HEADSET_PLUG, so only on connecting or disconnecting the audio jack cable.
	 */
	private class AccessoryPlugReceiver extends BroadcastReceiver	{
		@Override
		public void onReceive(Context context, Intent intent)	{
			if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))	{
				Log.t(TAG, "got intent not matching ACTION_HEADSET_PLUG");
				return;
			}

			// ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the last stored
			// state at once. Skipping it stops a stale state from tearing down a fresh connection.
			if (isInitialStickyBroadcast())	{
				// ignore as this is only the LAST saved value
				Log.t(TAG, "ignoring initial sticky intent, as this is the last saved value");
				return;
			}

			// A missing extra gives -1, which lands in the default branch and is ignored. Only an
			// explicit 0 disconnects.
			int state = intent.getIntExtra("state", -1);
			switch (state) {
				case 0: // headset not plugged in
					Log.t(TAG,  "Headset is unplugged, failing now");

					disconnectTemporarily();
					break;

				case 1: // headset is plugged in
					Log.d(TAG, "Headset is plugged, ignoring it for now");
					break;

				default:
					Log.d(TAG, "Unknown headset status, ignoring it for now");
					break;
			}
		}
	}

    class VolumeMaxRunnable implements Runnable {
        GenericOperationSuccessFailureListener listener;
        public VolumeMaxRunnable(GenericOperationSuccessFailureListener listener) {
            this.listener = listener;

			// Also assigns the outer audioManager field, the same field connect sets.
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			Log.t(TAG, "current volume=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + " max volume=" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }

        @Override
        public void run() {
            int origVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is first raised with flags 0, which shows no UI. The UI prompt below is
            // only used if the stream was not already at maximum.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            Log.t(TAG, "after setting without UI: current volume=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + " max volume=" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            // Success is judged on the volume read before raising it. If it was already at
            // maximum, the caller proceeds at once.
            if (origVolume == maxVolume) {
                listener.onOperationSuccess(this, null);
                return; // Our job is done here
            }

            // Ask the user to set the volume max
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);

            long start = SystemClock.elapsedRealtime();
			// If disconnect sets the flag first, the loop ends and that connect attempt is
			// reported as a failure.
			while(!disconnectFlag.get()) {
				try {
					//noinspection BusyWait
					Thread.sleep(VOLUME_SETTING_INTERVAL_MILLIS);

					// Each pass sleeps first, then checks the volume, then checks elapsed time. A
					// volume reaching maximum in the last interval therefore still counts as
					// success.
					if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == maxVolume) {
						listener.onOperationSuccess(this, null);
						return;
					}
					long passed = SystemClock.elapsedRealtime() - start;

					if (passed > VOLUME_SETTING_TIMEOUT_MILLIS) {
						Log.t(TAG, "volume set timeout");
						listener.onOperationFailure(this, null);
						return;
					}
				} catch (InterruptedException ignored) {}
            }
            // Reached only when disconnectFlag was set, and reported as a failure with a null
            // error.
            listener.onOperationFailure(this, null);
        }
    }

	@Override
	public void connect(final CommunicationDelegate delegate, final SuccessFailureListener listener)
	{
		connectStartTime = SystemClock.elapsedRealtime();
		Log.t(TAG, "Trying to connect...");

		// Cleared first so that a flag left over from an earlier disconnect does not end this
		// attempt's volume loop at once.
		disconnectFlag.set(false);
		this.mDelegate = delegate;
        connectListener = listener;
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		// Without a wired headset the attempt fails before any new IJack is created.
		if (!audioManager.isWiredHeadsetOn()) {
			failConnect(listener, new DefaultMposError(
					ErrorType.ACCESSORY_NOT_CONNECTED,
					"Please connect the VeriFone E105 reader's audio jack with your phone."
			));
			return;
		}

		ijack = new IJack();
        // Passing this as the listener sends the onIJack* callbacks below back to this module.
        ijack.Init(audioManager, this, null); // init the communication module

        // check the sound volume
		checkVolumeInBackground(listener);
	}

	/**
	 * Stops and clears IJack before telling the listener, so a caller that retries from onFailure
	 * starts from a cleared ijack.
	 */
	void failConnect(SuccessFailureListener listener, MposError e) {
		// there has been an error. Let's signal that
		Log.e(TAG, "Error during connect: " + e);

		// then stop IJACK
		stopIJack();

		// finally signal that we really died
		listener.onFailure(e);
	}

	boolean hasLinkConfig() {
		return ijack.HasLinkConfig();
	}

	void configureAudioLink(SuccessFailureListener listener) {
		Log.d(TAG, "Trying to configure the audio link...");
		Log.d(TAG, "IJack#Stop");
		// IJack is stopped before the search. On success startIJack starts it again.
		ijack.Stop();

		int rc = ijack.SearchLinkConfig("LinkConfig", "log");
		Log.t(TAG, "acquiring semaphore...");
		// Blocks the background volume thread until onIJackLinkConfigDone runs. Being
		// uninterruptible, it waits even if the thread is interrupted.
		linkConfigSemaphore.acquireUninterruptibly();
		Log.t(TAG, "acquiring semaphore. done.");

		// Both are needed: a zero return from starting the search and a non-null config stored by
		// the callback.
		if (rc == 0 && linkConfig != null) {
			// Success
			Log.d(TAG, "Having a link config. saving it.");
			// The buffer value is set on the found config before it is passed to SetLinkConfig.
			linkConfig.headBuffer = 2000;
			ijack.SetLinkConfig(linkConfig, true);

			startIJack();

		} else {
			Log.w(TAG, "link config failed!");
			failConnect(connectListener, new DefaultMposError(
					ErrorType.ACCESSORY_ERROR,
					"Unable to configure your phone and the E105. Please, make sure that you have set the volume to the maximum level."
			));
		}
	}

	@Override
	public void disconnect(SuccessFailureListener listener) {
		Log.t(TAG, "disconnecting...");
		// The receiver is removed first so that stopping IJack cannot cause a second teardown
		// through disconnectTemporarily.
		unregisterHeadsetReceiver();
		disconnectFlag.set(true);

		// disconnect ADK
		int returnCode = stopIJack();
		Log.d(TAG, "Disconnect of the ADK resulted in " + returnCode);

		setConnectionState(AccessoryConnectionState.DISCONNECTED);

		// The listener is optional, which lets internal callers disconnect without a callback.
		if (listener == null) { return; }
		listener.onSuccess(null);
	}

	/**
	 * Tears down the same way as disconnect but reports CONNECTED_BUT_UNAVAILABLE instead of
	 * DISCONNECTED. The headset receiver and a failed send both use this.
	 */
	public void disconnectTemporarily() {
		unregisterHeadsetReceiver();
		disconnectFlag.set(true);
		Log.t(TAG, "disconnecting...");

		// disconnect ADK
		int returnCode = stopIJack();
		Log.d(TAG, "Disconnect of the ADK resulted in " + returnCode);

		setConnectionState(AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE);
	}

	@Override
	public void sendData(final byte[] data) {
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() {
				try	{
					Log.t(TAG, ">>>>>> " + ByteHelper.toHexShortString(data));
					// The field is read once, so a concurrent stopIJack setting it to null cannot
					// change which instance this loop uses.
					final IJack jack = ijack;
					if (jack != null) {
						sendStartTime = SystemClock.elapsedRealtime();

						// Automagically split the message into IJack compliant blocks (smaller parts)
						IJackMessage outMsg = new IJackMessage(data);
						for (Iterator iterator = outMsg.iterator(); iterator.hasNext();) {
							IJackMessageBlock block = (IJackMessageBlock) iterator.next();
							int res = jack.SendMessage(block.getData());
							// The first failing block stops the loop. The remaining blocks are not
							// sent and the link is marked unavailable.
							if (res != 0) {
								Log.w(TAG, "Sending data failed! Error code: " + res);
								disconnectTemporarily();
								break;
							}
						}

						sendStartTime = SystemClock.elapsedRealtime();

					} else {
						Log.w(TAG, "Module isn't initialized yet! aka not connected");
					}

				} catch (Exception e) { ConcurrentHelper.throwUncaughtExceptionOnMainThread(e); }
				return null;
			}
		});
	}

	// Implementation of IJackMessageListener

	@Override
	public void onIJackMessage(final byte[] message) {
		// Task.call with INCOMING_EXECUTOR moves the work off the IJack callback thread while
		// keeping the blocks in order.
		Task.call(new Callable<Object>() {
			@Override
			public Object call() {
				try {
                    IJackMessageBlock inMsgBlock = new IJackMessageBlock(message);
                    // Blocks that are invalid or incomplete are dropped without being added.
                    if(inMsgBlock.isValid() && inMsgBlock.isComplete()) {
                    	incomingMessage.addBlock(inMsgBlock);
                    }

                    if (incomingMessage.isComplete()) {
                        byte[] msg = incomingMessage.getData();
                        Log.d(TAG, "<<<<<< " + ByteHelper.toHexShortString(msg));
                        mDelegate.onIncomingData(msg);
                        // Clearing after delivery lets the next message start empty. If
                        // onIncomingData throws, the clear is skipped and the exception goes to
                        // ConcurrentHelper.
                        incomingMessage.clear(); // Prepare incomingMessage for next incoming messages
                    }

				} catch (Exception e) { ConcurrentHelper.throwUncaughtExceptionOnMainThread(e); }
				return null;
			}
		}, INCOMING_EXECUTOR);
	}

	@Override
	public void onIJackOOBMessage(int type, byte[] message) {
	}

	@Override
	public void onIJackLinkConfigStart() {
		// The search takes a while, so the state lets observers tell configuring apart from
		// connected.
		setConnectionState(AccessoryConnectionState.CONFIGURING_COMMUNICATION_LINK);
		linkConfigStartTime = SystemClock.elapsedRealtime();
		Log.d(TAG, "Link config started. This will take a while...");
	}

	@Override
	public void onIJackLinkConfigMessage(final String message) {
		Log.t(TAG, "#messages=" + messageCount + " link config message=" + message);
	}

	@Override
	public void onIJackLinkConfigDone(boolean success, IJackLinkConfig conf) {
		Log.d(TAG, "link config done. success=" + success);

		// save the linkConfig object
		if (success) {
			// linkConfig is assigned before the release, so the thread in configureAudioLink sees
			// this value once its acquire returns.
			linkConfig = conf;
		} else {
			linkConfig = null;
		}

		linkConfigSemaphore.release();
	}

	@Override
	public void onIJackDisconnect() {
		Log.i(TAG, "IJack disconnected");
		setConnectionState(AccessoryConnectionState.DISCONNECTED);
	}

}
