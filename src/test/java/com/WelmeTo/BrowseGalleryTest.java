/*
 * Drives BrowseGallery against two saved pictures, one Car and one Games, which Host stores before
 * each test. The position extra picks the selected gallery item. The tests cover thumbnails, the
 * original-view button, the limits of previous and next, setting the wallpaper, deleting by button
 * and by long press, a file that decodes to no picture, and the link to the online list. open and
 * nameAtPositionOne read the folders, so they only work after setUp has filled them.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sytabex.Logo.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseGalleryTest
{
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		Host.save("Car", "car1.jpg");
		// Each save writes the full picture to Large_Dir and the thumbnail to SM_Dir, both named
		// category-name.
		Host.save("Games", "games2.jpg");
	}

	private BrowseGallery open(int position)
	{
		Intent intent = new Intent(context, BrowseGallery.class).putExtra("position", position);
		// setup() takes the screen through create, start and resume, so its views exist when the
		// test reads them.
		return Robolectric.buildActivity(BrowseGallery.class, intent).setup().get();
	}

	/** The saved name that gallery position 1 shows: the listing runs backwards. */
	private String nameAtPositionOne()
	{
		// File.listFiles promises no order, so the tests compare against this call rather than a
		// fixed file name; with two files, entry 0 is the one shown at position 1.
		return new File(ObviDor_2.SM_Dir).listFiles()[0].getName();
	}

	@Test
	public void galleryShowsReflectedThumbnailsAndOpensTheOriginalOfTheSelectedOne() throws Exception
	{
		BrowseGallery browse = open(1);
		Gallery gallery = (Gallery)browse.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		Bitmap shown = ((BitmapDrawable)((ImageView)gallery.getAdapter().getView(0, null, gallery)).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		// A 320 x 200 thumbnail plus a reflection one third as tall gives 200 + 66 = 266 pixels in
		// integer arithmetic.
		assertEquals(200 + 200 / 3, shown.getHeight());

		browse.findViewById(R.id.original_brower).performClick();
		Intent see = shadowOf(browse).getNextStartedActivity();
		assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
		// Opened from the saved pictures, the original view is flagged local, whereas
		// MiddlePicture sends iflocal false.
		assertTrue(see.getBooleanExtra("iflocal", false));
		assertEquals(nameAtPositionOne(), see.getStringExtra("image_name"));

		// The selected item is clicked twice, and the last intent started must still name the
		// picture at position 1.
		gallery.performItemClick(null, 1, 1);
		gallery.performItemClick(null, 1, 1);
		assertEquals(nameAtPositionOne(), shadowOf(browse).getNextStartedActivity().getStringExtra("image_name"));
	}

	@Test
	public void previousAndNextStopAtTheEnds() throws Exception
	{
		BrowseGallery browse = open(0);
		Gallery gallery = (Gallery)browse.findViewById(R.id.gallery);
		// At position 0 previous has nowhere to go, so it only shows the first-image toast.
		browse.findViewById(R.id.brower_previous).performClick();
		assertEquals(context.getString(R.string.txt_firstimage_reached), ShadowToast.getTextOfLatestToast());
		browse.findViewById(R.id.brower_next).performClick();
		assertEquals(1, gallery.getSelectedItemPosition());
		// A condition that is already true makes await idle the main looper once and return, which
		// lets the selection change settle.
		Host.await(() -> true);
		browse.findViewById(R.id.brower_next).performClick();
		// At position 1 of 2, next reports the last image instead of moving.
		assertEquals(context.getString(R.string.txt_lastimage_reached), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setMakesTheSelectedPictureTheWallpaper() throws Exception
	{
		BrowseGallery browse = open(1);
		// setWallpaper checks for a 640 * 470 result: twice the 320 host width, and the 470 screen
		// height.
		Host.setWallpaper(browse, R.id.set_btn);
	}

	@Test
	public void withoutTheFullPictureSetUsesTheThumbnailAndOriginalSaysSo() throws Exception
	{
		// Removing the full picture of the shown item leaves only its thumbnail.
		new File(ObviDor_2.Large_Dir + nameAtPositionOne()).delete();
		BrowseGallery browse = open(1);
		browse.findViewById(R.id.original_brower).performClick();
		assertEquals(context.getString(R.string.no_largeimg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());

		// With no full picture, set still succeeds from the thumbnail; the test only waits for a
		// toast and for a system wallpaper to exist, and does not check the size.
		Host.clickAndConfirm(browse, R.id.set_btn);
		Host.await(ShadowToast::getTextOfLatestToast);
		Host.await(() -> shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void deleteRemovesThumbnailAndFullPicture() throws Exception
	{
		String name = nameAtPositionOne();
		BrowseGallery browse = open(1);
		Gallery gallery = (Gallery)browse.findViewById(R.id.gallery);
		Host.clickAndConfirm(browse, R.id.delete_btn);
		assertFalse(new File(ObviDor_2.SM_Dir + name).exists());
		assertFalse(new File(ObviDor_2.Large_Dir + name).exists());
		// Deleting shrinks the adapter from 2 items to 1.
		assertEquals(1, gallery.getAdapter().getCount());

		// A long press on the only remaining item, position 0, asks for the same confirmation as
		// the delete button.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
		Host.confirm();
		assertEquals(0, new File(ObviDor_2.SM_Dir).list().length);
		// Large_Dir is filtered to files because the thumbnail folder sits inside it.
		assertEquals(0, new File(ObviDor_2.Large_Dir).listFiles(File::isFile).length);
		// Deleting the last picture itself shows no_resource.
		assertEquals(context.getString(R.string.no_resource), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressDeletesThePressedPictureAndSetThenUsesTheOneShown() throws Exception
	{
		// A third picture is saved, and the listing is taken before the screen opens so the files
		// can be checked after the delete.
		Host.save("Car", "car2.jpg");
		File[] files = new File(ObviDor_2.SM_Dir).listFiles();
		BrowseGallery browse = open(0);
		Gallery gallery = (Gallery)browse.findViewById(R.id.gallery);
		Host.await(() -> true);
		// The gallery shows the listing reversed, and with three entries position 1 is still index
		// 1, so this long press deletes files[1].
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 1, 1);
		Host.confirm();
		assertFalse(files[1].exists());
		assertTrue(files[0].exists() && files[2].exists());

		// Set afterwards still gives a 640-wide wallpaper from the picture now shown.
		Host.setWallpaper(browse, R.id.set_btn);
	}

	/**
	 * With native graphics, BitmapFactory decodes the real bytes, so the text written below yields
	 * no bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aThumbnailThatIsNoPictureShowsEmptySetFailsAndOnceDeletedOriginalSaysNothingIsSaved() throws Exception
	{
		// Only the broken thumbnail remains in SM_Dir, so position 0 is that file.
		for (File file : new File(ObviDor_2.SM_Dir).listFiles())
			file.delete();
		Files.write(new File(ObviDor_2.SM_Dir + "Car-broken.jpg").toPath(), "no picture".getBytes());
		Files.write(new File(ObviDor_2.Large_Dir + "Car-broken.jpg").toPath(), "no picture".getBytes());
		BrowseGallery browse = open(0);
		Gallery gallery = (Gallery)browse.findViewById(R.id.gallery);
		assertNull(((ImageView)gallery.getAdapter().getView(0, null, gallery)).getDrawable());
		Host.await(() -> true);
		Host.clickAndConfirm(browse, R.id.set_btn);
		// The picture cannot be decoded, so set ends in setwall_fail.
		assertEquals(context.getString(R.string.setwall_fail), Host.await(ShadowToast::getTextOfLatestToast));

		Host.clickAndConfirm(browse, R.id.delete_btn);
		// The toast is reset because deleting the last picture already showed no_resource; the
		// check must see the toast from the original button alone.
		ShadowToast.reset();
		browse.findViewById(R.id.original_brower).performClick();
		assertEquals(context.getString(R.string.no_resource), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());
	}

	@Test
	public void moreOpensTheOnlineList() throws Exception
	{
		BrowseGallery browse = open(0);
		browse.findViewById(R.id.more_btn).performClick();
		assertEquals(LVCategoryActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
		// Opening the online list also finishes this screen.
		assertTrue(browse.isFinishing());
	}
}
