/*
 * Downloads an image over HTTP, decodes it, re-encodes it as JPEG and writes those bytes to the
 * given path, adding each written chunk to a shared progress counter. It returns the bitmap, or
 * null on a status other than 200, undecodable data or an I/O error.
 */
package com.WelneVia;

import ObviDor.ObviDor_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadUrl {
	private int size = ObviDor_2.Image.ByteSize;
	
	public DownLoadUrl(){};
	
	public Bitmap downloadA(String url,String path) {
		URL imgurl;
		try {
			imgurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imgurl.openConnection();
			// Six seconds to connect; no read timeout is set.
			conn.setConnectTimeout(6000);
			conn.setUseCaches(false);
			if(conn.getResponseCode() == 200) {
				// The file is opened before decoding, so it exists even when decoding then fails.
				File file = new File(path);
				FileOutputStream fout = new FileOutputStream(file);
				DataInputStream datain = new DataInputStream
				(new BufferedInputStream(conn.getInputStream()));
				
				Bitmap myBitmap = BitmapFactory.decodeStream(datain);
				if(myBitmap == null) {
					return null;
				}
				// What is saved is this JPEG, not the bytes that were downloaded.
				byte[] buff = getBytesbyBmp(myBitmap);
				DataInputStream in = new DataInputStream(
						new BufferedInputStream(
								new ByteArrayInputStream(buff,0,buff.length)
								)
						);
				int temp = 0;
				while ((temp = in.read(buff, 0, size)) != -1) {
					fout.write(buff, 0, temp);
					// Grows by the JPEG size in total: a 50000-byte JPEG adds 50000.
					ObviDor_2.Image.load_progress += temp;
				}
				datain.close();
				in.close();
				fout.close();
				conn.disconnect();
				return myBitmap;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private byte[] getBytesbyBmp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // Quality 100, the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        return baos.toByteArray();
	}
}
