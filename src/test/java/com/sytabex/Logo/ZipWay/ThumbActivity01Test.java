/*
 * Tests ThumbActivity01, the thumbnail grid for one album named by the part extra and read from a
 * fixed folder under the SD card root. Cells are square 100 px thumbnails, and a tap opens
 * BrowseGallery01 at that position with the album path, then closes the grid. Files that cannot be
 * decoded, or a missing folder, give empty cells. The back key asks before quitting only when
 * ObviDor_2.ThumbImages.bSingleAlbum is set.
 */
package com.sytabex.Logo.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelmeTo.Host;
import com.sytabex.Logo.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivity01Test
{
	private File album;

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		// The album folder made here is the one the activity reads when part is Sea_Side, as the
		// later dirpath check confirms.
		album = Host.album(new File(Host.SDCARD + "com.jjwallpaper.xxx/zip"), "Sea_Side");
	}

	private ThumbActivity01 open()
	{
		return open("Sea_Side");
	}

	private ThumbActivity01 open(String part)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbActivity01.class).putExtra("part", part);
		return Robolectric.buildActivity(ThumbActivity01.class, intent).setup().get();
	}

	@Test
	public void showsTheAlbumAsSquareThumbnailsAndATapOpensTheGalleryThere()
	{
		ThumbActivity01 activity = open();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
				((TextView)activity.findViewById(R.id.txt_grid_title)).getText().toString());
		GridView grid = (GridView)activity.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		ImageView cell = (ImageView)grid.getAdapter().getView(0, null, grid);
		assertEquals(100, ((BitmapDrawable)cell.getDrawable()).getBitmap().getWidth());
		assertEquals(100, ((BitmapDrawable)cell.getDrawable()).getBitmap().getHeight());

		grid.performItemClick(cell, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("position", -1));
		assertEquals(album.getPath(), next.getStringExtra("dirpath"));
		// The grid finishes itself once it hands over to the gallery.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Native graphics mode decodes the real bytes, so broken.jpg fails to decode instead of
	 * yielding a bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureAtThumbnailSizeStaysDrawableAndNoPictureOrNoFolderGivesEmptyCells() throws Exception
	{
		// Adding a 900 x 900 picture and a broken file raises the count from 3 to 5, and every
		// thumbnail that decodes must still hold a bitmap that is not recycled.
		ImageIO.write(new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "square.jpg"));
		Files.write(new File(album, "broken.jpg").toPath(), "no picture".getBytes());
		GridView grid = (GridView)open().findViewById(R.id.gridview);
		assertEquals(5, grid.getAdapter().getCount());
		int empty = 0;
		for (int i = 0; i < 5; i++)
		{
			BitmapDrawable drawable = (BitmapDrawable)((ImageView)grid.getAdapter().getView(i, null, grid)).getDrawable();
			if (drawable == null)
				empty++;
			else
				assertFalse(drawable.getBitmap().isRecycled());
		}
		assertEquals(1, empty);

		// A part with no folder behind it yields an empty grid rather than an error.
		assertEquals(0, ((GridView)open("Nowhere").findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void backAsksToQuitInSingleAlbumModeAndElseCloses()
	{
		ThumbActivity01 activity = open();
		// With the flag as setup leaves it, back shows a dialog and keeps the activity open until
		// Host.confirm answers it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(false, activity.isFinishing());
		Host.confirm();
		assertTrue(activity.isFinishing());

		// bSingleAlbum is static; clearing it and resetting the dialog shadow makes back close the
		// activity at once, with no dialog shown.
		ObviDor_2.ThumbImages.bSingleAlbum = false;
		ShadowAlertDialog.reset();
		activity = open();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
