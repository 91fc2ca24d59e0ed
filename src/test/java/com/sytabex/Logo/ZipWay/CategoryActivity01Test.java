/*
 * Tests CategoryActivity01, the cover grid over the album folders under the part path. Folders
 * become covers captioned with spaces in place of underscores and a picture count, and plain files
 * are left out. In single-album mode the first album opens at once behind an invisible grid, which
 * becomes visible again on restart. Save, more and back lead to the saved thumbnails, the online
 * list, or a quit dialog whose negative button opens a rating page and finishes the activity.
 */
package com.sytabex.Logo.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.WelmeTo.Host;
import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.sytabex.Logo.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivity01Test
{
	private Context context = RuntimeEnvironment.getApplication();
	private File albums = new File(Host.SDCARD + "albums");

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		Host.album(albums, "Sea_Side");
		Host.album(albums, "Car");
		// This plain file sits beside the two album folders, and the grid must not count it.
		new File(albums, "notes.txt").createNewFile();
	}

	private ActivityController<CategoryActivity01> open()
	{
		Intent intent = new Intent(context, CategoryActivity01.class).putExtra("part", albums.getPath());
		return Robolectric.buildActivity(CategoryActivity01.class, intent).setup();
	}

	private String name(GridView grid, int position)
	{
		// Reads a cover caption, such as Sea Side (3), from the row view the adapter builds.
		return ((TextView)grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_txt_cat)).getText().toString();
	}

	@Test
	public void coversShowTheAlbumsAndSingleAlbumModeOpensTheFirstAtOnce()
	{
		ActivityController<CategoryActivity01> controller = open();
		CategoryActivity01 activity = controller.get();
		GridView grid = (GridView)activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		String first = name(grid, 0);
		// The folder listing order is not fixed, so either album may come first; the caption is
		// passed as the failure message.
		assertTrue(first, first.equals("Sea Side (3)") || first.equals("Car (3)"));
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		// Turns the caption back into a folder name: Sea Side (3) loses its count and gets its
		// underscore back, giving Sea_Side.
		assertEquals(new File(albums, first.replace(" (3)", "").replace(" ", "_")).getPath(), browse.getStringExtra("dirpath"));
		assertEquals(View.INVISIBLE, grid.getVisibility());

		// Running the controller through pause, stop, restart, start and resume returns to the
		// screen, and the grid must then be visible again.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(null, 1, 1);
		String second = name(grid, 1).replace(" (3)", "").replace(" ", "_");
		assertEquals(new File(albums, second).getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("dirpath"));
	}

	@Test
	public void saveOpensTheSavedPicturesOrSaysThereAreNone() throws Exception
	{
		CategoryActivity01 activity = open().get();
		// Setup already started BrowseGallery01 for single-album mode; taking that intent off the
		// queue means later checks see only new starts.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.save_btn).performClick();
		assertEquals(context.getString(R.string.txt_no_saved), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once a thumbnail is saved, the same button opens ThumbActivity instead.
		Host.save("Car", "car1.jpg");
		activity.findViewById(R.id.save_btn).performClick();
		assertEquals(ThumbActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreLoadsTheIndexAndOpensTheOnlineList() throws Exception
	{
		CategoryActivity01 activity = open().get();
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.more_btn).performClick();
		Intent next = Host.awaitNext(activity);
		assertEquals(LVCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, CategoryActivity01.info_list.getList().size());
	}

	@Test
	public void moreWithoutNetworkSaysSo() throws Exception
	{
		// With no active network reported, more must toast no_network and start nothing.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CategoryActivity01 activity = open().get();
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.more_btn).performClick();
		assertEquals(context.getString(R.string.no_network), Host.await(ShadowToast::getTextOfLatestToast));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backAsksToQuitAndOffersTheRatingLink() throws Exception
	{
		CategoryActivity01 activity = open().get();
		shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.txt_crate), shadowOf(dialog).getMessage().toString());
		// The negative button, not the positive one, opens the rating page, and the activity is
		// finishing afterwards.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent rate = Host.awaitNext(activity);
		assertEquals("http://market.android.com/details?id=com.sytabex.Logo&feature=search_result", rate.getDataString());
		assertTrue(activity.isFinishing());
	}
}
