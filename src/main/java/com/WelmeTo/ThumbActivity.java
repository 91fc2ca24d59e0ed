/*
 * Shows the image files of a fixed folder on external storage as a grid of thumbnails, decoding
 * them on a background task that adds each bitmap to a shared list and then messages a handler to
 * refresh the grid. onStart lists the folder. If it is empty, onStart opens LVCategoryActivity
 * with the picture info list and finishes. Otherwise it sets up the adapter, a click handler that
 * opens BrowseGallery at the tapped position, and the title. The adapter counts the bitmap list,
 * so cells appear one by one as the task fills it.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyInfo.PictureInfoList;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sytabex.Logo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThumbActivity extends Activity {
	/**
	 * Value the background task puts in msg.arg1 to ask the handler to refresh the grid.
	 */
	public static final int UPDATE_GRIDVIEW = 1001;
	
	private TextView tv_title;
	private ThumbAdapter adapter;
	private File[] files;
	private String dirpath;
	private int width;
	/**
	 * Chunk size used by getBytesbyIn when reading a file.
	 */
	private int size = ObviDor_2.Image.ByteSize;
	private List<Bitmap> bmplist;
	private String TAG = "ThumbActivity";
	private String part;
	private PictureInfoList info_list = new PictureInfoList();
	private AdView adView;
	
	/**
	 * Built on the main thread, so handleMessage runs there, where the adapter may be notified.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1) {
			case UPDATE_GRIDVIEW:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Intent getintent = getIntent();
		part = getintent.getStringExtra("part");
		// Replaces the empty default; this list is passed on to BrowseGallery or
		// LVCategoryActivity.
		info_list = (PictureInfoList) getintent.getSerializableExtra("info_list");
		//Admob banner
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        if (adView != null) {
           LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
            layout.addView(adView);
            AdRequest request = new AdRequest();
            adView.loadAd(request);
        }
	}

	@Override
	protected void onStart() {
		// A fresh list each onStart, synchronized because the task adds to it off the main thread
		// while getCount and getView read it.
		bmplist = Collections.synchronizedList(new ArrayList<Bitmap>());
		
		// Each cell is a third of this width square, so 720 gives 240 by 240.
		width = (int)ObviDor_2.SCREEN.width;
		files = getPath();
		
		if (files.length > 0) {
			adapter = new ThumbAdapter();
			GridView gridview = (GridView)findViewById(R.id.gridview);
	        gridview.setAdapter(adapter);
	        
	        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ThumbActivity.this,BrowseGallery.class);
					intent.putExtra("position", position);
					intent.putExtra("info_list", info_list);
					startActivity(intent);

				}
			});
	        
			// Started only after the adapter is set, since the handler notifies it.
			new BmpAsyncTask().execute();
			
			tv_title = (TextView) findViewById(R.id.txt_grid_title);
			// A single album uses the app name; otherwise the part extra is shown with underscores
			// as spaces.
			if(ObviDor_2.StateJudge.bSingleAlbum) {
				tv_title.setText(getResources().getString(R.string.app_name));
			}
			else {
				tv_title.setText(part.replaceAll("_", " "));
			}
		}
		else {
			Intent intent = new Intent().setClass(ThumbActivity.this, LVCategoryActivity.class);
			intent.putExtra("info_list", info_list);
			startActivity(intent);
			finish();
		}
		super.onStart();
	}
	
	public class ThumbAdapter extends BaseAdapter {
		private int mwidth = 0;
		private int mheight = 0;
		
		public ThumbAdapter() {
			setLayoutParams();
		}
		
		/**
		 * Grows as the task adds bitmaps, so only decoded files have cells yet.
		 */
		public int getCount() {
			return bmplist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Picks the square size bitmaps are scaled to from sizeflags: 1 gives 75, 2 gives 100, 3
		 * gives 150, 4 gives 600; any other value leaves both at 0.
		 */
		public void setLayoutParams() {
			int sizeflags = ObviDor_2.SCREEN.sizeflags;
			Log.v(TAG,"sizeflags = " + sizeflags);
			switch(sizeflags) {
			case 1:
				mwidth = 75;
				break;
			case 2:
				mwidth = 100;
				break;
			case 3:
				mwidth = 150;
				break;
			case 4:
				mwidth = 600;
				break;
			}
			mheight = mwidth;
			Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
				// No view is reused; each call also makes a new scaled copy, which CENTER_CROP
				// then fits to the cell.
				imageView = new ImageView(ThumbActivity.this);
				
				// A file that is no picture gave null, and its cell stays empty.
				if (bmplist.get(position) != null)
					imageView.setImageBitmap(Bitmap.createScaledBitmap(bmplist.get(position), mwidth, mheight, true));
				imageView.setLayoutParams(new GridView.LayoutParams(width/3, width/3));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        imageView.setBackgroundResource(R.drawable.paper_bg);
		        imageView.setPadding(2, 2, 2, 2);
			return imageView;
		}
	}

	private File[] getPath() {
		// The folder is created if missing, so listFiles has a directory to read.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File dir = new File(dirpath);
		if(!dir.exists())
			dir.mkdirs();
		File[] files = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		// listFiles returns null when the storage cannot be read, which counts as no files.
		return files != null ? files : new File[0];
	}
	
	class BmpAsyncTask extends AsyncTask<Void, Void, Void> {
		// The list of the onStart that started this task; a later onStart makes a new one.
		private final List<Bitmap> list = bmplist;

		@Override
		protected Void doInBackground(Void... params) {
			FileInputStream fin;
			for(int i=0;i<files.length;i++) {
				// Reads from the last listed file to the first: i = 0 takes files[length - 1].
				File file = files[files.length-i-1];
				try {
					fin = new FileInputStream(file);
					
					byte[] bytes = getBytesbyIn(fin);
					// A file that does not decode adds null here, which getView shows as an empty
					// cell.
					list.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				
					fin.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Sent once per file, even when reading failed, so the grid refreshes after every
				// step.
				Message msg = handler.obtainMessage();
				msg.arg1 = UPDATE_GRIDVIEW;
				handler.sendMessage(msg);
			}
			return null;
		}
	}
	
	/**
	 * Reads the stream in chunks of size until read returns -1 and returns all bytes; closing the
	 * input is left to the caller.
	 */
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
}
