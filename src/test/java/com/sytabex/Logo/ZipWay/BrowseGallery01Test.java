/*
 * Covers BrowseGallery01, the gallery over one album folder given by dirpath, opened at a start
 * position. Pictures appear with a reflection below them, in the reverse of the folder's listing
 * order. Previous and next stop with a toast at each end, and set changes the wallpaper or reports
 * failure. Save falls back to a no-saved toast, and more fetches the online index before opening
 * LVCategoryActivity, or toasts a download failure.
 */
package com.sytabex.Logo.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.WelmeTo.Host;
import com.WelmeTo.LVCategoryActivity;
import com.sytabex.Logo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseGallery01Test
{
	private Context context = RuntimeEnvironment.getApplication();
	private File album;

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		// Every case works on a fresh Car album made by Host.album, whose three pictures give the
		// gallery three items.
		album = Host.album(new File(Host.SDCARD + "albums"), "Car");
	}

	private BrowseGallery01 open(int position)
	{
		Intent intent = new Intent(context, BrowseGallery01.class).putExtra("dirpath", album.getPath()).putExtra("position", position);
		return Robolectric.buildActivity(BrowseGallery01.class, intent).setup().get();
	}

	@Test
	public void showsTheReflectedPicturesAndATapOpensTheSelectedOne() throws Exception
	{
		BrowseGallery01 activity = open(0);
		Gallery gallery = (Gallery)activity.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		Bitmap shown = ((BitmapDrawable)((ImageView)gallery.getAdapter().getView(0, null, gallery)).getDrawable()).getBitmap();
		assertEquals(128, shown.getWidth());
		// A 128 x 96 picture plus a reflection one third of its height gives 96 + 32 = 128 rows.
		assertEquals(96 + 96 / 3, shown.getHeight());

		Host.await(() -> true);
		gallery.performItemClick(null, 0, 0);
		Intent see = shadowOf(activity).getNextStartedActivity();
		assertEquals(SeeActivity01.class.getName(), see.getComponent().getClassName());
		// Gallery position 0 maps to the last entry of listFiles: with three files, that is index
		// 3 - 1 - 0 = 2.
		assertEquals(album.listFiles()[2].getPath(), see.getStringExtra("filepath"));
	}

	@Test
	public void previousAndNextStopAtTheEnds() throws Exception
	{
		BrowseGallery01 activity = open(0);
		Host.await(() -> true);
		// At position 0, previous cannot move, so only the first-image toast appears; the two
		// nexts that follow reach position 2, the last one.
		activity.findViewById(R.id.mybrower_previous).performClick();
		assertEquals(context.getString(R.string.txt_firstimage_reached), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mybrower_next).performClick();
		activity.findViewById(R.id.mybrower_next).performClick();
		Host.await(() -> true);
		assertEquals(2, ((Gallery)activity.findViewById(R.id.gallery)).getSelectedItemPosition());
		// The reset means the toast checked next can only come from the third next.
		ShadowToast.reset();
		activity.findViewById(R.id.mybrower_next).performClick();
		assertEquals(context.getString(R.string.txt_lastimage_reached), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setMakesTheSelectedPictureTheWallpaper() throws Exception
	{
		BrowseGallery01 activity = open(1);
		Host.await(() -> true);
		Host.setWallpaper(activity, R.id.set_btn);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFileThatIsNoPictureShowsEmptyAndSetSaysItFailed() throws Exception
	{
		Files.write(new File(album, "broken.jpg").toPath(), "no picture".getBytes());
		File[] files = album.listFiles();
		// Mirrors the reversed order: with four files and broken.jpg listed at index 1, its
		// gallery position is 4 - 1 - 1 = 2.
		int position = files.length - 1 - Arrays.asList(files).indexOf(new File(album, "broken.jpg"));
		BrowseGallery01 activity = open(position);
		Gallery gallery = (Gallery)activity.findViewById(R.id.gallery);
		assertNull(((ImageView)gallery.getAdapter().getView(position, null, gallery)).getDrawable());

		Host.await(() -> true);
		Host.clickAndConfirm(activity, R.id.set_btn);
		assertEquals(context.getString(R.string.setwall_fail), Host.await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void moreSaysSoWhenTheIndexCannotBeFetched() throws Exception
	{
		// A proxy port of 1 makes the index download fail, so more must toast and stay on this
		// screen without starting anything.
		System.setProperty("http.proxyPort", "1");
		BrowseGallery01 activity = open(0);
		activity.findViewById(R.id.more_btn).performClick();
		assertEquals(context.getString(R.string.download_fail), Host.await(ShadowToast::getTextOfLatestToast));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void saveSaysNothingIsSavedAndMoreOpensTheOnlineList() throws Exception
	{
		BrowseGallery01 activity = open(0);
		activity.findViewById(R.id.save_btn).performClick();
		assertEquals(context.getString(R.string.txt_no_saved), Host.await(ShadowToast::getTextOfLatestToast));
		// SM_Dir is swapped for a plain file, so the second press checks that an unreadable folder
		// also reports nothing saved.
		File saved = new File(ObviDor_2.SM_Dir);
		saved.delete();
		saved.createNewFile();
		ShadowToast.reset();
		activity.findViewById(R.id.save_btn).performClick();
		assertEquals(context.getString(R.string.txt_no_saved), Host.await(ShadowToast::getTextOfLatestToast));

		View more = activity.findViewById(R.id.more_btn);
		int[] at = new int[2];
		more.getLocationInWindow(at);
		// The more button must have a width and end within the window's width, which shows it is
		// laid out on screen before being tapped.
		assertTrue(more.getWidth() > 0 && at[0] + more.getWidth() <= activity.getWindow().getDecorView().getWidth());
		more.performClick();
		Intent next = Host.awaitNext(activity);
		assertEquals(LVCategoryActivity.class.getName(), next.getComponent().getClassName());
		// The loaded index lands in the static CategoryActivity01.info_list, which holds six
		// entries from the stub server.
		assertEquals(6, CategoryActivity01.info_list.getList().size());
	}
}
