/*
 * Checks each screensaver as the MIDlet runs it in MicroEmulator, and a fresh MIDlet is started
 * before each test, so the analog watch is shown first. Some tests halt a canvas and drive it
 * themselves, calling its animation step or painting it with screen() and reading the pixels.
 * Others let it run and watch its fields through reflection. Pixel checks count exact 0 as lit and
 * read seven-segment digits through lit(), whose probe order matches DIGITS.
 */
package edm.mynokia;

import static edm.mynokia.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The four screensavers as the MIDlet runs them in MicroEmulator (J2 to J7, with the rules they rest on). */
public class ScreensaversIT {
	private static final String[] SCREENSAVERS = {"Analog Watch", "Digital Watch", "Life!", "Fishtank"};
	/** Lit segments, in the order top, middle, bottom, upper left, lower left, upper right, lower right. */
	private static final String[] DIGITS = {"1011111", "0000011", "1110110", "1110011", "0101011",
			"1111001", "1111101", "1000011", "1111111", "1111011"};
	private Object midlet;

	@Before
	public void setUp() throws Exception {
		midlet = start();
	}

	/**
	 * Pixels run row by row, width to a row, so (x, y) sits at y * width + x.
	 */
	private static boolean black(int[] rgb, int width, int x, int y) {
		return rgb[y * width + x] == 0;
	}

	/** Reads the seven segments of a digit drawn at (x, y) with segments led pixels long. */
	private static String lit(int[] rgb, int width, int x, int y, int led) {
		// Each probe sits midway along a segment and led / 16 inside its edge. For led 32, in is 2
		// and mid is 16, so the top is probed at (16, 2), the bottom at (16, 66) and the lower
		// right at (34, 48).
		int in = led / 16, mid = led / 2;
		int[][] at = {{mid, in}, {mid, led + in}, {mid, 2 * led + in}, {in, mid}, {in, led + mid},
				{led + in, mid}, {led + in, led + mid}};
		StringBuffer segments = new StringBuffer();
		for (int[] p : at)
			segments.append(black(rgb, width, x + p[0], y + p[1]) ? '1' : '0');
		return segments.toString();
	}

	@Test
	public void analogWatchDrawsItsHandsAtTheTimeOnceASecond() throws Exception {
		Displayable watch = current();
		halt(watch);
		// For a 176 by 208 screen, cx is 87, cy is 104 and radius is 87.
		int w = watch.getWidth(), h = watch.getHeight(), cx = w / 2 - 1, cy = h / 2, radius = (Math.min(w, h) - 2) / 2;
		// The watch's own trig, loaded through the JAR's class loader, so the expected hand tips
		// round the same way the drawing does.
		Method cos = mathOf(watch, "CosFun"), sin = mathOf(watch, "SinFun");
		Calendar now;
		int[] face, again;
		// Setting "_time" to -1 makes the first paint draw the face. The loop repeats until the
		// second read before painting is still the second afterwards, so the face, the blank
		// repaint and now all share one second.
		do {
			now = Calendar.getInstance();
			set(watch, "_time", -1);
			face = screen(watch);
			again = screen(watch);
		} while (now.get(Calendar.SECOND) != Calendar.getInstance().get(Calendar.SECOND));
		int hh = now.get(Calendar.HOUR), mm = now.get(Calendar.MINUTE), ss = now.get(Calendar.SECOND);
		// the face's top and sides fit the screen, and each hand is halfway along its own length, at the program's own trig
		assertTrue(black(face, w, cx, cy - radius) && black(face, w, cx - radius, cy) && black(face, w, cx + radius, cy));
		// the grey time line stays inside the marks
		for (int i = 0; i < face.length; i++)
			if (face[i] == 0x808080)
				assertTrue((i % w - cx) * (i % w - cx) + (i / w - cy) * (i / w - cy) < (radius - 6) * (radius - 6));
		// Each hand is {degrees, length}. The second hand turns 6 degrees a second, the minute
		// hand 6 a minute plus one per 10 seconds, and the hour hand 30 an hour plus one per 2
		// minutes. At 3:20:30 the angles are 180, 123 and 100.
		int[][] hands = {{ss * 6, radius - 2}, {mm * 6 + ss / 10, radius - 2}, {hh * 30 + mm / 2, radius - 20}};
		for (int[] hand : hands) {
			// Subtracting 90 puts 0 degrees at twelve. The trig is scaled by 10000, so dividing by
			// 20000 gives half the length: at 90 degrees with length 85, cos(0) is 10000 and x is
			// cx + 42.
			int x = cx + (Integer) cos.invoke(null, hand[0] - 90) * hand[1] / 20000;
			int y = cy + (Integer) sin.invoke(null, hand[0] - 90) * hand[1] / 20000;
			// the second hand is a one-pixel line: a neighbour of the point will do
			assertTrue("hand at " + hand[0], black(face, w, x, y) || black(face, w, x + 1, y) || black(face, w, x - 1, y)
					|| black(face, w, x, y + 1) || black(face, w, x, y - 1));
		}
		// a second paint within the same second draws nothing
		for (int pixel : again)
			assertEquals(0xFFFFFF, pixel);
	}

