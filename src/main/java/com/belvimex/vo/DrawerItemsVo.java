/*
 * Holds one drawer item's name as a plain mutable value object.
 */
package com.belvimex.vo;

public class DrawerItemsVo {
	
	public String itemName;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	

}
