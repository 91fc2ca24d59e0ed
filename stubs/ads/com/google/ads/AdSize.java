/*
 * Stand-in for the AdMob SDK's banner sizes (the SDK is not served by any package registry).
 */
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
