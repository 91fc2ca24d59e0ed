/*
 * Shows the .JPG cover images that sit directly in the folder named by the "part" extra as a grid,
 * and opens BrowseGallery01 on the folder whose path is the tapped image's path without its
 * extension. onStart rebuilds the list through getZipPath, which also fills fFileList, the array
 * startBrowse indexes, so grid positions and browse targets stay in step. When
 * ObviDor_2.ThumbImages.bSingleAlbum is set, onCreate goes straight into the first album, and the
 * one-column grid stays hidden until the activity resumes a second time. The More button runs
 * ImageLoadTask, which checks connectivity, parses a remote XML index while info_list is still
 * empty, and then starts LVCategoryActivity.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sytabex.Logo.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity
{
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	/**
	 * Folder path taken from the "part" extra; getZipPath lists it, so it has to name an existing
	 * directory.
	 */
	private String strZipPath = "";	
	private AdView adView;
	private String dirpath;
	private ProgressBar progressbar;
	/**
	 * The .JPG files of strZipPath in listing order, filled by getZipPath and indexed by
	 * startBrowse with grid positions.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, which separates the resume right after creation from a
	 * return from another activity.
	 */
	private boolean bResume = false;
	
	private TextView tv_title;
	
	public static final int NO_NETWORK = 2;
	
	/**
	 * Result of the last successful xmlparser run; it is static, so it outlives this activity and
	 * is copied into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Its list stays empty until the first onPostExecute copies pinfolist in, and a non-empty list
	 * stops ImageLoadTask from fetching again.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
        
        strZipPath = getIntent().getStringExtra("part");
        System.out.println(strZipPath);
        Log.v(TAG, " strZipPath = " + strZipPath);
        
     // Create the adView.
        adView = new AdView(this, ObviDor_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
       
        // Lookup your adLayout from your activity's layout
        if( adView != null )
        {	        
	        // The ad is loaded even when the layout has no layad container, but it is only shown
	        // when the container exists.
	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
	        // Add the adView to it
	        if( layout != null )
	        	layout.addView(adView);
	        else
	        	Log.v(TAG, "layout is null");
	
	        // Initiate a generic request to load it with an ad
	        AdRequest request = new AdRequest();
	        adView.loadAd(request);
        }
        
        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        tv_title.setText(this.getResources().getString(R.string.app_name));
        save_btn = (Button) findViewById(R.id.save_btn);
        more_btn = (Button) findViewById(R.id.more_btn);
        
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        init();
        
        // Creates the save and temp folders before any listing, and empties the temp folder each
        // time the activity is created.
        CreateFolder();
        
        // At this point onStart has not run, so fFileList is null and startBrowse fills it through
        // getZipPath before opening the first album.
        if( ObviDor_2.ThumbImages.bSingleAlbum == true )
        	startBrowse(0);
        
        Log.v(TAG, "onCreate() called ! ");
       
    }
    
	private File[] getPath()
	{           
		
		// The saved-thumbnail folder, which the Save button checks; it is created here if missing,
		// so the listing is empty rather than absent.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
				   
		File file = new File(dirpath);
		
		if (!file.exists()) 
		{ 
			file.mkdirs(); 
		}
		
		File[] files = file.listFiles();
		
		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	@Override
	protected void onStart()
	{
		Log.v(TAG, "onStart() called ! ");
		
		// The adapter derives cell height from this width at 320:240, so a width of 480 gives 640.
		int width = (int)ObviDor_2.SCREEN.width;
		
		// The list is rebuilt on every start, so covers added while away appear, and fFileList is
		// replaced with the same array the adapter gets.
		File[] files = getZipPath();
		
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		
		gridview = (GridView)findViewById(R.id.gridview);
		// In single-album mode the grid is hidden behind the gallery that onCreate opened, and
		// onResume shows it again on return.
		if( ObviDor_2.ThumbImages.bSingleAlbum == true )
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
				
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// The position indexes fFileList directly because the adapter was built from that
				// same array.
				startBrowse(position);
			}
		});
		super.onStart();
	}
	
	private void startBrowse(int iPos)
	{
		// This covers the call from onCreate, which runs before onStart has filled the list.
		if( fFileList == null )
			getZipPath();
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		
		// Because every entry ends in .JPG, the last dot is the extension's, so "/a/Cars.jpg"
		// becomes "/a/Cars", the album folder BrowseGallery01 shows.
		int iLast = strFoldPath.lastIndexOf(".");
		if( iLast > -1 )
			strFoldPath = strFoldPath.substring(0, iLast);
		
    	 Intent intent = new Intent(this, BrowseGallery01.class);   
	     // The gallery always opens at its first image.
	     intent.putExtra("position", 0);
	     intent.putExtra("dirpath", strFoldPath);        
	     startActivity(intent) ;   
	}
    
	private class SaveButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// The folder is listed on each click, so images saved since the last click are
			// counted.
			File[] flist = getPath();
			
			if( flist.length > 0 )
			{
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class); 
				startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// A new task is made per click because an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();           
		}
	}

    private File[] getZipPath()
    {
    	// Two passes: the first counts matching files to size the array exactly, the second fills
    	// it in the same order; folders are skipped by isFile, and "a.jpg" and "B.JPG" both match
    	// while ".jpeg" does not.
    	File file = new File(strZipPath);
    	int iFileCount = 0;
    	File[] files = file.listFiles();
    	
    	for( int i=0; i<files.length; i++ )
        {
          	File f = files[i];
        	if( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") )
        	{
        		iFileCount++;
        	}
        }
    	
    	Log.v(TAG, " iFileCount = " + iFileCount);
    	
    	fFileList = new File[iFileCount];
    	iFileCount = 0;
    	for( int i=0; i<files.length; i++ )
        {
          	File f = files[i];
        	if( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") )
        	{
        		fFileList[iFileCount] = f;
        		iFileCount++;
        	}
        }

    	
    	return fFileList;
    }
    
    @Override
    protected void onDestroy() 
    {
		super.onDestroy();
		// Clears the thumbnail list shared through ObviDor_2 when this activity goes away.
		ObviDor_2.ThumbImages.thumb_list.clear();
    }  
    
    //if exit and go to the market
    public void quitSystem()
    {
    	// Held in a final local so the anonymous listener below can build the store link from it.
    	final String packagename = getPackageName();
    	new AlertDialog.Builder(CategoryActivity01.this)
		.setTitle(this.getResources().getString(R.string.txt_cquit_title))
		.setMessage(this.getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(this.getResources().getString(R.string.btn_crate_quit),
		new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{	
				// Positive button only closes; the negative button opens this package's store
				// listing and then closes.
				finish();
			}
		})
		.setNegativeButton(this.getResources().getString(R.string.btn_crate), 
		new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
				startActivity(intent);
				finish();
			}
		}) 
		.show();
    }
    
    //if exit but not go to the market
    public void quitSystemNoRate()
    {
    	new AlertDialog.Builder(CategoryActivity01.this)
		.setTitle(this.getResources().getString(R.string.txt_cquit_title))
		.setMessage(this.getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(this.getResources().getString(R.string.txt_yes),
		new DialogInterface.OnClickListener()
		{
		@Override
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// "Yes" closes the activity, while "No" has an empty handler, so the dialog just
			// dismisses.
			finish();
		}
		})
		.setNegativeButton(this.getResources().getString(R.string.txt_no), 
		 new DialogInterface.OnClickListener()
		 {
			 @Override
			 public void onClick(DialogInterface dialog, int whichButton) 
			 {
			 }
		 })
		 .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
    	boolean result = false;
    	if( keyCode == KeyEvent.KEYCODE_BACK )
    	{
    		if( keyCode == KeyEvent.KEYCODE_BACK )
    		{
    			// The b_crate_on string picks the dialog: "y" or "Y" shows the rating prompt,
    			// anything else a plain quit prompt; Back is always consumed, so the activity only
    			// closes through a dialog.
    			String strRateYes = this.getResources().getString(R.string.b_crate_on);
    			if( strRateYes.toUpperCase().equals("Y") )
    	    	{
    				quitSystem();        		
    	    	}
    			else
    	    	{
    				quitSystemNoRate();   			        		
    	    	}
    			result = true;
            }
    		else
    		{
    			result = super.onKeyDown(keyCode, event);
    		}
        }
    	else
    	{
    		// Every key other than Back keeps its default handling.
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result; 
    }

    //create folder used to save the thumb images and images
    private void CreateFolder()
    {
    	// mkdirs also creates missing parents, so checking sm before its parent folder still
    	// works.
    	File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		
		if (!sm_dir.exists()) 
		{ 
			sm_dir.mkdirs();
		}
		if (!lg_dir.exists()) 
		{ 
			lg_dir.mkdirs();
		}
		if (!cg_dir.exists()) 
		{ 
			cg_dir.mkdirs();
		}
		if (!tp_dir.exists()) 
		{ 
			tp_dir.mkdirs(); 
		}
		
		//delete the previous temp images
		File file_temp = new File("/sdcard/jjwallpapers/temp/");
		// Only entries directly inside temp are deleted; File.delete leaves a non-empty subfolder
		// in place.
		File[] files = file_temp.listFiles();
		if( file_temp.exists() )
		{
			for( int i=0; i<files.length; i++ )
		    {
		     	files[i].delete();
		    }
		}
    }
    
    //Judge network
    private boolean JudgeNetwork()
    {
    	// The result is also stored in StateJudge.no_network, which onPostExecute reads after the
    	// background work ends.
    	boolean bReturn = true;
    	
	    ConnectivityManager conMger = (ConnectivityManager)this.getSystemService(
	    							   Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo netinfo = conMger.getActiveNetworkInfo();
	    if( netinfo==null || !netinfo.isAvailable() )
       	{
	    	ObviDor_2.StateJudge.no_network = true;
	    	bReturn = false;
       	}
	    else
	    	ObviDor_2.StateJudge.no_network = false;

	    return bReturn; 
	}
    
    //get layout
    private void init()
    {
    	progressbar = (ProgressBar)findViewById(R.id.progress_bar);
    }
    
	private void xmlparser() 
	{
		try 
		{ 
			String index_url = "http://www.wallpaper-server.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			
			URL imageUrl = new URL(index_url); 
			HttpURLConnection conn = (HttpURLConnection) imageUrl .openConnection(); 
			conn.setRequestMethod("GET"); 
			// Only the connect step is bounded, at 6000 ms.
			conn.setConnectTimeout(6000); 
			conn.connect();
			InputStream input = conn.getInputStream(); 
			MySAXParser parser = new MySAXParser(); 
			parser.parse(input); 
			// Replaces pinfolist with the parsed entries; on any caught exception pinfolist keeps
			// its previous contents, and onPostExecute still passes them on.
			pinfolist = parser.getResult();
			Log.v(TAG, "" + pinfolist.size());
			input.close();  
			conn.disconnect();  			
		}
		catch (IOException e)
		{  
			e.printStackTrace(); 
		} 
		catch (ParserConfigurationException e)
		{ 
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{ 
			e.printStackTrace(); 
		} 
        catch (IllegalArgumentException e)
        {
			e.printStackTrace();
        }
	}
    
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
    	
    	@Override
		protected Void doInBackground(Void... params) 
		{
			// This runs off the UI thread, so the no-network case posts to handler, which was
			// created on the main thread and can show a Toast.
			if( JudgeNetwork() == true)
    		{
    			 Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
    			 if( info_list.list.size() == 0 )
    				xmlparser();	
    		}
    		else
    		{
    			Message msg = handler.obtainMessage();
				msg.arg1 = NO_NETWORK;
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
			
			// no_network was set by JudgeNetwork during doInBackground; when a network was found,
			// pinfolist is copied into info_list and passed as an extra.
			if( ObviDor_2.StateJudge.no_network == false )
    	    {
			    Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class); 
			    info_list.setList(pinfolist);
			    intent.putExtra("info_list", info_list);
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    	    }         	       
		}

		@Override
		protected void onPreExecute()
		{
	        super.onPreExecute();
			
		}
		
	
	}
     
	/**
	 * Dispatches on msg.arg1: only NO_NETWORK (2) shows a toast, and other values are ignored.
	 */
	Handler handler = new Handler() 
	{  
		@Override  
		public void handleMessage(Message msg) 
		{	  
			super.handleMessage(msg);
			
			switch(msg.arg1)
			{
			    case NO_NETWORK:
			    {
			    	Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
			    	break;
			    }
			    
			    default:  
	            {  
				  
	            }
			 }  
		}  
	};
	
	@Override
	protected void onResume() 
	{
		// The first resume follows onCreate and is only recorded; later ones come back from
		// another activity, and gridview is set by then because onStart runs before onResume.
		if( bResume == false )
		{
			bResume = true;
			super.onResume();
		}
		else
		{
			if(ObviDor_2.ThumbImages.bSingleAlbum == true )
				gridview.setVisibility(View.VISIBLE);
			super.onResume();
		}
		
	}
	
}
