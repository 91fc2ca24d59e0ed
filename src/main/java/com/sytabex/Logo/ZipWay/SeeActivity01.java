/*
 * Shows one picture file, lets the user drag it, set it as wallpaper or move on to a category
 * list. onCreate takes the path from the "filepath" extra, and init decodes it with a sample size
 * that setLayoutParams picks from ObviDor_2.SCREEN.sizeflags. The Set button confirms, then
 * setWallpaperFun runs initialize on a worker thread, which scales and applies the picture and
 * reports to the static handler. The More button's ImageLoadTask fills
 * CategoryActivity01.pinfolist from an XML index when CategoryActivity01.info_list is empty, then
 * opens LVCategoryActivity and finishes.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.sytabex.Logo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SeeActivity01 extends Activity {
	
	  private ImageView imageview;
	  /**
	   * Static so the worker thread in initialize can reach it as SeeActivity01.handler; each
	   * onCreate replaces it with a handler bound to the UI thread.
	   */
	  protected static Handler handler;
	  private Button set_btn;
	  private Button more_btn;
	  
	  private Bitmap bitmap;
	  private File file;
	  private String filepath;
	  
	  /**
	   * Position and time of the last ACTION_MOVE seen by picMove; lLastTime stays null until the
	   * first move, which only records a starting point.
	   */
	  private float iLastX;
	  private float iLastY;
	  private Long lLastTime=null;
	  
	  private ProgressDialog setProcDialog=null;
	  /**
	   * Size the wallpaper was scaled to, written in initialize's finally block before the message
	   * is sent, so the handler reads the values of that same run.
	   */
	  private int iWallWidth=0;
	  private int iWallHeight=0;
	    
	  /**
	   * Set by setLayoutParams before setImageLayout reads it; it stays 0 for sizeflags outside 1
	   * to 4, and the decoder treats 0 like 1, a full-size decode.
	   */
	  private int samplesize;
	  private String TAG="SeeActivity01";
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		// The extra must be present, since new File(null) throws NullPointerException.
		filepath=getIntent().getStringExtra("filepath");
		file=new File(filepath);
		
		init();
		
		// shows the applied wallpaper size once the background thread is done
		 handler=new Handler(){
		    @Override
		    public void handleMessage(Message msg) {	    	    	    	
		    	// initialize sends 0 only after the wallpaper was applied; 1 means reading,
		    	// decoding or applying failed.
		    	if(msg.what!=0){
		    		Toast.makeText(SeeActivity01.this,R.string.setwall_fail,Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	String setsuccess=getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
		    	Toast.makeText(SeeActivity01.this,setsuccess,Toast.LENGTH_LONG).show();
		    }	
		};
	}
	
	private void init(){
		   // Must run before setImageLayout, because it sets the samplesize used for decoding.
		   setLayoutParams();
		   // Each button takes half the screen width, e.g. 480 gives two 240-pixel buttons.
		   int btnwidth=(int)(ObviDor_2.SCREEN.width);
		
		   set_btn=(Button)findViewById(R.id.set_btn01);
		   more_btn=(Button)findViewById(R.id.more_btn01);
		   set_btn.setWidth(btnwidth/2);
		   more_btn.setWidth(btnwidth/2);
		   
		   set_btn.setOnClickListener(new SetButtonListener());
		   more_btn.setOnClickListener(new MoreButtonListener());
		
		   imageview=(ImageView) findViewById(R.id.see_image);
		   setImageLayout();
	}
	
	private void setImageLayout(){		
		   try{		      
		       BitmapFactory.Options options = new BitmapFactory.Options();
		       options.inJustDecodeBounds = false;
		       // A sample size of 2 decodes every second pixel in each direction, e.g. a 1600 x
		       // 1200 file becomes an 800 x 600 bitmap.
		       options.inSampleSize = samplesize;
		       
		       FileInputStream fileinputstream=new FileInputStream(file);
		       bitmap=BitmapFactory.decodeStream(fileinputstream,null,options);
		       fileinputstream.close();               
	       }catch(FileNotFoundException e){
		       e.printStackTrace();
	       }catch(IOException e){
		       e.printStackTrace();
		   }
		   
		      // If the file was missing or could not be decoded, bitmap is null and nothing is shown.
		      if(bitmap==null)
		    	  return;
		      // The view gets the bitmap's own size, which may exceed the screen, so picMove has
		      // room to scroll it.
		      LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
	        		                             bitmap.getWidth(),bitmap.getHeight());	       
		      Log.v(TAG,"bitmap.getWidth() = "+bitmap.getWidth());
		      Log.v(TAG,"bitmap.getHeight() = "+bitmap.getHeight());
		   imageview.setLayoutParams(params);
		   imageview.setImageBitmap(bitmap);
	}
	
	private class SetButtonListener implements View.OnClickListener{
        public void onClick(View v) {
		           // Only the Yes button starts setWallpaperFun; No just closes the dialog.
		           new AlertDialog.Builder(SeeActivity01.this)
		             .setTitle(getResources().getString(R.string.notice))
		             .setIcon(android.R.drawable.ic_dialog_alert)
		             .setMessage(getResources().getString(R.string.setwpmsg))
		             .setPositiveButton(getResources().getString(R.string.txt_yes), 
		            		            new DialogInterface.OnClickListener(){ 		      
		                                        public void onClick(DialogInterface dialog, int which){
		                                        	setWallpaperFun();
		                                        }
		                                }
		                                )
		             .setNegativeButton(getResources().getString(R.string.txt_no),
		            		            new DialogInterface.OnClickListener(){
		                                       public void onClick(DialogInterface dialog, int which){
			
		                                       }
		                                })
		             .show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v){
	    	new ImageLoadTask().execute();				
		}
	}
	
	
    /**
     * Scrolls the image with the finger, but only between two move events no more than 200 ms
     * apart; a longer gap just records the new point, so a fresh drag starts without a jump.
     */
    private void picMove(float moveX,float moveY){
       float index=1;
       Calendar cal=Calendar.getInstance();
       Date mydate=cal.getTime();
       Long lTime=mydate.getTime();
       // Example: a move from x=100 to x=130 within 200 ms gives a distance of 30, which becomes
       // -30 below.
       if(lLastTime!=null&&(lTime-lLastTime)<=200){
       	     float iDistanceX=moveX-iLastX;
       	     float iDistanceY=moveY-iLastY;
       	     
       	     // Negated because scrollBy shifts the visible area, not the content; scrolling by -30
       	     // makes the picture follow the finger 30 pixels to the right.
       	     iDistanceX=0-iDistanceX;
       	     iDistanceY=0-iDistanceY;       	   
       	  
       	  //get new values
       	     iLastX=moveX;
       	     iLastY=moveY;
       	     lLastTime=lTime;       	    
       	     
       	  //image move
       	     int incX=(int)(index*iDistanceX);
       	     int incY=(int)(index*iDistanceY);       	    
       	 
       	     // Steps larger than 50 pixels on either axis are skipped, but the last position was
       	     // already updated, so the next step is measured from here.
       	     if(incX<=50&&incX>=-50&&incY<=50&&incY>=-50)
       	     {            	    	
       	        imageview.scrollBy(incX,incY);
       	     }       	    
       }else{
       	   //set old values
       	   lLastTime=lTime;
       	   iLastX=moveX;
       	   iLastY=moveY;       	            	 
       	}
    }

	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event){	 	  
    	  float moveX=event.getX(); 
    	  float moveY=event.getY();
    	  
    	  try{
    		      		  
    		  // Down and up events do nothing; the 200 ms check in picMove is what separates one
    		  // drag from the next.
    		  switch(event.getAction()){
    		  	  case MotionEvent.ACTION_MOVE:
    		  		    picMove(moveX,moveY);
    		  		    break;
    		  	  default:
    		  		    break;
    		  }    		  
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }	   	  
    	  // Every touch event is reported as handled, whatever its action.
    	  return true;
	}
	

	/**
	 * Runs on the worker thread from setWallpaperFun, never on the UI thread.
	 */
	private void initialize(){
	       
	       // Height is rounded and width is doubled then truncated; e.g. height 533 and width 320
	       // at density 1.5 give 800 and 960.
	       int height=(int)(ObviDor_2.SCREEN.height*ObviDor_2.SCREEN.density+0.5);
	       int width=(int)(ObviDor_2.SCREEN.width*ObviDor_2.SCREEN.density*2.0);
	       int what=1;
	       
	       try{
	    	   FileInputStream fileinputstream=new FileInputStream(file);
	    	   // Decodes the file at full size, unlike setImageLayout, which uses samplesize.
	    	   Bitmap bitmap=BitmapFactory.decodeStream(fileinputstream);
	    	   fileinputstream.close();
	    	   if(bitmap==null)
	    		   throw new IOException("not a picture: "+file);
	    	   // Stretches to exactly width x height without keeping the picture's aspect ratio.
	    	   Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap,width,height,true);
	    	   setWallpaper(mbitmap);
	    	   
	    	   // The isRecycled checks keep the second recycle harmless when createScaledBitmap
	    	   // returned the source bitmap itself.
	    	   if(bitmap!=null&&!bitmap.isRecycled())
				  bitmap.recycle();
			       
			   if(mbitmap!=null&&!mbitmap.isRecycled())
				  mbitmap.recycle();
				  // Reached whenever no exception was thrown, whatever the two checks above
				  // decided.
				  what=0;
	       }catch(FileNotFoundException e){
				e.printStackTrace();						    	
		   }catch(IOException e){
				e.printStackTrace();
		   }finally{
			      // what stays 1 when reading, decoding or setting failed, and the handler then
			      // says so instead of showing the size.
			      iWallWidth=width;
			      iWallHeight=height;
			      // Sent from finally, so the handler reports on every run that ends here.
			      SeeActivity01.handler.sendEmptyMessage(what);
		   }
	}
	
   /**
    * Shows an indeterminate progress dialog, then a new thread runs initialize and closes the
    * dialog when it returns.
    */
   public void setWallpaperFun(){
	   
	   setProcDialog=ProgressDialog.show(SeeActivity01.this,
                              getResources().getString(R.string.txt_setWall_title),
                              getResources().getString(R.string.txt_setWall_body),
                              true);
	   
	   new Thread(new Runnable(){
		   public void run(){
			   initialize();
			   setProcDialog.dismiss();	   
		   }
	   }).start();
   
   }

   /**
    * Maps the screen size flag to a display sample size: flags 1 and 2 give 2, flags 3 and 4 give
    * 1, and any other value leaves samplesize as it was.
    */
   public void setLayoutParams(){		 
		 
		int sizeflags=ObviDor_2.SCREEN.sizeflags;
	    switch(sizeflags){
 	         case 1:
 	        	  samplesize=2;
 		          break;
 	         case 2:
 	              samplesize=2;
 		          break;
 	         case 3:
 	        	  samplesize=1;
	              break;
 	         case 4:
 	              samplesize=1;
 	              break;
 	         default:
 		          break;	 		
 	          }
	   }

	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		   		
		   @Override
		   protected Void doInBackground(Void... params) {
			  // The index is downloaded only when info_list is still empty; otherwise
			  // onPostExecute works with the pinfolist left from an earlier fetch.
			  Log.v(TAG,"info_list.list.size() = "+CategoryActivity01.info_list.list.size());
			  if(CategoryActivity01.info_list.list.size()==0)
			   xmlparser();
			  
			  return null;
		   }
		 		   
		   @Override
		   protected void onProgressUpdate(Void...values) {
			   super.onProgressUpdate(values);
		       }
		   
		   @Override
		   protected void onPostExecute(Void result){
			     super.onPostExecute(result);			     
			     // No categories means the index could not be fetched: say so and stay here.
			     if(CategoryActivity01.pinfolist.size()==0){
			    	 Toast.makeText(SeeActivity01.this,R.string.download_fail,Toast.LENGTH_SHORT).show();
			    	 return;
			     }
			     
			     Intent intent=new Intent().setClass(SeeActivity01.this,LVCategoryActivity.class);
			     // Copies pinfolist into info_list before passing it on.
			     CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
			     intent.putExtra("info_list",CategoryActivity01.info_list);			     
			     startActivity(intent);
			     // This screen closes after handing over, with a fade between the two.
			     SeeActivity01.this.finish();
			     overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);			     
		   }
		   
		   @Override
		   protected void onPreExecute(){
			     super.onPreExecute();
		   }
		   
	   }
	
	/**
	 * Downloads the index with a GET request and stores MySAXParser's result in
	 * CategoryActivity01.pinfolist; on any caught exception pinfolist keeps its earlier value and
	 * the error is only printed.
	 */
	private void xmlparser()
	   {	   	   	  
        try{              	 
        	  String index_url="http://wallpaper-server.example/wallpaperhznew/index1.xml";
        	  
              Log.v(TAG,"index_url = "+index_url);
              
              URL imageUrl=new URL(index_url);
              HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
              conn.setRequestMethod("GET");                  
              // Connecting and each read are limited to 6 seconds.
              conn.setConnectTimeout(6000);                  
              conn.setReadTimeout(6000);
              conn.connect();
              InputStream input=conn.getInputStream();
              MySAXParser saxParser=new MySAXParser();
              saxParser.parse(input);
              
              // onPostExecute reads this list on the UI thread after doInBackground returns.
              CategoryActivity01.pinfolist=saxParser.getResult();
        	  Log.v(TAG,""+CategoryActivity01.pinfolist.size());
              
              input.close();
              conn.disconnect();                  
          }catch(IOException e){
        	  e.printStackTrace();                  
          }catch(ParserConfigurationException e){
        	  e.printStackTrace();                  
          }catch(SAXException e){
              e.printStackTrace();       
          }catch(IllegalArgumentException e){
        	  e.printStackTrace();
          }
      
	   }
	
	
}
