/*
 * Models one fish in the tank: a random sprite type, one of two frames, a screen position, a
 * velocity of -1, 0 or +1 per axis and a depth plane z. Images for all types and frames load once
 * in the static initializer, and the size of the first image bounds every fish's movement.
 * FishTankCanvas calls tick on each animation step and draw during paint, ordered by getZ; both
 * read the canvas's static water size, so that size must be set before the first Fish is built.
 */
package edm.mynokia.screensavers.fishtank;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fish {
	private static final int TYPE_NUM = 3;
	private static final int FRAME_NUM = 2;
	/**
	 * Indexed [type][frame]; the resource name joins both digits, so type 1 frame 0 loads
	 * "/fish10.png".
	 */
	private static final Image[][] fishImage = new Image[TYPE_NUM][FRAME_NUM]; 
	private static final int fishWidth;
	private static final int fishHeight;
	private static final Random random = new Random();

	    static {
	        int i = 0;
	        int k = 0;
	        try {
	            for (i = 0; i < TYPE_NUM; i++) {
	                for (k = 0; k < FRAME_NUM; k++) {
	                    fishImage[i][k] = Image.createImage("/fish" + i + k +".png");
	                }
	            }
	        } catch (IOException ioe) {
	            // A slot left null is skipped by draw.
	            fishImage[i][k] = null;
	        }
	        // Every type is treated as the size of type 0 frame 0 for placement and edge checks.
	        fishWidth = fishImage[0][0].getWidth();
	        fishHeight = fishImage[0][0].getHeight();
	    }

	    private final int type;
	    private int frame;
	    private int ticksSinceLastChangeD = 0;
	    private int ticksSinceLastChangeX = 0;
	    private int ticksSinceLastChangeY = 0;
	    private int vx, vy;
	    private int x, y, z;
	    
	    public Fish() {
	        type = rand(TYPE_NUM);
	        frame = rand(FRAME_NUM);
	        // Start positions keep the whole sprite inside the water; rand needs a positive scale,
	        // so the water must be wider and taller than one fish.
	        x = rand(FishTankCanvas.waterWidth - fishWidth);
	        y = rand(FishTankCanvas.waterHeight - fishHeight);
	        vx = rand(2) * 2 - 1;   // going left or going right
	        // rand(3) - 1 gives -1, 0 or 1, so unlike vx a fish may start with no vertical drift.
	        vy = rand(3) - 1;
	        z = rand(FishTankCanvas.NUM_PLANES);
	    }

	    public void draw(final Graphics g) {
	        final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
	        final Image img = fishImage[type][frame];
	        if (img != null) {
	            if (vx < 0) {
	                dg.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT, 
	                        DirectGraphics.FLIP_HORIZONTAL);
	            } else {
	                dg.drawImage(img, x , y, Graphics.TOP | Graphics.LEFT, 0);
	            }
	        }
	        // The frame advances on about half the draws, giving uneven flapping; with FRAME_NUM 2
	        // it toggles between 0 and 1.
	        frame = (frame + rand(2)) % FRAME_NUM;
	    }

	    public void tick() {
	        ticksSinceLastChangeX++;
	        ticksSinceLastChangeY++;
	        ticksSinceLastChangeD++;
	        
	        // Direction may change only after more than 20 ticks, then with a 1 in 20 chance on
	        // each tick.
	        if (ticksSinceLastChangeX > 20 && rand(20) == 0) {
	        	vx = rand(2) * 2 - 1;
	        	ticksSinceLastChangeX = 0;
	        }
	        // Reverses before a step would carry the sprite past either edge; x 0 with vx -1 flips
	        // to +1 before x is moved below.
	        if ((vx < 0 && x + vx < 0)
	                || (vx > 0 && x + fishWidth + vx > 
	                                FishTankCanvas.waterWidth)) {
	        	vx = -vx;
	        	ticksSinceLastChangeX = 0;
	        }
	        
	        if (ticksSinceLastChangeY > 20 && rand(20) == 0) {
	        	vy = rand(3) - 1;
	        	ticksSinceLastChangeY = 0;
	        }
	        if ((vy < 0 && y + vy < 0)
	                || (vy > 0 && y + fishHeight + vy > 
	                                FishTankCanvas.waterHeight)) {
	            // At the top or bottom the fish either turns back or stops drifting vertically,
	            // each half the time.
	            if (rand(2) == 0) {
	            	vy = -vy;
	            } else {
	            	vy = 0;
	            }
	            ticksSinceLastChangeY = 0;
	        }
	        
	        // Depth shifts by -1, 0 or +1 at most once every 11 ticks; leaving 0..NUM_PLANES-1
	        // bounces back, so z reaching 5 becomes 4 or 3, and -1 becomes 0 or 1.
	        if (ticksSinceLastChangeD > 10 && rand(10) == 0) {
	        	z += rand(3) - 1;
	        	if ((z < 0) || (z == FishTankCanvas.NUM_PLANES)) {
		            if (rand(2) == 0) {
		            	z = z < 0 ? 0 : z - 1;
		            } else {
		            	z = z < 0 ? 1 : z - 2;
		            }
		        }
	        	ticksSinceLastChangeD = 0;
	        }
	        
	        x += vx;
	        y += vy;
	    }

	    int getZ() {
	    	return z;
	    }
	    
	    /**
	     * Results lie in 0..scale-1; a scale of zero throws ArithmeticException.
	     */
	    static int rand(final int scale) {
	        // take away the sign bit to guarantee the
	        // number is >= 0
	        return (random.nextInt() << 1 >>> 1) % scale;
	    }
}
