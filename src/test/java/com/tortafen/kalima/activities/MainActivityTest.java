package com.tortafen.kalima.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tortafen.kalima.R;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsHomeAndSeedsProgressOnFirstRun() throws Exception {
		assertFalse(progressFile().exists());
		MainActivity home = start(MainActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.LinBtn).getVisibility());
		assertTrue(home.findViewById(R.id.linearplay).hasOnClickListeners());
		assertEquals("1|10", readProgress());
	}
}
