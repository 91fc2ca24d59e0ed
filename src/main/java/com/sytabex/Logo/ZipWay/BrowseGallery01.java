/*
 * Shows the files of one folder in a swipeable gallery and lets the user step through them, open
 * one full screen, set one as wallpaper, open saved thumbnails or fetch a remote category index.
 * onCreate reads the folder path and start position from the launching intent, lists the folder
 * and hands the array to the adapter. Gallery selection and the previous and next buttons keep two
 * indices that the click and wallpaper actions read. Setting the wallpaper and downloading the
 * index run off the main thread and report back through arg1 codes sent to the handler, which
 * shows the toasts. Network state and the category list live in static fields shared with other
 * activities.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sytabex.Logo.Gallery.MyGallery;
import com.sytabex.Logo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BrowseGallery01 extends Activity {
	private Button save_btn = null;
	private Button set_btn = null;
	private Button more_btn = null;
	private Button pre_btn = null;
	private Button next_btn = null;
	private AdView adView;
	private MyAdapter01 adapter;
	private MyGallery myGallery;
	/**
	 * Index into files used by the click and wallpaper actions; the selection listener sets it by
	 * counting the gallery position back from the end of the array.
	 */
	private int myposition = 0;
	/**
	 * Gallery position last selected; the previous and next buttons move it one step at a time
	 * within 0 to files.length - 1.
	 */
	private int getposition = 0;
	private String TAG = "BrowseGallery01";
	private ProgressDialog setProcDialog = null;
	/**
	 * Size of the last wallpaper attempt, read only by the handler's SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private File[] files;
	/**
	 * Codes carried in Message.arg1 and matched by the handler's switch.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int SETWALL_FAILED = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		Intent intent = this.getIntent();
		// The start index defaults to 0 when the extra is missing.
		int position = intent.getIntExtra("position", 0);
		String dirpath = intent.getStringExtra("dirpath");
		
		// init has to run after setContentView, since it looks up the buttons in that layout.
		init();
		
		// files must be set here, before the adapter and the listeners below read it.
		files = getZipPath(dirpath);
		
		adapter = new MyAdapter01(this,files);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
        myGallery.setSpacing(-100);
        myGallery.setAdapter(adapter);
        myGallery.setSelection(position);
        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                // 用户选中某一图片对其操作的自定义监听器    
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		getposition = position;
		// Mirrored index: with 5 files, a selected position of 1 gives 5 - 1 - 1 = 3.
		myposition = files.length -1 - position;
		Log.v(TAG, "onItemSelected = " + position);
		// Reaching the last index shows a notice; the next button shows the same notice when
		// pressed there.
		if(position == files.length -1){
			String info = getResources().getString(R.string.txt_lastimage_reached);
            Toast.makeText(BrowseGallery01.this, info, Toast.LENGTH_LONG).show();
		}
		return;
		}

		public void onNothingSelected(AdapterView<?> parent) { 
		return;
		}       
        });
		
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 实现一个监听器，处理用户点击图片事件和启动一个新的图片浏览窗口     
            public void onItemClick(AdapterView<?> parent, View v, int position,
                        long id) {
            	Intent intent = new Intent().setClass(BrowseGallery01.this, SeeActivity01.class);
                // Uses the mirrored index from the last selection, not the clicked position.
                String filepath = files[myposition].getAbsolutePath();
                intent.putExtra("filepath", filepath);
                startActivity(intent);
            }
        });
		
		 // 广告
        adView = new AdView(this, ObviDor_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
        if (null != adView) {
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adlayout);
            adLayout.addView(adView);
            adView.loadAd(new AdRequest());
        }
	}
		
	private File[] getZipPath(String dirpath)
	{
		System.out.println(dirpath);
		File file = new File(dirpath);
		File[] files = file.listFiles(); 
		// listFiles returns null when the folder is missing or unreadable, which shows no pictures.
		return files != null ? files : new File[0];
	}
	
	private void init()
	{
		save_btn = (Button) findViewById(R.id.save_btn);
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		pre_btn = (Button) findViewById(R.id.mybrower_previous);
		next_btn = (Button) findViewById(R.id.mybrower_next);	
			
		// Half the screen width, so a width of 480 gives each of the three action buttons 240.
		int w = (int) (ObviDor_2.SCREEN.width / 2.0);
			
		save_btn.setWidth(w);
		set_btn.setWidth(w);
		more_btn.setWidth(w);
			
		save_btn.setOnClickListener(new SaveButtonListener());
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		pre_btn.setOnClickListener(new PreButtonListener());
		next_btn.setOnClickListener(new NextButtonListener());
	}
	    
	    // 下一张按钮监听器
	    private class NextButtonListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				if(getposition != files.length -1)
				{
					// The stored index moves first and the gallery is then told, so both agree on
					// the new position.
					myGallery.setSelection(++getposition);
				}
				else
				{
					Toast.makeText(BrowseGallery01.this, R.string.txt_lastimage_reached, Toast.LENGTH_LONG).show();
				}
			}
		}
	    
	    // 上一张按钮监听器
		private class PreButtonListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				if(getposition != 0)
				{
					// Same as the next button, one step back; at 0 a notice is shown instead.
					myGallery.setSelection(--getposition);
				}
				else 
				{
					Toast.makeText(BrowseGallery01.this, R.string.txt_firstimage_reached, Toast.LENGTH_LONG).show();
				}
			}
		}
	    
		// 设置壁纸按钮监听器
	    private class SetButtonListener implements View.OnClickListener
	    {
			@Override
			public void onClick(View v) 
			{
				// Asks for confirmation first; only the positive button starts setWallpaperFun,
				// while the negative one just closes the dialog.
				new AlertDialog.Builder(BrowseGallery01.this)  
				.setTitle(getResources().getString(R.string.notice))  
				.setIcon(android.R.drawable.ic_dialog_alert)  
				.setMessage(getResources().getString(R.string.setwpmsg))  
				.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setWallpaperFun();
					}
				}).setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show(); 
			}
		}
	    
	public void setWallpaperFun() {
		// The indeterminate progress dialog stays up until the worker thread has finished
		// initialize, which decodes and scales the picture off the main thread.
		setProcDialog = ProgressDialog.show(BrowseGallery01.this,
			getResources().getString(R.string.txt_setWall_title),
			getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
			initialize();
			setProcDialog.dismiss();
			}
			}).start();
		}
	
	// 保存按钮监听器
	private class SaveButtonListener implements View.OnClickListener
	{
			@Override
			public void onClick(View v) 
			{
				// An empty or unreadable saved folder gives a zero-length array, which posts
				// NO_SAVED to the handler instead of opening ThumbActivity.
				File[] flist = getPath();
				if(flist.length > 0)
				{
					 Intent intent = new Intent().setClass(BrowseGallery01.this, ThumbActivity.class);       
					 startActivity(intent);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.arg1 = BrowseGallery01.NO_SAVED;
					handler.sendMessage(msg);
				}
						
			}
	}
	    
	    // 更多按钮监听器
	private class MoreButtonListener implements View.OnClickListener
	{
			@Override
			public void onClick(View v) 
			{
				// Each click starts a new task; the download and the switch to the category list
				// both happen there.
				new ImageLoadTask().execute();
			}
	} 
	    
	/**
	 * Built as a field initializer, so it is bound to the thread that creates the activity and
	 * runs handleMessage there; a code outside the four constants shows nothing.
	 */
	Handler handler = new Handler()
	 {
	  public void handleMessage(Message msg)
	  {
	   super.handleMessage(msg);
	   switch(msg.arg1){
	   case BrowseGallery01.SET_WALL:
		   String strCurrent = getResources().getString(R.string.txt_set_success) + 
			       "\n" + iWallWidth + " * " + iWallHeight;
		   Toast.makeText(BrowseGallery01.this, strCurrent, Toast.LENGTH_LONG).show();
		   break;
	   case BrowseGallery01.NO_NETWORK:
		   Toast.makeText(BrowseGallery01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
		   break;
	   case BrowseGallery01.NO_SAVED:
		   Toast.makeText(BrowseGallery01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
		   break;
	   case BrowseGallery01.SETWALL_FAILED:
		   Toast.makeText(BrowseGallery01.this, R.string.setwall_fail, Toast.LENGTH_SHORT).show();
		   break;
	   }
	   }
	  };
	  
	// 设置壁纸
	private void initialize() {
		// Target size: the width is doubled and the height is rounded by adding 0.5, so a 320 by
		// 480 screen at density 1.5 gives 960 by 720.
		int screenWidth = (int) (ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density * 2);
	    int screenHeight = (int) (ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5);
		File file = files[myposition];
		// Stays SETWALL_FAILED unless every step up to setWallpaper succeeds.
		int result = BrowseGallery01.SETWALL_FAILED;
			try {
				FileInputStream fis;
				fis = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				// decodeStream returns null for data it cannot decode; throwing here sends that
				// case to the IOException branch, so it is reported as a failure.
				if (bitmap == null)
					throw new IOException("not a picture: " + file);
				Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
				setWallpaper(mbitmap);
				// Both bitmaps are recycled once the wallpaper is set, which frees their pixel
				// memory.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (mbitmap != null && !mbitmap.isRecycled()) {
					mbitmap.recycle();
				}
				result = BrowseGallery01.SET_WALL;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally
			{
				// The size is recorded even on failure, but only the SET_WALL toast shows it.
				iWallWidth = screenWidth;
			    iWallHeight = screenHeight;
			    // This runs on the worker thread started by setWallpaperFun, so the toast is
			    // handed to the handler, which runs it on the thread that created it. result is
			    // SET_WALL only when the wallpaper was set.
			    Message msg = handler.obtainMessage();
			    msg.arg1 = result;
			    handler.sendMessage(msg);
			}  
	}
	    
	private File[] getPath() {
		String link = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(link);
		// The folder is created when it is absent, so a first run lists an empty directory.
		if(!file.exists())
		{
			file.mkdirs();
		}
		File[] files = file.listFiles(); 
		Log.v(TAG, "getZipPath dirpath = " + link);
		// listFiles returns null when the storage cannot be read, which counts as nothing saved.
		return files != null ? files : new File[0];
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean flag = false;  
		// Back finishes the activity and reports the key as handled; every other key gets the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {  
			flag = true;  
		}  
		if (flag) {  
			BrowseGallery01.this.finish();  
		} else {  
			flag = super.onKeyDown(keyCode, event);   
		}  

		return flag;   
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // JudgeNetwork also writes the shared no_network flag that onPostExecute reads later.
            if(JudgeNetwork())
            {
            	Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
            	// The index is fetched only while the shared list is empty, so a list loaded
            	// earlier is reused.
            	if(CategoryActivity01.info_list.list.size() == 0)
            	{
            		xmlparser();
            	}
            }
            else
            {
            	Message msg = handler.obtainMessage();
        	    msg.arg1 = BrowseGallery01.NO_NETWORK;
        	    handler.sendMessage(msg);
            }
            return null;
        }
        
        @Override
		protected void onProgressUpdate(Void... values) 
        {
			super.onProgressUpdate(values);
        }
        
        @Override
		protected void onPostExecute(Void result)
        {
        	super.onPostExecute(result);
        	// This checks the flag set by JudgeNetwork in doInBackground, so with no network this
        	// activity stays open. No categories means the index could not be fetched: that is
        	// said, and the activity stays open too.
        	if(!ObviDor_2.StateJudge.no_network && CategoryActivity01.pinfolist.size() == 0)
        	{
        		Toast.makeText(BrowseGallery01.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        	}
        	else if(!ObviDor_2.StateJudge.no_network)
        	{
        		Intent intent = new Intent().setClass(BrowseGallery01.this, LVCategoryActivity.class);
        	    // The fetched categories are copied into info_list before it is passed as an
        	    // extra, and this activity then closes with a fade.
        	    CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
        	    intent.putExtra("info_list", CategoryActivity01.info_list);
        	    startActivity(intent);
        	    BrowseGallery01.this.finish();
        	    BrowseGallery01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );
        	}
        }
        
        @Override
		protected void onPreExecute()
        {
        	super.onPreExecute();
        }
    }
	
	private boolean JudgeNetwork()
	{
		ConnectivityManager m_connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean has_network = false;
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		NetworkInfo netinfo = m_connectivity.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable()) {
			ObviDor_2.StateJudge.no_network = false;
			has_network = true;
		} else {
			ObviDor_2.StateJudge.no_network = true;
			has_network = false;
		}
		return has_network;
	}
	
	private void xmlparser() {
		try {
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setRequestMethod("GET");
			// Connecting and each read wait 6000 ms at most.
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(6 * 1000);
			conn.connect();

			InputStream inputStream = conn.getInputStream();
			MySAXParser saxParser = new MySAXParser();
			saxParser.parse(inputStream);
			// The shared category list is replaced only after a full parse; a caught exception
			// leaves the previous list in place, and onPostExecute decides from that.
			CategoryActivity01.pinfolist = saxParser.getResult();
			Log.v(TAG, CategoryActivity01.pinfolist.size() + "");
			inputStream.close();
			conn.disconnect();
		}

		catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Only the default behaviour is kept; the back key itself is handled in onKeyDown, which
		// finishes the activity without calling super.
		super.onBackPressed();
	}
}
