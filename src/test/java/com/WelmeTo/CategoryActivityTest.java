/*
 * Gives CategoryActivity an index parsed from the server's index1.xml, passed as the info_list
 * extra, and checks the grid's rows and what a tap on a row starts.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.sytabex.Logo.R;

import java.io.FileInputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest
{
	private PictureInfoList info_list = new PictureInfoList();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		MySAXParser parser = new MySAXParser();
		// The relative path resolves against the test run's working directory.
		parser.parse(new FileInputStream("stubs/server/www/wallpaperhznew/index1.xml"));
		info_list.setList(parser.getResult());
	}

	private GridView open()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("info_list", info_list);
		return (GridView)Robolectric.buildActivity(CategoryActivity.class, intent).setup().get().findViewById(R.id.gridview);
	}

	@Test
	public void gridShowsTheCategoriesAndATapOpensTheirPictures()
	{
		GridView grid = open();
		View row = grid.getAdapter().getView(3, null, grid);
		assertEquals("Sea_Side", ((TextView)row.findViewById(R.id.list_name_item)).getText().toString());
		// This grid shows the raw name with its underscore and the bare count, unlike the online
		// list's "Sea Side" and "3 pictures".
		assertEquals("3", ((TextView)row.findViewById(R.id.list_count_item)).getText().toString());

		grid.performItemClick(row, 3, 3);
		Intent next = shadowOf((android.app.Activity)grid.getContext()).getNextStartedActivity();
		assertEquals(MiddlePicture.class.getName(), next.getComponent().getClassName());
		// The tap passes the raw category name, which is also the server folder, as the name
		// extra.
		assertEquals("Sea_Side", next.getStringExtra("name"));
	}

	@Test
	public void gridShowsSixRowsWhateverTheIndexHolds()
	{
		// getList returns the list the extra will carry, so adding to it changes what the activity
		// receives.
		List<PictureInfo> list = info_list.getList();
		list.add(new PictureInfo("Extra", "1", "http://www.wallpapers.example/wallpaperhz/car.jpg"));
		// The index now has one more entry, yet the adapter still reports 6 rows.
		assertEquals(6, open().getAdapter().getCount());
	}
}
