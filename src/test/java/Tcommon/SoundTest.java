/*
 * Checks SoundPlayer's priority rule and the screen's WAV loading, reading SoundPlayer's private
 * fields by reflection. The stub Sound stays playing from play() until stop() or init(), so each
 * priority read shows the tone the player last let through: move 1, hit 2, bonus 3, result 4.
 */
package Tcommon;

import com.nokia.mid.sound.Sound;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SoundTest {
    private final GameDriver game = GameDriver.start();

    @Test
    public void aHigherToneInterruptsAPlayingOneAndALowerOneDoesNot() throws Exception {
        SoundPlayer player = game.screen.soundPlayer;
        player.playMove();
        assertEquals(1, priority(player));
        player.playHit();
        assertEquals(2, priority(player));
        // A move tone of priority 1 is refused while the hit tone of priority 2 plays.
        player.playMove();
        assertEquals(2, priority(player));
        player.playBonus();
        assertEquals(3, priority(player));
        player.playResult(false);
        assertEquals(4, priority(player));
        player.vibrate();
        player.stopAll();
        player.muteSound();
        // Once muted, even the top-priority result tone leaves the Sound stopped.
        player.playResult(true);
        Field sound = SoundPlayer.class.getDeclaredField("sound");
        sound.setAccessible(true);
        assertEquals("muted, nothing plays", Sound.SOUND_STOPPED, ((Sound) sound.get(player)).getState());
        player.stopAll();
        // After stopAll nothing is playing, so even the lowest priority is accepted.
        player.playMove();
        assertEquals("once stopped any tone plays", 1, priority(player));
    }

    @Test
    public void loadSoundReadsAWavResourceAndAMissingOneGivesNull() {
        assertNotNull(game.screen.loadSound("/beep.wav"));
        // A resource that does not exist yields null rather than an exception.
        assertNull(game.screen.loadSound("/missing.wav"));
    }

    private static int priority(SoundPlayer player) throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("priority");
        f.setAccessible(true);
        return f.getInt(player);
    }
}