	private static Method mathOf(Object canvas, String name) throws Exception {
		return canvas.getClass().getClassLoader().loadClass("edm.utils.MiscellaneousMath").getMethod(name, int.class);
	}

	@Test
	public void digitalWatchShowsHoursMinutesAndSecondsInSegments() throws Exception {
		Displayable watch = show("Digital Watch");
		// The segment length is 10/52 of the width, so 176 pixels give led 33 and small 16.
		int w = watch.getWidth(), led = w * 10 / 52, small = led / 2;
		Calendar now;
		int[] rgb;
		do {
			now = Calendar.getInstance();
			rgb = screen(watch);
		} while (now.get(Calendar.SECOND) != Calendar.getInstance().get(Calendar.SECOND));
		String hhmm = String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// Digits step led + led / 4 + 1 apart, and the minutes sit led / 8 further right. For led
		// 33 the left edges are 0, 42, 88 and 130.
		int[] x = {0, led + led / 4 + 1, 2 * (led + led / 4 + 1) + led / 8, 3 * (led + led / 4 + 1) + led / 8};
		for (int i = 0; i < 4; i++)
			assertEquals("digit " + i, DIGITS[hhmm.charAt(i) - '0'], lit(rgb, w, x[i], led / 2, led));
		String ss = String.format("%02d", now.get(Calendar.SECOND));
		// The seconds row starts below the large digits' two segment lengths plus 10 pixels, at x
		// = led + led / 4.
		int y = led / 2 + led * 2 + 10;
		for (int i = 0; i < 2; i++)
			assertEquals("second " + i, DIGITS[ss.charAt(i) - '0'],
					lit(rgb, w, led + led / 4 + i * (small + small / 4 + 1), y, small));
	}

	@Test
	public void digitImageLightsTheSegmentsOfEachDigit() throws Exception {
		Class<?> digitImage = midlet.getClass().getClassLoader()
				.loadClass("edm.mynokia.screensavers.watch.digital.DigitImage");
		for (int digit = 0; digit < 10; digit++) {
			Image image = (Image) digitImage.getMethod("getImage")
					.invoke(digitImage.getConstructor(int.class, int.class).newInstance(digit, 32));
			assertEquals("digit " + digit, DIGITS[digit], lit(pixels(image), image.getWidth(), 0, 0, 32));
		}
	}

	@Test
	public void lifeCountsGenerationsAndTheLeftSoftKeySeedsANewGrid() throws Exception {
		Object life = show("Life!");
		until(() -> (Integer) get(life, "_generation") > 5);
		display().keyPressed(-6);
		until(() -> (Integer) get(life, "_generation") < 5);
		assertSame(life, current());
	}

	@Test
	public void lifeFollowsTheRulesAcrossWrappingEdges() throws Exception {
		Object life = show("Life!");
		halt(life);
		int columns = get(life, "_cellColumns"), rows = get(life, "_cellRows");
		boolean[][] grid = new boolean[columns][rows], expected = new boolean[columns][rows];
		// blinkers on the left edge and on the top edge turn across them; a plus turns into a ring
		int[][] alive = {{0, 4}, {0, 5}, {0, 6}, {9, 0}, {10, 0}, {11, 0},
				{15, 15}, {14, 15}, {16, 15}, {15, 14}, {15, 16}};
		// The left blinker at column 0, rows 4 to 6, becomes row 5 at columns - 1, 0 and 1. The
		// top one becomes column 10 at rows - 1, 0 and 1.
		for (int[] cell : alive)
			grid[cell[0]][cell[1]] = true;
		// born with 3, staying with 2, dying with 1 and with 4 (the plus's centre)
		int[][] next = {{columns - 1, 5}, {0, 5}, {1, 5}, {10, rows - 1}, {10, 0}, {10, 1},
				{14, 14}, {15, 14}, {16, 14}, {14, 15}, {16, 15}, {14, 16}, {15, 16}, {16, 16}};
		for (int[] cell : next)
			expected[cell[0]][cell[1]] = true;
		set(life, "thisLife", grid);
		// the spare buffer all alive: every cell must be written anew
		boolean[][] stale = new boolean[columns][rows];
		for (boolean[] column : stale)
			java.util.Arrays.fill(column, true);
		set(life, "nextLife", stale);
		call(life, "animate");
		assertTrue(java.util.Arrays.deepEquals(expected, (boolean[][]) get(life, "thisLife")));
	}

