/*
 * Starts the WelmeTo splash from the package's launch intent. With the network up, the splash must
 * load the picture index into a PictureInfoList extra, prepare the change and temp folders, set
 * the screen size flag and open MainActivity. Without a network it toasts, marks no_network and
 * opens MainActivity only after a delay. A later start in the same process, with the network back,
 * must load the index again so that the online entry works.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.sytabex.Logo.R;
import com.sytabex.Logo.ZipWay.CategoryActivity01;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelmeToTest
{
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		// sizeflags is static, so it is reset before each case; the splash test then proves the
		// splash set it to 2.
		ObviDor_2.SCREEN.sizeflags = 0;
	}

	private Intent launcher()
	{
		// Using the package manager's launch intent makes the splash start exactly as it would
		// from the launcher.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	@Test
	public void splashLoadsTheIndexAndOpensTheMainMenu() throws Exception
	{
		new File(Host.SDCARD + "temp/old.jpg").createNewFile();

		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class, launcher()).setup().get();
		Intent next = Host.awaitNext(splash);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		List<PictureInfo> list = ((PictureInfoList)next.getSerializableExtra("info_list")).getList();
		// Entry 3 is checked field by field: its name, its count kept as the string 3, and its
		// URL.
		assertEquals(6, list.size());
		assertEquals("Sea_Side", list.get(3).getName());
		assertEquals("3", list.get(3).getCount());
		assertEquals("http://www.wallpapers.example/wallpaperhz/sea_side.jpg", list.get(3).getUrl());
		assertTrue(new File(ObviDor_2.Change_Dir).isDirectory());
		assertEquals(0, new File(ObviDor_2.Temp_Dir).list().length);
		assertEquals(2, ObviDor_2.SCREEN.sizeflags);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The menu built from this intent shows 4 items.
		assertEquals(4, ((GridView)main.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void withoutNetworkSplashToastsThenOpensTheMainMenu() throws Exception
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// The current network info is kept here so it can be restored for the second half of the
		// test.
		shadowOf(manager).setActiveNetworkInfo(null);

		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class, launcher()).setup().get();

		assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertTrue(ObviDor_2.StateJudge.no_network);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// No activity has started yet; advancing the main looper by 3 seconds releases the delayed
		// start of MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// started again in the same process once the network is back: the online entry opens
		shadowOf(manager).setActiveNetworkInfo(network);
		splash = Robolectric.buildActivity(WelmeTo.class, launcher()).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.awaitNext(splash)).setup().get();
		Host.clickMenu(main, 1);
		Intent online = shadowOf(main).getNextStartedActivity();
		assertEquals(LVCategoryActivity.class.getName(), online.getComponent().getClassName());
		// info_list is a static field on CategoryActivity01, so this count shows that the
		// restarted splash filled it.
		assertEquals(6, CategoryActivity01.info_list.getList().size());
	}
}
