package com.teldatix.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The home window: the match's title, both scores, the toss line and the players' scores. The
 * score timer fills it once it has been opened; closing it only hides it.
 */
@SuppressWarnings("serial")
public class Home extends JFrame {

	/** null until the window is first opened. */
	public static Home home;

	public static JTable jTable_player = new JTable(new DefaultTableModel(new Object[][] { { "" }, { "" }, { "" }, { "" } }, new String[] { "Score" }));
	public static JLabel jLabel_title = new JLabel();
	public static JLabel jLabel_score1 = new JLabel();
	public static JLabel jLabel_score2 = new JLabel();
	public static JLabel jLabel_score_status = new JLabel();

	private Home() {
		super("Zion Cricket");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		jTable_player.setDefaultEditor(Object.class, null);
		jLabel_title.setFont(jLabel_title.getFont().deriveFont(Font.BOLD, 16f));

		JPanel jPanel_match = new JPanel(new GridLayout(4, 1));
		jPanel_match.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		jPanel_match.add(jLabel_title);
		jPanel_match.add(jLabel_score1);
		jPanel_match.add(jLabel_score2);
		jPanel_match.add(jLabel_score_status);
		add(jPanel_match, BorderLayout.NORTH);
		add(new JScrollPane(jTable_player), BorderLayout.CENTER);
		setSize(420, 300);
		setLocationRelativeTo(null);
	}

	/** Creates the window on first use and brings it up. */
	public static void ShowHome() {
		if (home == null) home = new Home();
		home.setVisible(true);
		home.toFront();
	}
}
