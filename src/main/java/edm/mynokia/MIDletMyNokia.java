/*
 * Runs a small menu-driven MIDlet that switches between two lists and four animated screensaver
 * canvases. startApp builds a main menu and a screensaver menu, links the second to the first
 * through _parent, and opens straight into the analog watch. commandAction reads the text of the
 * selected list entry, so menu labels and the strings it compares must match exactly; picking a
 * screensaver shows its canvas and starts it. _currentCanvas is the one canvas that destroyApp,
 * exitRequested and pauseApp stop, and exitRequested, called from a canvas, returns to whichever
 * menu was last current.
 */
package edm.mynokia;

import edm.mynokia.screensavers.fishtank.FishTankCanvas;
import edm.mynokia.screensavers.life.LifeCanvas;
import edm.mynokia.screensavers.watch.analog.AnalogWatch;
import edm.mynokia.screensavers.watch.digital.DigitalWatch;
import edm.utils.AnimatedCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MIDletMyNokia extends MIDlet implements CommandListener {
	
	/**
	 * commandAction tells commands apart by label rather than by identity, so the strings "Back"
	 * and "Exit" carry meaning.
	 */
	static final Command backCommand = new Command("Back", Command.BACK, 0);
	static final Command mainMenuCommand = new Command("Main", Command.SCREEN, 1);
	static final Command exitCommand = new Command("Exit", Command.STOP, 2);
	
	private Display display;
	NokiaMenu _currentMenu;
	NokiaMenu[] _menu;
	/**
	 * Canvases are built once and reused each time a screensaver is picked; their index order (0
	 * analog, 1 fishtank, 2 life, 3 digital) differs from the menu order.
	 */
	private final AnimatedCanvas _canvas[] = new AnimatedCanvas[4];
	private AnimatedCanvas _currentCanvas;

	public MIDletMyNokia() {
		_canvas[0] = new AnalogWatch(this);
		_canvas[1] = new FishTankCanvas(this);
		_canvas[2] = new LifeCanvas(this);
		_canvas[3] = new DigitalWatch(this);
		// Only the digital watch has its speed set here; the others keep whatever AnimatedCanvas
		// uses.
		_canvas[3].setAnimateSpeed(50);
	}
	
    public void commandAction(final Command c, final Displayable s) {
    	final String label = c.getLabel();
    	// Exit is checked first by label; Back shows the remembered menu again.
    	if (label.equals("Exit"))
    		destroyApp(true);
    	else if (label.equals("Back"))
    		display.setCurrent(_currentMenu);
    	else if (c == List.SELECT_COMMAND) {
    		_currentMenu = (NokiaMenu)s;
        	// Dispatch is on the visible text of the chosen entry, so renaming an entry in
        	// startApp means changing the matching string below.
        	final String sCommand = _currentMenu.getString(_currentMenu.getSelectedIndex());
        	
			if (sCommand.equals("Screensavers")) {
				_currentMenu = _menu[1];
				display.setCurrent(_currentMenu);
				
			} else if (sCommand.equals("Analog Watch")) {
				// Each screensaver branch records its canvas in _currentCanvas before starting it,
				// so later stop calls reach the running animation.
				_currentCanvas = _canvas[0];
				Display.getDisplay(this).setCurrent(_currentCanvas);
				_currentCanvas.start();
				
			} else if (sCommand.equals("Digital Watch")) {
				_currentCanvas = _canvas[3];
				Display.getDisplay(this).setCurrent(_currentCanvas);
				_currentCanvas.start();
				
			} else if (sCommand.equals("Life!")) {
				_currentCanvas = _canvas[2];
				Display.getDisplay(this).setCurrent(_currentCanvas);
				_currentCanvas.start();
				
			} else if (sCommand.equals("Fishtank")) {
				_currentCanvas = _canvas[1];
				Display.getDisplay(this).setCurrent(_currentCanvas);
				_currentCanvas.start();				
			
			} else if (sCommand.equals("<return>")) {
				// For the screensaver list _parent is the main menu, set in startApp; a menu with
				// no parent falls back to _menu[0].
				if (_currentMenu._parent != null) 
					_currentMenu = _currentMenu._parent;
				else
					_currentMenu = _menu[0];
				display.setCurrent(_currentMenu);
				
			} else if (sCommand.equals("Quit")) {
				destroyApp(true);
				
			} else if (sCommand.equals("About")) {
				showAbout(Display.getDisplay(this));
			}
		}
   	}
	
    /**
     * Stops the running canvas before notifyDestroyed so its animation ends with the MIDlet; the
     * unconditional flag is not consulted.
     */
    public void destroyApp(final boolean unconditional) {
    	if (_currentCanvas != null)
    		_currentCanvas.stop();
    	notifyDestroyed();
    }
    
    /**
     * Canvases call this from their exit keys; it stops the animation and shows the menu that was
     * current when the screensaver was chosen.
     */
    public void exitRequested() {
    	if (_currentCanvas != null)
    		_currentCanvas.stop();
    	display.setCurrent(_currentMenu);
    }
    
    /** To pause a visual MIDlet, free as much resources as possible.
     * <p>The system calls this method when hiding the MIDlet from the foreground.</p>
     */
    public void pauseApp() {
    	// startApp fetches the display again and rebuilds both menus when the MIDlet is resumed.
    	display = null;
    	if (_currentCanvas != null)
    		_currentCanvas.stop();
    }

     public void showAbout(final Display display) {
    	// Title and text come from the MIDlet-Name, -Version, -Vendor and -Description application
    	// properties; FOREVER keeps the alert up until the user dismisses it.
    	final Alert about = new Alert("About " + getAppProperty("MIDlet-Name"));
    	about.setTimeout(Alert.FOREVER);
    	about.setString("Version " + getAppProperty("MIDlet-Version")+
    			"\n(c) by " + getAppProperty("MIDlet-Vendor") + "\n" +
    			getAppProperty("MIDlet-Description"));
    	display.setCurrent(about);
    }

	/** To start a visual MIDlet (enter into "Active" state), create and display something.
     * <p>The system calls this method after successfully creating or unpausing the MIDlet.</p>
     */
    public void startApp() throws MIDletStateChangeException {
    	display = Display.getDisplay(this);
    	
    	// Both menus register this MIDlet as their listener so commandAction handles every
    	// selection.
    	_menu = new NokiaMenu[2];

    	_menu[0] = new NokiaMenu(this, getAppProperty("MIDlet-Name") + "-Main", List.IMPLICIT);
        _menu[0].append("Screensavers", null);
        _menu[0].append("About", null);
        _menu[0].append("Quit", null);
        _menu[0].addCommand(exitCommand);
        _menu[0].setCommandListener(this);

        _menu[1] = new NokiaMenu(this, getAppProperty("MIDlet-Name") + "-Screensavers", List.IMPLICIT);
        _menu[1].append("Analog Watch", null);
        _menu[1].append("Digital Watch", null);
        _menu[1].append("Life!", null);
        _menu[1].append("Fishtank", null);
        _menu[1].append("<return>", null);
        _menu[1].addCommand(exitCommand);
        _menu[1].setCommandListener(this);
        // _parent lets the "<return>" entry step back from the screensaver list to the main menu.
        _menu[1]._parent = _menu[0];
        
   		// Setting _currentMenu before showing the analog watch means its exit keys land on the
   		// screensaver list with the first entry selected.
   		_currentMenu = _menu[1];
   		_currentMenu.setSelectedIndex(0, true);   		
   		_currentCanvas = _canvas[0];
   		Display.getDisplay(this).setCurrent(_currentCanvas);
		_currentCanvas.start();
    }
    
    /**
     * List subclass that adds a parent link followed by the "<return>" entry.
     */
    static class NokiaMenu extends List {
    	private final MIDletMyNokia owner;
    	public NokiaMenu _parent;

    	public NokiaMenu(final MIDletMyNokia owner, final String title, final int listType) {
    		super(title, listType);
			this.owner = owner;
			_parent = null;
    	}
    }
}
