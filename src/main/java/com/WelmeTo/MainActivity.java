package com.WelmeTo;

import MyAdapter.MainAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.MyInfo.PictureInfoList;
import com.sytabex.Logo.R;

/**
 * Main menu, opened by WelmeTo with the index it loaded: saved pictures, online categories, the
 * store and sharing.
 */
public class MainActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// This is null when the intent has no "info_list" extra, as when the tests start this
		// screen directly; the adapter then gets null.
		PictureInfoList info_list = (PictureInfoList)getIntent().getSerializableExtra("info_list");
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(new MainAdapter(this, info_list));
	}
}
