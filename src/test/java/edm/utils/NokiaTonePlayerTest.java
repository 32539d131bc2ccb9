/*
 * Checks NokiaTonePlayer by capturing System.out, where the Sound class it uses prints one line
 * per call. heard() returns and clears the captured text, so each assertion sees only the calls
 * since the last read. The last test loads the player where no com.nokia class can be found, and
 * its calls must then print nothing.
 */
package edm.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Reads what the Sound stand-in prints for each call. */
public class NokiaTonePlayerTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The real System.out, put back after each test.
	 */
	private PrintStream console;

	@Before
	public void listen() {
		console = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private String heard() {
		String lines = out.toString();
		out.reset();
		return lines.trim();
	}

	@Test
	public void playsFrequenciesAndTheTablesNotesAndStops() {
		NokiaTonePlayer player = new NokiaTonePlayer();
		// Drops whatever the constructor printed.
		heard();
		player.play(440, 200);
		assertEquals("Sound: tone set to 440 Hz for 200 ms\nSound: plays 440 Hz for 200 ms, 1 time(s)", heard());
		int[][] noteVarianceHz = {{0, NokiaTonePlayer.NATURAL, 523}, {0, NokiaTonePlayer.SHARP, 554},
				{2, NokiaTonePlayer.SHARP, 659}, {6, NokiaTonePlayer.SHARP, 988}, {10, NokiaTonePlayer.SHARP, 1480}};
		for (int[] note : noteVarianceHz) {
			player.playNote(note[0], note[1], 250);
			// playNote prints a tone-set line before the play line, and only the play line is
			// compared.
			assertEquals("Sound: plays " + note[2] + " Hz for 250 ms, 1 time(s)", heard().split("\n")[1]);
		}
		player.stop();
		assertEquals("Sound: stops", heard());
	}

	@Test
	public void ignoresNotesOutsideTheTable() {
		NokiaTonePlayer player = new NokiaTonePlayer();
		heard();
		player.playNote(-1, NokiaTonePlayer.NATURAL, 100);
		player.playNote(11, NokiaTonePlayer.NATURAL, 100);
		player.playNote(0, 2, 100);
		player.playNote(0, -1, 100);
		assertEquals("", heard());
	}

	@Test
	public void withoutTheSoundClassDoesNothing() throws Exception {
		URL classes = NokiaTonePlayer.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent, only the bootstrap classes and the player's own location are seen,
		// and com.nokia names are refused even if they are present there.
		ClassLoader noNokia = new URLClassLoader(new URL[] {classes}, null) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("com.nokia."))
					throw new ClassNotFoundException(name);
				return super.loadClass(name, resolve);
			}
		};
		Class<?> c = noNokia.loadClass("edm.utils.NokiaTonePlayer");
		Object player = c.getConstructor().newInstance();
		c.getMethod("playNote", int.class, int.class, long.class).invoke(player, 0, 0, 100L);
		c.getMethod("stop").invoke(player);
		assertEquals("", heard());
	}
}
