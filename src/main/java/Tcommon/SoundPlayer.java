/*
 * Plays short tone sequences through one shared Sound object and starts or stops vibration with
 * DeviceControl. Each request has a priority, so a lower one never cuts off a higher one that is
 * still playing. Muting stops new sounds, and stopAll turns sound back on before stopping playback
 * and vibration.
 */
package Tcommon;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class SoundPlayer {

	private static final byte[] HIT_SOUND = { 2, 74, 58, -128, 64, 0, -46, -56,
			49, 3, -112, 35, 18, -80, 0 };

	private static final byte[] MISS_SOUND = { 2, 74, 58, -128, 64, 6, -78, 8,
			34, -126, -56, 44, -61, 12, 52, -125, 76, 48, -62, -56, 44, -62,
			108, 34, -126, 44, 42, -62, -56, 44, -62, -52, 44, -125, 76, 73,
			22, 19, 33, 20, 16, -127, 20, 19, 65, 54, 17, 98, 13, 32, -45, 18,
			69, -120, 56, -61, 76, 48, -62, -52, 38, -126, 44, 38, -62, -48,
			44, -45, 80, 73, 22, -109, 65, 22, 32, -45, 12, 16, -79, 0, 0 };

	private static final byte[] OVER_SOUND = { 2, 74, 58, -128, 64, 4, 17,
			-24, 44, -45, 16, 44, -62, 108, 44, -61, 12, 52, -62, -52, 42, -46,
			-48, 42, -62, 108, 34, -46, 112, 42, -62, 12, 44, -45, 16, 44, -62,
			108, 44, -61, 12, 52, -62, -52, 42, -61, 76, 48, -61, -116, 52,
			-125, 76, 0 };

	private static final byte[] BONUS_SOUND = { 2, 74, 58, -128, 64, 1, 82,
			72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0 };

	private static final byte[] MOVE_SOUND = { 2, 74, 58, -128, 64, 0, -13, 72,
			34, -61, 76, 53, 2, -84, 34, -64, 0 };

	/**
	 * Volatile, because game code and other threads read and write it.
	 */
	private volatile boolean soundOn = true;

	private Sound sound = null;
	private volatile int priority;

	public SoundPlayer() {
		priority = 0;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public boolean isVibrationOn() {
		return true;
	}

	public void stopAll() {
		// Turns sound back on, so a later play request is heard even after muteSound.
		setSoundOn(true);
		if (sound != null) {
			sound.stop();
		}
		DeviceControl.stopVibra();

	}

	public void playBonus() {
		playSound(3, BONUS_SOUND);
	}

	public void playHit() {
		playSound(2, HIT_SOUND);
	}

	public void playMove() {
		playSound(1, MOVE_SOUND);
	}

	public void playResult(boolean victory) {
		if (victory) {
			playSound(4, OVER_SOUND);
		} else {
			playSound(4, MISS_SOUND);
		}
	}

	/**
	 * Priorities are move 1, hit 2, bonus 3, result 4. Nothing plays while muted. A new Sound is
	 * built whenever nothing is playing; a playing one is reused.
	 */
	public void playSound(int pri, byte[] soundData) {
		if (!soundOn) {
			return;
		}
		try {
			// Nothing is playing, so a new Sound is built at full gain, and any priority, however
			// low, takes over.
			if (sound == null
					|| sound.getState() != Sound.SOUND_PLAYING) {
				sound = new Sound(soundData, Sound.FORMAT_TONE);
				sound.setGain(255);
				sound.play(1);

				priority = pri;

			} else {
				// a playing sound is only interrupted by one of higher priority
				if(pri>priority){
					sound.stop();
					sound.init(soundData, Sound.FORMAT_TONE);
					sound.play(1);
					priority = pri;
					}
			}
		} catch (Exception e) {
			// After a failure the priority goes back to zero, so the next request of any priority
			// can play.
			priority = 0;
		}
	}

	public void muteSound() {
		setSoundOn(false);
	}

	private synchronized void setSoundOn(boolean flag) {
		soundOn = flag;
	}

	public void vibrate() {
		try {
			// Vibrates at intensity 100 for 300 ms.
			DeviceControl.startVibra(100, 300L);
		} catch (Exception e) {
			// vibration failed - doesn't matter
		}

	}
}
