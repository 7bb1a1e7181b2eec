/*
 * Base for scene parts, with an active flag, a RaceScreen back-reference and empty load, show,
 * hide, draw, position and update methods.
 */
package app.race;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scene 
{
    public boolean active;  
    public RaceScreen screen;             
    
    public void loadImages(Image[] imgs) {}
    public void reset() {}
    public void show() {}
    public void hide() {}
    public void draw(Graphics g) {}
    public void setPosition(int x,int y) {}
    public void update() {}
}
