package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's Nokia UI API (not in the MIDlet JAR): the drawing calls the MIDlet
 * makes beyond MIDP Graphics; DirectUtils hands out one that draws through a Graphics.
 */
public interface DirectGraphics {
	/**
	 * Nokia's also defines FLIP_VERTICAL and rotations.
	 */
	int FLIP_HORIZONTAL = 0x2000;

	/** manipulation is 0, or FLIP_HORIZONTAL for a mirrored image. */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);

	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
