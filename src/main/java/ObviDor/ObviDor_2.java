/*
 * Holds app-wide settings and shared state. The interface's own string and int fields are
 * implicitly public static final constants for storage folders, the remote data address and the
 * thumbnail size. Each nested class is implicitly static and carries mutable static fields that
 * any code in the process can read and change. WelmeTo writes the network flag and screen metrics
 * at startup and MainAdapter reads the flag; these values last only as long as the process.
 */
package ObviDor;

import android.graphics.Bitmap;

import com.google.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ObviDor_2
{
	//图片的保存地址
	String SavePath = "/sdcard/jjwallpapers/";
	/**
	 * Small images go in a subfolder of the large-image folder, so creating SM_Dir with mkdirs
	 * also creates Large_Dir.
	 */
	String SM_Dir = SavePath + "images/" + "sm/";
	String Large_Dir = SavePath + "images/";
	//壹键换换保存地址
	String Change_Dir = SavePath + "images/" + "change/";
	//大图压缩后地址
	String Temp_Dir = SavePath + "temp/";
	//从网络获取数据的目标地址
	String URL = "http://www.wallpapers.example/wallpaperhznew/";
	/**
	 * Index file fetched at startup by WelmeTo.
	 */
	String URLINDEX = URL + "index1.xml";
	//target width of the bitmap
	int sm_width = 320;
	int sm_height = 240;
	
	
	class Image
	{
		public static List<Bitmap> bmplist = new ArrayList<Bitmap>();
		public static Map<String, Bitmap> bmpHashlist = new HashMap<String, Bitmap>();
		public static double load_process = 0;
		public static int count = 0;
		public static int SHOW_PROCESS = 12345;
		public static int load_progress = 0;
		public static int ByteSize = 4096;
	}
	
	//判断网络是否断开，断开为真
	class StateJudge
	{
		/**
		 * Set by WelmeTo at each launch, true when no network is found; MainAdapter reads it
		 * before opening online content.
		 */
		public static boolean no_network = false;
		public static boolean isloading = false;
		public static boolean isover = false;
		//录取单张图片为真，集合图片为假
		public static boolean bSingleAlbum = true;
	}
	
	
	/**
	 * count matches the three category name constants above; bitmaps stays null until some code
	 * assigns it.
	 */
	class Category
	{
		public static final String character = "character";
		public static final String scenery = "scenery";
		public static final String othe = "other";
		public static int count = 3;
		public static Bitmap[] bitmaps;
	}
	
	class SCREEN
	{
		/**
		 * Filled once by WelmeTo.getScreenSize; stays zero until that activity has run.
		 */
		public static double density = 0;
		public static double width = 0;
		public static double height = 0;
		/**
		 * size and sizeflags come from the screen-width switch in WelmeTo, with sizeflags ranging
		 * from 1 to 4.
		 */
		public static int size = 0;
		public static int sizeflags = 0;
	}
	
	class MyAddView
	{
		public static final String MY_AD_CATEGORY_LIST_ID = "YOUR_AD_UNIT_ID_CATEGORY_LIST";
		public static final String MY_AD_CATEGORY_MIDDLE_ID = "YOUR_AD_UNIT_ID_CATEGORY_MIDDLE";
		public static final String MY_AD_DOWNLOADMIDDLE_ID = "YOUR_AD_UNIT_ID_DOWNLOAD_MIDDLE";
		public static final String My_AD_DOWNLOADTHUMB_ID = "YOUR_AD_UNIT_ID_DOWNLOAD_THUMB";

	}
	
	class ThumbImages
	{
		/**
		 * ThumbAdapter hard-codes 59, the last index for this count, instead of reading it, so the
		 * two must be changed together.
		 */
		public static final int number = 60;
		public static final int zipnumber = 3;
		/**
		 * File.separator is "/" on Android, so this resolves to the same folder as SavePath.
		 */
		public static final String ThumbSavePath = "/sdcard/jjwallpapers" + File.separator;
		
		public static String thumbpath = "com.jjwallpaper.xxx/thumb";
		public static String zippath = "com.jjwallpaper.xxx/zip";
		public static String judgepath = "com.jjwallpaper.xxx/judge";
		
		public static List<Integer> thumb_list = new ArrayList<Integer>();
		
		/**
		 * A separate field from StateJudge.bSingleAlbum; setting one does not change the other.
		 */
		public static boolean bSingleAlbum = true;
	}
	
	
	class ADTYPE
	{
		public static AdSize adsize = null;
	}
}
