/*
 * Checks the integer sine and cosine, which return values scaled by 10000. They are tested at
 * table angles in all four quadrants, between the 6-degree steps, and at angles that must first be
 * wrapped into 0 to 360.
 */
package edm.utils;

import static edm.utils.MiscellaneousMath.CosFun;
import static edm.utils.MiscellaneousMath.SinFun;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MiscellaneousMathTest {
	@Test
	public void sineAndCosineInAllFourQuadrants() {
		int[][] angleSinCos = {{0, 0, 10000}, {30, 5000, 8660}, {90, 10000, 0}, {150, 5000, -8660},
				{180, 0, -10000}, {210, -5000, -8660}, {270, -10000, 0}, {330, -5000, 8660}, {360, 0, 10000}};
		for (int[] a : angleSinCos) {
			assertEquals("sin " + a[0], a[1], SinFun(a[0]));
			assertEquals("cos " + a[0], a[2], CosFun(a[0]));
		}
		// between the table's 6-degree steps the lower entry is taken
		assertEquals(6691, SinFun(47));
	}

	@Test
	public void anglesBelowZeroAndPast360WrapAround() {
		// 390 wraps to 30, -390 and -30 to 330, and 810 to 90.
		assertEquals(5000, SinFun(390));
		assertEquals(-5000, SinFun(-30));
		assertEquals(-5000, SinFun(-390));
		assertEquals(0, SinFun(-360));
		assertEquals(10000, SinFun(810));
		assertEquals(-8660, CosFun(-150));
	}
}
