/*
 * Shows image files as square, center-cropped thumbnails in an AbsListView such as a grid. Each
 * file is decoded from disk whenever its cell is requested, and the files are listed in reverse
 * array order.
 */
package MyAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytabex.Logo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ThumbAdapter extends BaseAdapter
{
	private File[] files;
	private Context context;
	/**
	 * Highest array index read. With 60 files, position 0 shows files[59] and position 59 shows
	 * files[0], so the array must hold exactly number + 1 entries.
	 */
	private int number = 59;
	private int width;
	private int height;
	
	

	public ThumbAdapter(Context context,File[] files,int width,int height)
	{
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() 
	{
		return files.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		File file = files[number - position];
		
		ImageView imageView = new ImageView(context);
		try {
			FileInputStream inputStream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			
			imageView.setImageBitmap(bitmap);
			// Each side of a cell is a third of the given width; for example, width 480 gives a
			// 160 by 160 cell.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			
		} catch (IOException e)
		{
			// If the file can't be opened, the empty ImageView is still returned, with no size,
			// padding or background set.
			e.printStackTrace();
		}
		
		
		
		
		return imageView;
	}

}
