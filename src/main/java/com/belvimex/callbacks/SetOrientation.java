/*
 * Four no-argument void callbacks that an implementer supplies.
 */
package com.belvimex.callbacks;

public interface SetOrientation 
{
	public void isGraphSCreen();
	public void isPortraitProbe1();
	public void isPortraitProbe2();

	public void changeLayout();
}
