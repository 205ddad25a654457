/*
 * Tests the file store in Utils. Hosts are kept in ZionSystemMonitor.zn and the setting in
 * ZionSystemMonitorSettings.zn, both in the working directory and removed after each test. The
 * tests cover adding, looking up, updating, resetting the initial mark and deleting hosts. They
 * also check that repeated reads leak no file handles, that adds racing with updates lose no host,
 * how IPs are validated, and that the setting survives a save and read.
 */
package com.teldatix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class UtilsTest {

	/**
	 * Every host built here starts as initial, as the window's add does.
	 */
	static UserInfo user(String name, String host, String imagePath) {
		UserInfo userInfo = new UserInfo();
		userInfo.setName(name);
		userInfo.setHost(host);
		userInfo.setImagePath(imagePath);
		userInfo.setIsInitial(true);
		return userInfo;
	}

	@After
	public void cleanUp() {
		new File("ZionSystemMonitor.zn").delete();
		new File("ZionSystemMonitorSettings.zn").delete();
		new File("web.png").delete();
	}

	@Test
	public void fileStoreKeepsAddsUpdatesAndDeletesHosts() throws Exception {
		// Before any add the store file does not exist, and fetchUserInfos gives null, not an
		// empty list.
		assertNull(Utils.fetchUserInfos());
		File image = new File("web.png");
		assertTrue(image.createNewFile());
		Utils.addUserInfo(user("Local", "127.0.0.1", null));
		Utils.addUserInfo(user("Web", "10.0.0.2", image.getPath()));
		assertEquals(2, Utils.fetchUserInfos().size());

		UserInfo web = Utils.getUserInfo("10.0.0.2");
		assertEquals("Web", web.getName());
		assertNull(Utils.getUserInfo("10.0.0.3"));
		web.setIsOnline(true);
		web.setIsInitial(false);
		Utils.updateUserInfo(web);
		assertTrue(Utils.getUserInfo("10.0.0.2").getIsOnline());
		// Updating one host leaves the others as stored.
		assertFalse(Utils.getUserInfo("127.0.0.1").getIsOnline());

		Utils.setUserInitialStatus(true);
		for (UserInfo userInfo : Utils.fetchUserInfos()) assertTrue(userInfo.getIsInitial());

		Utils.deleteUserInfo(web);
		List<UserInfo> userInfos = Utils.fetchUserInfos();
		assertEquals(1, userInfos.size());
		assertEquals("127.0.0.1", userInfos.get(0).getHost());
		// Deleting a host also deletes the file at its image path.
		assertFalse(image.exists());
	}

	@Test
	public void readingTheStoreClosesTheFile() throws Exception {
		Utils.addUserInfo(user("Local", "127.0.0.1", null));
		// Counts this process's open descriptors through /proc, so the test needs Linux; 200 reads
		// may add fewer than 10.
		int open = new File("/proc/self/fd").list().length;
		for (int round = 0; round < 200; round++)
			Utils.fetchUserInfos();
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void addingWhileTheMonitorSavesKeepsEveryHost() throws Exception {
		final UserInfo local = user("Local", "127.0.0.1", null);
		Utils.addUserInfo(local);
		// Rewrites the same host 400 times while the main thread adds 40, so an add lost to a
		// concurrent save shows up in the count; exceptions from the updates are ignored.
		Thread monitor = new Thread() {
			public void run() {
				for (int round = 0; round < 400; round++)
					try {
						Utils.updateUserInfo(local);
					} catch (Exception e) {
					}
			}
		};
		monitor.start();
		for (int host = 1; host <= 40; host++)
			Utils.addUserInfo(user("Host" + host, "10.0.0." + host, null));
		monitor.join();
		// 41 is the first host plus the 40 added.
		assertEquals(41, Utils.fetchUserInfos().size());
	}

	@Test
	public void validateIPTakesDottedQuadsOnly() {
		assertTrue(Utils.validateIP("127.0.0.1"));
		assertTrue(Utils.validateIP("255.255.255.0"));
		assertFalse(Utils.validateIP("300.1.1.1"));
		assertFalse(Utils.validateIP("1.2.3"));
		assertFalse(Utils.validateIP("localhost"));
		// A leading space fails, so callers must trim first.
		assertFalse(Utils.validateIP(" 1.2.3.4"));
	}

	@Test
	public void settingsAreNullUntilSavedThenRoundTrip() {
		// With no settings file yet the result is null, which main treats as keeping the defaults.
		assertNull(Utils.fetchSetting());
		Setting setting = new Setting();
		setting.setInterval(1234);
		setting.setDisablePopup(true);
		Utils.updateSetting(setting);
		Setting saved = Utils.fetchSetting();
		assertEquals(1234, saved.getInterval());
		assertTrue(saved.getDisablePopup());
	}
}
