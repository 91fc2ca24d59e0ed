/*
 * Supplies the category grid with one cell per cover file: the file decoded and scaled to a size
 * chosen from ObviDor_2.SCREEN.sizeflags, plus a caption built from the folder that shares the
 * file's name. Cells reuse their views through ViewHolder, but the bitmap is decoded again from
 * disk on every getView call.
 */
package com.sytabex.Logo.ZipWay;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytabex.Logo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	  private File[] files;

	  private int width;
	  private int height;
	  private int number;
	  
	  private int mwidth;
	  private int mheight;  
	  private int samplesize = 0;
	  
	  private Context context;
	  
	  private String TAG = "CategoryAdapter01";
	  
	  public CategoryAdapter01(Context context, File[] files, int width)
	  {
	      this.files = files;
	      this.context = context;
	      this.width = width;
	      // Keeps a 240:320 ratio, so a width of 480 gives 480*320/240 = 640.
	      this.height = width * 320 / 240;
	      // The index of the last file, or -1 for an empty array.
	      number = files.length-1;
	  }
	  
	  
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the file.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks thumbnail width by ObviDor_2.SCREEN.sizeflags; any value outside 1 to 4 leaves
	 * mwidth at 0 and createScaledBitmap fails. samplesize is set but never used in this class.
	 */
	public void setLayoutParams()
	{
		
		int sizeflags = ObviDor_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
		    case 1:
		    {
		    	mwidth = 120;
		        samplesize = 10;  
		        break;
		    }
		    
		    case 2:
		    {
		    	mwidth = 180;
		        samplesize = 9;
		    	break;
		    }
		    
		    case 3:
		    {
		    	mwidth = 240;
		        samplesize = 8;
		    	break;
		    }
		    
		    case 4:
		    {
		    	mwidth = 600;
		        samplesize = 6; 
		        break;
		    }
		}
		
		// Thumbnails keep a 3:4 ratio, so sizeflags 2 gives mwidth 180 and mheight 180*320/240 =
		// 240.
		mheight = mwidth * 320 / 240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view; otherwise its holder comes
		// back from the tag.
		if (convertView == null)
		{
		    holder = new ViewHolder();
		    convertView = LayoutInflater.from(context).inflate( R.layout.mycategory_element, null);
		    holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
		    holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
		    convertView.setTag(holder);
		} 
		else 
		{
		    holder = (ViewHolder) convertView.getTag();
		}
		
		Bitmap bitmap = getElement(position);
		
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		// Single-album mode fills any uncovered area of the image view with black.
		if( ObviDor_2.ThumbImages.bSingleAlbum == true )
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}

	private String getCategoryInfo(int iIndex)
	{
		// The index as text is the fallback caption, used when no same-named folder exists.
		String strCateInfo = "" + iIndex;
		
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		
		int iLast = strFilePath.lastIndexOf(".");
		if( iLast != -1 )
		{
			String strPath = strFilePath.substring(0, iLast);
			
			File fFolder = new File(strPath);
			// "/x/Sport_Cars.jpg" next to a folder "/x/Sport_Cars" with 12 entries gives "Sport
			// Cars (12)"; the count includes every entry listFiles returns.
			if( fFolder.isDirectory() )
			{
				  File[] fList = fFolder.listFiles();
				  strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + 
    	    	                fList.length + ")";
			}			
		}
		
		return strCateInfo;
	}
   
   private Bitmap getElement(int iIndex)
   {
	   // Called on every element, so the size follows the current sizeflags.
	   setLayoutParams();
	   File file = files[iIndex];
	   
	   FileInputStream fileinputstream;
	   Bitmap bitmap = null;
	   
	   try 
	   {
		   fileinputstream = new FileInputStream(file);
		   // Decodes at full size, then scales to exactly mwidth by mheight whatever the source
		   // aspect ratio.
		   Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
		   bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
		   fileinputstream.close();
					          
		   }	 
		   catch (FileNotFoundException e) 
		   {
			   e.printStackTrace();
           } 
		   catch (IOException e) 
           {
               e.printStackTrace();
           }
		 
		   // Null when the file could not be opened or read, which leaves the cell's image empty.
		   return bitmap;
   }
   
   
   /**
    * Caches a cell's two child views in its tag so reused cells skip findViewById.
    */
   public final class ViewHolder {
       public ImageView iv_img_cat;
       public TextView tv_txt_cat;
   }



}
