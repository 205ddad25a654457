/*
 * Shows one host's reachability in a borderless, always-on-top dialog owned by the monitor window,
 * then fades it out and disposes it, all driven from run on a worker thread. run builds and shows
 * the dialog on the event thread and waits for that. It then sleeps four seconds and lowers the
 * opacity in ten steps 100 ms apart, waiting for each step on the event thread. A static count of
 * the popups on screen sets each new dialog's height above the screen bottom, so popups shown
 * together stack.
 */
package com.teldatix.gui.util;

import com.teldatix.utils.Constants;
import com.teldatix.utils.UserInfo;
import com.teldatix.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The status popup of one host: shown near the screen's bottom right for a few seconds, then
 * faded out and disposed. Popups shown at the same time stand one above the other.
 */
public class UserWindowManager implements Runnable {

	/**
	 * Popups now on screen: raised in showDialog and lowered when a popup is disposed, both on the
	 * event thread, so it needs no lock.
	 */
	private static int shown = 0;

	private final ZionSystemMonitor owner;
	private final UserInfo userInfo;
	private JDialog dialog;

	public UserWindowManager(ZionSystemMonitor owner, UserInfo userInfo) {
		this.owner = owner;
		this.userInfo = userInfo;
	}

	public void run() {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					showDialog();
				}
			});
			Thread.sleep(4000);
			// Alpha goes 1.0, 0.9, down to 0.1; the dialog is then disposed rather than set to 0.
			for (int step = 10; step > 0; step--) {
				final float alpha = step / 10f;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						Utils.setAlpha(dialog, alpha);
					}
				});
				Thread.sleep(100);
			}
		} catch (Exception e) {
			Constants.log.error("Error:Status popup of " + userInfo.getHost() + " failed", e);
		} finally {
			// Runs even when showing or fading failed, so the dialog goes away and its place in
			// the stack is freed; dialog is still null if it was never created.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (dialog != null) dialog.dispose();
					shown--;
				}
			});
		}
	}

	private void showDialog() {
		dialog = new JDialog(owner);
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		Utils.setTransparent(dialog);

		JPanel jPanel_status = new JPanel(new BorderLayout(8, 0));
		jPanel_status.setBackground(Color.white);
		jPanel_status.setBorder(BorderFactory.createLineBorder(userInfo.getIsOnline() ? Color.green.darker() : Color.red, 6));
		if (userInfo.getImagePath() != null && !userInfo.getImagePath().trim().equals("")) {
			Image image = new ImageIcon(userInfo.getImagePath()).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
			jPanel_status.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
		}
		jPanel_status.add(new JLabel("<html><b>" + userInfo.getName() + "</b> (" + userInfo.getHost() + ")<br>is "
				+ (userInfo.getIsOnline() ? "Reachable" : "Unreachable") + "</html>"), BorderLayout.CENTER);
		dialog.setContentPane(jPanel_status);
		dialog.setSize(260, 70);

		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The pre-increment takes this popup's place first: the first popup sits 80 px above the
		// bottom and the second 160 px, leaving 10 px between 70 px-high dialogs.
		dialog.setLocation(screen.x + screen.width - 270, screen.y + screen.height - 80 * ++shown);
		dialog.setVisible(true);
	}
}
