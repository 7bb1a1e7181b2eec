/*
 * Stand-in for the phone's vibrator control (Nokia UI API), which no registry serves.
 * The emulator has no vibrator: starting and stopping it does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void startVibra(int strength, long duration) {
    }

    public static void stopVibra() {
    }
}
