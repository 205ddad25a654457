/*
 * Runs forever as a background thread that polls every stored host. Each cycle it reloads the host
 * list from the file, checks each host's reachability, and flags a popup only when reachability
 * changes or when isInitial is set. Flagged entries get a UserWindowManager task unless
 * disablePopup is true. Each entry is then written back with showStatus cleared, and
 * ZionSystemMonitor.main reloads its system info before the thread sleeps.
 */
package com.teldatix.gui.util.operation;

import com.teldatix.gui.util.UserWindowManager;
import com.teldatix.gui.util.ZionSystemMonitor;
import com.teldatix.utils.Constants;
import com.teldatix.utils.UserInfo;
import com.teldatix.utils.Utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("serial")
public class SystemMonitor extends Thread {

	/**
	 * Milliseconds between cycles, read at every sleep, so a change takes effect on the next
	 * cycle.
	 */
	public static long sleepInterval = 5000;
	public static boolean disablePopup = false;
	List<UserInfo> userInfos;
	
	public void run() {
		while (true) {
			try {
				userInfos = Utils.fetchUserInfos();
				if (userInfos != null) 
					for (UserInfo userInfo : userInfos) {
						// Only flag a popup when the reachability changes or on the first check
						if (Utils.fetchUserStatus(userInfo.getHost().trim())) {
							if (!userInfo.getIsOnline() || userInfo.getIsInitial()) {
								userInfo.setIsOnline(true);
								userInfo.setShowStatus(true);
								Constants.log.info("SUCCESS:Host " + userInfo.getHost() + " is Reachable");
							}
						} else {
							if (userInfo.getIsOnline() || userInfo.getIsInitial()) {
								userInfo.setIsOnline(false);
								userInfo.setShowStatus(true);
								Constants.log.info("FAILURE:Host " + userInfo.getHost() + " is Unreachable");
							}
						}			
						// Clearing isInitial means later cycles flag only a change: a host stored
						// offline that answers is flagged once, and answering again next cycle
						// flags nothing.
						userInfo.setIsInitial(false);
						
						if (userInfo.getShowStatus() && !disablePopup) {
							// A fresh single-thread pool per popup, shut down right after execute,
							// lets the task finish and then lets its thread end.
							ExecutorService executorService = Executors.newFixedThreadPool(1);
				    		executorService.execute(new UserWindowManager(ZionSystemMonitor.main, userInfo));
				    		executorService.shutdown();
						}
						// Reset before saving so the stored record does not flag a popup again.
						userInfo.setShowStatus(false);
						try {
							if (userInfo != null) Utils.updateUserInfo(userInfo);
						} catch (Exception e) {
						}
					}
				ZionSystemMonitor.main.loadSystemInfo();
				Thread.sleep(sleepInterval);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop keeps running.
				Constants.log.error("Error:Error caused in Application");
			}
		}
	}
	
}
