/*
 * Supplies the thumbnail grid for ThumbActivity01 from an array of files, shown last file first.
 * Each cell is a new framed, center-cropped ImageView of a third of the screen width. getView
 * decodes the file with a sample size picked from ObviDor_2.SCREEN.sizeflags, scales it to a
 * square of mwidth pixels, and leaves the cell empty when the file can't be read or decoded.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytabex.Logo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
    
	private Context context;
	private File[] files;
	
	/**
	 * Index of the last file; an empty array gives -1, but then getCount is 0 and getView is never
	 * called.
	 */
	private int number;
	private int width;
	
	private int mwidth;
	private int mheight;
	
	private int samplesize=0;
	
	public ThumbAdapter01(Context context,File files[],int width){
		super();
		
		this.files=files;
		this.context=context;		
		this.width=width;
		
		// files must be non-null; ThumbActivity01 passes an empty array when the folder can't be
		// listed.
		number=files.length-1;
		
		setLayoutParams();
	}
	
	@Override
    public int getCount() {
		return files.length;
    }

    @Override
    public Object getItem(int position) {
	   // Returns the position itself, not the file.
	   return position;
    }

    @Override
    public long getItemId(int position) {
	 return position; 
     }
    
    /**
     * Chooses thumbnail side and sample size per screen flag: 1 gives 75 and 10, 2 gives 100 and
     * 9, 3 gives 150 and 8, 4 gives 600 and 6. The decoder rounds the sample size down to a power
     * of two, so 6 acts as 4: a 3200 x 2400 photo decodes to 800 x 600, then is scaled to 600 x
     * 600.
     */
    public void setLayoutParams(){		 
		 
		 int sizeflags=ObviDor_2.SCREEN.sizeflags;
		 switch(sizeflags){
		       case 1:
		    	    mwidth=75;
		    	    samplesize=10;
		            break;
		       case 2:
		    	    mwidth=100;
		    	    samplesize=9;
		            break;
		       case 3:
		            mwidth=150;
		            samplesize=8;
		            break;
		       case 4:
		            mwidth=600;
		            samplesize=6;
			        break;
		       default:
			        break;	 		
		  }
		  
		  this.mheight=mwidth;
		  
		  Log.v(TAG,"setLayoutParams mwidth = "+mwidth);
	} 
	
	private String TAG="ThumbAdapter01";
	
	@Override
    public View getView(int position, View convertView,ViewGroup parent) {
	   // files are shown in reverse order
	   File file=files[number-position];		 
       // convertView is not reused, so every call, including scrolling back to a cell, decodes its
       // file again.
       ImageView imageView=new ImageView(context);
       // the grid cell needs explicit layout params
       imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));  
       imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
       imageView.setBackgroundResource(R.drawable.paper_bg);
       imageView.setPadding(2, 2, 2, 2);
		  	    
		try{		      
		       BitmapFactory.Options options = new BitmapFactory.Options();
		       options.inJustDecodeBounds = false;
		       options.inSampleSize = samplesize;
		       
		       FileInputStream fileinputstream=new FileInputStream(file);
		       Bitmap bitmap=BitmapFactory.decodeStream(fileinputstream,null,options);
		       fileinputstream.close();
		       // A file that is no picture gives an empty cell, as a missing one does.
		       if(bitmap==null)
		    	   throw new IOException("not a picture: "+file.getName());
		       
		       // Recomputes the same values as in the constructor, since sizeflags is read the
		       // same way each time.
		       setLayoutParams();
		       
		       Log.v(TAG,"file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
		       
		       // Returns the decoded bitmap itself when it already has the thumbnail size.
		       Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap,mwidth,mheight,true);
		       
		       Log.v(TAG,"mbitmap.getWidth() = "+mbitmap.getWidth());
		       
		       imageView.setImageBitmap(mbitmap);
		       
		       // The scaled copy is shown, so the larger decoded original can be released, unless
		       // it is the bitmap shown.
		       if(bitmap!=mbitmap && !bitmap.isRecycled())
		    	  bitmap.recycle();
		       
	       }catch(FileNotFoundException e){
		       e.printStackTrace();
	       }catch(IOException e){
	    	   Log.v(TAG,"error = "+e.toString());
		      e.printStackTrace();
		   }
	        
        // On any caught failure the framed view is returned without a picture.
        return imageView;
    }

}
