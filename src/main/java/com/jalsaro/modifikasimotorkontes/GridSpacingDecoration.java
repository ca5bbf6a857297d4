/*
 * Every cell gets the same inset on all four sides, so neighbours sit one full spacing apart and
 * the grid's outer edge gets half. With integer division, a 9 px spacing gives 4 px per side and
 * an 8 px gap.
 */
package com.jalsaro.modifikasimotorkontes;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells by LayoutUtils.getItemSpacing: half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingDecoration(Context context)
	{
		halfSpacing = LayoutUtils.getItemSpacing(context) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
