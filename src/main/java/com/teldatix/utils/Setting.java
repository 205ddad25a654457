/*
 * Serializable holder for the poll interval and the popup switch, saved by Utils.updateSetting and
 * loaded by Utils.fetchSetting.
 */
package com.teldatix.utils;

import java.io.Serializable;

public class Setting implements Serializable {
	
	private long interval;
	
	private boolean disablePopup;

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public boolean getDisablePopup() {
		return disablePopup;
	}

	public void setDisablePopup(boolean disablePopup) {
		this.disablePopup = disablePopup;
	}
	
	
}
