package com.WelneVia;

import ObviDor.ObviDor_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures: into memory with progress messages, into the temp folder, or only asks
 * for their size.
 */
public class GetUrlPicture
{
	/**
	 * Buffer size for each read of a download.
	 */
	private int size = ObviDor_2.Image.ByteSize;

	/**
	 * Downloads a picture. While it loads, ObviDor_2.Image.load_process holds the percentage and
	 * the handler gets a message with arg1 SHOW_PROCESS for each chunk; null when it fails.
	 */
	public Bitmap geturlbmp(String url, Handler handler)
	{
		try
		{
			byte[] bytes = download(url, handler);
			// decodeByteArray returns null when the bytes are no picture, so callers must expect
			// null either way.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores the picture in the temp folder under the last segment of its address, where the
	 * category list looks for it.
	 */
	public void saveurlbmp(String url) throws IOException
	{
		byte[] bytes = download(url, null);
		File dir = new File(ObviDor_2.Temp_Dir);
		// The folder may be missing; a false return when it already exists is ignored.
		dir.mkdirs();
		// The file name is what follows the last "/": ".../Car/car1.jpg" gives "car1.jpg"; with no
		// "/" the whole address is used.
		FileOutputStream fout = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf("/") + 1)));
		fout.write(bytes);
		fout.close();
	}

	/**
	 * The size in bytes that the server gives for the picture, or -1 when it gives none.
	 */
	public int getfilesize(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			// getContentLength connects and gives -1 when the server sends no length.
			int length = conn.getContentLength();
			conn.disconnect();
			return length;
		} catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	private byte[] download(String url, Handler handler) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setConnectTimeout(6000);
		// -1 when the server sends no length.
		int total = conn.getContentLength();
		InputStream input = conn.getInputStream();
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		byte[] b = new byte[size];
		int len = 0;
		while ((len = input.read(b, 0, size)) != -1)
		{
			boutput.write(b, 0, len);
			// Without a known length the percentage keeps its last value; 3000 of 12000 bytes
			// gives 25.0.
			if (total > 0)
				ObviDor_2.Image.load_process = boutput.size() * 100.0 / total;
			// saveurlbmp passes null, so it sends no messages.
			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.arg1 = ObviDor_2.Image.SHOW_PROCESS;
				handler.sendMessage(msg);
			}
		}
		input.close();
		conn.disconnect();
		return boutput.toByteArray();
	}
}
