package com.WelmeTo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

/** What the tests share: the wallpaper server, a clean storage, and waiting for background work. */
public class Host
{
	public static final String SDCARD = "/sdcard/jjwallpapers/";

	/** Starts the stand-in server and empties the app's storage folder. */
	public static void setUp() throws Exception
	{
		WallpaperServer.start();
		delete(new File(SDCARD));
	}

	private static void delete(File file)
	{
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** Runs the main looper until the condition gives a value other than null (10 s at most). */
	public static <T> T await(Callable<T> condition) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the screen that the activity starts next. */
	public static Intent awaitNext(Activity activity) throws Exception
	{
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}
}
