/*
 * Both switches are constants with no state behind them. openFallback starts the system
 * ACTION_SET_WALLPAPER screen and attaches no photo, so the user picks an image there.
 */
package com.jalsaro.modifikasimotorkontes;

import android.app.Activity;
import android.content.Intent;

/**
 * How the galleries hand a photo on as wallpaper: always through the ATTACH_DATA chooser, and with
 * no fallback to the system wallpaper picker, so that the photo is set directly when nothing takes
 * the chooser.
 */
public final class WallpaperCompat
{
	public static boolean useChooser()
	{
		return true;
	}

	public static boolean hasFallback()
	{
		return false;
	}

	public static void openFallback(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
