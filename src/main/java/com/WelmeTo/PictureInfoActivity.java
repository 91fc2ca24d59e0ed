/*
 * Builds the category list from the bundled index1.xml asset, first showing names and counts only.
 * An AsyncTask then downloads one image per category from picture_url. After each image,
 * onProgressUpdate rebuilds the adapter on the UI thread with an image column added. A progress
 * dialog stays up from task start to finish, and tapping a row opens MiddlePicture with that
 * category's name.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.MyInfo.PictureInfo;
import com.MySAXParser.MySAXParser;
import com.sytabex.Logo.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PictureInfoActivity extends ListActivity {

	private ListView listview;
	private ProgressDialog pd;
	private boolean flags;
	// Sets how many images the background task fetches, and the size of drawables.
	private int count = ObviDor_2.Category.count;

	List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();

	private String[] picture_url = {
			"http://wallpapers.example/wallpaperhz/car.jpg",
			"http://wallpapers.example/wallpaperhz/cartoon.jpg",
			"http://wallpapers.example/wallpaperhz/games.jpg" };

	// Parallel to pinfolist by index. Entry i holds the image for the i-th parsed category once it
	// is loaded.
	private Drawable[] drawables = new Drawable[count];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_info);
		init();
		// Must run before setSimpleAdapter, which builds one row per parsed entry.
		xmlparser();
		setSimpleAdapter();
		ImageLoadTask task = new ImageLoadTask();
		task.execute();
	}

	private void init() {
		listview = (ListView) findViewById(android.R.id.list);
	}

	@SuppressWarnings("unchecked")
	private void setSimpleAdapter() {
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		int i = 0;
		for (PictureInfo pictureinfo : pinfolist) {
			HashMap<String,Object> map = new HashMap();
			map.put("image", drawables[i]);
			map.put("name", pictureinfo.getName());
			map.put("count", pictureinfo.getCount() + " \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			list.add(map);
			i++;
		}

		SimpleAdapter simpleadapter = null;
		// Before the first image arrives, only the text columns are bound. After that, the image
		// key is mapped to the item's ImageView as well.
		if (!flags) {
			simpleadapter = new SimpleAdapter(this, list,
					R.layout.picture_info_item, new String[] { "name", "count" },
					new int[] { R.id.pictureinfo_name, R.id.pictureinfo_count });
		} else {
			simpleadapter = new SimpleAdapter(
					this,
					list,
					R.layout.picture_info_item,
					new String[] { "image", "name", "count" },
					new int[] { R.id.pictureinfo_imagerview,
							R.id.pictureinfo_name, R.id.pictureinfo_count });
		}

		// Handles only ImageView with Drawable pairs itself. Returning false leaves every other
		// view to SimpleAdapter's own binding.
		simpleadapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean flag = false;
				if ((view instanceof ImageView) & (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					flag = true;
				}
				return flag;
			}
		});
		setListAdapter(simpleadapter);
	}

	private void xmlparser() {
		try {
			InputStream xmlpath = this.getAssets().open("index1.xml");
			MySAXParser mysaxparser = new MySAXParser();
			mysaxparser.parse(xmlpath);
			// If parsing throws, pinfolist keeps its empty initial list and the screen shows no
			// rows.
			pinfolist = mysaxparser.getResult();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(PictureInfoActivity.this, MiddlePicture.class);
		// Position indexes pinfolist directly, since this list has no header rows.
		intent.putExtra("name", pinfolist.get(position).getName());
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			flags = true;
			setSimpleAdapter();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog
					.show(PictureInfoActivity.this,
							null,
							getResources().getText(R.string.loading_picture_body),
							true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < count; i++) {
				drawables[i] = loadImageFromUrl(picture_url[i]);
				// Each call leads to onProgressUpdate on the UI thread, so the list is rebuilt
				// after every image rather than once at the end.
				publishProgress();
			}
			return null;
		}
	}

	// Returns null when the URL cannot be opened or read.
	protected Drawable loadImageFromUrl(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			InputStream input = url.openStream();
			Drawable drawable = Drawable.createFromStream(input, "image.png");
			input.close();
			return drawable;
		} catch (Exception e) {
			// A failed load leaves that row without an image, and the task goes on with the next.
			e.printStackTrace();
			return null;
		}
	}
}
