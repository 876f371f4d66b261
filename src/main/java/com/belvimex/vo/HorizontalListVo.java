/*
 * Carries one String for a horizontal list entry, with no conversion.
 */
package com.belvimex.vo;

public class HorizontalListVo {
	
	
	public String imageBitmap;


	public String getImageBitmap() {
		return imageBitmap;
	}


	public void setImageBitmap(String imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
	
	
}
