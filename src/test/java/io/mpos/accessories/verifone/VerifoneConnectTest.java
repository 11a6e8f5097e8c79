/*
 * Connects an audio-jack card reader through a mock-mode transaction provider and checks how the
 * connect fails when no reader answers. The connect helper starts the connect, then pumps
 * Robolectric's main looper until the listener's completion callback fills a one-slot array. It
 * also asserts that the process ended FAILED, and each test then checks which error came back.
 * Whether the wired-headset flag is set before connecting decides which of the two failures the
 * SDK reports.
 */
package io.mpos.accessories.verifone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Connecting the audio-jack Verifone E105 through the provider, with no reader on the line. */
@RunWith(RobolectricTestRunner.class)
public class VerifoneConnectTest {

    private AccessoryProcessDetails connect() throws InterruptedException {
        // A one-element array lets the anonymous listener hand its result back, since a local it
        // captures must stay effectively final.
        final AccessoryProcessDetails[] done = new AccessoryProcessDetails[1];
        Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock").getAccessoryModule()
                .connectToAccessory(new AccessoryParameters.Builder(AccessoryFamily.VERIFONE_E105).audioJack().build(), new AccessoryConnectListener() {
                    public void onStatusChanged(AccessoryProcess p, Accessory a, AccessoryProcessDetails d) { }
                    public void onCompleted(AccessoryProcess p, Accessory a, AccessoryProcessDetails d) { done[0] = d; }
                });
        // Runs up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds, so
        // that callbacks posted to the looper get to run. The loop stops as soon as onCompleted
        // fills the slot.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the connect did not complete", done[0]);
        assertEquals(AccessoryProcessDetailsState.FAILED, done[0].getState());
        return done[0];
    }

    @Test
    public void unpluggedReaderFailsWithNotConnected() throws InterruptedException {
        AccessoryProcessDetails details = connect();
        assertEquals(ErrorType.ACCESSORY_NOT_CONNECTED, details.getError().getErrorType());
        assertTrue(details.getError().toString().contains("audio jack"));
    }

    @Test
    public void pluggedLineWithoutReaderFailsLinkConfiguration() throws InterruptedException {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With no wired headset reported, the jack counts as empty and the connect ends with
        // ACCESSORY_NOT_CONNECTED. Setting the flag gets past that check to the link setup, which
        // then finds no reader.
        audio.setWiredHeadsetOn(true);
        AccessoryProcessDetails details = connect();
        assertEquals(ErrorType.ACCESSORY_ERROR, details.getError().getErrorType());
        assertTrue(details.getError().toString().contains("Unable to configure"));
        // The failed connect still leaves the music stream at its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
