/*
 * Draws an analog clock: a circle with twelve ticks, a second-hand line, filled minute and hour
 * hands, and the time as HH:MM:SS text. paint reads the clock from Calendar and draws nothing
 * while the second is unchanged; showNotify clears that memory. Angles go through the sine table
 * in MiscellaneousMath, scaled by 10000, so each coordinate is radius times sine divided back by
 * 10000.
 */
package edm.mynokia.screensavers.watch.analog;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import edm.mynokia.MIDletMyNokia;
import edm.utils.AnimatedCanvas;
import edm.utils.MiscellaneousMath;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AnalogWatch extends AnimatedCanvas {
	private final MIDletMyNokia parent;	
	private boolean _lights = false;
	private Font titleFont;	
	private int _time;
	private String _sLastPlaytime = "";
	
	int w, h, titleLenght, titleHeight, diameter;
	private int fh;
	
	public AnalogWatch(MIDletMyNokia parent) {
		super();
		this.w = getWidth();
		this.h = getHeight();
		this.titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		this.fh = titleFont.getHeight();
		this.titleHeight = fh + 4;
		this.titleLenght = titleFont.stringWidth("00:00:00");
		// The face fills the shorter side of the screen with one pixel spare at each end, and is
		// centred along the longer one.
		this.diameter = Math.min(w, h)-2;		
		this.parent = parent;
	}

	public void animate() {}
	
	// Once shown again, e.g. from the menu, the face is drawn at once, not at the next second.
	protected void showNotify() {
		_time = -1;
	}
	
	/**
	 * Codes -5, -6 and -7 ask the parent to exit, -1 sets backlight 0 to level 100 and -2 sets it
	 * to 0.
	 */
	public void keyPressed(int code) {		
			switch (code) {
			case -7:
			case -6:
			case -5:
				parent.exitRequested();
				break;
			case -2:
				_lights = false;
				DeviceControl.setLights(0, 0);
				break;
			case -1:
				_lights = true;
				DeviceControl.setLights(0, 100);
				break;
			default:
				break;
			}			
	}	

	protected void paint(Graphics g) {			
		Calendar calendar = Calendar.getInstance();
		int hh = calendar.get(Calendar.HOUR);
		int mm = calendar.get(Calendar.MINUTE);
		int ss = calendar.get(Calendar.SECOND);
		
		// The packed value of second, minute and hour marks what is on screen; the -1 from
		// showNotify never matches, since every packed value is zero or more.
		if (_time == ss + mm * 60 + hh * 360) return;
		_time = ss + mm * 60 + hh * 360;			
				
		g.setFont(titleFont);		
		g.setGrayScale(255);
		g.fillRect(0, 0, w, h);
		
		// Calendar.HOUR runs 0 to 11, so afternoon adds 12: 3 PM shows as 15.
		int hour = hh + (calendar.get(Calendar.AM_PM) == Calendar.PM ? 12 : 0) - (hh == 12 ? 12 : 0);
		String sHour = formatInteger(hour), sMinute = formatInteger(mm), sSecond = formatInteger(ss);	
		String time = sHour + ":" + sMinute + ":" + sSecond;
		g.setColor(128, 128, 128);
		// The line sits inside the bottom of the face, raised by the height that the face leaves spare.
		g.drawString(time, (w - titleLenght) / 2, h - 12 - titleHeight - (h - 2 - diameter) / 2, Graphics.TOP | Graphics.LEFT);
		
		g.translate((w / 2 - 1), h / 2);
		g.setGrayScale(0);
		g.setColor(0, 0, 0);
		g.drawArc(-diameter / 2, -diameter / 2, diameter, diameter, 0, 360);
		// Ticks at 12, 3, 6 and 9 are 6 pixels long, the rest 2, drawn from the rim inward around
		// the centre set by translate.
		for (int i = 0; i < 12; i++) {
			int delta;
			if (i%3 == 0) {
				delta = 6;
			} else {
				delta = 2;
			}
			g.drawLine(MiscellaneousMath.CosFun(i*30-90)*(diameter/2) / 10000, MiscellaneousMath.SinFun(i*30-90)*(diameter/2) / 10000,
					MiscellaneousMath.CosFun(i*30-90)*(diameter/2-delta) / 10000, MiscellaneousMath.SinFun(i*30-90)*(diameter/2-delta) / 10000);
		}
		g.drawLine(0, 0, MiscellaneousMath.CosFun(ss*6-90)*(diameter/2-2) / 10000, MiscellaneousMath.SinFun(ss*6-90)*(diameter/2-2) / 10000);		
		
		int[] x = new int[4];
		int[] y = new int[4];		
		
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		// The minute hand gains a degree every ten seconds (30 min 45 s gives 184); the hour hand
		// gains half a degree a minute (3:30 gives 105) and is 18 pixels shorter.
		calculatePoints(x, y, (mm*6+ss/10), diameter/2-2, 7);
		dg.fillPolygon(x, 0, y, 0, y.length, 0xFF000000);
		calculatePoints(x, y, hh*30+mm/2, diameter/2-20, 9);		
		dg.fillPolygon(x, 0, y, 0, y.length, 0xFF000000);
	} 
	
	/**
	 * Fills points 1 to 3 of a kite; point 0 stays at the centre because the fresh arrays from
	 * paint keep index 0 at zero. Subtracting 90 puts 0 degrees straight up: SinFun(-90) is
	 * -10000, so the tip lands len pixels above centre. Side points sit at half length, width
	 * degrees either side.
	 */
	private void calculatePoints(int []ax, int []ay, int angle, int len, int width) {
		angle=angle-90;
		ax[1] = MiscellaneousMath.CosFun(angle - width) * len / 20000; //подгоняем по размеру
		ay[1] = MiscellaneousMath.SinFun(angle - width) * len / 20000;
		
		ax[2] = MiscellaneousMath.CosFun(angle) * len / 10000; //подгоняем по размеру
		ay[2] = MiscellaneousMath.SinFun(angle) * len / 10000;		
		
		ax[3] = MiscellaneousMath.CosFun(angle + width) * len / 20000; //подгоняем по размеру
		ay[3] = MiscellaneousMath.SinFun(angle + width) * len / 20000;
	}
	
	private String formatInteger(int n) {
		if (n < 10) {
			return new StringBuffer().append("0")
					.append(Integer.toString(n)).toString();
		} 
		return Integer.toString(n);
	}

}
