package edm.utils;

import com.nokia.mid.ui.FullCanvas;

/**
 * Drives a canvas from its own thread: each tick, while shown, it calls animate, repaints and
 * waits for the paint, then sleeps the rest of the period. The loop ends once animationThread no
 * longer refers to it, so stop, or a later start, ends the old thread after its current wait.
 */
public abstract class AnimatedCanvas extends FullCanvas implements Runnable {
	public volatile Thread animationThread = null;
	private static final int MILLIS_PER_TICK = 100;
	private int _animateSpeed = MILLIS_PER_TICK;	
	
	public void setAnimateSpeed(int speed) {
		_animateSpeed = speed;
	}
	
	public void run() {
		Thread cacheRunner = Thread.currentThread();
		try {
			while (cacheRunner == animationThread) {
				long start = System.currentTimeMillis();
				if (isShown()) {
					animate();
					repaint(0, 0, getWidth(), getHeight());
					serviceRepaints();
				}
				long finish = System.currentTimeMillis();
				long elapsed = finish - start;

				// A tick that already took the whole period only yields, with no wait.
				if (_animateSpeed > elapsed) {
					synchronized (this) {
						wait(_animateSpeed - elapsed);
					}
				} else {
					Thread.yield();
				}

			}
		} catch (InterruptedException ex) {
		}
	}
	
	public abstract void animate();	
	
	public synchronized void start() {		
		animationThread = new Thread(this);
		animationThread.start();
	}

	public synchronized void stop() {
		animationThread = null;
	}
	
}
