/*
 * Drives PictureInfoActivity under Robolectric through its list of picture categories. The first
 * case waits for the loading ProgressDialog to close, then checks one row's name and picture and
 * that a tap starts MiddlePicture with that category's name. The second case sets the HTTP proxy
 * port to 1 and expects the same three rows, but without pictures.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytabex.Logo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureInfoActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
	}

	@Test
	public void listsTheAssetCategoriesWithTheirPicturesAndATapOpensOne() throws Exception
	{
		PictureInfoActivity activity = Robolectric.buildActivity(PictureInfoActivity.class).setup().get();
		// The dialog is checked straight after setup, before any waiting, because it is dismissed
		// once loading ends; after that, the latest dialog is still this one but no longer
		// showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());

		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, list);
		assertEquals("Cartoon", ((TextView)row.findViewById(R.id.pictureinfo_name)).getText().toString());
		assertNotNull(((ImageView)row.findViewById(R.id.pictureinfo_imagerview)).getDrawable());

		// Position 1 with id 1 matches the row fetched above, so the started intent must carry
		// that row's name, Cartoon.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MiddlePicture.class.getName(), next.getComponent().getClassName());
		assertEquals("Cartoon", next.getStringExtra("name"));
	}

	@Test
	public void withTheServerUnreachableTheCategoriesShowWithoutPictures() throws Exception
	{
		// This test relies on a proxy port of 1 to make the picture downloads fail, while the
		// three category names must still appear.
		System.setProperty("http.proxyPort", "1");
		PictureInfoActivity activity = Robolectric.buildActivity(PictureInfoActivity.class).setup().get();
		Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());

		ListView list = activity.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Car", ((TextView)row.findViewById(R.id.pictureinfo_name)).getText().toString());
		assertNull(((ImageView)row.findViewById(R.id.pictureinfo_imagerview)).getDrawable());
	}
}
