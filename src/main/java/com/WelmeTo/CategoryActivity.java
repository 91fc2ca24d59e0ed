/*
 * Shows a grid of picture entries handed over by the starting intent and opens MiddlePicture for
 * the entry tapped. onCreate reads the serialized PictureInfoList extra and keeps its list;
 * onStart then builds a ListAdapter over that list and sets up the grid's click and scroll
 * listeners, so this setup runs again on every start. The scroll listener posts an empty message
 * to the handler, whose handleMessage only passes it to the base class.
 */
package com.WelmeTo;

import MyAdapter.ListAdapter;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;

import java.util.List;

public class CategoryActivity extends Activity {

	/**
	 * The bitmaps array size is fixed once, when the class loads, from
	 * ObviDor_2.Category.count.
	 */
	private static int count = ObviDor_2.Category.count;
	private ListAdapter adapter;
	/**
	 * Public and static, so it is shared by every instance of this activity.
	 */
	public static Bitmap[] bitmaps = new Bitmap[count];
	private GridView gridview;
	private TextView tv_title;
	private PictureInfoList info_list;
	private View loadingView;
	private List<PictureInfo> pinfolist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    setContentView(com.sytabex.Logo.R.layout.admob_adView_320_50_test_1);

		    // The starting intent must carry an info_list extra, since its list is read at once.
		    info_list=(PictureInfoList) getIntent().getSerializableExtra("info_list");
		    pinfolist=info_list.getList();
		    Log.d("ye",""+pinfolist.size());
		    init();
	}
	

	private void init(){
		tv_title = (TextView)findViewById(com.sytabex.Logo.R.id.txt_grid_title);
		tv_title.setText(getResources().getString(com.sytabex.Logo.R.string.app_name));
	}
	@Override
	protected void onStart() {
		loadingView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.sytabex.Logo.R.layout.admob_adView_320_50_test_2, null);
		adapter = new ListAdapter(this,pinfolist);
		gridview = (GridView)findViewById(com.sytabex.Logo.R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnScrollListener(new MyScrollListener());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The grid position indexes pinfolist directly, the same list the adapter was
				// built on, and the entry's name is passed on as the "name" extra.
				Intent intent=new Intent(CategoryActivity.this,MiddlePicture.class);
				String name = pinfolist.get(position).getName();
				intent.putExtra("name",name);
				startActivity(intent);
				
			}
		});
		super.onStart();
	}
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	class MyScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.d("ye",firstVisibleItem+" "+visibleItemCount+" "+totalItemCount);
			// Each scroll callback in which the grid has items and the adapter count is at least
			// the grid's count sends one message.
			if(totalItemCount > 0 && gridview != null && adapter.getCount() >= gridview.getCount()){
				Message msg = handler.obtainMessage();
				msg.sendToTarget();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.d("ye",""+scrollState); 
		}
	}
}
