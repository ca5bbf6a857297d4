/*
 * Subclasses supply the layout and their parent information; the base onCreate runs the platform
 * setup, then the setContentView hook, then asks isParentReachable to decide on the Up arrow. Each
 * subclass also answers the other abstract queries, but the code here does not consult them.
 */
package com.jalsaro.modifikasimotorkontes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of the app's screens. onCreate sets the screen's layout through the setContentView() hook
 * and shows the Up arrow when the screen's parent can be reached; Up closes the screen, which
 * returns to the parent that opened it.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isDetailActivity();

	protected boolean isToolbarEnabled()
	{
		return true;
	}

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs inside onCreate before a subclass's own onCreate body goes on, so views built in
		// the hook, such as GalleryContent's photo view, already exist there.
		setContentView();
		if (isParentReachable()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		finish();
		return true;
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	/**
	 * A screen's parent is reachable when the screen's class stands among its parent's classes.
	 */
	public static class ParentHelper
	{
		public boolean isReachable(AndromoActivity activity, String style)
		{
			// Compares full class names with equals; an empty array, as GalleryContent returns,
			// always gives false.
			return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}
}
