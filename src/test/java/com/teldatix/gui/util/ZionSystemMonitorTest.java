/*
 * Runs the monitor's main against a store holding one reachable and one unreachable host and waits
 * for the first round to mark both. It checks that a status popup appeared. It then adds and
 * deletes a host through the window's own methods on the event thread, checking the store and the
 * copied image.
 */
package com.teldatix.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldatix.gui.util.operation.SystemMonitor;
import com.teldatix.utils.Setting;
import com.teldatix.utils.UserInfo;
import com.teldatix.utils.Utils;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class ZionSystemMonitorTest {

	@After
	public void cleanUp() {
		// Removes the host store, the settings store and the test image from the working
		// directory, so each test starts with no saved hosts or setting.
		new File("ZionSystemMonitor.zn").delete();
		new File("ZionSystemMonitorSettings.zn").delete();
		new File("host.png").delete();
	}

	static UserInfo user(String name, String host) {
		UserInfo userInfo = new UserInfo();
		userInfo.setName(name);
		userInfo.setHost(host);
		return userInfo;
	}

	/**
	 * Reads the Status column of the current model, or null when the row is not there yet, as
	 * before the first refresh.
	 */
	static Object status(int row) {
		TableModel model = ZionSystemMonitor.main.jTable_hosts.getModel();
		return row < model.getRowCount() ? model.getValueAt(row, 2) : null;
	}

	/**
	 * A dialog owned by the monitor window that is showing counts as a status popup.
	 */
	static boolean popupShown() {
		for (Window window : ZionSystemMonitor.main.getOwnedWindows())
			if (window instanceof JDialog && window.isShowing()) return true;
		return false;
	}

	@Test
	public void startRunsOneRoundThenAddsAndDeletesThroughTheForm() throws Exception {
		Utils.addUserInfo(user("Local", "127.0.0.1"));
		// Names under .invalid never resolve, so this host is reliably unreachable.
		Utils.addUserInfo(user("Nowhere", "nosuchhost.invalid"));
		Setting setting = new Setting();
		// one round, then the monitor sleeps past the test
		setting.setInterval(3600000);
		Utils.updateSetting(setting);

		ZionSystemMonitor.main(new String[0]);
		assertEquals(3600000, SystemMonitor.sleepInterval);
		final ZionSystemMonitor main = ZionSystemMonitor.main;
		// Polls for up to 30 s for the first round to reach the table.
		for (int wait = 0; wait < 300 && !"Reachable".equals(status(0)); wait++)
			Thread.sleep(100);
		assertEquals("Reachable", status(0));
		assertEquals("Unreachable", status(1));
		assertTrue(Utils.getUserInfo("127.0.0.1").getIsOnline());
		assertFalse(Utils.getUserInfo("nosuchhost.invalid").getIsOnline());
		assertFalse(Utils.getUserInfo("127.0.0.1").getIsInitial());
		for (int wait = 0; wait < 50 && !popupShown(); wait++) Thread.sleep(100);
		assertTrue(popupShown());

		final File image = new File("host.png");
		assertTrue(image.createNewFile());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				main.jTextField_name.setText("Other");
				main.jTextField_host.setText("127.0.0.3");
				main.jTextField_image.setText(image.getAbsolutePath());
				main.addHost();
			}
		});
		// The stored path is the copy made by addHost, not the file chosen in the form.
		File copy = new File(Utils.getUserInfo("127.0.0.3").getImagePath());
		assertTrue(copy.exists());
		assertTrue(Utils.getUserInfo("127.0.0.3").getIsInitial());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 2 is the new host, after the two stored before start.
				main.jTable_hosts.setRowSelectionInterval(2, 2);
				main.deleteHost();
			}
		});
		assertNull(Utils.getUserInfo("127.0.0.3"));
		// Deleting the host also removed its copied image.
		assertFalse(copy.exists());
	}
}
