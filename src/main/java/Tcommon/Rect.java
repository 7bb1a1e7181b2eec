/*
 * A rectangle stored as four short edge coordinates. The no-argument constructor sets all four to
 * zero, and getBottom and getRight return the edges as int.
 */
package Tcommon;

public class Rect {
	public short left;
	public short top;
	public short right;
	public short bottom;
	
	public Rect(short l,short t,short r, short b){
		left=l;
		top=t;
		right=r;
		bottom=b;
	}
	
	public Rect(){
		left=top=right=bottom=0;
	}
	
	public int getBottom(){
		return bottom;
	}
	public int getRight(){
		return right;
	}
	public void set(short l,short t,short r, short b) {
		left=l;
		top=t;
		right=r;
		bottom=b;
	}
}
