/*
 * Drives the in-race menu and the pause through key codes on the shared game. The first test walks
 * the four menu items in turn: resume, the form with its Back, the ranking and back, and quitting
 * to the main menu. The second test checks that END pauses, and that neither a pause nor
 * hideNotify takes time off the race clock. After every test the hook returns to the main menu,
 * which the other test classes start from.
 */
package Tcommon;

import app.race.RaceScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class InGameMenuTest {
    private final GameDriver game = GameDriver.start();
    private final RaceScreen race = game.screen;

    @After
    public void backToTheMainMenu() {
        game.toMainMenu();
    }

    @Test
    public void theLeftSoftKeyOpensTheMenuAndEachItemDoesItsPart() {
        game.startRace();
        game.tap(GameDriver.SOFT_LEFT);
        assertEquals(GameScreen.STATE_MENU, race.state);
        assertEquals(0, race.menuSelection);
        // UP from item 0 wraps to item 3, so the menu has four items, and DOWN wraps back.
        game.tap(game.code(Canvas.UP));
        assertEquals(3, race.menuSelection);
        game.tap(game.code(Canvas.DOWN));
        assertEquals(0, race.menuSelection);
        // Sitting 2.5 seconds in the menu would cost at least two seconds if the clock ran; it
        // still reads 98 or more after resuming.
        GameDriver.sleep(2500);
        game.fire();
        assertEquals(GameScreen.STATE_RUNNING, race.state);
        game.awaitFrames(2);
        assertTrue("menu time is not taken off the clock", race.remainingTime >= 98);

        game.tap(GameDriver.SOFT_LEFT);
        game.tap(game.code(Canvas.DOWN));
        // In the menu the left soft key chooses the highlighted item, here item 1, which opens the
        // form.
        game.tap(GameDriver.SOFT_LEFT);
        game.back(game.awaitForm());
        // Back from the form returns to the menu with the highlight reset to item 0.
        game.awaitState(GameScreen.STATE_MENU);
        assertSame("Back stays with the game", race, game.current());
        assertEquals(0, race.menuSelection);
        game.tap(GameDriver.SOFT_LEFT);
        assertEquals(GameScreen.STATE_RUNNING, race.state);

        game.tap(GameDriver.SOFT_LEFT);
        game.tap(game.code(Canvas.DOWN));
        game.tap(game.code(Canvas.DOWN));
        game.fire();
        assertEquals(GameScreen.STATE_RANKING, race.state);
        // The ranking shows the table, whose top entry is 40000 by default, and FIRE returns to
        // the race.
        assertEquals(40000, race.scores[0]);
        game.fire();
        assertEquals(GameScreen.STATE_RUNNING, race.state);

        game.tap(GameDriver.SOFT_LEFT);
        // The right soft key closes the menu and goes back to the race.
        game.tap(GameDriver.SOFT_RIGHT);
        assertEquals(GameScreen.STATE_RUNNING, race.state);

        game.tap(GameDriver.SOFT_LEFT);
        // UP from item 0 reaches item 3, which leaves the race for the main menu.
        game.tap(game.code(Canvas.UP));
        game.fire();
        assertEquals(GameScreen.STATE_MAIN_MENU, race.state);
    }

    @Test
    public void endPausesTheRaceAndNeitherPauseNorHidingTakesTimeOffTheClock() {
        game.startRace();
        GameDriver.sleep(1500);
        int clock = race.remainingTime;
        game.tap(GameDriver.END);
        assertEquals(GameScreen.STATE_PAUSE, race.state);
        GameDriver.sleep(2000);
        game.fire();
        assertEquals(GameScreen.STATE_RUNNING, race.state);
        game.awaitFrames(2);
        // One second is allowed between reading the clock and the END key landing.
        assertTrue(race.remainingTime == clock || race.remainingTime == clock - 1);

        // hideNotify is called as the emulator would call it; the 100 ms wait lets the loop stop
        // before elapsed is sampled.
        race.hideNotify();
        GameDriver.sleep(100);
        long frame = race.elapsed;
        GameDriver.sleep(1500);
        assertEquals("the loop stops while hidden", frame, race.elapsed);
        race.showNotify();
        game.awaitFrames(2);
        assertTrue(race.remainingTime == clock || race.remainingTime == clock - 1);
    }
}
