/*
 * Covers a race ending on time. The clock running out ranks the score, stores the table and blinks
 * the new row, and key 0 ends the time at once. rowShown paints the race screen off-screen and
 * looks for white text inside one ranking row.
 */
package Tcommon;

import app.race.RaceScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeUpTest {
    private final GameDriver game = GameDriver.start();
    private final RaceScreen race = game.screen;

    @Test
    public void theClockRunningOutRanksTheScoreAndZeroEndsTheTimeAtOnce() throws Exception {
        game.startRace();
        race.totalScore = 45000;
        // Moving clockStart back by 100 ticks' worth of delay makes the 99-unit clock read as run
        // out on the next frame.
        race.clockStart -= 100L * race.tickDelay;
        game.awaitState(GameScreen.STATE_HIGHSCORE);
        assertArrayEquals(new long[] {45000, 40000, 30000, 20000, 10000}, race.scores);
        boolean shown = false;
        boolean hidden = false;
        // Across ten paints the new row must show at least once and vanish at least once, while
        // row 1 shows every time.
        for (int i = 0; i < 10; i++) {
            shown |= rowShown(0);
            hidden |= !rowShown(0);
            assertTrue("the other rows stay", rowShown(1));
        }
        assertTrue("the new row blinks", shown && hidden);
        // The table is stored in the record store "top5" as five records.
        RecordStore store = RecordStore.openRecordStore("top5", false);
        assertEquals(5, store.getNumRecords());
        store.closeRecordStore();

        game.leaveTable();

        // From here key 0 goes straight to game over, and FIRE from there returns to the main menu
        // with the total score reset.
        game.tap(Canvas.KEY_NUM0);
        assertEquals(GameScreen.STATE_GAME_OVER, race.state);
        game.fire();
        game.awaitState(GameScreen.STATE_MAIN_MENU);
        assertEquals(0, race.totalScore);
    }

    /** Whether the ranking's row has its white text on the screen. */
    private boolean rowShown(int row) {
        Image shot = Image.createImage(176, 208);
        race.paint(shot.getGraphics());
        int[] rgb = new int[100 * 12];
        // Rows are 18 pixels apart from y = 70, so row 0 is checked over y 70..81 and row 1 over
        // 88..99, each 100 pixels wide from x = 40.
        shot.getRGB(rgb, 0, 100, 40, 70 + 18 * row, 100, 12);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }
}
