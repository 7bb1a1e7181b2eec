/*
 * Plays real races on the shared game through key codes. It covers the countdown into a stage,
 * steering and crashing at the road edge, speeding up and braking, and driving to the finish line
 * for the time bonus. steer keeps at most one arrow key held and records which one in steering;
 * roadLeft and roadRight read the road edges near the car from RoadManager's row arrays. The hook
 * releases every held key before returning to the main menu, so a failed assertion does not leave
 * a key down for the next test.
 */
package app.race;

import Tcommon.GameDriver;
import Tcommon.GameScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RaceTest {
    private final GameDriver game = GameDriver.start();
    private final RaceScreen race = game.screen;
    /**
     * −1 while LEFT is held, 1 while RIGHT is held, 0 when neither is.
     */
    private int steering;

    @After
    public void backToTheMainMenu() {
        steer(0);
        game.release(Canvas.KEY_NUM5);
        game.toMainMenu();
    }

    @Test
    public void startShowsTheTitleThenCountsDownIntoTheRace() {
        game.pick(0);
        game.awaitState(GameScreen.STATE_LEVEL_TITLE);
        assertEquals(0, race.stageNumber);
        assertEquals(0, race.totalScore);

        game.fire();
        game.awaitState(GameScreen.STATE_STAGE_START);
        // The countdown must last at least three seconds from here.
        long start = System.currentTimeMillis();
        // Holding 5 during the countdown revs the engine.
        game.press(Canvas.KEY_NUM5);
        List<Integer> frames = new ArrayList<Integer>();
        int highest = 0;
        int lowest = 1000;
        boolean braking = false;
        // Polling every 2 ms records each new counter frame once, which must come out as 0, 1, 2,
        // 3.
        while (race.state == GameScreen.STATE_STAGE_START) {
            int frame = race.counter.currentIndex;
            if (race.state == GameScreen.STATE_STAGE_START && (frames.isEmpty() || frame != frames.get(frames.size() - 1))) {
                frames.add(frame);
            }
            int revs = race.car.speedLevel;
            highest = Math.max(highest, revs);
            if (braking) {
                lowest = Math.min(lowest, revs);
            } else if (revs == 192) {
                game.release(Canvas.KEY_NUM5);
                game.press(Canvas.KEY_NUM1);
                braking = true;
            }
            GameDriver.sleep(2);
        }
        game.release(Canvas.KEY_NUM1);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(Arrays.asList(0, 1, 2, 3), frames);
        assertEquals(192, highest);
        assertEquals(0, lowest);

        game.awaitState(GameScreen.STATE_RUNNING);
        // Each race starts with 99 on the clock.
        assertEquals(99, race.remainingTime);
    }

    @Test
    public void steeringMovesTheCarTheRoadEdgeCrashesItAndFiveSpeedsUp() {
        game.startRace();
        int x = race.car.posX;
        steer(1);
        GameDriver.sleep(100);
        steer(0);
        assertTrue(race.car.posX > x);
        // 100 ms of RIGHT moves the car right in whole STEER_STEP steps.
        assertEquals(0, (race.car.posX - x) % PlayerCar.STEER_STEP);

        // Holding LEFT drives the car into the left edge, which sets resetting until the car
        // respawns at respawnX, inside the road.
        steer(-1);
        GameDriver.await("the crash", new GameDriver.Condition() {
            public boolean holds() {
                return race.car.resetting;
            }
        });
        steer(0);
        GameDriver.await("the respawn", new GameDriver.Condition() {
            public boolean holds() {
                return !race.car.resetting;
            }
        });
        assertEquals(race.car.respawnX, race.car.posX);
        assertTrue(race.car.posX > roadLeft() && race.car.posX + PlayerCar.PLAYER_W < roadRight());

        final int distance = race.car.distance;
        game.press(Canvas.KEY_NUM5);
        // Holding 5 brings roadScroll up to ROAD_PIXELS, full speed, and the car covers distance;
        // holding 1 brings it back down to 0.
        GameDriver.await("full speed", new GameDriver.Condition() {
            public boolean holds() {
                return race.track.roadScroll == RoadManager.ROAD_PIXELS;
            }
        });
        assertTrue(race.car.distance > distance);
        game.release(Canvas.KEY_NUM5);
        game.press(Canvas.KEY_NUM1);
        GameDriver.await("a standstill", new GameDriver.Condition() {
            public boolean holds() {
                return race.track.roadScroll == 0;
            }
        });
        game.release(Canvas.KEY_NUM1);
    }

    @Test
    public void theFinishLineEndsTheStageAndTheTimeLeftTurnsIntoScore() {
        game.startRace();
        game.press(Canvas.KEY_NUM5);
        boolean finishLine = false;
        long end = System.currentTimeMillis() + 90000;
        // Gives the race up to 90 seconds. With edges at 20 and 80 and a 16-pixel car, middle is
        // (20 + 80 − 16) / 2 = 42, and the car is steered only when it is more than 2 pixels off.
        while (race.state == GameScreen.STATE_RUNNING && System.currentTimeMillis() < end) {
            // The finish line shows up as slot 9 being active with GOAL_TYPE.
            finishLine |= race.track.active[9] && race.track.carType[9] == RoadManager.GOAL_TYPE;
            int middle = (roadLeft() + roadRight() - PlayerCar.PLAYER_W) / 2;
            int x = race.car.posX;
            steer(x < middle - 2 ? 1 : x > middle + 2 ? -1 : 0);
            GameDriver.sleep(10);
        }
        assertTrue(finishLine);
        assertEquals(GameScreen.STATE_FINISHED, race.state);
        assertTrue(race.progress >= 73);

        // Stopping the loop holds remainingTime and totalScore still while the expected total, 100
        // points per unit of remaining time, is worked out.
        race.hideNotify();
        GameDriver.sleep(100);
        long total = race.totalScore + 100L * race.remainingTime;
        assertTrue(race.remainingTime > 0);
        race.showNotify();
        // Once shown again, the bonus counts the clock down to 0 and moves its points into the
        // score.
        GameDriver.await("the time bonus", new GameDriver.Condition() {
            public boolean holds() {
                return race.remainingTime == 0;
            }
        });
        assertEquals(total, race.totalScore);

        // FIRE goes on to the next stage's title, with the score carried over.
        game.fire();
        game.awaitState(GameScreen.STATE_LEVEL_TITLE);
        assertEquals(1, race.stageNumber);
        assertEquals(total, race.totalScore);
    }

    private void steer(int side) {
        if (side != steering) {
            if (steering != 0) {
                // The held key is released before the other is pressed, so the two arrows are
                // never both down.
                game.release(game.code(steering < 0 ? Canvas.LEFT : Canvas.RIGHT));
            }
            if (side != 0) {
                game.press(game.code(side < 0 ? Canvas.LEFT : Canvas.RIGHT));
            }
            steering = side;
        }
    }

    /** The road's left edge over the rows beside and just ahead of the car. */
    private int roadLeft() {
        // −1000 and 1000 lie beyond any row and come back when no row is near the car.
        int left = -1000;
        for (int i = 0; i < RoadManager.SEGMENT_COUNT + 2; i++) {
            if (besideTheCar(i)) {
                // Taking the largest left edge and the smallest right edge gives the narrowest
                // road across those rows.
                left = Math.max(left, race.track.segmentX[i]);
            }
        }
        return left;
    }

    private int roadRight() {
        int right = 1000;
        for (int i = 0; i < RoadManager.SEGMENT_COUNT + 2; i++) {
            if (besideTheCar(i)) {
                right = Math.min(right, race.track.segmentX[i] + RoadManager.ROAD_WIDTH);
            }
        }
        return right;
    }

    private boolean besideTheCar(int row) {
        int y = race.track.segmentY[row];
        // A row counts if it overlaps the band from 40 pixels above the car's top down to its
        // bottom.
        return y + RoadManager.ROW_HEIGHT >= race.car.posY - 40 && y <= race.car.posY + PlayerCar.PLAYER_H;
    }
}
