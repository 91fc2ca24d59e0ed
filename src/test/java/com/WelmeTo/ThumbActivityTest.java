/*
 * Checks ThumbActivity, the grid of saved thumbnails. Entered from MainActivity's first menu item,
 * it fills 100 px wide cells after a wait, and a tap opens BrowseGallery at the tapped position. A
 * file that cannot be decoded yields an empty cell. With no saved thumbnails, or with SM_Dir not a
 * folder, it hands over to LVCategoryActivity.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.sytabex.Logo.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
	}

	@Test
	public void localEntryShowsTheSavedThumbnailsAndATapOpensTheGalleryThere() throws Exception
	{
		Host.save("Car", "car1.jpg");
		Host.save("Games", "games2.jpg");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu index 0 is the local entry; its intent is reused to build ThumbActivity, so the
		// test follows the real navigation.
		Host.clickMenu(main, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ThumbActivity.class.getName(), intent.getComponent().getClassName());

		ThumbActivity thumbs = Robolectric.buildActivity(ThumbActivity.class, intent).setup().get();
		GridView grid = (GridView)thumbs.findViewById(R.id.gridview);
		Host.await(() -> grid.getAdapter().getCount() == 2);
		ImageView cell = (ImageView)grid.getAdapter().getView(1, null, grid);
		assertEquals(100, ((BitmapDrawable)cell.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(cell, 1, 1);
		Intent browse = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(BrowseGallery.class.getName(), browse.getComponent().getClassName());
		assertEquals(1, browse.getIntExtra("position", -1));
	}

	/**
	 * Native graphics mode decodes the real bytes, whereas legacy mode would turn any bytes into a
	 * bitmap and the broken file would not come out empty.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSavedFileThatIsNoPictureGetsAnEmptyCell() throws Exception
	{
		Host.save("Car", "car1.jpg");
		Files.write(new File(ObviDor_2.SM_Dir + "Car-broken.jpg").toPath(), "no picture".getBytes());
		ThumbActivity thumbs = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		GridView grid = (GridView)thumbs.findViewById(R.id.gridview);
		Host.await(() -> grid.getAdapter().getCount() == 2);
		// The test does not assume a grid order, so it counts empty cells instead: exactly one of
		// the two must lack a drawable.
		int empty = 0;
		for (int i = 0; i < 2; i++)
			if (((ImageView)grid.getAdapter().getView(i, null, grid)).getDrawable() == null)
				empty++;
		assertEquals(1, empty);
	}

	@Test
	public void withNothingSavedTheOnlineListOpensInstead() throws Exception
	{
		ThumbActivity thumbs = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		Intent next = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(LVCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(thumbs.isFinishing());

		// Turning SM_Dir into a plain file checks that an unreadable folder is treated the same as
		// an empty one.
		File saved = new File(ObviDor_2.SM_Dir);
		saved.delete();
		saved.createNewFile();
		thumbs = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		assertEquals(LVCategoryActivity.class.getName(), shadowOf(thumbs).getNextStartedActivity().getComponent().getClassName());
	}
}
