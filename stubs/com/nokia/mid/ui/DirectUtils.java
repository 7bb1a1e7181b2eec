/*
 * Stand-in for the phone's own graphics extension (Nokia UI API), which no registry serves.
 * The game asks for it and uses nothing of it, so the plain Graphics is handed back.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static Graphics getDirectGraphics(Graphics g) {
        return g;
    }
}
