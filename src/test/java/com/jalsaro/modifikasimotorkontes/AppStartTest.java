/*
 * Two checks of navigation: the main screen's list and its tap, and a gallery's Up arrow.
 */
package com.jalsaro.modifikasimotorkontes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void mainScreenListsTheGalleriesAndOpensTheTappedOne()
	{
		activity_000 main = Robolectric.buildActivity(activity_000.class).setup().get();
		// activity_000 sets a bare ListView as its content, so the list is the first child of
		// android.R.id.content.
		ListView list = (ListView)((ViewGroup)main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, list.getCount());
		assertEquals("Galeri 1", list.getItemAtPosition(0).toString());
		assertEquals("Galeri 4", list.getItemAtPosition(3).toString());

		// No row view is passed; position 2 alone picks intents[2], the third listed class.
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Gallery117130.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void galleryUpArrowReturnsToTheMainScreen()
	{
		Gallery117119 gallery = Robolectric.buildActivity(Gallery117119.class).setup().get();
		ActionBar actionBar = gallery.getSupportActionBar();
		// The base onCreate sets this flag only when isParentReachable is true.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// The home item reaches onSupportNavigateUp through AppCompat, which finishes the
		// activity.
		gallery.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
		assertTrue(gallery.isFinishing());
	}
}
