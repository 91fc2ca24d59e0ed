/*
 * Opens MainActivity and clicks its menu buttons at positions 2 and 3, checking the intents they
 * start: a market search for the publisher, and a chooser around a plain-text mail built from
 * string resources.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sytabex.Logo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private Context context = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
		// No info_list extra is given; these two entries do not depend on the index.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void storeEntryOpensThePublishersSearchPage()
	{
		Host.clickMenu(main, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/search?q=pub:samplepub", intent.getDataString());
	}

	@Test
	public void shareEntryOffersAPlainTextMail()
	{
		Host.clickMenu(main, 3);
		// The chooser wraps the mail intent in EXTRA_INTENT and carries txt_choice as its title.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(context.getString(R.string.txt_choice), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals(context.getString(R.string.txt_mailsubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(context.getString(R.string.txt_mailcontent), mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
