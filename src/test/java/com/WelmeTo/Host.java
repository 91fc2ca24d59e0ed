package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.MyInfo.PictureInfo;
import com.sytabex.Logo.R;
import com.sytabex.Logo.ZipWay.CategoryActivity01;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

/** What the tests share: the wallpaper server, a clean storage, and waiting for background work. */
public class Host
{
	/**
	 * The app's storage root; setUp deletes it whole before each test.
	 */
	public static final String SDCARD = "/sdcard/jjwallpapers/";

	/**
	 * Starts the stand-in server, empties the app's storage folder, and leaves the folders and
	 * the shared state as the splash does on this host's screen (320 x 470 pixels at density 1).
	 */
	public static void setUp() throws Exception
	{
		WallpaperServer.start();
		// Children go first; mkdirs on SM_Dir also makes Large_Dir, its parent, which save copies
		// into.
		delete(new File(SDCARD));
		new File(ObviDor_2.SM_Dir).mkdirs();
		new File(ObviDor_2.Temp_Dir).mkdirs();
		// Static state outlives a test in the same run, so each field is set again here.
		ObviDor_2.SCREEN.density = 1;
		ObviDor_2.SCREEN.width = 320;
		ObviDor_2.SCREEN.height = 470;
		ObviDor_2.SCREEN.size = 320;
		ObviDor_2.SCREEN.sizeflags = 2;
		ObviDor_2.StateJudge.no_network = false;
		ObviDor_2.StateJudge.isloading = false;
		ObviDor_2.ThumbImages.bSingleAlbum = true;
		// Static lists filled by earlier tests are emptied.
		CategoryActivity01.pinfolist = new ArrayList<PictureInfo>();
		CategoryActivity01.info_list.setList(new ArrayList<PictureInfo>());
	}

	/**
	 * An album as the album screens find it: a .JPG cover (the category's cover on the server)
	 * beside a folder of the same name that holds the category's pictures.
	 */
	public static File album(File parent, String category) throws Exception
	{
		File www = new File("stubs/server/www/wallpaperhznew/" + category);
		File folder = new File(parent, category);
		folder.mkdirs();
		// "Car" copies the server's "car.jpg" as "Car.JPG" beside the folder "Car".
		Files.copy(new File("stubs/server/www/wallpaperhz/" + category.toLowerCase() + ".jpg").toPath(),
				new File(parent, category + ".JPG").toPath());
		// Only files ending in ".jpg" are copied; subfolders such as sm4 are skipped.
		for (File picture : www.listFiles(File::isFile))
			if (picture.getName().endsWith(".jpg"))
				Files.copy(picture.toPath(), new File(folder, picture.getName()).toPath());
		return folder;
	}

	/** A picture of the server as the app saves it: full size in images/, thumbnail in images/sm/. */
	public static void save(String category, String name) throws Exception
	{
		File www = new File("stubs/server/www/wallpaperhznew/" + category);
		// save("Car", "car1.jpg") writes "Car-car1.jpg" in both folders; the thumbnail comes from
		// sm4/.
		Files.copy(new File(www, name).toPath(), new File(ObviDor_2.Large_Dir + category + "-" + name).toPath());
		Files.copy(new File(www, "sm4/" + name).toPath(), new File(ObviDor_2.SM_Dir + category + "-" + name).toPath());
	}

	/** Clicks a main menu entry's button, as the menu's adapter makes it. */
	public static void clickMenu(Activity main, int position)
	{
		GridView grid = (GridView)main.findViewById(R.id.gridview);
		// A fresh row is built and its button clicked; the row is not attached to the grid.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.main_btn).performClick();
	}

	/** Clicks a button of the screen, then the positive button of the dialog that it opens. */
	public static void clickAndConfirm(Activity activity, int button)
	{
		activity.findViewById(button).performClick();
		confirm();
	}

	/**
	 * Clicks a set-wallpaper button and confirms; checks the size toast and the wallpaper that is
	 * set: twice the screen's width, as tall as the screen.
	 */
	public static void setWallpaper(Activity activity, int button) throws Exception
	{
		clickAndConfirm(activity, button);
		// 640 is twice the 320-pixel screen width set in setUp; 470 is its height.
		assertEquals(activity.getString(R.string.txt_set_success) + "\n640 * 470", await(ShadowToast::getTextOfLatestToast));
		assertEquals(640, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	public static void confirm()
	{
		// Idling first shows the dialog; idling after runs the work the click posts.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void delete(File file)
	{
		// listFiles gives null for a plain file or a missing path, which ends the recursion; a
		// folder is deleted only after its contents.
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** Runs the main looper until the condition gives a value other than null (10 s at most). */
	public static <T> T await(Callable<T> condition) throws Exception
	{
		// 200 rounds of 50 ms give the 10 s limit.
		for (int i = 0; i < 200; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			// FALSE counts as not ready, so boolean conditions can be awaited.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the screen that the activity starts next. */
	public static Intent awaitNext(Activity activity) throws Exception
	{
		// getNextStartedActivity gives null until a screen is started.
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}
}
