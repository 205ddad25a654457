package com.teldatix.gui;

import com.teldatix.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * The translucent score popup near the screen's bottom right: both teams with their images and
 * scores, the commentary and the last six balls. Its components exist from class load, so the
 * score timer can fill them before the popup is first shown.
 */
@SuppressWarnings("serial")
public class TransPopup extends JDialog {

	public static JPanel jPanel2 = new JPanel(new BorderLayout(6, 4));
	public static JLabel jLabel_image1 = new JLabel();
	public static JLabel jLabel_image2 = new JLabel();
	public static JLabel jLabel_score1 = new JLabel();
	public static JLabel jLabel_score2 = new JLabel();
	public static JTextArea jTextArea_commentary = new JTextArea(3, 20);
	public static JLabel jLabel_ball1 = new JLabel();
	public static JLabel jLabel_ball2 = new JLabel();
	public static JLabel jLabel_ball3 = new JLabel();
	public static JLabel jLabel_ball4 = new JLabel();
	public static JLabel jLabel_ball5 = new JLabel();
	public static JLabel jLabel_ball6 = new JLabel();
	/** 1 while the popup is shown. */
	public static int isOpen = 0;
	/** The panel blinks while this is true. */
	public static volatile boolean isBlinking = false;

	private static TransPopup transPopup;
	private static Timer blinker;

	static {
		JPanel jPanel_scores = new JPanel(new GridLayout(2, 1));
		jPanel_scores.setOpaque(false);
		jPanel_scores.add(jLabel_score1);
		jPanel_scores.add(jLabel_score2);
		JPanel jPanel_balls = new JPanel(new GridLayout(1, 6));
		jPanel_balls.setOpaque(false);
		for (JLabel jLabel_ball : new JLabel[] { jLabel_ball1, jLabel_ball2, jLabel_ball3, jLabel_ball4, jLabel_ball5, jLabel_ball6 })
			jPanel_balls.add(jLabel_ball);
		jTextArea_commentary.setEditable(false);
		jTextArea_commentary.setOpaque(false);
		jTextArea_commentary.setLineWrap(true);
		jTextArea_commentary.setWrapStyleWord(true);
		JPanel jPanel_commentary = new JPanel(new BorderLayout());
		jPanel_commentary.setOpaque(false);
		jPanel_commentary.add(jTextArea_commentary, BorderLayout.CENTER);
		jPanel_commentary.add(jPanel_balls, BorderLayout.SOUTH);

		jPanel2.setBackground(Color.orange);
		jPanel2.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		jPanel2.add(jLabel_image1, BorderLayout.WEST);
		jPanel2.add(jPanel_scores, BorderLayout.CENTER);
		jPanel2.add(jLabel_image2, BorderLayout.EAST);
		jPanel2.add(jPanel_commentary, BorderLayout.SOUTH);
	}

	private TransPopup() {
		setUndecorated(true);
		setAlwaysOnTop(true);
		setContentPane(jPanel2);
		setSize(320, 170);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setLocation(screen.x + screen.width - 330, screen.y + screen.height - 180);
		Utils.setAlpha(this, 0.85f);
	}

	public static void ShowPopup() {
		if (transPopup == null) transPopup = new TransPopup();
		transPopup.setVisible(true);
		isOpen = 1;
	}

	public static void showHide() {
		if (isOpen == 1) {
			transPopup.setVisible(false);
			isOpen = 0;
		} else {
			ShowPopup();
		}
	}

	/**
	 * Blinks the panel while isBlinking is true: 1 for a boundary, 2 for a wicket. It is left orange
	 * when the blinking stops.
	 */
	public static void animatePopup(int type) {
		final Color color = type == 1 ? Color.green : Color.red;
		if (blinker != null) blinker.stop();
		blinker = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBlinking) {
					jPanel2.setBackground(jPanel2.getBackground() == color ? Color.orange : color);
				} else {
					((Timer) e.getSource()).stop();
					jPanel2.setBackground(Color.orange);
				}
			}
		});
		blinker.start();
	}
}
