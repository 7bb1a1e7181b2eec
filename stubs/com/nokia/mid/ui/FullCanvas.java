/*
 * Stand-in for the phone's own full-screen canvas (Nokia UI API), which no registry serves.
 * A plain MIDP Canvas in full-screen mode; the soft-key codes are the ones the emulator sends.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_SOFT1 = -6;
    public static final int KEY_SOFT2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
