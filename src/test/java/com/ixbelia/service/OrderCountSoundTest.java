/*
 * Checks the OrderCountSound service: once started it plays its media player in a loop, and after
 * destroy the player field is null.
 */
package com.ixbelia.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OrderCountSoundTest {

    @Test
    public void theAlarmLoopsTheBeepUntilStopped() {
        // Supplies media info for any source so the shadow player can prepare and start; 300 is
        // the duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ServiceController<OrderCountSound> alarm = Robolectric.buildService(OrderCountSound.class).create().startCommand(0, 1);
        assertTrue(alarm.get().player.isLooping());
        assertTrue(shadowOf(alarm.get().player).getState() == ShadowMediaPlayer.State.STARTED);
        alarm.destroy();
        assertNull(alarm.get().player);
    }
}
