package edm.mynokia;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.log.Logger;

/**
 * Test helper: starts target/mynokia.jar in MicroEmulator's Headless host inside this JVM, as the
 * phone would, and works its screen. The MIDlet's classes come from the JAR's own class loader,
 * so they are reached by name and reflection.
 */
public class Phone {
	/** Every line the host logged, the stand-ins' lines among them. */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Set by the first start, which boots the host; every later start goes through the launcher of
	 * that same host.
	 */
	private static boolean booted;

	/**
	 * Starts MyNokia as the host does when it opens the JAR; a running one is ended first, and the
	 * next is started from the launcher that the host shows then.
	 */
	public static Object start() throws Exception {
		if (!booted) {
			booted = true;
			Logger.addAppender(event -> log.add(event.getMessage()));
			Headless.main(new String[] {"--appclassloader", "relaxed", "target/mynokia.jar"});
		} else {
			// A MIDlet still running is destroyed unconditionally before the next start.
			if (!(MIDletBridge.getCurrentMIDlet() instanceof Launcher))
				MIDletBridge.getMIDletAccess().destroyApp(true);
			// Waits for the launcher's screen as well, since SELECT_COMMAND needs a current
			// Displayable to act on.
			until(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher && current() != null);
			display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, current());
		}
		// start() returns only once the analog watch, the first screen, is shown.
		until(() -> is(current(), "AnalogWatch"));
		return MIDletBridge.getCurrentMIDlet();
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		// Gives null rather than throwing while there is no MIDlet access or display, so until()
		// can poll across a restart.
		DisplayAccess display = MIDletBridge.getMIDletAccess() == null ? null : display();
		return display == null ? null : display.getCurrent();
	}

	/**
	 * Compared by simple name because the MIDlet's classes come from the JAR's loader and cannot
	 * be named as class literals here.
	 */
	public static boolean is(Object o, String simpleName) {
		return o != null && o.getClass().getSimpleName().equals(simpleName);
	}

	/** Picks an entry of the current menu and sends List.SELECT_COMMAND, as the select key does. */
	public static void select(String entry) {
		javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) current();
		// With no matching entry the selection stays as it was and that entry is sent; with
		// duplicate entries the last match is selected.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getString(i).equals(entry))
				menu.setSelectedIndex(i, true);
		display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, menu);
	}

	/** Leaves the shown screensaver with the select key; gives the menu shown then. */
	public static Displayable leave() throws Exception {
		display().keyPressed(-5);
		until(() -> current() instanceof javax.microedition.lcdui.List);
		return current();
	}

	/** Leaves the shown screensaver, then starts the one the menu entry names. */
	public static Displayable show(String entry) throws Exception {
		if (current() instanceof Canvas)
			leave();
		select(entry);
		// The canvas can be current before its animation thread is set, so both are awaited.
		until(() -> current() instanceof Canvas && get(current(), "animationThread") != null);
		return current();
	}

	/** Stops the canvas's animation and waits for its thread to end, so the test alone drives it. */
	public static void halt(Object canvas) throws Exception {
		Thread ticking = get(canvas, "animationThread");
		call(canvas, "stop");
		// The join is bounded to two seconds; a thread still alive afterwards is not reported
		// here.
		ticking.join(2000);
	}

	/** The current screen painted into a MIDP image, as 0xRRGGBB pixels row by row. */
	public static int[] screen(Displayable shown) throws Exception {
		Image image = Image.createImage(shown.getWidth(), shown.getHeight());
		// paint is protected on Canvas, so it is reached by reflection; invoking it runs the
		// subclass's override.
		Method paint = Canvas.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
		paint.setAccessible(true);
		paint.invoke(shown, image.getGraphics());
		return pixels(image);
	}

	public static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	private static Field field(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		Field f;
		try {
			f = c.getDeclaredField(name);
		} catch (NoSuchFieldException inherited) {
			// getField finds only public fields, so a private field of a superclass is not found.
			f = c.getField(name);
		}
		f.setAccessible(true);
		return f;
	}

	/** A field of the MIDlet's code; a Class gives its static field. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) throws Exception {
		return (T) field(o, name).get(o instanceof Class ? null : o);
	}

	public static void set(Object o, String name, Object value) throws Exception {
		field(o, name).set(o instanceof Class ? null : o, value);
	}

	public static void call(Object o, String method) throws Exception {
		o.getClass().getMethod(method).invoke(o);
	}

	/** Waits up to five seconds for the condition. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms; the condition is checked before the deadline, and an exception it
		// throws ends the wait at once.
		for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
	}
}
