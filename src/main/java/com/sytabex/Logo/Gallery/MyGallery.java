package com.sytabex.Logo.Gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The picture gallery of the browse screens, inflated from their layouts.
 */
public class MyGallery extends Gallery
{
	/**
	 * Layout inflation calls this two-argument constructor, so it must stay.
	 */
	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
