/*
 * Exercises SeeActivity, the large-picture screen, in both modes chosen by the iflocal extra. One
 * mode fetches a remote picture by URL and keeps it under Large_Dir with a folder-name prefix; the
 * other reads a local picture by its saved name. The remote cases cover setting the wallpaper and
 * the save button, which writes a thumbnail to SM_Dir and refuses a repeat. The local case feeds
 * hand-built MotionEvents to onTouch to check pinch zoom and, after the radio group is switched,
 * pinch rotation on the image matrix.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;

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
public class SeeActivityTest
{
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
	}

	/** The large picture as MiddlePicture's browse button opens it. */
	private SeeActivity openRemote()
	{
		Intent intent = new Intent(context, SeeActivity.class).putExtra("iflocal", false)
				.putExtra("image_url", "http://www.wallpaper-host.example/wallpaperhznew/Games/games1.jpg")
				.putExtra("image_name", "games1.jpg").putExtra("foldername", "Games");
		return Robolectric.buildActivity(SeeActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheRemotePictureKeepsItAndSetsItAsTheWallpaper() throws Exception
	{
		SeeActivity activity = openRemote();
		ImageView image = (ImageView)activity.findViewById(R.id.large_image);
		// Waiting on the layout width shows the download has finished and the view was sized to
		// the 640 x 480 picture; the kept copy is named folder, dash, file name.
		Host.await(() -> image.getLayoutParams().width == 640);
		assertEquals(480, image.getLayoutParams().height);
		assertTrue(new File(ObviDor_2.Large_Dir + "Games-games1.jpg").exists());

		Host.setWallpaper(activity, R.id.set_btn);
	}

	@Test
	public void saveKeepsAThumbnailOnceAndTheSavedPicturesOpenThen() throws Exception
	{
		SeeActivity activity = openRemote();
		Host.await(() -> ((ImageView)activity.findViewById(R.id.large_image)).getLayoutParams().width == 640);
		// Pressed before anything is saved, the change button only toasts that there are no saved
		// pictures.
		activity.findViewById(R.id.change_btn).performClick();
		assertEquals(context.getString(R.string.txt_no_saved), ShadowToast.getTextOfLatestToast());

		Host.clickAndConfirm(activity, R.id.save_btn);
		assertEquals(context.getString(R.string.txt_saveImg), Host.await(ShadowToast::getTextOfLatestToast));
		assertEquals(320, BitmapFactory.decodeFile(ObviDor_2.SM_Dir + "Games-games1.jpg").getWidth());
		// The reset lets the next await see the second save's toast rather than the one left by
		// the first save.
		ShadowToast.reset();
		Host.clickAndConfirm(activity, R.id.save_btn);
		assertEquals(context.getString(R.string.is_saved), Host.await(ShadowToast::getTextOfLatestToast));

		activity.findViewById(R.id.change_btn).performClick();
		assertEquals(ThumbActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveSaysNothingWhenTheThumbnailCannotBeWritten() throws Exception
	{
		SeeActivity activity = openRemote();
		Host.await(() -> ((ImageView)activity.findViewById(R.id.large_image)).getLayoutParams().width == 640);
		File folder = new File(ObviDor_2.SM_Dir);
		// Replacing the SM_Dir folder with an empty plain file makes the thumbnail write fail, and
		// the test expects that failure to pass without any toast.
		folder.delete();
		folder.createNewFile();
		Host.clickAndConfirm(activity, R.id.save_btn);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds one event with a pointer for each x,y pair in xy, with ids counting up from 0. The
	 * remaining obtain arguments are zero meta and button state, precision 1, and zero device,
	 * edge flags, source and flags.
	 */
	private static MotionEvent touch(int action, float... xy)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers 100 px apart, then the second one moved to (x, y); gives the image's matrix values. */
	private static float[] pinch(SeeActivity activity, ImageView image, float x, float y)
	{
		activity.onTouch(image, touch(MotionEvent.ACTION_DOWN, 100, 100));
		// ACTION_POINTER_DOWN with index 1 in the pointer-index bits reports the second finger
		// landing at (200, 100), 100 px from the first.
		activity.onTouch(image, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		activity.onTouch(image, touch(MotionEvent.ACTION_MOVE, 100, 100, x, y));
		activity.onTouch(image, touch(MotionEvent.ACTION_UP, 100, 100));
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void showsALocalPictureAndTheRadioButtonsTurnPinchFromZoomToRotate() throws Exception
	{
		Host.save("Car", "car1.jpg");
		Intent intent = new Intent(context, SeeActivity.class).putExtra("iflocal", true).putExtra("image_name", "Car-car1.jpg");
		SeeActivity activity = Robolectric.buildActivity(SeeActivity.class, intent).setup().get();
		ImageView image = (ImageView)activity.findViewById(R.id.large_image);
		assertEquals(640, image.getLayoutParams().width);

		// Moving the second finger to (300, 100) doubles the finger distance from 100 to 200, so
		// zoom mode scales by 2 and adds no skew.
		float[] zoomed = pinch(activity, image, 300, 100);
		assertEquals(2, zoomed[Matrix.MSCALE_X], 0.001);
		assertEquals(0, zoomed[Matrix.MSKEW_X], 0.001);

		((RadioGroup)activity.findViewById(R.id.radioGroup)).check(R.id.radioButton2);
		// In rotate mode the move to (200, 200) turns the finger line by 45 degrees. The scale of
		// 2 from the zoom stays, so MSKEW_X is -2 x sin 45 degrees, about -1.414, and the longer
		// 141 px span does not rescale the image.
		float[] rotated = pinch(activity, image, 200, 200);
		assertEquals(-2 * Math.sin(Math.PI / 4), rotated[Matrix.MSKEW_X], 0.001);
		// Moving to (200, 0) turns the line by -45 degrees, which cancels the earlier turn and
		// leaves scale 2 with no skew; this shows the matrix carries over between gestures.
		float[] turnedBack = pinch(activity, image, 200, 0);
		assertEquals(2, turnedBack[Matrix.MSCALE_X], 0.001);
		assertEquals(0, turnedBack[Matrix.MSKEW_X], 0.001);
	}

	@Test
	public void aMissingLocalPictureClosesTheScreenWithANotice() throws Exception
	{
		// There is no Host.save here, so Car-car1.jpg is absent and the activity must toast and
		// finish during setup.
		Intent intent = new Intent(context, SeeActivity.class).putExtra("iflocal", true).putExtra("image_name", "Car-car1.jpg");
		SeeActivity activity = Robolectric.buildActivity(SeeActivity.class, intent).setup().get();
		assertEquals(context.getString(R.string.no_largeimg), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
