/*
 * Builds two flat lists while the SAX parser streams the file. Each group start tag adds an empty
 * LevelGroup, and each level start tag adds a new Level. The child elements that follow fill that
 * Level from the text buffered since the last start tag. The lists keep no link between a level
 * and its group, so which group a level belongs to follows only from the order.
 */
package com.tortafen.kalima.tools;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads assets/LevelData.xml: groups of levels, each level with its answer, text, ribbon and an
 * optional image element.
 *
 * <pre>
 * &lt;levels&gt;&lt;group&gt;&lt;level&gt;&lt;answer/&gt;&lt;text/&gt;&lt;ribbon/&gt;&lt;image/&gt;&lt;/level&gt;&lt;/group&gt;&lt;/levels&gt;
 * </pre>
 */
public class LevelSAXParserHandler extends DefaultHandler {

	private final ArrayList<Level> levelList = new ArrayList<Level>();
	private final ArrayList<LevelGroup> groupList = new ArrayList<LevelGroup>();
	private final StringBuilder text = new StringBuilder();
	private Level level;

	/**
	 * Every level in file order, so level number n is at index n - 1.
	 */
	public ArrayList<Level> getLevelList() {
		return levelList;
	}

	public ArrayList<LevelGroup> getGroupList() {
		return groupList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A parser without namespace support leaves localName empty, so the qualified name is used
		// instead.
		String name = localName.isEmpty() ? qName : localName;
		// Clears the buffer so that text read before a child's start tag does not leak into the
		// child's value.
		text.setLength(0);
		if (name.equals("group")) {
			groupList.add(new LevelGroup());
		} else if (name.equals("level")) {
			level = new Level();
			levelList.add(level);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several calls, so the pieces are appended,
		// not replaced.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.isEmpty() ? qName : localName;
		// Trimming drops the indentation and line breaks around the value.
		String value = text.toString().trim();
		if (name.equals("answer")) {
			level.answer = value;
		} else if (name.equals("text")) {
			level.textId = value;
		} else if (name.equals("ribbon")) {
			level.ribbon = value;
		} else if (name.equals("image")) {
			level.image = value;
		}
	}
}
