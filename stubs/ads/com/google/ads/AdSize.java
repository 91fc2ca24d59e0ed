/*
 * Stand-in for the AdMob SDK's banner sizes (the SDK is not served by any package registry).
 */
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	/** The banner's size in dp. */
	final int width;
	final int height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
