package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's Nokia UI API (not in the MIDlet JAR): DirectGraphics done with the
 * MIDP Graphics it wraps.
 */
public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				// Only FLIP_HORIZONTAL is honoured; Nokia's DirectGraphics also flips vertically
				// and rotates.
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
			}

			// Scanline fill: each row is drawn between pairs of edge crossings, so any simple
			// polygon fills; the alpha byte is ignored and the Graphics colour is kept.
			public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
				int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
				for (int i = 0; i < nPoints; i++) {
					top = Math.min(top, yPoints[yOffset + i]);
					bottom = Math.max(bottom, yPoints[yOffset + i]);
				}
				int oldColor = g.getColor();
				g.setColor(argbColor & 0xFFFFFF);
				int[] cross = new int[nPoints];
				for (int y = top; y < bottom; y++) {
					int n = 0;
					for (int i = 0; i < nPoints; i++) {
						int j = (i + 1) % nPoints;
						int x1 = xPoints[xOffset + i], y1 = yPoints[yOffset + i];
						int x2 = xPoints[xOffset + j], y2 = yPoints[yOffset + j];
						if ((y1 <= y) != (y2 <= y)) {
							int c = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
							int k = n++;
							for (; k > 0 && cross[k - 1] > c; k--)
								cross[k] = cross[k - 1];
							cross[k] = c;
						}
					}
					for (int k = 0; k + 1 < n; k += 2)
						g.drawLine(cross[k], y, cross[k + 1], y);
				}
				g.setColor(oldColor);
			}
		};
	}
}
