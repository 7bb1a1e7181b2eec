/*
 * Checks the main menu on the shared game: how the highlight moves, the ranking button's table,
 * and the help and about forms with their Back command. Forms are opened with GameDriver.pick and
 * awaitForm and left through GameDriver.back, after which the game canvas must be current again in
 * the main menu state.
 */
package Tcommon;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainMenuTest {
    private final GameDriver game = GameDriver.start();

    @Test
    public void arrowsMoveTheHighlightTwoToARowWrappingOverFiveButtons() {
        int[] keys = {Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.UP, Canvas.LEFT, Canvas.UP, Canvas.LEFT, Canvas.RIGHT};
        // Right adds 1, left subtracts 1, down adds 2 and up subtracts 2, all mod 5: 0, then 1, 3,
        // 5 → 0, −2 → 3, 2, 0, −1 → 4, and 5 → 0.
        int[] expected = {1, 3, 0, 3, 2, 0, 4, 0};
        // An earlier test may have left the highlight elsewhere, so the walk starts from button 0.
        game.highlight(0);
        for (int i = 0; i < keys.length; i++) {
            game.tap(game.code(keys[i]));
            assertEquals("after key " + i, expected[i], game.screen.selectedButton);
        }
    }

    @Test
    public void rankingShowsTheDefaultTableThenTheSavedOne() {
        game.pick(2);
        assertEquals(GameScreen.STATE_HIGHSCORE, game.screen.state);
        assertArrayEquals(new long[] {40000, 30000, 20000, 10000, 5000}, game.screen.scores);
        game.fire();
        // The table ignores FIRE until its first 10 frames have passed; leaveTable waits for that
        // before pressing.
        assertEquals("FIRE is ignored for the first 10 frames", GameScreen.STATE_HIGHSCORE, game.screen.state);
        game.leaveTable();

        // 25000 ranks third, so the game shows the table, which is left for the menu.
        game.screen.saveScore(25000);
        game.leaveTable();
        // With the array wiped, picking Ranking again shows the saved table, so the button reloads
        // it from storage.
        Arrays.fill(game.screen.scores, 0);
        game.pick(2);
        assertArrayEquals(new long[] {40000, 30000, 25000, 20000, 10000}, game.screen.scores);
        game.toMainMenu();
    }

    @Test
    public void helpShowsTheInstructionsAndBackGoesOnWithTheGame() {
        HelpScreen help = openForm(1);
        assertTrue(text(help).indexOf("数字键：5为加速，1为减速。") >= 0);
        back(help);
    }

    @Test
    public void aboutShowsTheAboutTextAndBack() {
        HelpScreen about = openForm(3);
        assertTrue(text(about).indexOf("关于:") >= 0);
        back(about);
    }

    private HelpScreen openForm(int button) {
        game.pick(button);
        HelpScreen form = game.awaitForm();
        // Both forms carry the same Back command label.
        assertEquals("后退", form.backCommand.getLabel());
        return form;
    }

    private void back(HelpScreen form) {
        game.back(form);
        assertSame(game.screen, game.current());
        assertEquals(GameScreen.STATE_MAIN_MENU, game.screen.state);
    }

    private static String text(Form form) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            // Each item is cast to StringItem, so a form holding any other kind of item fails
            // here.
            all.append(((StringItem) form.get(i)).getText());
        }
        return all.toString();
    }
}
