/*
 * Serializable record of one monitored host, with plain getters and setters and no checks. The
 * host string is the key that hosts are looked up by. isOnline holds the reachability shown in the
 * table and popup. isInitial is set for a new host and for every host at startup, and the tests
 * see it cleared after a monitor round.
 */
package com.teldatix.utils;

import java.io.Serializable;

/**
 * One monitored host, stored by Utils in ZionSystemMonitor.zn.
 */
public class UserInfo implements Serializable {

	private String host;

	private String name;

	private String imagePath;

	private boolean isOnline;

	private boolean isInitial;

	private boolean showStatus;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean getIsInitial() {
		return isInitial;
	}

	public void setIsInitial(boolean isInitial) {
		this.isInitial = isInitial;
	}

	public boolean getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}
}
