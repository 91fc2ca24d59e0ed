/*
 * Builds four menu entries, each an image button with a caption, and turns a press on a button
 * into an action chosen by its position. Captions come from the category_types string array, which
 * also sets the row count. Button images come from a fixed four-entry drawable array indexed by
 * the same position, so the string array must have no more than four items. The PictureInfoList
 * passed in is forwarded only to the online category screen.
 */
package MyAdapter;

import ObviDor.ObviDor_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfoList;
import com.sytabex.Logo.R;

public class MainAdapter extends BaseAdapter
{
	
	private Context context;
	/**
	 * Drawables indexed by row position; their order must match category_types and the switch
	 * cases in getView.
	 */
	private int[] buttons = new int[] {
			R.drawable.local_change,
			R.drawable.online_change,
			R.drawable.recommend_change,
			R.drawable.share_change,};
	
	private String[] strings = null;
	private PictureInfoList info_list = new PictureInfoList();
	
	public final class ViewHolder{
		public ImageButton main_btn;
		public TextView main_txt;
	}
	
	public MainAdapter(Context context,PictureInfoList info_list)
	{
		super();
		this.context = context;
		this.info_list = info_list;
		strings = context.getResources().getStringArray(R.array.category_types);
	}

	@Override
	public int getCount() 
	{
		return strings.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_element, null);
			holder.main_btn = (ImageButton)convertView.findViewById(R.id.main_btn);
			holder.main_txt = (TextView)convertView.findViewById(R.id.main_txt);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Background, caption and listener are reset on every bind because a recycled view still
		// carries the values of the row it last showed.
		holder.main_btn.setBackgroundResource(buttons[position]);
		holder.main_txt.setText(strings[position]);
		holder.main_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				// position is captured as final, so each listener acts for the row it was bound
				// to; a position above 3 matches no case and does nothing.
				switch(position)
				{
				case 0 : 
						//本地特效
						{
							Intent intent = new Intent().setClass(context, ThumbActivity.class);
							context.startActivity(intent);
							break;
						}
				case 1 :  
						//下载特效
						{
							// The flag is set once at startup by WelmeTo and not rechecked
							// here, so a network lost later still opens the online list.
							if(!ObviDor_2.StateJudge.no_network)
							{
								Intent intent = new Intent().setClass(context,
												LVCategoryActivity.class);
								intent.putExtra("info_list", info_list);
								context.startActivity(intent);
							}
							else
								Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
							break;
						}
				case 2 :
						//Market查看
						{
							String myName = "samplepub";
							// ACTION_VIEW on an http search address is handed to whichever
							// installed app claims that address.
							Intent installIntent = new Intent(Intent.ACTION_VIEW);
							installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
							context.startActivity(installIntent);
							break;
						}
				case 3 :
						//邮件分享
						{
				            Intent intentShare = new Intent(Intent.ACTION_SEND);
				            // An empty recipient array leaves the address for the user to fill in
				            // within the mail app.
				            intentShare.putExtra(Intent.EXTRA_EMAIL,new String[]{});
				            intentShare.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.txt_mailcontent));
				            intentShare.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.txt_mailsubject));
				            intentShare.setType("text/plain");
				            
				            // createChooser shows an app picker titled with txt_choice each time,
				            // instead of using a remembered default.
				            context.startActivity(Intent.createChooser(intentShare,context.getResources().getString(R.string.txt_choice)));
				            break;
						}
				}
			}
		});
		
		return convertView;
	}


	
	

}
