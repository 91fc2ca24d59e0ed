/*
 * Shows the wallpaper thumbnails in /sdcard/jjwallpapers/images/sm/ as a gallery of mirrored
 * pictures and lets the user step through them, open the large version, delete a picture pair or
 * set the selected one as wallpaper. The gallery shows the directory listing in reverse, so
 * gallery position p maps to array index length - p - 1, clamped at 0. The selection listener
 * keeps image_name, getposition and myposition in step with the current item, and the delete, open
 * and wallpaper actions then work on image_name. Setting the wallpaper decodes and scales on a
 * background thread and reports back through the static handler, which runs on the main thread
 * where onCreate built it.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytabex.Logo.Gallery.MyGallery;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BrowseGallery extends Activity{

	private MyGallery myGallery;
	private File[] smfiles;
	private MyAdapter_2 adapter;
	/**
	 * Chunk size, in bytes, that getBytesbyIn reads per call.
	 */
	private int size = ObviDor_2.Image.ByteSize;
	private Button set_btn = null;
	private Button delete_btn = null;
	private Button original_btn = null;
	private Button pre_btn = null;
	private Button next_btn = null;
	private String TAG = "BrowseGallery";
	private ProgressDialog setProcDialog = null; 
	private int iWallWidth = 0;
	private int iWallHeight =0;
	/**
	 * Static so the worker thread started by setWallpaperFun can reach it; it is replaced on each
	 * onCreate.
	 */
	protected static Handler handler;
	/**
	 * A bare file name, used both in the sm folder and in the large-image folder above it.
	 */
	private String image_name;
	private boolean iflocal = true;
	/**
	 * Time in milliseconds of the first tap of a possible double tap; 0 means no tap yet.
	 */
	private long click = 0;
	private int myposition = 0;
	/**
	 * Current gallery position, kept by onItemSelected and moved by the previous and next buttons.
	 */
	private int getposition = 0;
	
	private int end;
	private int start;
	
	private AdView adView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.sytabex.Logo.R.layout.admob_layout_320_50_test);
	
		// Without a "position" extra the gallery starts on item 0, which is the last file of the
		// listing.
		myposition=this.getIntent().getIntExtra("position",0);
		
		init();
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			if(adView!=null)
			{
            LinearLayout layout = (LinearLayout)findViewById(com.sytabex.Logo.R.id.adlayout);
            layout.addView(adView);
            adView.loadAd(new AdRequest());
			}
			
		
		// The listing must be read before the adapter is attached, because getCount reads
		// smfiles.length.
		smfiles=getSMPath();	
		adapter = new MyAdapter_2();
		myGallery = (MyGallery)findViewById(com.sytabex.Logo.R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(myposition);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				getposition=position;
				// With 5 files, position 0 gives index 4 and position 4 gives index 0.
				int number=smfiles.length-position-1;
				if(number<=0)
				{number=0;}
				image_name=smfiles[number].getName();
				myposition=position;
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
		myGallery.setOnItemClickListener(new MyDoubleClick());

		myGallery.setOnItemLongClickListener(new MyItemLongClickListener());
		// An empty folder still builds the gallery, with zero items, and only shows this notice.
		if(smfiles.length<=0)
        {
        	Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_resource, Toast.LENGTH_SHORT).show();       
        }
		
		// Built on the main thread, so messages sent from the wallpaper thread are handled here on
		// the main thread.
		handler = new Handler(){
	    	public void handleMessage(Message msg) {
	    		// initialize sends 1 when the wallpaper could not be set
	    		if(msg.what != 0)
	    		{
	    			Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.setwall_fail, Toast.LENGTH_SHORT).show();
	    			return;
	    		}
	    		// The success text is followed by the target size, for example "960 * 720".
	    		String strPara = getResources().getString(com.sytabex.Logo.R.string.txt_set_success);
	    		strPara += "\n";
	    		strPara += iWallWidth;
	    		strPara += " * ";
	    		strPara +=iWallHeight;
	    		Toast.makeText(BrowseGallery.this, strPara, Toast.LENGTH_LONG).show();
	    	}

 
    	};
	}
	
	private File[] getSMPath() {
		File file = new File("/sdcard/jjwallpapers/images/sm/");
		File[] files = file.listFiles();
		// listFiles gives null when the folder is missing or unreadable; an empty array lets every
		// caller use length without a null check.
		return files != null ? files : new File[0];
		
	}

	
	/**
	 * Removes both the thumbnail and the large file of the same name; a file that is not there is
	 * skipped.
	 */
	private void deletefile() {
		File sm = new File("/sdcard/jjwallpapers/images/sm/"+image_name);
		if(sm.exists())
		{
			sm.delete();
		}
		
		File lg = new File("/sdcard/jjwallpapers/images/"+image_name);
		if(lg.exists())
		{
			lg.delete();
		}
	}

	

	private void init() {
		set_btn = (Button)findViewById(com.sytabex.Logo.R.id.set_btn);
        delete_btn = (Button)findViewById(com.sytabex.Logo.R.id.delete_btn);
        original_btn = (Button)findViewById(com.sytabex.Logo.R.id.original_brower);
        pre_btn = (Button)findViewById(com.sytabex.Logo.R.id.brower_previous);
        next_btn = (Button)findViewById(com.sytabex.Logo.R.id.brower_next);
		// Three buttons share the screen width, so a width of 480 gives 160 each.
		int btn_width = (int)(ObviDor_2.SCREEN.width / 3.0 );
        set_btn.setWidth(btn_width);
        delete_btn.setWidth(btn_width);
        original_btn.setWidth(btn_width);
        set_btn.setOnClickListener(new SetButtonListener());
        delete_btn.setOnClickListener(new DeleteButtonListener());
        original_btn.setOnClickListener(new OriginalButtonListener());
        pre_btn.setOnClickListener(new PreButtonListener());
        next_btn.setOnClickListener(new NextButtonListener());
        findViewById(com.sytabex.Logo.R.id.more_btn).setOnClickListener(new MoreButtonListener());
	}
	
	/**
	 * Asks for confirmation first; only the yes button starts setWallpaperFun.
	 */
	private class SetButtonListener implements android.view.View.OnClickListener{
		
		public void onClick(View v) {
			
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(com.sytabex.Logo.R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(com.sytabex.Logo.R.string.setwpmsg))
			.setPositiveButton(getResources().getString(com.sytabex.Logo.R.string.txt_yes), new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which) {
					
					setWallpaperFun();
				}
			})
			.setNegativeButton(getResources().getString(com.sytabex.Logo.R.string.txt_no), new DialogInterface.OnClickListener()
			{
		
			public void onClick(DialogInterface dialog, int which) {
			}			
		}).show();
		
		
	}

}
	
	

	private class DeleteButtonListener implements android.view.View.OnClickListener{

		public void onClick(View v) {
			
			
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(com.sytabex.Logo.R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(com.sytabex.Logo.R.string.delimg))
			.setPositiveButton(getResources().getString(com.sytabex.Logo.R.string.txt_yes), new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which) {
					
					deletefile();
					// The listing is read again after deletion so the adapter count and the index
					// mapping match what is left on disk. The selection may stay at the same
					// position, which fires no selection event, so the name is read again too.
					smfiles=getSMPath();
					adapter.notifyDataSetChanged();
					if(smfiles.length>0)
					{image_name=smfiles[Math.max(smfiles.length-getposition-1,0)].getName();}
					if(smfiles.length<=0)
			        {
			        	Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_resource, Toast.LENGTH_SHORT).show();       
			        }
					
				}
			})
			.setNegativeButton(getResources().getString(com.sytabex.Logo.R.string.txt_no), new DialogInterface.OnClickListener()
			{

			public void onClick(DialogInterface dialog, int which) {
				}
				
			}).show();
		
			
		}
	}
	
	/**
	 * Opens the category list and finishes, so going back does not return to this gallery.
	 */
	private class MoreButtonListener implements android.view.View.OnClickListener{

		public void onClick(View v) {
		 Intent intent = new Intent().setClass(BrowseGallery.this, LVCategoryActivity.class);
		 startActivity(intent);
	     finish();
		}
    }
	
	private class OriginalButtonListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			// With no files, there is nothing to open.
			if(smfiles.length<=0)
			{
				Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_resource, Toast.LENGTH_SHORT).show();
				return;
			}
			// Reads the selection directly and recomputes image_name, instead of relying on the
			// last selection event.
			int position=myGallery.getSelectedItemPosition();
			Log.v(TAG,"position = "+position);
			int number = smfiles.length-position-1;
			if(number<=0)
			{number=0;}
			
			image_name=smfiles[number].getName();
			myposition=position;
			// Only the large file is opened here; the thumbnail is not used in its place.
			File f=new File("/sdcard/jjwallpapers/images/"+image_name);
			if(f.exists())
			{
			
			Intent intent = new Intent().setClass(BrowseGallery.this,SeeActivity.class);
			// iflocal is not changed anywhere in this class, so true is passed.
			intent.putExtra("iflocal", iflocal);
		    intent.putExtra("image_name",  image_name);
		    startActivity(intent);
			}
			else
			{Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_largeimg, Toast.LENGTH_SHORT).show();}
		}
	}
	
	private class PreButtonListener implements android.view.View.OnClickListener{
		
		public void onClick(View v) {
		
			// Stops at position 0; setSelection fires onItemSelected, which stores the same value
			// in getposition again.
			if(getposition!=0)
			{
		      myGallery.setSelection(--getposition);
			}
			else
			{Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.txt_firstimage_reached, Toast.LENGTH_LONG).show();}
		}
	}
	
	private class NextButtonListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			
			
			// Stops at the last position, which is one less than the file count.
			if( getposition!=smfiles.length-1)
			{
			myGallery.setSelection(++getposition);
			}
			else
			{Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.txt_lastimage_reached, Toast.LENGTH_LONG).show();}
		}
	}
	public void setWallpaperFun() {
		// The dialog is shown on the main thread before the worker starts, and the worker
		// dismisses it once initialize returns.
		setProcDialog = ProgressDialog.show(this, 
				getResources().getString(com.sytabex.Logo.R.string.txt_setWall_title),
				getResources().getString(com.sytabex.Logo.R.string.txt_setWall_body), true);
    	new Thread(new Runnable() {
			
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start() ;
    	
    }
	
	private void initialize() {
		// The target is twice the screen width and one screen height in pixels: a width of 320, a
		// height of 480 and a density of 1.5 give 960 by 720, where 720.5 is cut to 720.
		int width = (int)(ObviDor_2.SCREEN.width* ObviDor_2.SCREEN.density *2);
		int height = (int)(ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5);
		File lgfile = new File("/sdcard/jjwallpapers/images/"+image_name);
		File smfile = new File("/sdcard/jjwallpapers/images/sm/"+image_name);
		int what = 1;
		
		try{
			FileInputStream in;
			// The large file is used when it exists, otherwise the thumbnail of the same name.
			if(lgfile.exists())
			{
			in = new FileInputStream(lgfile);
			}
			else
			{
			in = new FileInputStream(smfile);
			}
			byte [] b = getBytesbyIn(in); 
			in.close();
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			// decodeByteArray gives null for data it cannot decode; the exception leaves what at
			// 1.
			if(bitmap == null)
				throw new IOException("not a picture: " + image_name);
			// Scaled to exactly the target size, so the aspect ratio of the picture is not kept.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			// Both bitmaps are released once the wallpaper has been set, since only this method
			// holds them.
			if ( bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if ( mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
			// Reached only when reading, decoding and setting have all succeeded.
			what = 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// what stays 1 when reading, decoding or setting failed, and the handler then says so
			// instead of showing the size.
			iWallWidth = width;
			iWallHeight = height;
			handler.sendEmptyMessage(what);
		}
		
	}
	
	/**
	 * Reads the whole stream into memory in chunks of size bytes until read returns -1, so the
	 * file length need not be known in advance; the stream is left open for the caller to close.
	 */
	private byte[] getBytesbyIn(FileInputStream in) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[size];
		int limit;
		while( (limit = in.read(b,0,size)) != -1){
			out.write(b,0,limit);
		}
		b = out.toByteArray();
		out.close();
		return b;
	}

	/**
	 * Back finishes the activity and reports the key as handled; every other key goes to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		if(keyCode == KeyEvent.KEYCODE_BACK )
		{
			if(keyCode == KeyEvent.KEYCODE_BACK )
			{
			
				finish();
				retval = true;
			}
			else
			{
				retval = super.onKeyDown(keyCode, event);
			}
			
		}
		else
		{
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	
	/**
	 * Returns null when the file cannot be opened or read, or when it does not decode;
	 * inSampleSize 1 decodes at full resolution.
	 */
	private Bitmap getBitmap(String filePath)
	{   
		
		FileInputStream in = null;
		File file = null;
		Bitmap mbitmap=null;
		file = new File(filePath);
		
		try{
			
			in=new FileInputStream(file);
			
			byte [] b = getBytesbyIn(in); 
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			Bitmap tempbitmap = BitmapFactory.decodeByteArray(b, 0, b.length,options);
			in.close(); 
			// Every thumbnail is forced to 320x200 without filtering, so the reflection below
			// always has the same geometry. A file that is no picture gives null.
			if(tempbitmap != null)
				mbitmap = Bitmap.createScaledBitmap(tempbitmap, 320, 200, false);
		}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mbitmap;
		}
	
	/**
	 * For a 320x200 thumbnail, rows 133 to 198 are flipped and drawn below the picture starting at
	 * row 204, on a canvas of 320x266, and a fading alpha mask is applied from row 200 down.
	 */
	private Bitmap getBitmapWithReflection(Bitmap originalImage) {
		
		final int reflectionGap = 4; 
		int width = originalImage.getWidth(); 
		int height = originalImage.getHeight(); 
		System.out.println(width+" "+height);
		Matrix matrix = new Matrix(); 
		// A vertical flip, so the bottom third reads upside down like a mirror image.
		matrix.preScale(1, -1); 
		
		// Takes the bottom third of the picture, starting at two thirds of its height, and applies
		// the flip.
		Bitmap reflectionImage = Bitmap.createBitmap( originalImage, 0, height*2/3,width, height/3, matrix, false); 
										
		// The result is one third taller than the picture to hold the reflection.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/3), Bitmap.Config.ARGB_8888); 
		
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null); 
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null); 
		
		Paint paint = new Paint(); 
		paint.setAntiAlias(false); 
		// The gradient runs from alpha 0x70 at the bottom edge of the picture down to alpha 0 past
		// the end of the canvas.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR); 
		paint.setShader(shader); 
		// DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's, so
		// the reflection fades out while the picture above row height is not touched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
		// The flipped copy has been drawn into the result and is no longer needed.
		if(!reflectionImage.isRecycled())
		{
			
			reflectionImage.recycle();
			
		}
		return bitmapWithReflection; 
	}
	
	/**
	 * Items are plain positions; getView decodes the thumbnail and builds the reflection again on
	 * every call.
	 */
	public class MyAdapter_2 extends BaseAdapter{
		
		int mGalleryItemBackground;
		private int mwidth;
	    private int mheight;
	    
	    private Resources getResources(){
			return null;
			
		}

		public int getCount() {
			
			// Reads the current smfiles, so after a delete reassigns it, notifyDataSetChanged
			// picks up the new count.
			return smfiles.length;
		}

		
		public Object getItem(int position) {
			
			return position;
		}

	
		public long getItemId(int position) {
			
			return position;
		}

		/**
		 * Item size depends on the screen size class: 1 gives 300 wide, 2 gives 460, 3 and 4 give
		 * 620, and the height is width times 1.6, so 460 gives 736; any other flag keeps the
		 * previous width.
		 */
		public void setLayoutParams(){
			int sizeflags = ObviDor_2.SCREEN.sizeflags;
				 switch(sizeflags){
		     
			        case 1:
			        	this.mwidth=300;
			        	break;
			        case 2:
			        	this.mwidth=460;
			        	break;
			        case 3:
			        	this.mwidth=620;
			        	break;
			        case 4:
			        	this.mwidth=620;
			        	break;
			        }
				 this.mheight = mwidth*1280/800;
				 

			
		}
		
		/**
		 * Halves per step of distance: offset 0 gives 1, 1 gives 0.5, 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			
			return Math.max(0,1.0f/(float)Math.pow(2, Math.abs(offset)));
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recomputed on each call from the current screen flags.
			setLayoutParams();
			// files are shown in reverse order of the listing
			int number = smfiles.length-position-1;
			if(number<=0)
			{number=0;}
			
			File path = smfiles[number];
			ImageView imageView;
		if(path.exists())
		{
	       	   
			// Comes back scaled to 320x200, whatever the size of the file.
			Bitmap bitmap= getBitmap(path.getAbsoluteFile().toString());
			  imageView = new ImageView(BrowseGallery.this);
			        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));	
			// A thumbnail that is no picture leaves the item empty.
			if(bitmap == null)
				return imageView;
			Bitmap bitmap_imgref=getBitmapWithReflection(bitmap);
			  imageView.setImageBitmap(bitmap_imgref);
			 // The plain thumbnail is released once its reflected copy exists; the reflected
			 // bitmap stays with the view.
			 if(!bitmap.isRecycled())
				{
				   
					bitmap.recycle();
					
				}
		}
		else
		{
			// A listed file that no longer exists gives a null view.
			imageView = null;
			
		}
			return imageView;
		}
		
		
	}
	class MyItemLongClickListener implements AdapterView.OnItemLongClickListener
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The pressed picture becomes the selection, so that it is the one deleted.
			myGallery.setSelection(position);
			// Confirmation and delete steps match the delete button, using image_name from the
			// selection made just above.
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(com.sytabex.Logo.R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(com.sytabex.Logo.R.string.delimg))
			.setPositiveButton(getResources().getString(com.sytabex.Logo.R.string.txt_yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					deletefile();
					smfiles=getSMPath();
					adapter.notifyDataSetChanged();
					if(smfiles.length>0)
					{image_name=smfiles[Math.max(smfiles.length-getposition-1,0)].getName();}
					if(smfiles.length<=0)
			        {
			        	Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_resource, Toast.LENGTH_SHORT).show();       
			        }
					
				}
			}).setNegativeButton(getResources().getString(com.sytabex.Logo.R.string.txt_no), new DialogInterface.OnClickListener()
			{
			public void onClick(DialogInterface dialog, int which) {
				
				}
				
			}).show();
			// Returning false reports the long press as not consumed.
			return false;
		}
		
	}
	/**
	 * Two taps within 500 ms open the large picture of the current selection.
	 */
	class MyDoubleClick implements AdapterView.OnItemClickListener
	{
		
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id){
			long temp = System.currentTimeMillis();
		 // The first tap, or any tap 500 ms or more after the stored one, only records its time.
		 // Since click is not reset after opening, taps at 1000, 1300 and 1450 ms open twice.
		 if(click==0||temp-click>=500)
		 {  
			 click=temp;
			
		 }
		 else
		 { 
			 // image_name comes from the last onItemSelected, not from the clicked position.
			 File f=new File("/sdcard/jjwallpapers/images/"+image_name);
			 if(f.exists())
			 {
			 Intent intent = new Intent().setClass(BrowseGallery.this,SeeActivity.class);
			 intent.putExtra("iflocal", iflocal);
		     intent.putExtra("image_name",  image_name);
		     startActivity(intent);
			 }
			 else
			 {
		      Toast.makeText(BrowseGallery.this, com.sytabex.Logo.R.string.no_largeimg, Toast.LENGTH_SHORT).show();
			 }
		}
		}
	}
}
