/*
 * End-to-end test of the cricket score windows, driven by a local feed file. It copies the example
 * feed with its image URLs pointed at local files, points score.url at the copy and starts the
 * program. It then rewrites or deletes the file to walk the refresh through a new boundary, the
 * home window, a wicket, an empty feed and a missing feed, checking the labels each time. A
 * property listener counts text changes made off the event thread, and that count must stay zero.
 */
package com.teldatix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ZionCricketTest {

	/**
	 * Written in the working directory and deleted after each test, so a failed run leaves no feed
	 * for the next one.
	 */
	static final File feed = new File("scores.xml");

	@After
	public void cleanUp() {
		System.clearProperty("score.url");
		feed.delete();
	}

	/**
	 * Polls every 100 ms for up to 150 tries, about 15 s, then asserts once more so that a timeout
	 * fails with the condition still false.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int wait = 0; wait < 150 && !condition.getAsBoolean(); wait++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void refreshFillsPopupThenHomeAndBlinksOnNewEvents() throws Exception {
		// the example feed, its images read from files
		File stubs = new File(System.getProperty("basedir"), "stubs/feed");
		String example = new String(Files.readAllBytes(new File(stubs, "scores.xml").toPath()));
		// Turns the feed's image URLs into file URLs under the stubs folder, so the images load
		// without a server.
		String scores = example.replace("http://localhost:8000/", stubs.toURI().toString());
		Files.write(feed.toPath(), scores.getBytes());
		System.setProperty("score.url", feed.toURI().toString());

		// every refresh sets the windows' components on the event thread
		final AtomicInteger offEventThread = new AtomicInteger();
		PropertyChangeListener onEventThread = e -> {
			if (!SwingUtilities.isEventDispatchThread()) offEventThread.incrementAndGet();
		};
		TransPopup.jLabel_score1.addPropertyChangeListener("text", onEventThread);
		Home.jLabel_title.addPropertyChangeListener("text", onEventThread);

		ZionCricket.main(new String[0]);
		// a new commentary with a four blinks, after the labels are set
		waitFor(() -> TransPopup.jPanel2.getBackground() == Color.green);
		// isOpen is 1 only after ShowPopup, so the first refresh opened the popup.
		assertEquals(1, TransPopup.isOpen);
		assertTrue(TransPopup.jLabel_score1.getText().contains("Lions:212/6 (50 ov)"));
		assertTrue(TransPopup.jLabel_score2.getText().contains("Tigers:143/3 (31.2 ov)"));
		assertEquals("Khan to Reid, FOUR, driven through the covers", TransPopup.jTextArea_commentary.getText());
		assertEquals("W", TransPopup.jLabel_ball3.getText());
		assertNotNull(TransPopup.jLabel_image1.getIcon());
		assertNotNull(TransPopup.jLabel_image2.getIcon());

		SwingUtilities.invokeAndWait(() -> Home.ShowHome());
		waitFor(() -> Home.jLabel_score_status.getText().contains("Lions won the toss"));
		assertEquals("Final: Lions v Tigers", Home.jLabel_title.getText());
		assertTrue(Home.jLabel_score1.getText().contains("Lions:212/6 (50 ov)"));
		assertEquals("Dale 6.2-1-28-2", Home.jTable_player.getValueAt(3, 0));
		// the same commentary again
		assertFalse(TransPopup.isBlinking);
		// Once isBlinking is false, the blink timer's next tick stops it and sets the panel back
		// to orange.
		waitFor(() -> TransPopup.jPanel2.getBackground() == Color.orange);

		// The entities keep the markup as text inside the element; a commentary with OUT should
		// turn the panel red, the wicket colour of animatePopup.
		Files.write(feed.toPath(), scores.replace("FOUR, driven through the covers", "&lt;b&gt;OUT&lt;/b&gt;").getBytes());
		waitFor(() -> TransPopup.jPanel2.getBackground() == Color.red);

		Files.write(feed.toPath(), "<matches/>".getBytes());
		waitFor(() -> "Currently No Matches".equals(Home.jLabel_title.getText()));
		// The popup's commentary keeps a trailing space that the home title lacks.
		assertEquals("Currently No Matches ", TransPopup.jTextArea_commentary.getText());

		feed.delete();
		waitFor(() -> Home.jLabel_title.getText().contains("Error in Connection!"));
		assertEquals("Error in Connection! Check proxy settings", TransPopup.jTextArea_commentary.getText());
		assertEquals("", TransPopup.jLabel_score1.getText());
		// Checked last, after every kind of refresh has changed both watched labels.
		assertEquals(0, offEventThread.get());
	}
}
