/*
 * Calls GetUrlPicture directly against the stub server. geturlbmp decodes a picture while
 * reporting progress through a Handler and static Image fields, saveurlbmp copies a served file
 * into Temp_Dir, and getfilesize reports the file's length. Missing files give null or an
 * IOException.
 */
package com.WelneVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.WelmeTo.Host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetUrlPictureTest
{
	private static final String SERVER = "http://www.wallpapers.example/";
	private GetUrlPicture gup = new GetUrlPicture();

	@Before
	public void setUp() throws Exception
	{
		Host.setUp();
	}

	@Test
	public void geturlbmpSendsProgressUpToAHundredPercent()
	{
		List<Double> progress = new ArrayList<Double>();
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only messages tagged SHOW_PROCESS are counted, and each one records the shared
				// load_process value at the moment it is handled.
				if (msg.arg1 == ObviDor_2.Image.SHOW_PROCESS)
					progress.add(ObviDor_2.Image.load_process);
			}
		};
		// load_process is static and must start at 0 for this run.
		ObviDor_2.Image.load_process = 0;
		assertEquals(640, gup.geturlbmp(SERVER + "wallpaperhznew/Car/car1.jpg", handler).getWidth());
		assertEquals(100, ObviDor_2.Image.load_process, 0);
		// The progress messages wait in the main looper until it is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		long size = new File("stubs/server/www/wallpaperhznew/Car/car1.jpg").length();
		// The test expects one message per ByteSize block, rounded up: a 2500-byte file with a
		// ByteSize of 1024 gives (2500 + 1023) / 1024 = 3.
		assertEquals((size + ObviDor_2.Image.ByteSize - 1) / ObviDor_2.Image.ByteSize, progress.size());

		assertNull(gup.geturlbmp(SERVER + "wallpaperhznew/Car/none.jpg", handler));
	}

	@Test
	public void saveurlbmpKeepsTheServedFileInTempUnderItsLastSegment() throws Exception
	{
		String url = SERVER + "wallpaperhz/sea_side.jpg";
		byte[] served = Files.readAllBytes(new File("stubs/server/www/wallpaperhz/sea_side.jpg").toPath());
		gup.saveurlbmp(url);
		assertArrayEquals(served, Files.readAllBytes(new File(ObviDor_2.Temp_Dir + "sea_side.jpg").toPath()));
		assertEquals(served.length, gup.getfilesize(url));
	}

	@Test(expected = IOException.class)
	public void saveurlbmpFailsOnAMissingFile() throws Exception
	{
		gup.saveurlbmp(SERVER + "wallpaperhz/none.jpg");
	}
}
