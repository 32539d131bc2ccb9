package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia Sound API (not in the MIDlet JAR): plays nothing, prints what
 * the buzzer would do.
 */
public class Sound {
	private int _freq;
	private long _duration;

	public Sound(int freq, long duration) {
		init(freq, duration);
	}

	public void init(int freq, long duration) {
		_freq = freq;
		_duration = duration;
		System.out.println("Sound: tone set to " + freq + " Hz for " + duration + " ms");
	}

	public void play(int loop) {
		System.out.println("Sound: plays " + _freq + " Hz for " + _duration + " ms, " + loop + " time(s)");
	}

	public void stop() {
		System.out.println("Sound: stops");
	}
}
