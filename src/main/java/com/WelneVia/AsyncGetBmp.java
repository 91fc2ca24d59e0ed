package com.WelneVia;

import ObviDor.ObviDor_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Returns a local image straight away, or downloads it on one of two pool threads, saves it to the
 * local path and hands it to the callback (null when the download fails).
 */
public class AsyncGetBmp {
	private File file;
	private int size = ObviDor_2.Image.ByteSize;
	/**
	 * Extra requests wait in the executor's queue without limit.
	 */
	private int cachecount = 2;//limits the number of inner threads
	private ExecutorService executorService = Executors.newFixedThreadPool(cachecount);
	private final Handler myhandler = new Handler();
	private GetUrlPicture gup = new GetUrlPicture();
	
	/**
	 * Load img from local or internet 
	 * @param image_path The img's local path
	 * @param imageUrl The img's url, used when the local file is missing
	 * @param handler  A Handler receives the message
	 * @param callback called with the downloaded image
	 * @return the local Bitmap, or null when it is being downloaded.
	 */
	public Bitmap loadBitmap(String image_path,final String imageUrl,final Handler handler,
			final ImageCallback callback) {
		file = new File(image_path);
		// A file that exists but cannot be read or decoded gives null, the same return as a
		// download in progress.
		if (file.exists()) {
			Bitmap bmp = null;
			try {
				FileInputStream fin = new FileInputStream(file);
				byte[] bytes = getBytesbyIn(fin);
				bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				
				fin.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp;
		}
		else {
			// the field is shared between calls, so keep this call's target
			final File target = file;
			/**
			 * An Executor that creates a thread pool that reuses a fixed number of 
			 * threads operating off a shared unbounded queue.
			 */
			executorService.submit(new Runnable() {
				public void run() {
					try {
						// download the image and save it to the local file
						final Bitmap bitmap = gup.geturlbmp(imageUrl, handler);
						// The saved file holds the bitmap re-encoded as JPEG at quality 100, not
						// the bytes served by the server.
						byte[] buff = getBytesbyBmp(bitmap);
						
						FileOutputStream fout = new FileOutputStream(target);
						DataInputStream in = new DataInputStream(
								new BufferedInputStream(
										new ByteArrayInputStream(buff,0,buff.length)
										)
								);
						int temp = 0;
						// The buffer is read back into itself; each chunk is read before it is
						// overwritten, so the file gets the same bytes.
						while ((temp = in.read(buff, 0, size)) != -1) {
							fout.write(buff, 0, temp);
						}
						fout.close();

						// The callback runs on the thread that built this object, through
						// myhandler.
						myhandler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);
							}
						});

						return;
					} catch (Exception e) {
						// A failed download or write leaves no file behind, and the callback gets
						// null.
						e.printStackTrace();
						target.delete();
						myhandler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(null);
							}
						});
					}
				}
			});
			return null;
		}
	}

	private byte[] getBytesbyBmp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        return baos.toByteArray();
	}
	private byte[] getBytesbyIn(FileInputStream input) throws IOException {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();

		byte[] b = new byte[size];
		int len = 0;
		while ((len = input.read(b, 0, size)) != -1) {
			boutput.write(b, 0, len);
		}
		byte[] bytes = boutput.toByteArray();
		boutput.close();
		return bytes;
	}
	
	//Interface definition for a callback when an image has been loaded .
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap);
	}
}
