/*
 * Stand-in for the banner-ad service, which is not rebuilt here: it loads no ad and leaves the
 * ad area empty.
 */
package com.jalsaro.modifikasimotorkontes;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner
{
	public static void load(Activity activity, LinearLayout adLayout)
	{
	}
}
