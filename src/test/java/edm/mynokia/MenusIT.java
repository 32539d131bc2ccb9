/*
 * Drives the MIDlet's menus through the Phone helpers, and a fresh MIDlet is started before each
 * test. Each test leaves a screensaver with the select key, which lands on the screensaver menu,
 * then picks list entries and waits with until() for the expected screen. Screens are compared by
 * identity against the MIDlet's "_menu" lists. A MIDlet counts as ended when the host shows its
 * launcher again and the startup watch's animation thread has stopped.
 */
package edm.mynokia;

import static edm.mynokia.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** The menus, About, Quit and Exit, pause and resume, as MicroEmulator runs the MIDlet (J8 to J11). */
public class MenusIT {
	private Object midlet;
	/**
	 * Index 0 is the main list and index 1 the screensaver list. It must be read again after a
	 * restart, because the checks compare by identity with the running MIDlet's lists.
	 */
	private Object[] menus;

	@Before
	public void setUp() throws Exception {
		midlet = start();
		menus = get(midlet, "_menu");
	}

	/** The MIDlet has ended when the host shows its launcher again. */
	private void assertEnded(Thread ticking) throws Exception {
		until(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		ticking.join(2000);
		assertFalse(ticking.isAlive());
	}

	@Test
	public void screensaverMenuStartsEachScreensaverAndReturnShowsTheMainMenu() throws Exception {
		String[][] entries = {{"Analog Watch", "AnalogWatch"}, {"Digital Watch", "DigitalWatch"},
				{"Life!", "LifeCanvas"}, {"Fishtank", "FishTankCanvas"}};
		for (String[] entry : entries) {
			Object canvas = show(entry[0]);
			assertTrue(is(canvas, entry[1]));
			assertTrue(((Thread) get(canvas, "animationThread")).isAlive());
		}
		// Leaving a screensaver lands on the screensaver menu, so "<return>" is needed to reach
		// the main menu.
		assertSame(menus[1], leave());
		select("<return>");
		until(() -> current() == menus[0]);
	}

	@Test
	public void mainMenuShowsScreensaversAboutAndQuits() throws Exception {
		Thread ticking = get(current(), "animationThread");
		assertSame(menus[1], leave());
		select("<return>");
		until(() -> current() == menus[0]);
		select("Screensavers");
		until(() -> current() == menus[1]);
		select("<return>");
		until(() -> current() == menus[0]);
		select("About");
		until(() -> current() instanceof Alert);
		Alert about = (Alert) current();
		assertEquals("About MyNokia", about.getTitle());
		assertEquals("Version 1.0\n(c) by edm\nMain menu, screensaver menu and four screensavers", about.getString());
		display().commandAction(Alert.DISMISS_COMMAND, about);
		until(() -> current() == menus[0]);
		select("Quit");
		assertEnded(ticking);
	}

	@Test
	public void exitOnEitherMenuEndsTheMIDlet() throws Exception {
		// Runs menu 1 first, then restarts the MIDlet and runs menu 0, so Exit is tried from both
		// lists.
		for (int menu = 1; menu >= 0; menu--) {
			Thread ticking = get(current(), "animationThread");
			assertSame(menus[1], leave());
			if (menu == 0)
				select("<return>");
			// A local copy, since the lambda needs an effectively final variable.
			List shown = (List) menus[menu];
			until(() -> current() == shown);
			display().commandAction((Command) get(midlet.getClass(), "exitCommand"), shown);
			assertEnded(ticking);
			if (menu == 1) {
				midlet = start();
				menus = get(midlet, "_menu");
			}
		}
	}

	@Test
	public void pauseStopsTheScreensaverAndResumeRebuildsTheMenusAndRunsTheWatch() throws Exception {
		Thread ticking = get(current(), "animationThread");
		MIDletBridge.getMIDletAccess().pauseApp();
		ticking.join(2000);
		assertFalse(ticking.isAlive());
		MIDletBridge.getMIDletAccess().startApp();
		until(() -> is(current(), "AnalogWatch"));
		assertTrue(((Thread) get(current(), "animationThread")).isAlive());
		assertNotSame(menus, get(midlet, "_menu"));
	}
}
