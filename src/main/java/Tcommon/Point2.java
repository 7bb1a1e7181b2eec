/*
 * Mutable integer point; addScaled moves it by vector times scale, so (2,3) with (1,-1) and 4
 * gives (6,-1).
 */
package Tcommon;

public class Point2 {

    public Point2(int ax, int ay) {
	x = ax;
	y = ay;
    }

    public Point2() {
	y = 0;
	x = 0;
    }

    public void set(int ax, int ay) {
	x = ax;
	y = ay;
    }

    public void addScaled(Point2 vector, int scale) {
	x += vector.x * scale;
	y += vector.y * scale;
    }

    public int x;
    public int y;
}
