/*
 * Stand-in for the AdMob SDK's ad request (the SDK is not served by any package registry).
 */
package com.google.ads;

public class AdRequest
{
}
