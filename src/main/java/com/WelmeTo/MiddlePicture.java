/*
 * Shows the pictures of one remote folder one at a time, with buttons and horizontal flings to
 * step through them, drag and pinch to pan and zoom, and actions to set the wallpaper, save to
 * storage or open a full-size viewer. onCreate builds urlstr from the folder name in the Intent,
 * and ImageLoadTask reads the folder's index1.xml in the background into urllist, then shows the
 * first picture from a temp-file cache or the network. Later pictures go through loadUrlImag and
 * asyncgb. Worker threads mostly report back through sendMSG, which puts a code in Message.arg1
 * for handler to turn into toasts and dialog dismissals. currentImg indexes urllist and wraps
 * between 0 and ImageCount.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelneVia.AsyncGetBmp;
import com.WelneVia.DownLoadUrl;
import com.WelneVia.GetUrlPicture;
import com.MySAXParser.MySAXParser1;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sytabex.Logo.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MiddlePicture extends Activity implements View.OnTouchListener

{
	/**
	 * Chunk length for every buffered read and write in this class, taken from the shared
	 * ObviDor_2.Image.ByteSize.
	 */
	private int size = ObviDor_2.Image.ByteSize;
	/**
	 * Result codes carried in Message.arg1 rather than Message.what; handler switches on them, so
	 * each value must stay distinct.
	 */
	public static final int SET_WALLPAPER = 0x000000;
	public static final int SHOW_DIALOG = 0x000001;
	public static final int DOWNLOADING = 0x000002;
	public static final int SAVE_WALLPAPER = 0x000003;
	public static final int IS_SAVED = 0x000004;
	public static final int DOWNLOAD_FAILED = 0x000005;
	public static final int NO_NETWORK = 0x000006;
	public static final int SETWALL_FAILED = 0x000007;
	/**
	 * Makes handler refresh the percentage text from ObviDor_2.Image.load_process.
	 */
	public static final int SHOW_PROCESS = 12345;
	public static final String URL = "http://www.wallpaper-host.example/wallpaperhznew/";
	private GestureDetector gestureDetector; 
	/**
	 * Fling limits in pixels and pixels per second: a fling from x=400 to x=250 moves 150 px, over
	 * 120, so it counts if vertical drift is at most 250 and |velocityX| is over 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120; 
	private static final int SWIPE_MAX_OFF_PATH = 250; 
	private static final int SWIPE_THRESHOLD_VELOCITY = 200; 
	private String urlstr;
	private AdView adView;
	private String foldername;
	/**
	 * Last valid index of urllist, not its length: a list of 10 names gives 9.
	 */
	private int ImageCount;
	private List<String> urllist = null;
	private DownLoadUrl dlu = new DownLoadUrl();
	/**
	 * Last progress value the polling runnable has seen, compared against
	 * ObviDor_2.Image.load_progress.
	 */
	private int currentsize;
	/**
	 * Byte length of the picture being saved, read by setupDialog as the progress maximum.
	 */
	private int filesize;

	private AsyncGetBmp async = new AsyncGetBmp();
	private AsyncGetBmp asyncgb = new AsyncGetBmp();
	private Button middle_previous, middle_next, middle_set, middle_save,
			middle_brower;

	private GetUrlPicture gup = new GetUrlPicture();
	private ImageView middle_image;
	private ProgressDialog setProcDialog = null;
	private ProgressDialog saveProcDialog = null;
	private Bitmap bitmap;
	private Bitmap bitmapTmp;
	private int currentImg = 0;
	private ProgressBar progressBar ;
	private TextView txtProgress ;
	private boolean iflocal = false;
	/**
	 * When false, pinch gestures switch to zoom mode but leave the matrix unscaled.
	 */
	private boolean iszoom = true;
	private String set_string;

	private static String TAG = "Touch";
	private static int NONE = 0;
	private static int DRAG = 1;
	private static int ZOOM = 2;
	private int mode = NONE;
	/**
	 * matrix is the live transform of the image view; savedMatrix is its copy taken at the start
	 * of a gesture, so each move is applied to that copy rather than piling onto the previous
	 * move.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second pointer went down, the base of the zoom ratio.
	 */
	private float oldDist = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) 

	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.middle_picture);
		foldername = getIntent().getStringExtra("name");
		// The trailing separator lets picture names and subfolder names be appended directly.
		urlstr = URL + foldername + File.separator;
		init();

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			// The banner is added into the adslayout container of the layout.
			LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			AdRequest request = new AdRequest();

			adView.loadAd(request);
		}

		// dispatchTouchEvent feeds every event to this detector, so it must exist before the first
		// touch.
		gestureDetector = new GestureDetector(new MyGestureDetector());   
		// The picture list and first picture come from the network, so they load off the main
		// thread.
		new ImageLoadTask().execute();//开始提前加载图片，执行异步线程
	}

	/**
	 * Binds the views and listeners; the three action buttons each get a third of the screen
	 * width, and the progress bar starts hidden.
	 */
	private void init() {
		int width = (int) ObviDor_2.SCREEN.width;
		middle_previous = (Button) findViewById(R.id.middle_previous);
		middle_next = (Button) findViewById(R.id.middle_next);
		middle_image = (ImageView) findViewById(R.id.middle_image);
		middle_image.setOnTouchListener(this);

		middle_set = (Button) findViewById(R.id.middle_set);
		middle_save = (Button) findViewById(R.id.middle_save);
		middle_brower = (Button) findViewById(R.id.middle_brower);
		middle_set.setOnClickListener(new SetButtonListener());
		middle_save.setOnClickListener(new SaveOnClickListener());
		middle_brower.setOnClickListener(new BrowerOnClickListener());
		middle_previous.setOnClickListener(new PreOnClickListener());
		middle_next.setOnClickListener(new NextOnClickListener());

		middle_set.setWidth(width / 3);
		middle_save.setWidth(width / 3);
		middle_brower.setWidth(width / 3);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		txtProgress.setText("0%");
		dismissProgress();
	}

	/**
	 * Shows progress on the main thread, runs firstLoad on a worker, then shows bitmap and hides
	 * progress; if loading failed, bitmap is null and the image view is left empty.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			firstLoad();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			((ImageView) findViewById(R.id.middle_image)).setImageBitmap(bitmap);
			dismissProgress();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showpd();
		}
	}

	// 取XML文件列表
	private void xmlparser() {

		// Fetches index1.xml with 6-second connect and read timeouts. On any I/O or parse failure
		// urllist stays null and ImageCount is not set, and each button listener then returns
		// early.
		URL url;
		try {
			url = new URL(urlstr + "index1.xml");
			HttpURLConnection conn;

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			MySAXParser1 read = new MySAXParser1();
			read.parse(inputStream);
			urllist = read.getlist();
			// Example: four names in the list give ImageCount 3, so indexes 0 to 3 are valid.
			ImageCount = urllist.size() - 1;
			inputStream.close();
			conn.disconnect();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		} catch (SAXException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Runs only after xmlparser on the same worker. The first name is looked up as
	 * temp/<folder>-<name>; the network copy is read from the sm<sizeflags> subfolder of the
	 * remote folder.
	 */
	private void firstLoad() {
		xmlparser();

		if(urllist!=null){
			// 判断SD卡中是否有此图片
			String dir_path = "/sdcard/jjwallpapers/temp/";
			File dir_file = new File(dir_path);
			if (!dir_file.exists()) {
				dir_file.mkdirs();
			}
			String image_path = "/sdcard/jjwallpapers/temp/"+foldername+"-"+urllist.get(0);
			String temp = urlstr+"sm"+ObviDor_2.SCREEN.sizeflags+File.separator+urllist.get(0);
			String url = replace(temp);// 将URL中的空格转换成%20
			File file = new File(image_path);
			// Names come from the remote list, so a name such as ../x could resolve outside temp;
			// such a path is never read or written.
			boolean inDir = isInsideDir(dir_path, image_path);

			// 如果图片存在，取出此图片转换为bitmap
			if (inDir && file.exists()) {

				try {
					FileInputStream stream = new FileInputStream(file);
					byte[] bytes = getBytesbyIn(stream);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					stream.close();
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

			} else {
				// A picture whose path falls outside temp is still shown but not cached.
				bitmap = gup.geturlbmp(url, handler);
				if (!inDir) {
					return;
				}
				try {
					FileOutputStream fos = new FileOutputStream(file);
					// The cached copy is the bitmap re-encoded as JPEG, written to the file in
					// chunks of up to size bytes.
					byte[] bytes = getBytesbyBmp(bitmap);

					DataInputStream in = new DataInputStream(
							new BufferedInputStream(
									new ByteArrayInputStream(bytes, 0, bytes.length)));
					int readedBytes = 0;
					while ((readedBytes = in.read(bytes, 0, size)) != -1) {
						fos.write(bytes, 0, readedBytes);
					}
					in.close();
					fos.close();

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Canonical paths resolve .. and symbolic links before comparing. Adding the separator keeps
	 * /x/temp2/a from matching /x/temp; the directory itself, or any failure to resolve, returns
	 * false.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Encodes at JPEG quality 100, so the bytes differ from the downloaded file but lose as little
	 * as the format allows.
	 */
	private byte[] getBytesbyBmp(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Reads the whole stream in size-byte chunks until read returns -1; the caller closes the
	 * stream.
	 */
	private byte[] getBytesbyIn(FileInputStream stream) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		byte[] b = new byte[size];

		int n;
		while ((n = stream.read(b, 0, size)) != -1) {
			bos.write(b, 0, n);
		}

		byte[] bytes = bos.toByteArray();
		bos.close();
		return bytes;

	}

	/**
	 * Replaces every space and nothing else: "a b c.jpg" becomes "a%20b%20c.jpg"; a string without
	 * spaces comes back unchanged.
	 */
	public static String replace(String str) {// 将图片URL中的空格替换成%20
		String from = " ";
		String to = "%20";
		int source_len = 0;// 要查找的字符串长度
		source_len = from.length();
		StringBuffer bf = new StringBuffer("");
		int index = 0;
		while ((index = str.indexOf(from)) != -1) {
			bf.append(str.substring(0, index) + to);
			str = str.substring(index + source_len);
		}
		bf.append(str);
		return bf.toString();
	}

	private void showpd() {
		showProgress() ;

	}

	private void dismissProgress() {
		progressBar.setVisibility(ProgressBar.GONE);
		txtProgress.setVisibility(TextView.GONE);
	}

	/**
	 * Resets the shared load_process to 0 before showing it, so the text starts at 0% for each new
	 * load.
	 */
	private void showProgress() {
		progressBar.setVisibility(ProgressBar.VISIBLE);
		txtProgress.setVisibility(TextView.VISIBLE);
		ObviDor_2.Image.load_process=0 ;
		txtProgress.setText((int)ObviDor_2.Image.load_process+"%");
	}

	/**
	 * A path outside temp is replaced by an empty one so the loader does no caching for it.
	 * asyncgb may hand back a bitmap at once or later through the callback; both routes store it
	 * in bitmap, which the set and save actions then use.
	 */
	private void loadUrlImag(final String image_name, String urlstr, final int id) {
		// 判断SD卡中是否有此图片
		String image_path = "/sdcard/jjwallpapers/temp/"+foldername+"-"+image_name;
		if (!isInsideDir("/sdcard/jjwallpapers/temp/", image_path)) {
			image_path = "";
		}

		String url = replace(urlstr);

		showpd();
		Bitmap localImage = asyncgb.loadBitmap(image_path,url, handler,
				new AsyncGetBmp.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap imageBitmap) {

				((ImageView) findViewById(id)).setImageBitmap(imageBitmap);
				bitmap = imageBitmap;
				dismissProgress();
			}
		});
		if (localImage != null) {
			((ImageView) findViewById(id)).setImageBitmap(localImage);

			bitmap = localImage;

			dismissProgress();
		}

	}

	/**
	 * The dialog is shown on the main thread; the worker downloads the full-size picture, which
	 * has no sm subfolder, and dismisses the dialog when done.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(
				new Runnable() {
					public void run() {
						String url = replace(urlstr+ urllist.get(currentImg));
						SettingWallpaperA(url);
						setProcDialog.dismiss();
					}
				}).start();
	}

	/**
	 * Width is doubled and truncated while height is rounded: width 320, height 480 and density
	 * 1.5 give 960 by 720.
	 */
	private void initialize() {// 设置桌面
		int screenWidth = (int)(ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density*2.0);
		int screenHeight = (int)(ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
				screenHeight, true);
		set_string = getResources().getString(R.string.txt_set_success)+"\n" 
		+screenWidth+" * "+screenHeight;
		try {
			setWallpaper(mbitmap); 
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The scaled copy is recycled even when setWallpaper failed, and SET_WALLPAPER is sent
			// either way.
			if(mbitmap!=null && !mbitmap.isRecycled()){
				mbitmap.recycle() ;
			}
			sendMSG(SET_WALLPAPER);
		}
	}

	/**
	 * temp.jpg is deleted first so the download writes a new file; a null result is the only case
	 * that sends SETWALL_FAILED.
	 */
	private void SettingWallpaperA(String image_url) {// 下载图片并设置桌面壁纸
		int screenWidth = (int)(ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density*2.0);
		int screenHeight = (int)(ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5);
Log.v(TAG, "SettingWallpaperA called ") ;
		String image_path = "/sdcard/jjwallpapers/temp/temp.jpg";
		File file = new File(image_path);
		if(file.exists()){
			file.delete() ;
		}
		Bitmap bm = dlu.downloadA(image_url, image_path);
		if (null != bm) {
			Bitmap mbitmap = Bitmap.createScaledBitmap(bm, screenWidth,
					screenHeight, true);
			set_string = getResources().getString(R.string.txt_set_success)+"\n" 
			+screenWidth+" * "+screenHeight;
			try {
				setWallpaper(mbitmap); 
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if(mbitmap!=null && !mbitmap.isRecycled()){
					mbitmap.recycle() ;
				}
				sendMSG(SET_WALLPAPER);
			}
		} else {
			sendMSG(SETWALL_FAILED);
		}
	}

	/**
	 * A null bitmap does nothing and sends no message.
	 */
	private void SettingWallpaper_cont(Bitmap bm) {// 设置壁纸后续
		int screenWidth = (int)(ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density*2.0);
		int screenHeight = (int)(ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5);
		Log.v(TAG, "SettingWallpaper_cont called ") ;

		if (null != bm) {
			Bitmap mbitmap = Bitmap.createScaledBitmap(bm, screenWidth,
					screenHeight, true);
			set_string = getResources().getString(R.string.txt_set_success)+"\n" 
			+screenWidth+" * "+screenHeight;
			try {
				setWallpaper(mbitmap); 
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if(mbitmap!=null && !mbitmap.isRecycled()){
					mbitmap.recycle() ;
				}
				sendMSG(SET_WALLPAPER);
			}
		} 
	}

	/**
	 * An empty path asks asyncgb to load without caching; the wallpaper is set inside the
	 * callback.
	 */
	private void SettingWallpaperTmp(String image_url) {// 设置桌面壁纸
Log.v(TAG, "SettingWallpaper url = "+image_url) ;
		asyncgb.loadBitmap("",image_url, handler,
				new AsyncGetBmp.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap imageBitmap) {
Log.v(TAG, "asyncgb call back") ;
				SettingWallpaper_cont(imageBitmap) ;
			}
		});
	}


	/**
	 * Asks for confirmation first, and checks the network only when the user agrees.
	 */
	private class SetButtonListener implements View.OnClickListener

	{

		@Override
		public void onClick(View v) {
			// Until the picture list has loaded there is no picture to act on.
			if (urllist == null)
				return;

			new AlertDialog.Builder(MiddlePicture.this)
			.setTitle(R.string.notice)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(R.string.setwpmsg)
			.setPositiveButton(R.string.txt_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					if (JudgeNetwork()) {
						setWallpaperFun();

					} else {
						Message msg = handler.obtainMessage();
						msg.arg1 = NO_NETWORK;
						handler.sendMessage(msg);
					}
				}
			})
			.setNegativeButton(R.string.txt_no,
					new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog,
								int whichButton) {
						}
					}).show();

		}
	}

	/**
	 * Shows a horizontal progress dialog sized to filesize and starts the polling runnable.
	 */
	private void setupDialog() 

	{
		saveProcDialog = new ProgressDialog(this);
		saveProcDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		saveProcDialog.setTitle(R.string.loading_save);
		saveProcDialog.setIndeterminate(false);
		saveProcDialog.setMax(filesize);
		saveProcDialog.setCancelable(true);
		saveProcDialog.show();
		handler.post(runnable);
	}

	/**
	 * Created with the activity on the main thread, so cases that touch views are safe to trigger
	 * from worker threads. IS_SAVED and DOWNLOAD_FAILED dismiss checkdialog without a null check;
	 * saveimg sets it before its thread starts.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALLPAPER:
				Toast.makeText(MiddlePicture.this,set_string,
						Toast.LENGTH_SHORT).show();
				break;
			case SAVE_WALLPAPER:
				if(checkdialog!=null){
					checkdialog.dismiss();
				}

				Toast.makeText(MiddlePicture.this, R.string.txt_saveImg,
						Toast.LENGTH_SHORT).show();
				break;
			case SHOW_DIALOG:
				if(checkdialog!=null){
					checkdialog.dismiss();
				}
				break;
			case DOWNLOADING:
				// Reposting the runnable here, together with its DOWNLOADING message, makes a
				// polling loop through the message queue.
				handler.post(runnable);
				break;
			case IS_SAVED:
				checkdialog.dismiss();
				Toast.makeText(MiddlePicture.this, R.string.is_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_FAILED:
				Toast.makeText(MiddlePicture.this, R.string.download_fail,
						Toast.LENGTH_SHORT).show();
				checkdialog.dismiss();
				break;
			case NO_NETWORK:
				Toast.makeText(MiddlePicture.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();

				break;

			case SETWALL_FAILED:
				Toast.makeText(MiddlePicture.this, R.string.setwall_fail,
						Toast.LENGTH_SHORT).show();

				break;
			case SHOW_PROCESS:
				txtProgress.setText((int)ObviDor_2.Image.load_process+"%") ;
				break;

			default:
				break;

			}
		}

	};
	/**
	 * While load_progress has not dropped below currentsize, it records the value and sends
	 * DOWNLOADING, which reposts this runnable; the loop ends once progress is lower than the
	 * value last seen.
	 */
	Runnable runnable = new Runnable() {
		public void run() {

			if (currentsize <= ObviDor_2.Image.load_progress) {
				currentsize = ObviDor_2.Image.load_progress;
				sendMSG(DOWNLOADING);

			} else {
				handler.removeCallbacks(runnable);
			}
		}
	};
	/**
	 * Same confirm-then-check-network flow as the set button, but the dialog shows the save
	 * folder.
	 */
	private class SaveOnClickListener implements View.OnClickListener

	{

		@Override
		public void onClick(View v) {
			if (urllist == null)
				return;

			new AlertDialog.Builder(MiddlePicture.this)
			.setTitle(R.string.notice)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(
					getResources().getText(R.string.save_path)
					+ "/sdcard/jjwallpapers/images/")
					.setPositiveButton(R.string.save_yes,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (JudgeNetwork()) {
								saveimg();
							} else {
								Message msg = handler.obtainMessage();
								msg.arg1 = NO_NETWORK;
								handler.sendMessage(msg);
							}

						}
					})
					.setNegativeButton(R.string.save_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).show();

		}

	}

	/**
	 * Shared between saveimg, which creates it, and handler, which dismisses it.
	 */
	ProgressDialog checkdialog = null;

	/**
	 * An existing thumbnail counts as already saved. Otherwise it downloads the full picture to
	 * images/ and writes a 320 by 240 copy to images/sm/, sending SAVE_WALLPAPER, DOWNLOAD_FAILED
	 * or IS_SAVED.
	 */
	private void saveimg() {
		checkdialog = ProgressDialog.show(this, getResources().getText(
				R.string.loading_save), getResources().getText(
						R.string.loading_body));
		checkdialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				String name = urllist.get(currentImg);
				String path = "/sdcard/jjwallpapers/images/"+foldername+"-"+name; 
				String pathThumb = "/sdcard/jjwallpapers/images/sm/"+foldername+"-"+name;
				String url = replace(urlstr+ name);

				if (!isInsideDir("/sdcard/jjwallpapers/images/", path)
						|| !isInsideDir("/sdcard/jjwallpapers/images/sm/", pathThumb)) {
					sendMSG(DOWNLOAD_FAILED);
					return;
				}

				File thumbfile = new File(pathThumb);
				//缩略图已存在则视为已保存
				if (!thumbfile.exists()) {
					// Stored for setupDialog as the progress maximum.
					filesize = gup.getfilesize(url);
					// mkdirs on the thumbnail folder makes images/ as well
					File dir_file = new File("/sdcard/jjwallpapers/images/sm/");
					if (!dir_file.exists()) {
						dir_file.mkdirs();
					}
					Bitmap bm = dlu.downloadA(url, path);
					if (null != bm) {
						//同时生成缩略图
						Bitmap bmResize = Bitmap.createScaledBitmap(bm, 320, 240, true) ;
						try {
							saveMyBitmap(pathThumb, bmResize);
							sendMSG(SAVE_WALLPAPER);
						} catch (IOException e) {
							e.printStackTrace();
							sendMSG(DOWNLOAD_FAILED);
						}
					} else {
						sendMSG(DOWNLOAD_FAILED);
					}
				} else {
					sendMSG(IS_SAVED);
				}
			}
		}.start();
	}

	/**
	 * Steps back, wrapping from 0 to ImageCount, and clears any pan or zoom so the new picture
	 * starts untransformed.
	 */
	private class PreOnClickListener implements View.OnClickListener

	{

		@Override
		public void onClick(View v) {
			if (urllist == null)
				return;
			if (JudgeNetwork()) {
				if (currentImg == 0) {
					currentImg = ImageCount;
				} else {
					currentImg--;
				}
				matrix.reset();
				middle_image.setImageMatrix(new Matrix());
				String url = urlstr+"sm"+ObviDor_2.SCREEN.sizeflags+File.separator + urllist.get(currentImg);
				loadUrlImag(urllist.get(currentImg), url, R.id.middle_image);

			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = NO_NETWORK;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Steps forward, wrapping from ImageCount back to 0, and clears pan and zoom like the previous
	 * button.
	 */
	private class NextOnClickListener implements View.OnClickListener

	{

		@Override
		public void onClick(View v) {
			if (urllist == null)
				return;
			if (JudgeNetwork()) {
				if (currentImg == ImageCount) {
					currentImg = 0;
				} else {
					currentImg++;
				}

				matrix.reset();
				middle_image.setImageMatrix(new Matrix());
				String url = urlstr+"sm"+ObviDor_2.SCREEN.sizeflags+File.separator + urllist.get(currentImg);
				loadUrlImag(urllist.get(currentImg), url, R.id.middle_image);

			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = NO_NETWORK;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Besides returning the result, it records it in the shared ObviDor_2.StateJudge.no_network
	 * flag.
	 */
	private boolean JudgeNetwork()

	{
		boolean flag = false;
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwkInfo = conMan.getActiveNetworkInfo();
		if (null != nwkInfo && nwkInfo.isAvailable()) {
			ObviDor_2.StateJudge.no_network = false;
			flag = true;
		} else {
			ObviDor_2.StateJudge.no_network = true;
			flag = false;
		}
		return flag;
	}

	/**
	 * Opens the full-size viewer with the picture URL without the sm subfolder, plus its name and
	 * folder.
	 */
	private class BrowerOnClickListener implements View.OnClickListener

	{

		@Override
		public void onClick(View v) {
			if (urllist == null)
				return;
			if (JudgeNetwork()) {
				// 打开大图浏览的Activity
				Intent intent = new Intent().setClass(MiddlePicture.this,
						SeeActivity.class);
				intent.putExtra("iflocal", iflocal);
				intent.putExtra("image_url", replace(urlstr + urllist.get(currentImg)));
				intent.putExtra("image_name", urllist.get(currentImg));
				intent.putExtra("foldername", foldername);
				startActivity(intent);
			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = NO_NETWORK;
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Distance between the first two pointers: points (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of the first two pointers, used as the zoom centre.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * One finger drags; a second finger more than 10 px away starts a zoom; lifting any finger
	 * ends the gesture. Returning true keeps the move events coming to this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {// 图片拖动和缩放

		ImageView view = (ImageView) v;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:

		// ACTION_UP falls through to here, so lifting the last finger and lifting one of two both
		// end the gesture.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			Log.d(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			oldDist = spacing(event);
			Log.d(TAG, "lodDist=" + oldDist);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + (newDist - oldDist));
				// Scale is the ratio to the starting spacing: 100 px growing to 150 px gives 1.5
				// around the midpoint.
				if (newDist > 10f && iszoom) {
					matrix.set(savedMatrix);
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Only createNewFile can throw to the caller, and it needs the parent folder to exist, which
	 * saveimg creates first. Failures in the later steps are only printed.
	 */
	public static void saveMyBitmap(String strFileDest, Bitmap bitmap) throws IOException

	{
		File f = new File(strFileDest);
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the detector reports an event as handled, it is turned into ACTION_CANCEL before normal
	 * dispatch, so the image view's drag state gets a cancel instead.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {   
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A horizontal fling steps through the list and wraps like the buttons, without the network
	 * check or matrix reset. Before the list loads, currentImg stays 0 and urllist.get throws; the
	 * catch prints it and nothing changes.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {   

		@Override   
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {   
			try {   
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)   
					return false;   

				// right to left swipe   
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {   
					if (currentImg == ImageCount) {
						currentImg = 0;
					} else {
						currentImg++;
					}
					String url = urlstr+"sm"+ObviDor_2.SCREEN.sizeflags+File.separator + urllist.get(currentImg);
					loadUrlImag(urllist.get(currentImg), url, R.id.middle_image);
				}else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {   
					if (currentImg == 0) {
						currentImg = ImageCount;
					} else {
						currentImg--;
					}
					String url = urlstr+"sm"+ObviDor_2.SCREEN.sizeflags+File.separator + urllist.get(currentImg);
					loadUrlImag(urllist.get(currentImg), url, R.id.middle_image);
				}   
			} catch (Exception e) {   
				e.printStackTrace() ;
			}   
			return false;   
		}   

	}  

	/**
	 * Callable from any thread; obtainMessage takes a message from the pool and binds it to
	 * handler.
	 */
	private void sendMSG(int arg1) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	} 

	/**
	 * Cancels the dialog it is attached to.
	 */
	class ProgressDialogListener implements DialogInterface.OnClickListener 

	{

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.cancel();
		}
	}
}
