/*
 * Checks the first screen after launch: the game canvas is current with button 0 highlighted, and
 * painting it into a 176x208 off-screen image shows the cover colour around the highlight marker
 * at three sampled pixels.
 */
package Tcommon;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest {

    @Test
    public void startShowsTheMainMenuWithTheHighlightOnStart() {
        GameDriver game = GameDriver.start();
        assertSame(game.screen, game.current());
        assertEquals(0, game.screen.selectedButton);

        Image shot = Image.createImage(176, 208);
        Graphics g = shot.getGraphics();
        game.screen.paint(g);
        // cover.png fills the screen and mouse.png marks button 0 at 23,149
        assertEquals(0x1E5A3C, GameDriver.pixel(shot, 5, 5));
        assertEquals(0xFFDC00, GameDriver.pixel(shot, 30, 155));
        assertEquals(0x1E5A3C, GameDriver.pixel(shot, 30, 170));
    }
}
