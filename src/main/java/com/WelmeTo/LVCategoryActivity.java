/*
 * Shows a list of picture categories taken from the shared CategoryActivity01.info_list, adding
 * rows as their preview images are downloaded. Each call to loadNext queues a job on a
 * single-thread executor in LoadRunnable, which saves the pictures for the next slice of entries
 * through GetUrlPicture.saveurlbmp and then posts a message to the UI-thread handler. For
 * UPDATE_LISTVIEW the handler moves iCurrent forward, refreshes the adapter and queues the next
 * slice, so loading chains until the list end, where LOADEND_LISTVIEW removes the loading footer.
 * Rows read the saved files from local storage, and tapping a row opens MiddlePicture when a
 * network is available.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.WelneVia.GetUrlPicture;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sytabex.Logo.R;
import com.sytabex.Logo.ZipWay.CategoryActivity01;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LVCategoryActivity extends Activity {

	/**
	 * Tag string for logging. It is not read anywhere in this class.
	 */
	private String TAG = "LVCategoryActivity";
	/** PictureInfoList to save the information from xml file **/
	private PictureInfoList info_list;
	/** PictureInfo **/
	private List<PictureInfo> pinfolist;

	/** GetUrlPicture to get the picture and it's configuration **/
	private GetUrlPicture gup = new GetUrlPicture();

	/** Controller for the ListView **/
	private ListView listview;
	/** Adapater for the ListView **/
	private ListAdapter adapter;

	/** The view to add on footer **/
	private View loadingView;
	/** LoadRunnable instance **/
	private LoadRunnable loadRunnable;

	/** iCurrent means the current circle **/
	private int iCurrent;
	/** iTotals means the number of items loaded per step **/
	private int iTotals;

	/** Definition of threads's activity. **/
	public static final int UPDATE_LISTVIEW = 1001;
	/**
	 * Handler message codes. For the two list codes, msg.arg1 carries the new value of iCurrent.
	 */
	public static final int NO_NETWORK = 1002;
	public static final int LOADEND_LISTVIEW = 1003;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_category);

		// Reads the list that another activity filled. No copy is made, so both activities share
		// the same PictureInfo entries.
		info_list = CategoryActivity01.info_list;
		pinfolist = info_list.getList();

		init();

		loadRunnable = new LoadRunnable();
		// Starts the first download only when the shared isloading flag shows no download running.
		// Otherwise the scroll listener must start it later.
		if (!ObviDor_2.StateJudge.isloading)
			loadNext();

		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout adslayout = (LinearLayout) findViewById(R.id.adslayout);
		adslayout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	private void init() {
		// Continues from the shared image count, so loading resumes where an earlier pass stopped.
		// With iTotals at 1, each job fetches a single entry.
		iCurrent = ObviDor_2.Image.count;
		iTotals = 1;

		tv_title = (TextView) findViewById(R.id.txt_listview_title);
		tv_title.setText(getResources().getString(R.string.app_name));

		// get a loading view for the ListviewFooter to add
		loadingView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.admob_adView_320_50_test_3, null);

		adapter = new ListAdapter(this);

		listview = (ListView) findViewById(R.id.listview_spot);
		// Passing false makes the footer not selectable. handleMessage removes it once every entry
		// is loaded.
		listview.addFooterView(loadingView, null, false);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new MyScrollListener());
		listview.setOnItemClickListener(new ListviewItemClickListener());
	}

	/**
	 * Gives the adapter its row count. It never returns fewer than six rows while the list holds
	 * at least six entries, and never more than the list size. For example, with 10 entries:
	 * iCurrent 3 gives 6, iCurrent 8 gives 8, and iCurrent 12 gives 10. Rows whose picture is not
	 * yet on disk show the loading placeholder.
	 */
	private int getSize() {
		int nCount = 0;

		if (pinfolist == null) {
			return 0;
		} else if (pinfolist.size() <= 0) {
			return 0;
		} else if (iCurrent < 6) {
			nCount = pinfolist.size() < 6 ? pinfolist.size() : 6;
		} else if (iCurrent >= pinfolist.size()) {
			nCount = pinfolist.size();
		} else {
			nCount = iCurrent;
		}

		return nCount;
	}

	/**
	 * loadBitmap every time
	 */
	private void loadNext() {
		loadRunnable.loadBitmap();
	}

	/**
	 * get the thread's end callback
	 * 
	 */

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_LISTVIEW:
				iCurrent = msg.arg1;
				adapter.notifyDataSetChanged();
				// Queues the next slice straight away, so loading carries on through the whole
				// list without any scrolling.
				loadNext();
				break;
			case LOADEND_LISTVIEW:
				iCurrent = msg.arg1;
				listview.removeFooterView(loadingView);
				adapter.notifyDataSetChanged();
				break;
			case NO_NETWORK:
				Toast.makeText(LVCategoryActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Row views are built on demand for the first getSize() entries. Each row shows the saved
	 * picture, the category name and a count label.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return getSize();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled row views keep their child references in a ViewHolder tag, which avoids
			// repeated findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater li = LayoutInflater
						.from(LVCategoryActivity.this);
				convertView = li.inflate(R.layout.listview_category_item, null);
				viewHolder.list_iv_item = (ImageView) convertView
						.findViewById(R.id.list_iv_item);
				viewHolder.list_name_item = (TextView) convertView
						.findViewById(R.id.list_name_item);
				viewHolder.list_count_item = (TextView) convertView
						.findViewById(R.id.list_count_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			try {
				String url = pinfolist.get(position).getUrl();
				// The substring keeps the leading slash. For a URL ending in /a/car.jpg it gives
				// /car.jpg, and the picture is read from that name under the temp folder where the
				// download job saves it.
				String spotname = url.substring(url.lastIndexOf("/"));

				File file = new File("/sdcard/jjwallpapers/temp/" + spotname);
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					Bitmap mbitmap = BitmapFactory.decodeStream(fis);
					if (mbitmap != null) {
						// Scales against a 480 by 800 base size. For example, a 240 by 400 picture
						// on a 720 by 1280 screen becomes 360 wide and 650 high, after the extra
						// 10 pixels of height.
						int bitmapwidth = (int) (mbitmap.getWidth()
								* ObviDor_2.SCREEN.width / 480.0);
						int bitmapheight = (int) (mbitmap.getHeight()
								* ObviDor_2.SCREEN.height / 800.0 + 10.0);
						Bitmap bitmap = Bitmap.createScaledBitmap(mbitmap,
								bitmapwidth, bitmapheight, true);
						viewHolder.list_iv_item.setImageBitmap(bitmap);
					} else {
						viewHolder.list_iv_item
								.setImageResource(R.drawable.loading_src);
					}
					fis.close();
				} else {
					viewHolder.list_iv_item
							.setImageResource(R.drawable.loading_src);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Underscores in stored names are shown as spaces. For example, sports_cars becomes
			// sports cars.
			String category_name = getCategoryName(position).replaceAll("_",
					" ");
			String category_count = getCategoryCount(position);
			viewHolder.list_name_item.setText(category_name);
			viewHolder.list_count_item.setText(category_count
					+ context.getResources().getText(R.string.txt_pics));
			return convertView;
		}

		/** get the name of category **/
		private String getCategoryName(int iIndex) {
			PictureInfo pictureinfo = pinfolist.get(iIndex);
			return pictureinfo.getName();
		}

		/** get the count of category **/
		private String getCategoryCount(int iIndex) {
			PictureInfo pictureinfo = pinfolist.get(iIndex);
			return pictureinfo.getCount();
		}

		public final class ViewHolder {
			public ImageView list_iv_item;
			public TextView list_name_item;
			public TextView list_count_item;
		}
	}

	/** The thread to get bitmap from url, BITMAP with count and flag included. **/
	private class LoadRunnable {
		private ExecutorService executorService = Executors
				.newSingleThreadScheduledExecutor();
		private GetUrlPicture gup = new GetUrlPicture();
		private int number;
		private int i;

		public Bitmap loadBitmap() {
			executorService.submit(new Runnable() {
				public void run() {
					try {
						System.out
								.println(ObviDor_2.Image.count + " "
										+ listview.getCount());

						ObviDor_2.StateJudge.isloading = true;
						// Caps the slice end at the list size. For example, iCurrent 4, iTotals 1
						// and size 10 give 5, so only entry 4 is fetched. With size 5 the same
						// values also give 5, which ends loading.
						number = (iCurrent + iTotals) >= pinfolist.size() ? pinfolist
								.size() : (iCurrent + iTotals);

						for (i = iCurrent; i < number; i++) {
							gup.saveurlbmp(pinfolist.get(i).getUrl());
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					} finally {
						// The flag is cleared and a message is posted even when a download fails,
						// because this runs in the finally block.
						ObviDor_2.StateJudge.isloading = false;

						if (number == pinfolist.size()) {
							Message msg = handler.obtainMessage();
							msg.what = LOADEND_LISTVIEW;
							msg.arg1 = number;
							msg.sendToTarget();
						} else {
							Message msg = handler.obtainMessage();
							msg.what = UPDATE_LISTVIEW;
							msg.arg1 = number;
							msg.sendToTarget();
						}
					}
				}
			});
			// The download runs asynchronously, so there is never a bitmap to return here.
			return null;
		}
	}

	/** 创建MyScrollListener实现AbsListView.OnScrollListener **/
	class MyScrollListener implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.d("ye", firstVisibleItem + " " + visibleItemCount + " "
					+ totalItemCount);
			// Acts only while some entries are still unshown.
			if (totalItemCount > 0 && listview != null
					&& adapter.getCount() < pinfolist.size()) {
				// Fires when the last shown row is in view. It then starts a slice if none is
				// running.
				if (adapter.getCount() == (firstVisibleItem + visibleItemCount)) {
					if (adapter.getCount() != 0) {
						Log.d("ye", "adapter.count=" + adapter.getCount());
						if (!ObviDor_2.StateJudge.isloading)
							loadNext();
					}
				}
			}
		}
	}

	/** 创建ListviewItemClickListener实现AdapterView.OnItemClickListener **/
	class ListviewItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Opens the detail screen only when a network is available. Otherwise it posts
			// NO_NETWORK so the handler shows a short toast.
			if (JudgeNetwork()) {
				Intent intent = new Intent();
				intent.setClass(LVCategoryActivity.this, MiddlePicture.class);
				// position indexes pinfolist directly. This holds only while no header view is added
				// in front of the rows.
				String strName = pinfolist.get(position).getName();
				intent.putExtra("name", strName);
				startActivity(intent);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = NO_NETWORK;
				handler.sendMessage(msg);
			}
			// OnItemClickListener end
		}

		// ListviewItemClickListener end
	}

	/**
	 * judge whether it's connected to the network or not
	 * 
	 */
	private boolean JudgeNetwork() {
		// Besides returning the result, this records it in the shared no_network flag.
		boolean bResult = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if ((netinfo != null) && netinfo.isAvailable()) {
			// have network
			bResult = true;
			ObviDor_2.StateJudge.no_network = false;
		} else {
			// no network
			bResult = false;
			ObviDor_2.StateJudge.no_network = true;
		}
		return bResult;
	}

	private AdView adView;
}
