/*
 * Matches the caller's runtime class name against activity_000_classes, the list activity_000
 * shows, so the index equals that screen's row; pass the activity itself, not an application
 * context.
 */
package com.jalsaro.modifikasimotorkontes;

import android.content.Context;

import java.util.Arrays;

/**
 * A screen's id is its position among the main screen's classes, -1 where it is not listed.
 */
public final class ContentIdProvider
{
	public static int getContentId(Context context)
	{
		String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
		return Arrays.asList(classNames).indexOf(context.getClass().getName());
	}
}
