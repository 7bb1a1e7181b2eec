/*
 * Stand-in for the phone's tone and WAV player (Nokia UI API), which no registry serves.
 * No audio is made here: it keeps the state that its callers read,
 * playing after play() until stop() or a new init().
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 2;
    public static final int SOUND_STOPPED = 0;
    public static final int SOUND_PLAYING = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        state = SOUND_STOPPED;
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }

    public void setGain(int gain) {
    }
}
