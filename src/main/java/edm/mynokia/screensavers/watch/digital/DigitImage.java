/*
 * Renders one decimal digit as a seven-segment image, side length led_length, built once in the
 * constructor from a per-digit bit mask.
 */
package edm.mynokia.screensavers.watch.digital;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitImage {
    private DirectGraphics _dg;
    private Graphics  _g;
    private Image _image;
    // segment masks per digit: bit (6 - i) lights segment i
    private int[] _digits = {0x5F, 0x03, 0x76, 0x73, 0x2B, 0x79, 0x7D, 0x43, 0x7F, 0x7B};
    private int _digit, _led_length;

    public DigitImage(int digit, int led_length) {
	_led_length = led_length;
	_digit = digit;
	// With led_length 24 the image is 30 by 54, leaving room for bars of thickness L/8 beyond the
	// L by 2L frame.
	_image = Image.createImage(_led_length + _led_length/4, _led_length*2 + _led_length/4);
	_g = _image.getGraphics();
	_dg = DirectUtils.getDirectGraphics(_g);
		
	int[] x = new int[6];
        int[] y = new int[6];
        // A flat hexagon L wide and L/8 thick; swapping x and y later turns it into a vertical
        // bar.
        x[0] = 0; y[0] = _led_length/16;
        x[1] = _led_length/8; y[1] = 0;
        x[2] = _led_length-_led_length/8; y[2] = 0;
        x[3] = _led_length; y[3] = _led_length/16;
        x[4] = _led_length-_led_length/8; y[4] = _led_length/8;
        x[5] = _led_length/8; y[5] = _led_length/8;

        // Segments 0 to 2 are the top, middle and bottom bars; translate is relative, so the
        // current offset is subtracted to place each bar absolutely. Digit 7, mask 0x43, lights
        // segments 0, 5 and 6.
        for (int i=0; i<3; i++) {
            if ((_digits[digit] & 1<<6-i) > 0) {
                _g.translate(0-_g.getTranslateX(), i*_led_length-_g.getTranslateY());
                _dg.fillPolygon(x, 0, y, 0,  y.length, 0xFF000000);
            }
        }

        for (int i=3; i<7; i++) {
            if ((_digits[digit] & 1<<6-i) > 0) {
                // Segment 3 is upper left, 4 lower left, 5 upper right, 6 lower right.
                _g.translate((i>4?_led_length:0)-_g.getTranslateX(),(i%2==0?_led_length:0)-_g.getTranslateY());
                _dg.fillPolygon(y, 0, x, 0,  x.length, 0xFF000000);
            }
        }
    }

    public Image getImage() {
        return _image;
    }
}
