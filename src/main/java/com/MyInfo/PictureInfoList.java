package com.MyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category index as it travels between screens in an intent extra.
 */
public class PictureInfoList implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The field is public and setList keeps the caller's own list, so every holder shares one
	 * list.
	 */
	public List<PictureInfo> list = new ArrayList<PictureInfo>();

	public List<PictureInfo> getList()
	{
		return list;
	}

	public void setList(List<PictureInfo> list)
	{
		this.list = list;
	}
}
