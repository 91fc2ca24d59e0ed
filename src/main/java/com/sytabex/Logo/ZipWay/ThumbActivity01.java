/*
 * Shows the pictures of one folder as a portrait grid of thumbnails under an ad banner. The folder
 * is ObviDor_2.ThumbImages.ThumbSavePath plus zippath plus the "part" extra; onStart lists it and
 * hands the files to ThumbAdapter01. Tapping a cell opens BrowseGallery01 with the grid position
 * and folder path and closes this screen. In single-album mode Back asks before quitting, with or
 * without a rating prompt; otherwise it just finishes.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sytabex.Logo.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
    
	private AdView adView;
	private TextView tv_title;	
	/**
	 * Folder name from the "part" extra, used for the path and, outside single-album mode, the
	 * title.
	 */
	private String part;
	/**
	 * Set by getZipPath in onStart and read later by the grid's click listener.
	 */
	private String dirpath;
	private String TAG="ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part=getIntent().getStringExtra("part");		
		
		adView=new AdView(this,ObviDor_2.ADTYPE.adsize,
				          "YOUR_AD_UNIT_ID");
		if(adView!=null){
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		
		tv_title=(TextView)findViewById(R.id.txt_grid_title);		
		if(ObviDor_2.ThumbImages.bSingleAlbum)
		  tv_title.setText(getResources().getString(R.string.app_name));
		else
		  tv_title.setText(part.replaceAll("_"," "));
		
	}
	
	/**
	 * Runs each time the screen becomes visible, so the folder is listed again and files added
	 * meanwhile appear.
	 */
	@Override
    protected void onStart(){		
		// Passed to the adapter, which makes each cell a square of a third of this width.
		int width=(int)(ObviDor_2.SCREEN.width); 
        
		//list all files in the specific folder
        File[] files=getZipPath();
        
        ThumbAdapter01 adapter=new ThumbAdapter01(
						               this,
						               files,
						               width
				                       );
        GridView gridview=(GridView)findViewById(R.id.gridview);
        
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){            		  
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{				
				  Intent intent=new Intent(ThumbActivity01.this,BrowseGallery01.class);
				  // This is the grid position; the adapter shows files[length - 1 - position]
				  // there, not files[position].
				  intent.putExtra("position",position);
				  intent.putExtra("dirpath",dirpath);
				  startActivity(intent);
				  ThumbActivity01.this.finish();
			}    		  		  
        });
	    
		super.onStart();
	   }
	
	private File[] getZipPath(){
		File[] files=null;
		// The first two parts are joined with no separator between them; only part gets
		// File.separator in front.
		dirpath=ObviDor_2.ThumbImages.ThumbSavePath+
		        ObviDor_2.ThumbImages.zippath+
		        File.separator+part;
		File file=new File(dirpath);
		// listFiles() returns null if the folder is missing or unreadable, which shows an empty
		// grid.
		files=file.listFiles();
		
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		
	    return files!=null ? files : new File[0];
	  }
	
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
		// Clears the shared ObviDor_2.ThumbImages.thumb_list when this screen is destroyed.
		ObviDor_2.ThumbImages.thumb_list.clear();
	}
	
	
	/**
	 * Quit dialog with a rating offer: one button just finishes, the other opens this package's
	 * market page and then finishes, so both end the activity.
	 */
	public void quitSystem(){
		
	     String packagename=this.getPackageName();
	     
		 new AlertDialog.Builder(this)
          .setTitle(getResources().getString(R.string.txt_cquit_title))
          .setMessage(
        		  getResources().getString(R.string.txt_crate)
        		  )
          .setIcon(R.drawable.icon)
          .setPositiveButton(
              getResources().getString(R.string.btn_crate_quit),
              new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int whichButton) {
                   ThumbActivity01.this.finish();
              }
              }
          )
          .setNegativeButton(
        		     getResources().getString(R.string.btn_crate),
                     new DialogInterface.OnClickListener() {
	                 @Override
	                 public void onClick(DialogInterface dialog,int whichButton) {
	                          Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
	                          startActivity(intent);
	                          ThumbActivity01.this.finish();
	                 }
	                 }
                  ).show();		
	
		}
		
		
		 /**
		  * Plain quit dialog: Yes finishes, No leaves the activity open.
		  */
		 public void quitSystemNoRate(){
		      new AlertDialog.Builder(this)
		      .setTitle(getResources().getString(R.string.txt_cquit_title))
		      .setMessage(
		    		  getResources().getString(R.string.txt_cquit_body)
		    		 )
		      .setIcon(R.drawable.icon)
		      .setPositiveButton(getResources().getString(R.string.txt_yes),
                                 new DialogInterface.OnClickListener() {
			                     @Override
		          			     public void onClick(DialogInterface dialog, int whichButton) {
		          				ThumbActivity01.this.finish();
		                     }
		                     }
		                    )
		    .setNegativeButton(getResources().getString(R.string.txt_no),
    		                   new DialogInterface.OnClickListener() {
			                   @Override
			                   public void onClick(DialogInterface dialog, int whichButton) {
			                	
			                   }
			                   }
			                  ).show();
	    }
		
	      
	     
		/**
		 * Back is always consumed and returns true; any other key goes to the default handling.
		 */
		public boolean onKeyDown(int keyCode,KeyEvent event) {
			  boolean ret;
			  if (keyCode==KeyEvent.KEYCODE_BACK) {
				  if(keyCode==KeyEvent.KEYCODE_BACK){
					  if(ObviDor_2.ThumbImages.bSingleAlbum) {
					     String strRateYes = getResources().getString(R.string.b_crate_on);
					     // toUpperCase makes "y" count as well as "Y".
					     if(strRateYes.toUpperCase().equals("Y"))
							 
							  quitSystem();
						 else
							  quitSystemNoRate();
						  
				        }
					  else {
					   finish();
					  }
					  
					  ret=true;
				    }
			       
					else {
						   ret=super.onKeyDown(keyCode,event);
					}
			  }
				 else {
					 ret=super.onKeyDown(keyCode,event);
					   }
			  
			  return ret;
		    }

}
