/*
 * Hands the caller's intent unchanged to startActivity, adding no extras or flags.
 */
package com.jalsaro.modifikasimotorkontes;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a gallery's detail screen.
 */
public final class DetailLauncher
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
