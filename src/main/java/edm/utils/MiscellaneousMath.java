package edm.utils;

/**
 * Integer sine and cosine, scaled by 10000, from a table at 6 degree steps over 0 to 90.
 */
public class MiscellaneousMath {

	private static final boolean PRECISION = true;

	private static int[] TAB_SIN_VALUES = new int[] { // значения синуса * 10000 с шагом 6 градусов
			0, 1045,	2079, 3090, 4067, 5000, 5877, 6691, 7431, 8090,	8660,
			9135, 9510, 9781, 9945, 10000 
	};

	public static int CosFun(int angle) {
		return SinFun(angle + 90);
	}

	/**
	 * Angles are brought into 0 to 360 and folded into the first quadrant; non-multiples of 6
	 * round down, so SinFun(10) returns 1045, the value at 6 degrees.
	 */
	public static int SinFun(int angle) {
		int k = 0;
		if (angle > 360 || angle < -360) { // это если вдруг угол превышает 360
			angle = angle % 360;
		}
		if (angle < 0) {
			angle = angle + 360;
		}
		if (angle >= 0 && angle <= 90) { // берем из таблицы
			k = TAB_SIN_VALUES[angle / 6];
		} else if (angle > 90 && angle <= 180) { // рекурсированые значения функции
			k = SinFun(180 - angle);
		} else if (angle > 180 && angle <= 270) {
			k = -SinFun(angle - 180);
		} else if (angle > 270 && angle <= 360) {
			k = -SinFun(angle - 180);
		}
		return k;
	}

}
