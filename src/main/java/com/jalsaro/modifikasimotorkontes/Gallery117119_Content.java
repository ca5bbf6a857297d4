/*
 * The folder plus a photo name such as red.jpg gives the asset path.
 */
package com.jalsaro.modifikasimotorkontes;

public class Gallery117119_Content extends GalleryContent
{
	public Gallery117119_Content()
	{
		super(R.string.Gallery117119_activity_title, R.array.Gallery117119_photo_files, "Gallery117119/gallery_714812_245788_117119/");
	}
}