	@Test
	public void fishTankFillsTheWaterWithSwimmingFish() throws Exception {
		Displayable tank = show("Fishtank");
		Vector<?> fishes = get(tank, "fishes");
		// One fish per 35 by 35 pixels, at most 20: 128 by 128 gives 13, and 176 by 208 gives 20.
		assertEquals(Math.min(20, tank.getWidth() * tank.getHeight() / (35 * 35)), fishes.size());
		int x = get(fishes.elementAt(0), "x");
		until(() -> (Integer) get(fishes.elementAt(0), "x") != x);
		int fishPixels = 0;
		for (int pixel : screen(tank))
			if (pixel != 0x00FFFF)
				fishPixels++;
		assertTrue(fishPixels > 0);
	}

	@Test
	public void aFishTurnsAtTheWatersEdgesAndStaysInTheWater() throws Exception {
		Object tank = show("Fishtank");
		halt(tank);
		Object fish = ((Vector<?>) get(tank, "fishes")).elementAt(0);
		Class<?> c = tank.getClass();
		int right = (Integer) get(c, "waterWidth") - (Integer) get(fish.getClass(), "fishWidth");
		int bottom = (Integer) get(c, "waterHeight") - (Integer) get(fish.getClass(), "fishHeight");
		// Each case is {x, vx, y, vy}. A fish at the right or left edge moving outward with no
		// vertical speed must reverse vx. At the bottom or top moving outward, vy must reverse or
		// stop.
		int[][] cases = {{right, 1, 5, 0}, {0, -1, 5, 0}, {5, 1, bottom, 1}, {5, 1, 0, -1}};
		for (int[] at : cases) {
			set(fish, "x", at[0]);
			set(fish, "vx", at[1]);
			set(fish, "y", at[2]);
			set(fish, "vy", at[3]);
			set(fish, "ticksSinceLastChangeX", 0);
			set(fish, "ticksSinceLastChangeY", 0);
			call(fish, "tick");
			int x = get(fish, "x"), y = get(fish, "y"), vy = get(fish, "vy");
			if (at[3] == 0)
				assertEquals(-at[1], (int) get(fish, "vx"));
			else
				assertTrue(vy == 0 || vy == -at[3]);
			assertTrue(x >= 0 && x <= right && y >= 0 && y <= bottom);
		}
	}

	@Test
	public void selectAndSoftKeysLeaveEachScreensaverAndEndItsAnimation() throws Exception {
		for (String screensaver : SCREENSAVERS)
			for (int key : screensaver.equals("Life!") ? new int[] {-5, -7} : new int[] {-5, -6, -7}) {
				Object canvas = show(screensaver);
				Thread ticking = get(canvas, "animationThread");
				display().keyPressed(key);
				until(() -> current() == ((Object[]) get(midlet, "_menu"))[1]);
				ticking.join(2000);
				assertFalse(screensaver + " " + key, ticking.isAlive());
			}
	}

	@Test
	public void upAndDownSwitchTheBacklightInEachScreensaver() throws Exception {
		for (String screensaver : SCREENSAVERS) {
			show(screensaver);
			for (int[] keyAndLevel : new int[][] {{-1, 100}, {-2, 0}}) {
				// Clearing Phone.log first makes the awaited line come from this key press: up
				// (-1) gives level 100 and down (-2) gives level 0.
				log.clear();
				display().keyPressed(keyAndLevel[0]);
				until(() -> log.contains("DeviceControl: lights 0 set to level " + keyAndLevel[1]));
			}
		}
	}
}
