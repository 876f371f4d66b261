/*
 * Pairs a setting's numeric id with its text value; neither field is checked or linked to the
 * other.
 */
package com.belvimex.vo;

public class SettingOptionsItemVO {

	String settingTypeValue;
	
	/**
	 * Stays 0 until setSettingTypeId is called.
	 */
	int settingTypeId;

	public String getSettingTypeValue() {
		return settingTypeValue;
	}

	public void setSettingTypeValue(String settingTypeValue) {
		this.settingTypeValue = settingTypeValue;
	}

	public int getSettingTypeId() {
		return settingTypeId;
	}

	public void setSettingTypeId(int settingTypeId) {
		this.settingTypeId = settingTypeId;
	}
	
}
