/*
 * Reads the grid_item_spacing dimension, converted for the screen density and rounded to whole
 * pixels.
 */
package com.jalsaro.modifikasimotorkontes;

import android.content.Context;

public final class LayoutUtils
{
	/**
	 * The space between grid cells, in pixels.
	 */
	public static int getItemSpacing(Context context)
	{
		return context.getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
	}
}
