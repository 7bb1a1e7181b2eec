/*
 * Holds an ordered list of ImageClip frames and steps through them on a tick count. advance moves
 * currentIndex forward once every frameDuration + 1 calls and wraps it to zero. draw paints the
 * current frame, and drawAt paints any chosen frame.
 */
package Tcommon;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Animation {
	/**
	 * Frames keep the order they were added in. clear empties the list but leaves currentIndex and
	 * elapsedTicks as they were.
	 */
	private Vector frames;
    public int currentIndex;
    private int frameDuration = 10;
    private int elapsedTicks;
    public Animation(int max)
    {
    	frames= new Vector();
        currentIndex = 0;
        elapsedTicks = 0;
    	// A max of 10 means advance changes the frame on every eleventh call.
    	frameDuration=max;
    }
    
    public void draw(Graphics g, Point2 pIn)
    {
        try
        {
        	// An index past the end throws. The catch below prints it, so nothing is drawn that
        	// frame.
        	ImageClip o =(ImageClip) frames.elementAt(currentIndex);
            if (o == null)
                return;
            else
            {
            	o.drawClipped(g,pIn);
            }
        } catch (Exception e)
        {
            System.out.println(e.toString() + "in animate.draw(g)" + frames.size() + ":" + currentIndex);
        }
    }

    public void drawAt(Graphics g, byte frame, Point2 pIn)
    {
        try
        {
            // Only the upper bound is checked; a negative frame throws and is caught below.
            if (frame >= frames.size())
                return;
            ImageClip o = (ImageClip) frames.elementAt(frame);
            if (o == null)
                return;
            else
            	o.drawClipped(g,pIn);
        } catch (Exception e)
        {
            System.out.println(e.toString() + "in animate.draw(g)" + frames.size() + ":" + frame);
        }
    }

    public void clear()
    {
        frames.removeAllElements();
    }

    public void addFrame(ImageClip o)
    {
        frames.addElement(o);
    }

    public boolean isLast()
    {
        // Also true when the list is empty, because size() - 1 is -1.
        if (currentIndex >= frames.size() - 1)
            return true;
        else
            return false;
    }

    public void advance()
    {
        // The post-increment compares the old count. With frameDuration 10, calls one to ten only
        // count up, and the eleventh call, seeing 10, switches the frame and resets.
        if (elapsedTicks++ >= frameDuration)
        {
            elapsedTicks = 0;
            currentIndex++;
            // There must be at least one frame; with none, the modulo divides by zero.
            currentIndex = currentIndex % frames.size();
        }
    }
}
