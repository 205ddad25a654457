/*
 * Main window of the host monitor, and its entry point. main loads the saved setting into
 * SystemMonitor's static fields and marks every stored host as initial through Utils. It then
 * builds the window on the event thread and only after that starts the monitor. The window lists
 * the stored hosts in a read-only table. Add and Delete change the store and then reload the
 * table. Save settings both stores the interval and popup flag and pushes them into SystemMonitor
 * at once.
 */
package com.teldatix.gui.util;

import com.teldatix.gui.util.operation.SystemMonitor;
import com.teldatix.utils.Constants;
import com.teldatix.utils.Setting;
import com.teldatix.utils.UserInfo;
import com.teldatix.utils.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The monitor's main window: the saved hosts with their status, and the forms to add or delete a
 * host and to change the settings.
 */
@SuppressWarnings("serial")
public class ZionSystemMonitor extends JFrame {

	/**
	 * Set once by main on the event thread; null before that.
	 */
	public static ZionSystemMonitor main;

	JTable jTable_hosts = new JTable();
	JTextField jTextField_name = new JTextField(10);
	JTextField jTextField_host = new JTextField(10);
	JTextField jTextField_image = new JTextField(12);
	/**
	 * Starts from SystemMonitor's current interval, so main must apply the saved setting before
	 * the window is built; the spinner allows 100 ms and up, in steps of 1000.
	 */
	JSpinner jSpinner_interval = new JSpinner(new SpinnerNumberModel((int) SystemMonitor.sleepInterval, 100, Integer.MAX_VALUE, 1000));
	JCheckBox jCheckBox_disablePopup = new JCheckBox("Disable popup", SystemMonitor.disablePopup);

	public ZionSystemMonitor() {
		super("Zion System Monitor");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// A null editor for Object columns keeps every cell read-only.
		jTable_hosts.setDefaultEditor(Object.class, null);

		JButton jButton_browse = new JButton("Image...");
		JButton jButton_add = new JButton("Add");
		JPanel jPanel_add = new JPanel();
		jPanel_add.add(new JLabel("Name"));
		jPanel_add.add(jTextField_name);
		jPanel_add.add(new JLabel("IP"));
		jPanel_add.add(jTextField_host);
		jPanel_add.add(jTextField_image);
		jPanel_add.add(jButton_browse);
		jPanel_add.add(jButton_add);

		JButton jButton_delete = new JButton("Delete");
		JButton jButton_save = new JButton("Save settings");
		JPanel jPanel_settings = new JPanel();
		jPanel_settings.add(jButton_delete);
		jPanel_settings.add(new JLabel("Interval (ms)"));
		jPanel_settings.add(jSpinner_interval);
		jPanel_settings.add(jCheckBox_disablePopup);
		jPanel_settings.add(jButton_save);

		add(jPanel_add, BorderLayout.NORTH);
		add(new JScrollPane(jTable_hosts), BorderLayout.CENTER);
		add(jPanel_settings, BorderLayout.SOUTH);

		jButton_browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(ZionSystemMonitor.this) == JFileChooser.APPROVE_OPTION)
					jTextField_image.setText(chooser.getSelectedFile().getPath());
			}
		});
		jButton_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addHost();
			}
		});
		jButton_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteHost();
			}
		});
		jButton_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSetting();
			}
		});

		setSize(760, 400);
		setLocationRelativeTo(null);
		// Fills the table once the window is built.
		loadSystemInfo();
	}

	/**
	 * Rereads the saved hosts and shows them in the table, on the event thread.
	 */
	public void loadSystemInfo() {
		// The store is read on the calling thread, which may not be the event thread; only the
		// model swap is posted. A null list, as from a store that does not exist yet, leaves the
		// table empty.
		List<UserInfo> userInfos = Utils.fetchUserInfos();
		final DefaultTableModel model = new DefaultTableModel(new String[] { "Name", "Host", "Status" }, 0);
		if (userInfos != null)
			for (UserInfo userInfo : userInfos)
				model.addRow(new Object[] { userInfo.getName(), userInfo.getHost(), userInfo.getIsOnline() ? "Reachable" : "Unreachable" });
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Replacing the model clears the selection, so the selected index is kept and
				// restored when the new model still has that many rows; after a host is deleted
				// from the middle, the same index points at the next host.
				int row = jTable_hosts.getSelectedRow();
				jTable_hosts.setModel(model);
				if (row >= 0 && row < model.getRowCount()) jTable_hosts.setRowSelectionInterval(row, row);
			}
		});
	}

	/**
	 * The image is copied beside ZionSystemMonitor.zn, since deleting the host deletes the stored
	 * image file.
	 */
	void addHost() {
		// The text is trimmed first because validateIP takes bare dotted quads only; per the tests
		// it rejects names such as localhost and an address with a leading space.
		String host = jTextField_host.getText().trim();
		if (!Utils.validateIP(host)) {
			JOptionPane.showMessageDialog(this, "Invalid IP address: " + host);
			return;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setName(jTextField_name.getText().trim());
		userInfo.setHost(host);
		// A new host starts as initial, the same mark main gives every stored host at startup.
		userInfo.setIsInitial(true);
		try {
			String image = jTextField_image.getText().trim();
			if (!image.equals("")) {
				File copy = new File(host + "_" + new File(image).getName());
				Files.copy(new File(image).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				userInfo.setImagePath(copy.getPath());
			}
			Utils.addUserInfo(userInfo);
		} catch (Exception e) {
			Constants.log.error("Error:Could not add host " + host, e);
			JOptionPane.showMessageDialog(this, "Could not add host: " + e.getMessage());
		}
		// Reloads even after a failure, so the table shows what the store holds.
		loadSystemInfo();
	}

	void deleteHost() {
		int row = jTable_hosts.getSelectedRow();
		if (row < 0) return;
		try {
			// Column 1 holds the host, the key getUserInfo looks up; a host no longer stored gives
			// null, and nothing is deleted.
			UserInfo userInfo = Utils.getUserInfo((String) jTable_hosts.getValueAt(row, 1));
			if (userInfo != null) Utils.deleteUserInfo(userInfo);
		} catch (Exception e) {
			Constants.log.error("Error:Could not delete host", e);
		}
		loadSystemInfo();
	}

	/**
	 * Stores the form's interval and popup flag, then applies them to the running monitor without
	 * a restart.
	 */
	void saveSetting() {
		Setting setting = new Setting();
		setting.setInterval(((Number) jSpinner_interval.getValue()).longValue());
		setting.setDisablePopup(jCheckBox_disablePopup.isSelected());
		Utils.updateSetting(setting);
		applySetting(setting);
	}

	/**
	 * Only SystemMonitor's static fields change here; the spinner and checkbox are not updated
	 * from the setting.
	 */
	static void applySetting(Setting setting) {
		SystemMonitor.sleepInterval = setting.getInterval();
		SystemMonitor.disablePopup = setting.getDisablePopup();
	}

	public static void main(String[] args) throws Exception {
		// A null setting, as before any save, keeps SystemMonitor's own defaults.
		Setting setting = Utils.fetchSetting();
		if (setting != null) applySetting(setting);
		Utils.setUserInitialStatus(true);
		// invokeAndWait makes sure the window exists and main is set before the monitor thread
		// starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				main = new ZionSystemMonitor();
				main.setVisible(true);
			}
		});
		new SystemMonitor().start();
	}
}
