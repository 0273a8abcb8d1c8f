/*
 * Checks the level-group grid against saved progress and the bundled level file. It covers the
 * cell count, open and locked cells, stars, the solved count, taps and back, and how the parser
 * reads LevelData.xml.
 */
package com.tortafen.kalima.activities;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tortafen.kalima.R;
import com.tortafen.kalima.tools.Level;
import com.tortafen.kalima.tools.LevelSAXParserHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LevelGroupActivityTest extends AppTestBase {

	static GridView grid(LevelGroupActivity a) {
		return a.findViewById(R.id.gridView1);
	}

	static View cell(LevelGroupActivity a, int pos) {
		// A null convert view makes the adapter build a fresh cell, so each call shows the current
		// state rather than a recycled one.
		return grid(a).getAdapter().getView(pos, null, grid(a));
	}

	@Test
	public void gridOpensGroupsByProgressWithStarsAndLevel() throws Exception {
		writeProgress("1|10");
		LevelGroupActivity a = start(LevelGroupActivity.class);
		assertEquals(2, grid(a).getAdapter().getCount());
		// The solved count is the saved level minus one: "1|10" shows 0 and "11|30" shows 10.
		assertEquals("0", text(a.findViewById(R.id.level_count)));
		View open = cell(a, 0), locked = cell(a, 1);
		assertEquals("1", text(open.findViewById(R.id.group_number)));
		assertEquals(R.drawable.groupl_count_bg, resId(open.findViewById(R.id.group_image).getBackground()));
		// A locked cell has no number and the locked background. Group 2 opens only once the saved
		// level reaches 11.
		assertEquals("", text(locked.findViewById(R.id.group_number)));
		assertEquals(R.drawable.groupl_locked_bg, resId(locked.findViewById(R.id.group_image).getBackground()));

		writeProgress("11|30");
		a = start(LevelGroupActivity.class);
		assertEquals("10", text(a.findViewById(R.id.level_count)));
		assertEquals("2", text(cell(a, 1).findViewById(R.id.group_number)));
		ViewGroup stars = cell(a, 0).findViewById(R.id.star_root);
		// All ten levels of group 1 solved give five coloured stars.
		assertEquals(5, stars.getChildCount());
		for (int i = 0; i < 5; i++)
			assertEquals(R.drawable.star_colored, resId(stars.getChildAt(i).getBackground()));
	}

	@Test
	public void missingProgressFileStillOpensTheGrid() {
		// With no file the screen must fall back to the start, with group 1 open.
		progressFile().delete();
		LevelGroupActivity a = start(LevelGroupActivity.class);
		assertEquals(2, grid(a).getAdapter().getCount());
		assertEquals("1", text(cell(a, 0).findViewById(R.id.group_number)));
		ViewGroup stars = cell(a, 0).findViewById(R.id.star_root); // no progress, no stars
		for (int i = 0; i < stars.getChildCount(); i++)
			assertEquals(R.drawable.star_gray, resId(stars.getChildAt(i).getBackground()));
	}

	@Test
	public void tapOpenCellStartsGameLockedNothingBackFinishes() throws Exception {
		writeProgress("1|10");
		LevelGroupActivity a = start(LevelGroupActivity.class);
		// The arguments are the cell view, its position and its id. Tapping locked cell 1 must
		// start nothing, while open cell 0 starts TheGame.
		grid(a).performItemClick(cell(a, 1), 1, 1);
		idle();
		assertNull(started(a));
		grid(a).performItemClick(cell(a, 0), 0, 0);
		idle();
		assertEquals(TheGame.class.getName(), started(a).getComponent().getClassName());
		// button1 is the back button on this screen.
		a.findViewById(R.id.button1).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void parserGivesEveryLevelAndGroupInOrder() throws Exception {
		LevelSAXParserHandler h = new LevelSAXParserHandler();
		XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		r.setContentHandler(h);
		// Parses the same asset the app ships, so these checks pin its content: 20 levels, 2
		// groups, and a picture only for level 1.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("LevelData.xml")) {
			r.parse(new InputSource(in));
		}
		List<Level> l = h.getLevelList();
		assertEquals(20, l.size());
		assertEquals(2, h.getGroupList().size());
		assertEquals("قمر", l.get(0).getAnswer());
		// Index 5 holds level 6, since levels are numbered from 1 in file order.
		assertEquals("أكتب ولا أقرأ، فمن أنا؟", l.get(5).getTextId());
		assertEquals("في السماء", l.get(0).getRibbon());
		assertEquals("حاسوب", l.get(19).getAnswer());
		for (int i = 0; i < 20; i++) {
			assertFalse(l.get(i).getAnswer().isEmpty() || l.get(i).getRibbon().isEmpty()
					|| l.get(i).getTextId().isEmpty());
			// A level without an image element keeps null, not an empty string.
			assertEquals(i == 0 ? "moon.png" : null, l.get(i).getImage());
		}
	}
}
