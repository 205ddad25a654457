package com.teldatix.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the live scores from the score feed at the URL in the system property score.url: an XML
 * document <matches><match><title>...</title>...</match>...</matches>.
 */
public class ScoreFinder {

	/**
	 * One map a match, each child element of the match one entry, its name to its text. A feed that
	 * can't be fetched or read throws.
	 */
	public static List<Map> FindScore() throws Exception {
		String url = System.getProperty("score.url", "http://localhost:8000/scores.xml");
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url);
		List<Map> scoremaps = new ArrayList<Map>();
		NodeList matches = document.getElementsByTagName("match");
		for (int i = 0; i < matches.getLength(); i++) {
			Map<String, String> scoremap = new HashMap<String, String>();
			for (Node field = matches.item(i).getFirstChild(); field != null; field = field.getNextSibling())
				if (field.getNodeType() == Node.ELEMENT_NODE) scoremap.put(field.getNodeName(), field.getTextContent());
			scoremaps.add(scoremap);
		}
		return scoremaps;
	}
}
