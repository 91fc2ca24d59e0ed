/*
 * Feeds a Gallery with the given image files in reverse array order, so position 0 shows the last
 * entry. Each getView decodes its file at a reduced sample size chosen from
 * ObviDor_2.SCREEN.sizeflags and draws it above a fading, mirrored copy of its lower third. The
 * result is wrapped in a new ImageView sized mwidth by mheight. Views are never reused, so every
 * call repeats the decode and drawing.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyAdapter01 extends BaseAdapter {
     int mGalleryItemBackground;
     private Context mContext;
     private File[] files;
     private int  number;
     //mheight is the height of a image after zooming,
  	 //mwidth is the width of a image after zooming,
  	//samplesize is the value of zooming rate that used for zooming a image,
  	//this value depends on the resolution of system
  	private int mheight;
  	/**
  	 * Also set by setLayoutParams; it is the width each gallery item is laid out with.
  	 */
  	private int mwidth;
  	private int samplesize;
  	private String TAG = "MyAdapter01";
     
     public MyAdapter01(Context c, File[] files)
     {
          mContext = c;
          this.files = files;
          // With 5 files number is 4, so getView maps position 0 to files[4] and position 4 to
          // files[0].
          number = files.length-1;
    }
     
     public int getCount()
     {
          return files.length;
     }

     public Object getItem(int position)
     {
     	Log.v(TAG, "getItem  position = " + position);
         // Returns the position itself rather than the file.
         return position;
     }
     
     public long getItemId(int position)
     {
         return position;
     }
     
     /*
     * set the layout according the resolution 
     * of system
     */
    public void setLayoutParams()
    {
    	
    	int sizeflags = ObviDor_2.SCREEN.sizeflags;
    	
    	switch(sizeflags)
    	{
    	     case 1:
    	     {
    	    	 mwidth = 300;
    	    	 samplesize = 6;
    	    	 break;
    	     }
    	     case 2:
    	     {
    	    	 mwidth = 460;
    	    	 samplesize = 5;
    	    	 break;
    	     }
    	     case 3:
    	     {
    	    	 mwidth = 620;
    	    	 samplesize = 4;
    	    	 break;
    	     }
    	     case 4:
    	     {
    	    	 mwidth = 620;
    	    	 samplesize = 3;
    	    	 break;
    	     }
    	}
    	
    	// Items use an 800:1280 ratio with integer math: sizeflags 1 gives 300*1280/800 = 480, and
    	// sizeflags 3 or 4 gives 992.
    	mheight = mwidth * 1280 / 800;
    }
    
     public View getView(int position, View convertView, ViewGroup parent)
     {
     	// Recomputed per item, so the size follows the current sizeflags.
     	setLayoutParams();
     	File file = files[number - position];
     	
     		Bitmap originalImage = null;
     		try
     		{
     			BitmapFactory.Options options = new BitmapFactory.Options();
     			options.inJustDecodeBounds = false;
     		    // A larger sample size decodes a smaller bitmap, so sizeflags 1 decodes with 6 and
     		    // sizeflags 4 with 3.
     		    options.inSampleSize = samplesize;
     			FileInputStream fis=new FileInputStream(file);
     			originalImage=BitmapFactory.decodeStream(fis, null, options);

     			fis.close();
     		} 
     		catch (IOException e) 
     		{
     			e.printStackTrace();
     		}

     		// originalImage is null if decoding failed or an IOException was caught: the item
     		// then stays empty.
     		if (originalImage == null)
     		{
     			ImageView emptyView = new ImageView(mContext);
     			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
     			return emptyView;
     		}
     		int width = originalImage.getWidth();
     		int height = originalImage.getHeight();

     		Matrix matrix = new Matrix();

     		// Flips vertically, so the copied strip is upside down like a reflection.
     		matrix.preScale(1, -1);


     		// Copies the bottom third: for a height of 300 that is rows 200 to 299, 100 rows,
     		// flipped.
     		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height
     		* 2 / 3, width, height / 3, matrix, false);

     		// Room for the image plus one third of its height, so 300 becomes 400.
     		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);

     		Canvas canvas = new Canvas(bitmapWithReflection);

     		canvas.drawBitmap(originalImage, 0, 0, null);

     		// The reflection starts 4 pixels below the image, so its last 4 rows fall outside the
     		// bitmap and are clipped.
     		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

     		Paint paint = new Paint();
     		paint.setAntiAlias(false);
     		// Alpha runs from 0x70 at the image's bottom edge to 0 at the bottom, and DST_IN keeps
     		// the reflection pixels only at that alpha, so it fades out downward while the
     		// original above is untouched.
     		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
     		paint.setShader(shader);

     		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

     		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
    	    
    	    ImageView imageView = new ImageView(mContext);  
    	    imageView.setImageBitmap(bitmapWithReflection);  
    	    imageView.setLayoutParams(new Gallery.LayoutParams( mwidth, mheight));
    	    
    		// Both sources can be recycled because their pixels were already drawn into
    		// bitmapWithReflection, which is the only bitmap the view keeps.
    		if(originalImage != null && !originalImage.isRecycled()) 
    		{
    			originalImage.recycle();
    	    }
    		if(reflectionImage != null && !reflectionImage.isRecycled()) 
    		{
    			reflectionImage.recycle();
    	    }
    		
    	    return imageView;
     }
     
     
 	private Resources getResources() {
		return null;
	}

	/***控制图片显示效果，实现边上的图片变小来达到消失效果*/
	 public float getScale(boolean focused, int offset)
	 {
	        /* Formula: 1 / (2 ^ |offset|) */
	        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	 }
}
