/*
 * Checks that picking main menu button 4 ends the game: the game thread finishes within five
 * seconds, the screen drops its reference to it, and the emulator stops reporting this MIDlet as
 * current.
 */
package Tcommon;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ExitTest {

    @Test
    public void exitStopsTheGameThreadAndDestroysTheMidlet() throws Exception {
        final GameDriver game = GameDriver.start();
        Thread loop = game.screen.gameThread;
        game.pick(4);
        loop.join(5000);
        assertFalse(loop.isAlive());
        assertNull(game.screen.gameThread);
        GameDriver.await("the MIDlet to go", new GameDriver.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != game.midlet;
            }
        });
    }
}
