/*
 * Pairs a source image with a rectangle and draws that part of the image at a point by narrowing
 * the Graphics clip; a region must be set through create, initRegion or setRegion before
 * drawClipped, and clear drops both references.
 */
package Tcommon;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageClip {

    public void initRegion(Image src, short x, short y, short w, short h) {
	image = src;
	bounds = new Rect(x, y, w, h);
    }

    public static ImageClip create(Image src) {
	ImageClip clip = new ImageClip();
	clip.initRegion(src, (short) 0, (short) 0, (short) src.getWidth(), (short) src.getHeight());

	return clip;
    }

    public static ImageClip create(Image src, short x, short y, short w, short h) {
	ImageClip clip = new ImageClip();
	clip.initRegion(src, x, y, w, h);

	return clip;
    }

    public void setRegion(Image src, short x, short y, short w, short h) {
	image = src;
	bounds = new Rect(x, y, w, h);
    }

    public void clear() {
	image = null;
	bounds = null;
    }

    // draws the region of the source image at pos, then restores the previous clip
    public void drawClipped(Graphics g, Point2 pos) {
	int oldX = g.getClipX();
	int oldY = g.getClipY();
	int oldH = g.getClipHeight();
	int oldW = g.getClipWidth();

	g.setClip(pos.x, pos.y, bounds.getRight(), bounds.getBottom());
	try {
	    // Shifting by the region's left and top puts that corner at pos: with left 16, top 8 and
	    // pos (100,50) the image is drawn at (84,42).
	    g.drawImage(image, pos.x - bounds.left, pos.y - bounds.top, Graphics.LEFT | Graphics.TOP);
	} catch (Exception e) {
	    System.out.println(e.toString());
	}
	// Also runs after a caught drawing error, so the caller's clip is put back.
	g.setClip(oldX, oldY, oldW, oldH);

    }

    private Image image;
    private Rect bounds;
}
