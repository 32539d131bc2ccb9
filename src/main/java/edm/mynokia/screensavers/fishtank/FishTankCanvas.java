/*
 * Draws an aquarium screensaver: cyan water with fish painted back to front by depth plane, each
 * animation step moving every fish once. The constructor stores the canvas size in the static
 * waterWidth and waterHeight before creating any Fish, since Fish reads them. animate and
 * drawFishTank are both synchronized, so a tick never runs while a frame is being drawn.
 */
package edm.mynokia.screensavers.fishtank;

import com.nokia.mid.ui.DeviceControl;

import edm.mynokia.MIDletMyNokia;
import edm.utils.AnimatedCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FishTankCanvas extends AnimatedCanvas {
	final static int NUM_PLANES = 5;
	
    static int waterWidth;
    static int waterHeight;
    
    private final MIDletMyNokia parent;
    private final Vector fishes;

    public FishTankCanvas(final MIDletMyNokia parent) {
    	this.parent = parent;
    	fishes = new Vector();
    	waterWidth = getWidth();
        waterHeight = getHeight();
        // One fish per 35x35 pixel area, capped at 20; a 128x128 canvas gives 16384 / 1225 = 13
        // fish.
        int numFishes = waterWidth * waterHeight / (35 * 35);
        if (numFishes > 20)
            numFishes = 20;
        for ( int i = 0; i < numFishes; i++) {
            fishes.addElement(new Fish());
        }
    }

    /**
     * Called once for each animation loop
     */
    public synchronized void animate() {
    	for (int i = 0; i < fishes.size(); i++) {
            final Fish fish = (Fish) fishes.elementAt(i);
            fish.tick();
        }
    }
    
    /**
     * Three key codes hand control back to the MIDlet, which stops this canvas; two others switch
     * the display backlight fully on or off.
     */
    public void keyPressed(final int keyCode) {
		switch (keyCode) {
		case -7:
		case -6:
		case -5: 
			parent.exitRequested();
			break;
		case -1:
			DeviceControl.setLights(0, 100);
			break;
		case -2: 
			DeviceControl.setLights(0, 0);
			break;
		}
	}
    
    public void paint(final Graphics g) {
        drawFishTank(g);
    }

    private synchronized void drawFishTank(final Graphics g2) {
    	g2.setColor(0, 255, 255);
        g2.fillRect(0, 0, waterWidth, waterHeight);
        g2.setColor(255, 128, 64);
        g2.fillRect(0, waterHeight, waterWidth, getHeight());
        // Plane 0 is drawn first, so fish with a higher z overlap those behind them.
        for (int plane = 0; plane < NUM_PLANES; plane++) {
	        for (int i = 0; i < fishes.size(); i++) {
	            final Fish fish = (Fish) fishes.elementAt(i);
	            if (fish.getZ() == plane)
	            	fish.draw(g2);
	        }
        }
    }
}
