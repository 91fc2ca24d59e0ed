/*
 * Runs the splash screen: it records screen metrics, checks for an active network, then moves on
 * to MainActivity and closes itself. With a network, it prepares the storage folders and runs
 * ImageLoadTask. That task fetches and parses the remote index on a worker thread into the static
 * pinfolist, then passes info_list to MainActivity. Without a network, it sets the shared offline
 * flag, shows a notice and opens MainActivity after a fixed delay, without that extra. pinfolist
 * and info_list are static fields of CategoryActivity01, so the parsed list outlives this
 * activity.
 */
package com.WelmeTo;

import static com.sytabex.Logo.ZipWay.CategoryActivity01.info_list;
import static com.sytabex.Logo.ZipWay.CategoryActivity01.pinfolist;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MySAXParser.MySAXParser;
import com.sytabex.Logo.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WelmeTo extends Activity
{
	private String index_url = ObviDor_2.URLINDEX;

	private ProgressBar progressbar;
	private TextView textview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		init();
		
		//检查网络连接
		ConnectivityManager manager = (ConnectivityManager)
				getSystemService(CONNECTIVITY_SERVICE);
		
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which is treated as offline,
		// just like an unavailable network.
		if(netinfo != null && netinfo.isAvailable())
		{
			ObviDor_2.StateJudge.no_network = false;
			CreateFolder();
			new ImageLoadTask().execute();
		}
		else
		{
			progressbar.setVisibility(View.GONE);
			textview.setVisibility(View.GONE);
			ObviDor_2.StateJudge.no_network = true;
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			tonext();
		}
	}
	
	/**
	 * mkdirs also makes missing parents, so SM_Dir alone would create images/ as well; after that
	 * the temp folder is emptied. listFiles gives null when the path is not a readable directory,
	 * and the null check covers that.
	 */
	private void CreateFolder()
	{
		File sm_dir = new File(ObviDor_2.SM_Dir);
		File lg_dir = new File(ObviDor_2.Large_Dir);
		File cg_dir = new File(ObviDor_2.Change_Dir);
		File tp_dir = new File(ObviDor_2.Temp_Dir);
		if(!sm_dir.exists())
			sm_dir.mkdirs();
		if(!lg_dir.exists())
			lg_dir.mkdirs();
		if(!cg_dir.exists())
			cg_dir.mkdirs();
		if(!tp_dir.exists())
			tp_dir.mkdirs();
		
		File file = new File(ObviDor_2.Temp_Dir);
		File[] files = file.listFiles();
		if(file.exists() && files != null)
		{
			for(int i = 0;i < files.length;i++)
			{
				// delete removes only files and empty folders, and its result is ignored, so
				// anything it fails to remove stays.
				files[i].delete();
			}
		}
	}
	
	
	private void tonext()
	{
		Handler handler = new Handler();
		Runnable runnable = new Runnable()
		{
			
			@Override
			public void run() 
			{
				Intent intent = new Intent().setClass(WelmeTo.this, MainActivity.class);
				
				info_list.setList(pinfolist);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				finish();
			}
		};
		// The Handler is made on the main thread, so the runnable runs there 3000 ms later,
		// starting MainActivity and finishing the splash.
		handler.postDelayed(runnable, 3000);
	}
	
	
	private void init()
	{
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
		textview = (TextView)findViewById(R.id.loading_text);
		
		getScreenSize();
	}
	
	
	private void getScreenSize()
	{
		int width;
		int height;
		double density;
		int size;
		int sizeflags;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		density  = dm.density;
		width  = dm.widthPixels;
		ObviDor_2.SCREEN.density = density;
		ObviDor_2.SCREEN.width = width;
		height = dm.heightPixels;
		ObviDor_2.SCREEN.height = height;
		// Buckets the screen by width times density, truncated to an int. Width 320 at density 1.5
		// gives 480, so size is 480 and flags is 3; 800 maps to size 600. An unlisted value, such
		// as 360 from width 360 at density 1.0, falls back to 480 and flags 3.
		switch((int)(width*density)){
		case 240 : 
			size = 240;
			sizeflags = 1;
			break;
		case 320 : 
			size = 320;
			sizeflags = 2;
			break;
		case 480 : 
			size = 480;
			sizeflags = 3;
			break;
		case 800 : 
			size = 600;
			sizeflags = 4;
			break;
		default :
			size = 480;
			sizeflags = 3;
			break;
		}
		ObviDor_2.SCREEN.size = size;
		ObviDor_2.SCREEN.sizeflags = sizeflags;
	}
	
	
	
	/**
	 * Downloads the index XML with blocking calls, so it must run off the main thread. Any caught
	 * error is only logged, leaving pinfolist with whatever it held before.
	 */
	private void xmlparser()
	{
		
		
		try 
		{
			URL imageUrl = new URL(index_url);
			// Connecting and each read wait 6 seconds at most, so a stalled server cannot hold the
			// splash.
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.connect();
			InputStream input = conn.getInputStream();
			
			MySAXParser saxParser = new MySAXParser();
			saxParser.parse(input);
			// Writes the statically imported field of CategoryActivity01, which onPostExecute then
			// copies into info_list.
			pinfolist = saxParser.getResult();
			
			Log.d("Touch", "" + pinfolist.size());
			
			input.close();
			conn.disconnect();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} catch (SAXException e) 
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * A 500 ms pause that ImageLoadTask runs twice, so the splash lasts at least a second plus the
	 * download.
	 */
	private void threadsleep()
	{
		try 
		{
			Thread.sleep(500);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Kills the whole process, so Back during the splash exits the app and drops any pending
		// delayed start.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Progress moves in three steps up to a max of 3: the first pause, the index download,
			// then the second pause.
			progressbar.setMax(3);
			
			threadsleep();
			progressbar.setProgress(1);
			
			xmlparser();
			progressbar.setProgress(2);
			
			threadsleep();
			progressbar.setProgress(3);
			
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
			
			// Runs on the main thread after doInBackground, even when the download failed, so
			// MainActivity opens either way.
			Intent intent = new Intent().setClass(WelmeTo.this, MainActivity.class);
			
			info_list.setList(pinfolist);
			intent.putExtra("info_list", info_list);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
	}
	
	

}
