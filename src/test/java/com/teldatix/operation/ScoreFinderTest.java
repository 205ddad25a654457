/*
 * Tests ScoreFinder against the example feed in stubs/feed, found through the basedir system
 * property, and against an empty and a missing local file.
 */
package com.teldatix.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ScoreFinderTest {

	@After
	public void cleanUp() {
		// Clearing score.url lets later tests fall back to ScoreFinder's default URL.
		System.clearProperty("score.url");
		new File("empty.xml").delete();
	}

	@Test
	public void readsEveryMatchOfTheFeed() throws Exception {
		System.setProperty("score.url", new File(System.getProperty("basedir"), "stubs/feed/scores.xml").toURI().toString());
		List<Map> scoremaps = ScoreFinder.FindScore();
		assertEquals(2, scoremaps.size());
		assertEquals("Final: Lions v Tigers", scoremaps.get(0).get("title"));
		assertEquals("143/3", scoremaps.get(0).get("score2"));
		assertEquals("http://localhost:8000/team1.png", scoremaps.get(0).get("image1"));
		assertEquals("Hart 3-0-22-1", scoremaps.get(1).get("player4"));
		// The second match has 21 child elements, one map entry each.
		assertEquals(21, scoremaps.get(1).size());
	}

	@Test
	public void emptyFeedGivesNoMatchAndMissingFeedThrows() throws Exception {
		File empty = new File("empty.xml");
		Files.write(empty.toPath(), "<matches/>".getBytes());
		System.setProperty("score.url", empty.toURI().toString());
		// <matches/> has no match element, so the result is an empty list rather than null.
		assertTrue(ScoreFinder.FindScore().isEmpty());

		empty.delete();
		try {
			// With the file gone, opening it fails with FileNotFoundException, which FindScore
			// passes on.
			ScoreFinder.FindScore();
			fail();
		} catch (FileNotFoundException e) {
		}
	}
}
