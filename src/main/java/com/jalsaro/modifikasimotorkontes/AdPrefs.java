/*
 * Answers one fixed switch; nothing can change it at run time.
 */
package com.jalsaro.modifikasimotorkontes;

/**
 * The app's switches. Setting photos as wallpaper is on in this app.
 */
public final class AdPrefs
{
	public static boolean isWallpaperDisabled()
	{
		return false;
	}
}
