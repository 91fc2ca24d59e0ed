/*
 * Opens MiddlePicture for the Car category, whose server list holds car1.jpg, car2.jpg and
 * car3.jpg. setUp waits until the first picture is shown. The tests cover navigation that wraps
 * around, by buttons and by swipes, the original view, setting and saving, a category whose list
 * does not load, and a lost network. Downloads run in the background, so checks poll through
 * Host.await, which idles the main looper between tries.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sytabex.Logo.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiddlePictureTest
{
	private Context context = RuntimeEnvironment.getApplication();
	private MiddlePicture activity;
	private ImageView image;

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		Intent intent = new Intent(context, MiddlePicture.class).putExtra("name", "Car");
		activity = Robolectric.buildActivity(MiddlePicture.class, intent).setup().get();
		image = (ImageView)activity.findViewById(R.id.middle_image);
		// The drawable becomes non-null once the first picture has been downloaded and drawn.
		Host.await(() -> image.getDrawable());
	}

	/** Waits for the picture to be cached in temp/, then for the screen to show it. */
	private void awaitShown(String name) throws Exception
	{
		// Existence is checked first and length second, because a file opened for writing exists
		// before its bytes arrive; only then is the bitmap read.
		Host.await(() -> new File(ObviDor_2.Temp_Dir + "Car-" + name).exists());
		Host.await(() -> new File(ObviDor_2.Temp_Dir + "Car-" + name).length() > 0
				&& ((BitmapDrawable)image.getDrawable()).getBitmap() != null);
	}

	/** A quick horizontal swipe across the screen, from x1 to x2. */
	private void swipe(float x1, float x2)
	{
		long start = SystemClock.uptimeMillis();
		// Down, move and up 20 ms apart at y 200 make a fast horizontal fling.
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, x2, 200, 0));
	}

	@Test
	public void showsTheFirstPictureAndPreviousAndNextWrapAround() throws Exception
	{
		// The picture is shown 160 wide on the 320-wide host, half the screen width.
		assertEquals(160, ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth());
		assertTrue(new File(ObviDor_2.Temp_Dir + "Car-car1.jpg").exists());

		// From car1, previous wraps to car3; the two nexts then go car3 to car1 to car2.
		activity.findViewById(R.id.middle_previous).performClick();
		awaitShown("car3.jpg");
		activity.findViewById(R.id.middle_next).performClick();
		activity.findViewById(R.id.middle_next).performClick();
		awaitShown("car2.jpg");
		// A left-to-right swipe acts as previous: car2 to car1.
		swipe(100, 300);
		awaitShown("car1.jpg");
		// Two right-to-left swipes act as next twice: car1 to car2 to car3.
		swipe(300, 100);
		swipe(300, 100);
		awaitShown("car3.jpg");
		// Back once more: car3 to car2.
		swipe(100, 300);
		awaitShown("car2.jpg");

		activity.findViewById(R.id.middle_brower).performClick();
		Intent see = shadowOf(activity).getNextStartedActivity();
		assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
		// The original view gets the server address built from folder and name, and is flagged as
		// not local.
		assertEquals("http://www.wallpaper-host.example/wallpaperhznew/Car/car2.jpg", see.getStringExtra("image_url"));
		assertEquals("car2.jpg", see.getStringExtra("image_name"));
		assertEquals("Car", see.getStringExtra("foldername"));
		assertFalse(see.getBooleanExtra("iflocal", true));
	}

	@Test
	public void setDownloadsTheFullPictureAndMakesItTheWallpaper() throws Exception
	{
		Host.setWallpaper(activity, R.id.middle_set);
	}

	@Test
	public void setSaysSoWhenTheDownloadFails() throws Exception
	{
		System.setProperty("http.proxyPort", "1");
		Host.clickAndConfirm(activity, R.id.middle_set);
		// The download fails, so confirming ends in setwall_fail instead of the size toast.
		assertEquals(context.getString(R.string.setwall_fail), Host.await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void saveStoresThePictureAndItsThumbnailOnce() throws Exception
	{
		// Removing the empty thumbnail folder makes save create it again.
		new File(ObviDor_2.SM_Dir).delete();
		Host.clickAndConfirm(activity, R.id.middle_save);
		assertEquals(context.getString(R.string.txt_saveImg), Host.await(ShadowToast::getTextOfLatestToast));
		Bitmap full = BitmapFactory.decodeFile(ObviDor_2.Large_Dir + "Car-car1.jpg");
		Bitmap thumb = BitmapFactory.decodeFile(ObviDor_2.SM_Dir + "Car-car1.jpg");
		// The full picture stays 640 wide, while the thumbnail is written at 320 x 240.
		assertEquals(640, full.getWidth());
		assertEquals(320, thumb.getWidth());
		assertEquals(240, thumb.getHeight());

		ShadowToast.reset();
		Host.clickAndConfirm(activity, R.id.middle_save);
		// A second save of the same picture reports is_saved instead of saving again.
		assertEquals(context.getString(R.string.is_saved), Host.await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void withoutThePictureListTheButtonsDoNothing() throws Exception
	{
		System.setProperty("http.proxyPort", "1");
		Intent intent = new Intent(context, MiddlePicture.class).putExtra("name", "Games");
		MiddlePicture failed = Robolectric.buildActivity(MiddlePicture.class, intent).setup().get();
		// With the proxy port set to 1, the Games list does not load; the hidden progress bar
		// marks the end of that attempt.
		Host.await(() -> failed.findViewById(R.id.img_progressbar).getVisibility() == View.GONE);
		// Without a picture list, none of the five buttons opens a dialog or starts a screen.
		for (int button : new int[] { R.id.middle_previous, R.id.middle_next, R.id.middle_set, R.id.middle_save, R.id.middle_brower })
			failed.findViewById(button).performClick();
		Host.await(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheButtonsSaySo() throws Exception
	{
		// The active network is removed after the first picture is shown, so connectivity is
		// checked again at each click.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.middle_next).performClick();
		assertEquals(context.getString(R.string.no_network), Host.await(ShadowToast::getTextOfLatestToast));
		ShadowToast.reset();
		Host.clickAndConfirm(activity, R.id.middle_save);
		assertEquals(context.getString(R.string.no_network), Host.await(ShadowToast::getTextOfLatestToast));
		// A confirmed save with no network writes no full picture.
		assertFalse(new File(ObviDor_2.Large_Dir + "Car-car1.jpg").exists());
	}
}
