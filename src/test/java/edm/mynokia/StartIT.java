/*
 * Starts the MIDlet and checks the two menu titles. It also checks that the analog watch comes up
 * with its animation thread running, and that the select key leaves it for the screensaver menu
 * and ends that thread.
 */
package edm.mynokia;

import static edm.mynokia.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartIT {
	@Test
	public void startShowsTheAnalogWatchAndSelectLeavesToTheScreensaverMenu() throws Exception {
		Object midlet = start();
		Object[] menus = get(midlet, "_menu");
		assertEquals("MyNokia-Main", ((List) menus[0]).getTitle());
		assertEquals("MyNokia-Screensavers", ((List) menus[1]).getTitle());
		Object watch = current();
		Thread ticking = get(watch, "animationThread");
		assertTrue(ticking.isAlive());

		assertSame(menus[1], leave());
		ticking.join(1000);
		assertFalse(ticking.isAlive());
	}
}
