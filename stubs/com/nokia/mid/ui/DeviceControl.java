package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia UI API (not in the MIDlet JAR): touches no backlight, prints
 * what the phone would do.
 */
public class DeviceControl {
	public static void setLights(int num, int level) {
		System.out.println("DeviceControl: lights " + num + " set to level " + level);
	}
}
