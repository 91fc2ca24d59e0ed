/*
 * Tests SeeActivity01, which shows one picture file given by filepath. The picture is shown at a
 * size that depends on ObviDor_2.SCREEN.sizeflags and is dragged by touch moves. It can be set as
 * the wallpaper, a missing file makes set report failure, and the more button loads the index
 * before opening LVCategoryActivity.
 */
package com.sytabex.Logo.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.WelmeTo.Host;
import com.WelmeTo.LVCategoryActivity;
import com.sytabex.Logo.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeeActivity01Test
{
	private Context context = RuntimeEnvironment.getApplication();
	private File picture;

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		picture = new File(Host.album(new File(Host.SDCARD + "albums"), "Flowers"), "flowers2.jpg");
	}

	private SeeActivity01 open()
	{
		Intent intent = new Intent(context, SeeActivity01.class).putExtra("filepath", picture.getPath());
		return Robolectric.buildActivity(SeeActivity01.class, intent).setup().get();
	}

	private static MotionEvent move(float x, float y)
	{
		// Each call builds a single-pointer move at (x, y); the activity measures each move
		// against the previous event.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
	}

	@Test
	public void showsThePictureAtItsSampledSizeAndATouchDragsIt()
	{
		SeeActivity01 activity = open();
		ImageView image = (ImageView)activity.findViewById(R.id.see_image);
		assertEquals(320, image.getLayoutParams().width);
		assertEquals(240, image.getLayoutParams().height);

		// From (100, 100) to (110, 95) the finger moves +10 and -5, and the view scrolls the
		// opposite way, to -10 and 5. The next jump of 90 px leaves the scroll at -10, so a move
		// that large is not applied.
		activity.onTouchEvent(move(100, 100));
		activity.onTouchEvent(move(110, 95));
		assertEquals(-10, image.getScrollX());
		assertEquals(5, image.getScrollY());
		activity.onTouchEvent(move(200, 95));
		assertEquals(-10, image.getScrollX());

		// With sizeflags 3, the same picture is shown 640 wide, twice the width in the default
		// case above.
		ObviDor_2.SCREEN.sizeflags = 3;
		assertEquals(640, open().findViewById(R.id.see_image).getLayoutParams().width);
	}

	@Test
	public void setMakesThePictureTheWallpaper() throws Exception
	{
		SeeActivity01 activity = open();
		Host.setWallpaper(activity, R.id.set_btn01);
	}

	@Test
	public void aMissingPictureShowsNothingAndSetSaysItFailed() throws Exception
	{
		// The path points at a file that was never written, so nothing can be decoded.
		picture = new File(picture.getParentFile(), "missing.jpg");
		SeeActivity01 activity = open();
		assertNull(((ImageView)activity.findViewById(R.id.see_image)).getDrawable());
		Host.clickAndConfirm(activity, R.id.set_btn01);
		assertEquals(context.getString(R.string.setwall_fail), Host.await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void moreLoadsTheIndexAndOpensTheOnlineList() throws Exception
	{
		SeeActivity01 activity = open();
		activity.findViewById(R.id.more_btn01).performClick();
		Intent next = Host.awaitNext(activity);
		assertEquals(LVCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, CategoryActivity01.info_list.getList().size());
	}
}
