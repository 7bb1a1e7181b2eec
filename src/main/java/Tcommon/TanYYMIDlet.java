/*
 * Starts the game by creating one RaceScreen and showing it the first time the app starts.
 */
package Tcommon;

import app.race.RaceScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TanYYMIDlet extends MIDlet{
	public final RaceScreen screen;

	public TanYYMIDlet() {
	    screen = new RaceScreen(this, null);
	}

	 public void startApp() {
	        Display display = Display.getDisplay(this);
	        // Works only on the first start. Later resumes find a current screen and do nothing,
	        // and the thread starts before the state is switched to the main menu.
	        if (display.getCurrent() == null) {
	            display.setCurrent(screen);
	            screen.startThread();
	            screen.state = RaceScreen.STATE_MAIN_MENU;
	        }
	    }
	 
	 public void pauseApp() {
	    }
	 
	 public void destroyApp(boolean unconditional) {
	    }
	 
	 void exit() {
	        destroyApp(false);
	        notifyDestroyed();
	    }

}
