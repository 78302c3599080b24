/*
 * Declares two no-argument callbacks, one for going back from details and one for an item click.
 */
package com.tormerex.activity._other;

public interface BKGL_ItemClickToHideList {
	public void onBKGL_Details_back();	
	public void onBKGLitemClick();	
}
