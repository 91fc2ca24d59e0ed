package com.MyInfo;

import java.io.Serializable;

/**
 * One category of the index: its name (also its folder on the server), how many pictures it
 * holds, and the address of its cover picture.
 */
public class PictureInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The count stays the attribute's text, shown as given; an attribute missing from the index
	 * leaves null.
	 */
	private String count;
	private String url;

	public PictureInfo(String name, String count, String url)
	{
		this.name = name;
		this.count = count;
		this.url = url;
	}

	public String getName()
	{
		return name;
	}

	public String getCount()
	{
		return count;
	}

	public String getUrl()
	{
		return url;
	}
}
