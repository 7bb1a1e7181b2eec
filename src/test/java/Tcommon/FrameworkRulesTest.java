/*
 * Exercises the game's drawing helpers and its score table directly on the running game. Digit
 * drawing and animation frames are checked against synthetic sheets whose cells each carry their
 * own colour, so one sampled pixel tells which cell was drawn. saveScore is checked against the
 * default table, and the score test ends at the main menu because a ranked score switches the game
 * to the table.
 */
package Tcommon;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FrameworkRulesTest {
    private static final int WHITE = 0xFFFFFF;
    /**
     * GameDriver.start launches the emulator once per JVM, so every test here works on the same
     * shared game.
     */
    private final GameDriver game = GameDriver.start();

    @Test
    public void scoreDigitsAreCutFromTheStripLeftOrRightAlignedAndZeroPadded() {
        // a strip of ten 7x7 cells, '1' first and '0' last, each cell its own colour
        ScoreDisplay digits = new ScoreDisplay(sheet(10, 7));
        Image shot = Image.createImage(48, 7);
        Graphics g = shot.getGraphics();
        // A clip narrower than the image shows whether draw hands the caller's clip back after
        // clipping to each digit.
        g.setClip(0, 0, 40, 7);
        // Left-aligned and five wide, 305 becomes 00305; with '1' in cell 0 and '0' in cell 9,
        // digit d sits in cell (d + 9) % 10, so the cells are 9, 9, 2, 9, 4.
        digits.draw(g, (short) 0, (short) 0, 305, false, 5);
        int[] cells = {9, 9, 2, 9, 4};
        for (int i = 0; i < cells.length; i++) {
            // Digits are 7 pixels wide with a 1-pixel gap, an 8-pixel pitch, so x = 8i + 3 lands
            // inside digit i.
            assertEquals("digit " + i, colour(cells[i]), GameDriver.pixel(shot, 8 * i + 3, 3));
        }
        // A new mutable image starts white, so white here means nothing was drawn in the gap.
        assertEquals("the gap between digits", WHITE, GameDriver.pixel(shot, 7, 3));
        assertEquals("the caller's clip is kept", 40, g.getClipWidth());

        shot = Image.createImage(48, 7);
        // Right-aligned at x = 40 and three wide, 42 becomes 042 in the 8-pixel slots ending at
        // 40: 0 is cell 9 near x 20, 4 is cell 3 near x 28 and 2 is cell 1 near x 36.
        digits.draw(shot.getGraphics(), (short) 40, (short) 0, 42, true, 3);
        assertEquals(colour(9), GameDriver.pixel(shot, 20, 3));
        assertEquals(colour(3), GameDriver.pixel(shot, 28, 3));
        assertEquals(colour(1), GameDriver.pixel(shot, 36, 3));
        assertEquals("nothing right of x", WHITE, GameDriver.pixel(shot, 41, 3));
    }

    @Test
    public void animationFramesAreCutFromASheetAndAdvanceEveryDurationPlusOneTicks() {
        Image sheet = sheet(4, 10);
        // With a duration of 2, a frame lasts three advance calls: after two calls the index is
        // still 0, after the third it is 1.
        Animation anim = new Animation(2);
        for (int i = 0; i < 4; i++) {
            anim.addFrame(ImageClip.create(sheet, (short) (i * 10), (short) 0, (short) 10, (short) 10));
        }
        Image shot = Image.createImage(30, 30);
        Graphics g = shot.getGraphics();
        // The frame is drawn at 5..14, so x = 15 stays white even though the sheet behind the clip
        // is 40 pixels wide.
        anim.draw(g, new Point2(5, 5));
        assertEquals(colour(0), GameDriver.pixel(shot, 5, 5));
        assertEquals(colour(0), GameDriver.pixel(shot, 14, 14));
        assertEquals("clipped to the frame", WHITE, GameDriver.pixel(shot, 15, 5));
        assertEquals(30, g.getClipWidth());

        anim.advance();
        anim.advance();
        assertEquals(0, anim.currentIndex);
        anim.advance();
        assertEquals(1, anim.currentIndex);
        // Six more calls on top of the three give nine, which is index 3, the last of the four
        // frames.
        for (int i = 0; i < 6; i++) {
            anim.advance();
        }
        assertTrue(anim.isLast());
        for (int i = 0; i < 3; i++) {
            anim.advance();
        }
        assertEquals("wraps to the first frame", 0, anim.currentIndex);
        assertFalse(anim.isLast());

        // drawAt draws the frame it is given, whatever the current index is; index 4 is past the
        // four frames and leaves the pixel white.
        anim.drawAt(g, (byte) 2, new Point2(0, 20));
        assertEquals(colour(2), GameDriver.pixel(shot, 0, 20));
        anim.drawAt(g, (byte) 4, new Point2(20, 20));
        assertEquals("no fifth frame", WHITE, GameDriver.pixel(shot, 20, 20));

        // Clearing leaves no frames, and isLast still reports true.
        anim.clear();
        assertTrue("no frames", anim.isLast());
        anim.addFrame(ImageClip.create(sheet, (short) 30, (short) 0, (short) 10, (short) 10));
        anim.draw(g, new Point2(20, 0));
        assertEquals("a cleared animation takes frames again", colour(3), GameDriver.pixel(shot, 20, 0));
    }

    @Test
    public void saveScoreInsertsBelowEqualScoresShiftsTheRestAndKeepsTheTable() {
        GameScreen screen = game.screen;
        // The table starts from the five default scores; 0 does not reach the table, so the state
        // stays at the main menu.
        screen.saveScore(0);
        assertArrayEquals(new long[] {40000, 30000, 20000, 10000, 5000}, screen.scores);
        assertEquals("no rank, no table", GameScreen.STATE_MAIN_MENU, screen.state);

        // 35000 goes in at place 1, the rest move down one, and 5000 falls off.
        screen.saveScore(35000);
        assertArrayEquals(new long[] {40000, 35000, 30000, 20000, 10000}, screen.scores);
        assertEquals(GameScreen.STATE_HIGHSCORE, screen.state);
        // An equal score goes below the one already there, so the new 40000 takes place 1.
        screen.saveScore(40000);
        assertArrayEquals(new long[] {40000, 40000, 35000, 30000, 20000}, screen.scores);
        screen.saveScore(100);
        assertArrayEquals(new long[] {40000, 40000, 35000, 30000, 20000}, screen.scores);

        // With the in-memory array wiped, saving a non-ranking score brings back the full table,
        // so saveScore works from the stored copy.
        Arrays.fill(screen.scores, 0);
        screen.saveScore(0);
        assertArrayEquals(new long[] {40000, 40000, 35000, 30000, 20000}, screen.scores);
        game.toMainMenu();
    }

    static int colour(int cell) {
        // Red is cell times 24 and blue is fixed at 0x80, so colour(3) is 0x480080; cells 0 to 9
        // keep red at or below 216, each is distinct and none is white.
        return (cell * 24) << 16 | 0x80;
    }

    /** Cells of size x size side by side, cell k in colour(k). */
    private static Image sheet(int count, int size) {
        // The new image is white and every cell is then filled with its own colour.
        Image sheet = Image.createImage(count * size, size);
        Graphics g = sheet.getGraphics();
        for (int k = 0; k < count; k++) {
            g.setColor(colour(k));
            g.fillRect(k * size, 0, size, size);
        }
        return sheet;
    }
}
