/*
 * Checks RoadManager's fixed-point helpers and its choice of what to spawn. The spawn test swaps
 * the race's Random for one whose nextInt returns a set roll, clears every slot and runs one
 * tickEnemyCars, so the new car lands in slot 8. The finally block restores the random source, the
 * stage and the distance on the shared game.
 */
package app.race;

import Tcommon.GameDriver;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoadRulesTest {

    @Test
    public void fixedPointConversionsKeepTheSignAndRoundTowardZero() {
        // toFixed scales by 16 and toPixels goes back rounding toward zero, so −17 gives −1 and
        // −15 gives 0, not −1; toFixedQuarter scales by 4.
        assertEquals(1, RoadManager.toPixels(17));
        assertEquals(-1, RoadManager.toPixels(-17));
        assertEquals(0, RoadManager.toPixels(-15));
        assertEquals(18, RoadManager.toPixels(RoadManager.ROAD_PIXELS));
        assertEquals(4, RoadManager.toFixedQuarter(1));
        assertEquals(-12, RoadManager.toFixedQuarter(-3));
        assertEquals(48, RoadManager.toFixed(3));
        assertEquals(-32, RoadManager.toFixed(-2));
    }

    @Test
    public void aSpawnPicksTheTypeByTheStageWeightsAndAFuelCanByDistance() {
        RaceScreen race = GameDriver.start().screen;
        RoadManager road = race.track;
        Random random = race.random;
        // stage, roll of 0..99, the type spawned
        int[][] spawns = {{0, 4, 0}, {0, 5, 1}, {0, 82, 6}, {0, 99, 7}, {4, 1, 2}};
        try {
            for (int i = 0; i < spawns.length; i++) {
                race.stageNumber = (short) spawns[i][0];
                int roll = spawns[i][1];
                race.random = fixed(roll);
                road.resetRoad();
                Arrays.fill(road.active, false);
                road.tickEnemyCars();
                int type = spawns[i][2];
                assertTrue(road.active[8]);
                assertEquals("roll " + roll + " at stage " + spawns[i][0], type, road.carType[8]);
                // The car's x is the head row's left edge plus the roll modulo the free width,
                // ROAD_WIDTH minus that type's width.
                assertEquals(road.segmentX[road.headIndex] + roll % (RoadManager.ROAD_WIDTH - RoadManager.carWidths[type]),
                        road.carX[8]);
            }

            race.stageNumber = 0;
            race.random = fixed(5);
            road.resetRoad();
            Arrays.fill(road.active, false);
            int threshold = road.nextFuelStep;
            // A distance of 60 times one more than the threshold is enough for the fuel check, so
            // a fuel can spawns and nextFuelStep moves on by fuelInterval.
            race.car.distance = 60 * (threshold + 1);
            road.tickEnemyCars();
            assertEquals(RoadManager.FUEL_TYPE, road.carType[8]);
            assertEquals(threshold + road.fuelInterval, road.nextFuelStep);
        } finally {
            race.random = random;
            race.stageNumber = 0;
            race.car.distance = 0;
        }
    }

    private static Random fixed(final int roll) {
        return new Random() {
            public int nextInt() {
                return roll;
            }
        };
    }
}
