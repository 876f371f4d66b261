/*
 * Holds one probe's title as a mutable value with package-private storage.
 */
package com.belvimex.vo;

public class ProbePlacementVO {
		
	String probeTitle;

	public String getProbeTitle() {
		return probeTitle;
	}

	public void setProbeTitle(String probeTitle) {
		this.probeTitle = probeTitle;
	}
	
	
}
