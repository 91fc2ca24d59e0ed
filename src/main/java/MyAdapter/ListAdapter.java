/*
 * Binds PictureInfo entries to rows of a list, showing each entry's name and count text in a
 * recycled row layout. getCount reports the public count field rather than the list size. getView
 * reads the list by row position through small lookup helpers, so the list must hold at least
 * count entries.
 */
package MyAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelneVia.GetUrlPicture;
import com.MyInfo.PictureInfo;
import com.sytabex.Logo.R;

import java.util.List;

public class ListAdapter extends BaseAdapter
{
	private Context context;
	private List<PictureInfo> list;
	
	private GetUrlPicture gup = new GetUrlPicture();
	/**
	 * Number of rows shown, 6 unless a caller changes it; a value n makes getView read list
	 * positions 0 to n-1.
	 */
	public int count = 6;
	

	public ListAdapter(Context context,List<PictureInfo> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() 
	{
		return count;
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
	
	/**
	 * Caches the three child views of an inflated row so a recycled row skips findViewById; it is
	 * stored as the row's tag.
	 */
	public final class ViewHolder
	{
		public ImageView list_iv_item;
		public TextView list_name_item; 
		public TextView list_count_item;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		// A null convertView means no row is free to reuse, so a new one is inflated and its
		// holder attached; otherwise the holder is read back from the tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_category_item, null);
			holder.list_iv_item = (ImageView)convertView.findViewById(R.id.list_iv_item);
			holder.list_name_item = (TextView)convertView.findViewById(R.id.list_name_item);
			holder.list_count_item = (TextView)convertView.findViewById(R.id.list_count_item);
			convertView.setTag(holder);
		}		
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.list_name_item.setText(getCategoryName(position));
		holder.list_count_item.setText(getCategoryCount(position));
	
		return convertView;
	}
	
	private String getCategoryName(int iIndex)
	{
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getName();
	}
	
	private String getCategoryCount(int iIndex)
	{
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getCount();
	}
	
	private String getCategoryURL(int iIndex)
	{
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getUrl();
	}

}
