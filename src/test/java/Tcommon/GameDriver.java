package Tcommon;

import app.race.RaceScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game in the headless emulator, once per test JVM, and drives it with key codes as the
 * emulator does. The game's own thread runs the frames.
 */
public class GameDriver {
    /** The key codes that the emulator sends for the soft keys and END. */
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int END = -11;

    private static GameDriver running;

    public final TanYYMIDlet midlet;
    public final RaceScreen screen;

    public interface Condition {
        boolean holds();
    }

    private GameDriver(TanYYMIDlet midlet) {
        this.midlet = midlet;
        this.screen = midlet.screen;
    }

    public static synchronized GameDriver start() {
        if (running == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Tcommon.TanYYMIDlet"});
            await("the MIDlet to start", new Condition() {
                public boolean holds() {
                    return MIDletBridge.getCurrentMIDlet() instanceof TanYYMIDlet;
                }
            });
            running = new GameDriver((TanYYMIDlet) MIDletBridge.getCurrentMIDlet());
            running.awaitState(GameScreen.STATE_MAIN_MENU);
        }
        return running;
    }

    public static void await(String what, Condition c) {
        long end = System.currentTimeMillis() + 30000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(5);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the state and for the frame after it, since keys are taken only then. */
    public void awaitState(final int state) {
        await("state " + state, new Condition() {
            public boolean holds() {
                return screen.state == state && screen.frameReady;
            }
        });
    }

    /** Waits for a few frames of the game's loop. */
    public void awaitFrames(int frames) {
        final long until = screen.elapsed + frames;
        await("the game loop", new Condition() {
            public boolean holds() {
                return screen.elapsed >= until;
            }
        });
    }

    public int code(int gameAction) {
        return screen.getKeyCode(gameAction);
    }

    public void press(int keyCode) {
        screen.keyPressed(keyCode);
    }

    public void release(int keyCode) {
        screen.keyReleased(keyCode);
    }

    public void tap(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    public void fire() {
        tap(code(Canvas.FIRE));
    }

    public Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Leaves the top-5 table with FIRE, once its first 10 frames are drawn, for the main menu. */
    public void leaveTable() {
        await("10 frames of the table", new Condition() {
            public boolean holds() {
                return screen.animTimer >= 10;
            }
        });
        fire();
        awaitState(GameScreen.STATE_MAIN_MENU);
    }

    /** The colour of one pixel of an image, as RGB. */
    public static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Shows the help or about form of the game and waits for it. */
    public HelpScreen awaitForm() {
        final HelpScreen form = screen.helpScreen;
        await("the form", new Condition() {
            public boolean holds() {
                return current() == form;
            }
        });
        return form;
    }

    /**
     * Presses the form's Back as the emulator does: the command fires on the press, and the left
     * soft key's release goes to the game screen, current by then and running its frames.
     */
    public void back(HelpScreen form) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.commandAction(form.backCommand, form);
        await("the game screen", new Condition() {
            public boolean holds() {
                return current() == screen;
            }
        });
        awaitFrames(5);
        display.keyReleased(SOFT_LEFT);
        awaitFrames(5);
    }

    /** Moves the main menu's highlight to the button. */
    public void highlight(int button) {
        while (screen.selectedButton != button) {
            tap(code(Canvas.RIGHT));
        }
    }

    /** Presses FIRE on a main menu button. */
    public void pick(int button) {
        highlight(button);
        fire();
    }

    /** From the main menu through the title and the countdown into the race (state 1). */
    public void startRace() {
        pick(0);
        awaitState(GameScreen.STATE_LEVEL_TITLE);
        fire();
        awaitState(GameScreen.STATE_RUNNING);
    }

    /** Back to the main menu from wherever the game is: 0 forces time up, FIRE leaves it. */
    public void toMainMenu() {
        if (screen.state != GameScreen.STATE_MAIN_MENU) {
            tap(Canvas.KEY_NUM0);
            fire();
        }
        awaitState(GameScreen.STATE_MAIN_MENU);
    }
}
