/*
 * Draws a digital clock: large seven-segment HH:MM, smaller seconds with tenths below, and the
 * date as DD.MM.YYYY along the bottom. Every paint clears the screen and builds a new DigitImage
 * for each digit, placing images left to right by their widths. Keys either ask the parent MIDlet
 * to exit or switch the backlight.
 */
package edm.mynokia.screensavers.watch.digital;

import com.nokia.mid.ui.DeviceControl;

import edm.mynokia.MIDletMyNokia;
import edm.utils.AnimatedCanvas;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DigitalWatch extends AnimatedCanvas {
	private final MIDletMyNokia parent;
	private Font titleFont;	
	private int _led_lenght;	
	int w, h, titleLenght, titleHeight;
	private int fh;
	
	public DigitalWatch(MIDletMyNokia parent) {
		super();
		this.w = getWidth();
		this.h = getHeight();
		this.titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		this.fh = titleFont.getHeight();
		this.titleHeight = fh;
		this.titleLenght = titleFont.stringWidth("00.00.0000");		
		this.parent = parent;
		// Sized so the top row fits the width: with w 128, L is 24, each digit is 30 wide plus a 1
		// pixel gap, and the colon adds 3, for 127 pixels.
		_led_lenght = w*10/52;
	}

	public void animate() {}
	
	public void keyPressed(int code) {
		switch (code) {
		case -7:
		case -6:
		case -5:
			parent.exitRequested();
			break;
		case -2:
			DeviceControl.setLights(0, 0);
			break;
		case -1:
			DeviceControl.setLights(0, 100);
			break;
		default:
			break;
		}
	}

	protected void paint(Graphics g) {
		g.setFont(titleFont);		
		g.setGrayScale(255);
		g.fillRect(0, 0, w, h);
		
		Calendar calendar = Calendar.getInstance();
		int hh = calendar.get(Calendar.HOUR);
		int mm = calendar.get(Calendar.MINUTE);
		int ss = calendar.get(Calendar.SECOND);		
		
		// Calendar.HOUR runs 0 to 11, so afternoon adds 12: 3 PM shows as 15.
		hh = hh + (calendar.get(Calendar.AM_PM) == Calendar.PM ? 12 : 0) - (hh == 12 ? 12 : 0);
		String sHour = formatInteger(hh), sMinute = formatInteger(mm), sSecond = formatInteger(ss);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		String date = formatInteger(day) + "." + formatInteger(month) + "." + year;	
		g.setColor(128, 128, 128);
		g.drawString(date, (w - titleLenght) / 2, h-2-titleHeight, Graphics.TOP | Graphics.LEFT);
			
		// formatInteger pads each part to two characters, so this is always four digits.
		String dispHHMM = sHour + sMinute ; 		
		int xoffset = 0;
		
		g.translate(0, _led_lenght/2);
		for (int i=0; i<dispHHMM.length();i++) {	        		
			DigitImage di = new DigitImage(Integer.parseInt(dispHHMM.substring(i, i+1)), _led_lenght);       
		    g.drawImage(di.getImage(), xoffset, 0, Graphics.TOP | Graphics.LEFT);
		    xoffset += di.getImage().getWidth();
		    // After the second hour digit a colon of two L/8 squares is drawn and the offset moved
		    // past it.
		    if (i==1) {
		    	g.setColor(0, 0, 0);
		    	g.fillRect(xoffset, _led_lenght*3/4, _led_lenght/8, _led_lenght/8);
		    	g.fillRect(xoffset, _led_lenght*6/4, _led_lenght/8, _led_lenght/8);
		        xoffset += _led_lenght/8;
		    }
		    xoffset++;
		}       		
		// MILLISECOND/100 gives one digit 0 to 9, so 45 s 700 ms shows as 457.
		String dispSSCCs = sSecond + calendar.get(Calendar.MILLISECOND)/100; 
		// Translate adds to the earlier one: this row starts one large digit width in and 2L + 10
		// below it, with digits of half size.
		g.translate((_led_lenght+(_led_lenght / 4)), _led_lenght*2+10);
		xoffset = 0;
		for (int i=0; i<dispSSCCs.length();i++) {
		    DigitImage di = new DigitImage(Integer.parseInt(dispSSCCs.substring(i, i+1)), _led_lenght/2);
		    g.drawImage(di.getImage(), xoffset, 0, Graphics.TOP | Graphics.LEFT);
		    xoffset += di.getImage().getWidth();
		    if (i==1) {
		    	g.setColor(0, 0, 0);
		        g.fillRect(xoffset, _led_lenght, _led_lenght/10, _led_lenght/10);
		        xoffset += _led_lenght/10;
		    }
		    xoffset++;
		}
	}

	private String formatInteger(int n) {
		if (n < 10) {
			return new StringBuffer().append("0")
					.append(Integer.toString(n)).toString();
		} 
		return Integer.toString(n);
	}

}
