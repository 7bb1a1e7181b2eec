/*
 * Draws a number from a strip of digit glyphs, each 7 by 7 pixels. Each digit is shown by clipping
 * to one cell and moving the strip so that the wanted glyph falls inside the clip.
 */
package Tcommon;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreDisplay {
    public static final short CELL_OFFSET = 70;
    public static final short CELL_STEP = 7;
    public static final short CELL_WIDTH = 7;
    public static final short CELL_HEIGHT = 7;
    public Image digits;
    
    public ScoreDisplay(Image d) {
        digits = d;
    }
    
    /**
     * The digit array holds at most 15 cells, so len and maxLen must stay within that. The clip
     * that was set before the call is restored at the end.
     */
    public void draw(Graphics g, short x, short y, long score, boolean ralign, int maxLen) {
        byte [] digit = new byte[15];
        int len = 0;

        // the digit strip starts with '1', so digit d sits at cell (d + 9) % 10
        while (score >= 10) {
           // Cells are filled least significant first. For 305 they are 4, 9, 2, since 5 becomes
           // cell 4, 0 becomes cell 9 and 3 becomes cell 2.
           digit[len++] = (byte)((9L+score) % 10);
            score /= 10;
        }
        digit[len] = (byte)((9L+score)%10);
        // pad with zeros (cell 9)
        while(len < maxLen-1){
        	// With maxLen 5, the 305 above gets two more zero cells, giving five cells in all.
        	digit[++len]=9;
        }
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldH = g.getClipHeight();
        int oldW = g.getClipWidth();
        
        if (ralign) {
            for(int i=len; i>=0; i--) {
                // Right-aligned cells are 8 pixels apart (7 plus a gap), and the last digit ends
                // at x. With i = 0, the strip is drawn at x - 7 - 7 * cell, so that cell's glyph
                // lands at x - 7.
                g.setClip(x-(i+1)*CELL_WIDTH-i, y, CELL_WIDTH, CELL_HEIGHT);
                g.drawImage(digits, x-i+(-digit[i]-i-1)*CELL_WIDTH, y, Graphics.TOP|Graphics.LEFT);
            }
        } else {
            for(int i=0; i<=len; i++) {
                g.setClip(x+i+i*CELL_WIDTH, y, CELL_WIDTH, CELL_HEIGHT);
                // Left-aligned cells start at x + 8i and read the most significant digit first.
                g.drawImage(digits, x+i+(i-digit[len-i])*CELL_WIDTH, y, Graphics.TOP|Graphics.LEFT);
            }
        }
        g.setClip(oldX, oldY, oldW, oldH);
    }
    
}
