package edm.utils;

import com.nokia.mid.sound.Sound;

/**
 * Plays single tones through the Nokia Sound API. Notes are looked up by index from C to the F
 * above, each with natural and sharp columns; E and B repeat their natural value. When the class
 * is absent or construction fails, _sound stays null and every call does nothing.
 */
public class NokiaTonePlayer {
	private static int[][] _frequencies = {
		{523, 554}, /* C */
		{587, 622}, /* D */
		{659, 659},	/* E */
		{698, 740},	/* F */
		{784, 831},	/* G */
		{880, 932},	/* A */
		{988, 988},	/* B */
		{1047, 1109}, /* C^ */
		{1175, 1245}, /* D^ */
		{1319, 1319}, /* E^ */
		{1397, 1480}  /* F^ */
	};

	public static final int NATURAL = 0;
	public static final int SHARP = 1;

	private Sound _sound = null;

	public NokiaTonePlayer() {
		try {
			Class.forName("com.nokia.mid.sound.Sound");
			_sound = new Sound(0, 1);
		} catch (Exception e) {
		}
	}
	
	public void play(int frequency, long duration) {
		if (_sound != null) {
			_sound.init(frequency, duration);
			_sound.play(1);
		}
	}

	/**
	 * Indexes outside the table are ignored without a sound or an error.
	 */
	public void playNote(int semitone, int variance, long duration) {
		if (semitone >= 0 && semitone < _frequencies.length
				&& variance >= 0 && variance < _frequencies[semitone].length) {
			play(_frequencies[semitone][variance], duration);
		}
	}
	
	public void stop() {
		if (_sound != null) {
			_sound.stop();
		}
	}
}
