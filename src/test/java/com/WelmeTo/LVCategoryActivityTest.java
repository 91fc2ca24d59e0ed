/*
 * Follows the user's path to the online categories. The WelmeTo splash loads the index from the
 * server and starts MainActivity, whose menu position 1 starts LVCategoryActivity. The tests check
 * the rows, the scaled covers and the covers cached in the temp folder. They also check the
 * no-network toasts, both from the menu flag and from a network lost after the list opens.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
public class LVCategoryActivityTest
{
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
	}

	/** The splash, then the main menu's online entry, as the user goes. */
	private LVCategoryActivity openFromTheMainMenu() throws Exception
	{
		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class).setup().get();
		// awaitNext polls until the splash, after its background load, has started the main
		// screen; that intent carries the loaded index.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.awaitNext(splash)).setup().get();
		Host.clickMenu(main, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(LVCategoryActivity.class, intent).setup().get();
	}

	@Test
	public void onlineEntryListsTheServerCategoriesWithTheirCoversAndATapOpensOne() throws Exception
	{
		LVCategoryActivity activity = openFromTheMainMenu();
		ListView list = (ListView)activity.findViewById(R.id.listview_spot);
		// The list counts as loaded once no footer view remains.
		Host.await(() -> list.getFooterViewsCount() == 0);
		assertEquals(6, list.getAdapter().getCount());
		// Six files end up in temp/, one for each category's cover.
		assertEquals(6, new File(ObviDor_2.Temp_Dir).list().length);
		// A child with a non-zero height shows the rows were laid out and not only created.
		assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);

		View row = list.getAdapter().getView(3, null, list);
		// The underscore becomes a space and " pictures" follows the count, yet the tap below
		// still passes Sea_Side.
		assertEquals("Sea Side", ((TextView)row.findViewById(R.id.list_name_item)).getText().toString());
		assertEquals("3 pictures", ((TextView)row.findViewById(R.id.list_count_item)).getText().toString());
		ImageView cover = (ImageView)row.findViewById(R.id.list_iv_item);
		// The cover width scales with the screen: 100 * 320 / 480 = 66 pixels on this 320-wide
		// host.
		assertEquals(100 * 320 / 480, ((BitmapDrawable)cover.getDrawable()).getBitmap().getWidth());

		list.performItemClick(row, 3, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MiddlePicture.class.getName(), next.getComponent().getClassName());
		assertEquals("Sea_Side", next.getStringExtra("name"));
	}

	@Test
	public void withoutNetworkTheOnlineEntryAndATapSaySo() throws Exception
	{
		// With StateJudge.no_network set, the menu entry only toasts and starts nothing.
		ObviDor_2.StateJudge.no_network = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.clickMenu(main, 1);
		assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		ObviDor_2.StateJudge.no_network = false;
		LVCategoryActivity activity = openFromTheMainMenu();
		ShadowToast.reset();
		// The flag is cleared so the list can open, then the active network is removed, so the tap
		// itself must detect the missing connection.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView list = (ListView)activity.findViewById(R.id.listview_spot);
		list.performItemClick(null, 0, 0);
		assertEquals(context.getString(R.string.no_network), Host.await(ShadowToast::getTextOfLatestToast));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The test ends only after the list's loading has finished and no footer remains.
		Host.await(() -> list.getFooterViewsCount() == 0);
	}
}
