/*
 * Shows one wallpaper image at full size and lets the user pan it, pinch-zoom or twist-rotate it,
 * set it as the wallpaper, save it with a thumbnail, or open the list of saved thumbnails. The
 * image comes either from a file in the images folder on external storage or from a URL through
 * the async loader. Both paths end in setImageLayout, which closes the screen when no bitmap
 * arrived. Touch handling keeps the current transform matrix plus a copy saved when the gesture
 * starts. Wallpaper and save work run on plain threads and report back by posting messages whose
 * arg1 code the handler turns into progress text or toasts.
 */
package com.WelmeTo;

import ObviDor.ObviDor_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.WelneVia.AsyncGetBmp;
import com.WelneVia.GetUrlPicture;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sytabex.Logo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SeeActivity extends Activity implements View.OnTouchListener {


    /**
     * Codes carried in Message.arg1 and switched on by the handler; SHOW_PROCESS redraws the
     * percentage from the shared ObviDor_2.Image.load_process value.
     */
    public static final int SET_WALL = 0;
    public static final int SAVE_IMG = 1;
    public static final int LOAD_IMG = 2;
    public static final int IS_SAVED = 3;
    public static final int SHOW_PROCESS = 12345;
    private static String TAG = "Touch";
    // we can be in one of these 3 states
    private static int NONE = 0;
    /**
     * DRAG is set while one finger is down, and ZOOM once a second finger lands more than 10
     * pixels from the first.
     */
    private static int DRAG = 1;
    private static int ZOOM = 2;
    private AdView adView;
    private String dirpath;
    private String foldername;
    private boolean iflocal;
    private String image_name;
    private String image_path;
    private String image_url;
    private ImageView imageview;
    private ProgressBar progressBar;
    private RadioGroup radiogroup;
    private RadioButton rotate_btn;
    private String set_string;
    private TextView txtProgress;
    private RadioButton zoom_btn;
    /**
     * Chunk length for getBytesbyIn; it must be above zero, because with zero each read returns 0
     * and the copy loop never ends.
     */
    private int size = ObviDor_2.Image.ByteSize;
    private ProgressDialog loaddialog = null;
    private Bitmap bitmap = null;
    /**
     * Chosen by the radio group: true makes two-finger moves scale, false makes them rotate.
     */
    private boolean iszoom = true;
    int mode = NONE;
    /**
     * matrix is the live transform shown on the image view; savedMatrix is its snapshot at gesture
     * start, and every DRAG or ZOOM move rebuilds matrix from that snapshot instead of adding
     * per-event deltas.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    float oldk = 0;
    private GetUrlPicture gup = new GetUrlPicture();
    private AsyncGetBmp asyncgb = new AsyncGetBmp();
    /**
     * Built during field initialisation on the main thread, so messages posted from worker threads
     * are handled where views and toasts may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case SHOW_PROCESS:
                    txtProgress.setText((int) ObviDor_2.Image.load_process
                            + "%");
                    break;
                case SAVE_IMG:
                    Toast.makeText(SeeActivity.this, R.string.txt_saveImg,
                            Toast.LENGTH_LONG).show();
                    break;
                case LOAD_IMG:
                    setImageLayout();
                    break;
                case SET_WALL:
                    Toast.makeText(SeeActivity.this, set_string,
                            Toast.LENGTH_SHORT).show();
                    break;
                case IS_SAVED:
                    Toast.makeText(SeeActivity.this, R.string.is_saved,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private ProgressDialog setProcDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views.
        setContentView(R.layout.admob_adView_320_50_test_4);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        if (adView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
            layout.addView(adView);
            adView.loadAd(new AdRequest());
        }

        // init runs before showimg or loadUrlImag, since both use the progress views and the image
        // view.
        init();
        Intent getintent = getIntent();
        iflocal = getintent.getBooleanExtra("iflocal", false);

        // A local image lives directly under the images folder by its own name. A remote one is
        // cached as folder-name, dash, image name: "cars" and "a.jpg" give
        // /sdcard/jjwallpapers/images/cars-a.jpg. That is the same path saveImage writes for an
        // original-size save.
        if (iflocal) {
            image_name = getintent.getStringExtra("image_name");
            showimg();
        } else {
            image_name = getintent.getStringExtra("image_name");
            image_url = getintent.getStringExtra("image_url");
            foldername = getintent.getStringExtra("foldername");

            image_path = "/sdcard/jjwallpapers/images/" + foldername + "-" + image_name;

            loadUrlImag();
        }

    }

    private void showimg() {

        // If the file is missing or fails to decode, bitmap stays null and setImageLayout below
        // closes the screen.
        File file = new File("/sdcard/jjwallpapers/images/" + image_name);
        Log.v(TAG, "showimg() file.getAbsolutePath() = " + file.getAbsolutePath());
        try {
            FileInputStream input = new FileInputStream(file);
            // The whole file is read into memory first, so BitmapFactory can decode it from one
            // byte array.
            byte[] bytes = getBytesbyIn(input);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null)
                Log.v(TAG, "bitmap isjnull  ");
            else
                Log.v(TAG, "bitmap is not null  ");
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setImageLayout();
    }

    /**
     * Copies the stream in chunks of size bytes until read returns -1. With size 4096, a
     * 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
     */
    private byte[] getBytesbyIn(FileInputStream input) throws IOException {
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        byte[] b = new byte[size];
        int len = 0;
        while ((len = input.read(b, 0, size)) != -1) {
            boutput.write(b, 0, len);
        }
        byte[] bytes = boutput.toByteArray();
        boutput.close();
        return bytes;
    }

    private void showpd() {
        progressBar.setVisibility(View.VISIBLE);
        txtProgress.setVisibility(View.VISIBLE);
        // The int cast truncates the shared progress value, so 37.6 is shown as "37%".
        txtProgress.setText((int) ObviDor_2.Image.load_process + "%");
    }

    private void dismissProgress() {
        progressBar.setVisibility(View.GONE);
        txtProgress.setVisibility(View.GONE);
    }

    private void init() {
        radiogroup = (RadioGroup) findViewById(R.id.radioGroup);
        radiogroup.setOnCheckedChangeListener(new RadioButtonListener());
        zoom_btn = (RadioButton) findViewById(R.id.radioButton1);
        rotate_btn = (RadioButton) findViewById(R.id.radioButton2);
        progressBar = (ProgressBar) findViewById(R.id.lg_img_progressbar);
        txtProgress = (TextView) findViewById(R.id.lg_txt_progress);

        imageview = (ImageView) findViewById(R.id.large_image);
        imageview.setOnTouchListener(this);
        findViewById(R.id.set_btn).setOnClickListener(new SetButtonListener());
        findViewById(R.id.save_btn).setOnClickListener(new SaveOnClickListener());
        findViewById(R.id.change_btn).setOnClickListener(new ChangeOnClickListener());
        // Resets the shared progress so the first percentage shown is 0% and not a value left over
        // from a previous image.
        ObviDor_2.Image.load_process = 0;
    }

    private void setImageLayout() {
        dismissProgress();
        // Nothing to show, set or save: say so and close the screen.
        if (bitmap == null) {
            Toast.makeText(this, iflocal ? R.string.no_largeimg : R.string.download_fail,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The view gets the bitmap's own pixel size, so the image starts at one screen pixel per
        // image pixel before any touch transform.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        imageview.setLayoutParams(layout);
        imageview.setImageBitmap(bitmap);
    }

    private void loadUrlImag() {
        showpd();
        // A non-null return is shown at once. The callback path also stores the bitmap and lays it
        // out, so setImageLayout runs on either route.
        Bitmap localImage = asyncgb.loadBitmap(image_path, image_url, handler,
                new AsyncGetBmp.ImageCallback() {
                    public void imageLoaded(Bitmap imageBitmap) {
                        bitmap = imageBitmap;
                        setImageLayout();
                    }
                });

        if (localImage != null) {
            bitmap = localImage;
            setImageLayout();
        }

    }

    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;
        // dump the low order byte
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // First finger down: snapshot the matrix and the touch point, so each later move
            // translates relative to them.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG");
                mode = DRAG;
                break;
            // Lifting any finger ends the gesture, and moves with the remaining finger change
            // nothing until a new first-finger down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mode = NONE;
                Log.d(TAG, "mode=NONE");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // remember the starting slope for rotation

                oldk = slope(event);
                oldDist = spacing(event);
                Log.d(TAG, "lodDist=" + oldDist);
                // Fingers 10 pixels apart or closer are too close for a reliable pinch. The mode
                // then stays DRAG and savedMatrix is not refreshed, though oldk has already been
                // updated.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // The offset from the start point is measured from the snapshot: a finger that
                // moves from (100,200) to (130,180) shifts the image by (30,-20).
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the
                    // transformation in
                    // the matrix of
                    // points

                } else if (mode == ZOOM) {
                    // pinch zooming
                    float newDist = spacing(event);
                    float newk = slope(event);
                    Log.d(TAG, "newDist=" + (newDist - oldDist));
                    // Scaling uses the spacing ratio about the pinch midpoint: fingers going from
                    // 100 to 150 pixels apart give scale 1.5.
                    if (newDist > 10f && iszoom) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist; //
                        // setting the scaling of the
                        // // matrix...if scale > 1 means
                        // // zoom in...if scale < 1 means
                        // // zoom out
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    } else {
                        // Rotation runs when zoom is off, and also when the fingers come within 10
                        // pixels while zooming. It turns about the screen centre, not the fingers'
                        // midpoint, by the angle between the starting and current finger lines.
                        float mx = (float) (ObviDor_2.SCREEN.width / 2.0);
                        float my = (float) (ObviDor_2.SCREEN.height / 2.0);
                        matrix.set(savedMatrix);
                        float angle = (float) getdegree(oldk, newk);
                        matrix.postRotate(angle, mx, my);
                    }
                }
                break;
            default:
                break;
        }

        // The matrix is applied on every event, even when this event did not change it.
        view.setImageMatrix(matrix); // display the transformation on screen

        // Returning true consumes ACTION_DOWN, which keeps the view receiving the rest of the
        // gesture's events.
        return true; // indicate event was handled
    }

    // Determine the space between the first two fingers
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Plain Euclidean distance: fingers 3 pixels apart horizontally and 4 vertically give 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    // Calculate the mid point of the first two fingers
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // Angle in degrees between two lines given by their slopes
    private double getdegree(float oldk, float newk) {
        // Gives the acute angle between the two finger lines from their slopes: cos = |k1*k2 + 1|
        // / (sqrt(k1^2+1) * sqrt(k2^2+1)). For k1 = 0 and k2 = 1 this is 1 / sqrt(2), so acos
        // yields 45 degrees. The sign is that of tan = (k2 - k1) / (1 + k1*k2): positive when the
        // fingers turn clockwise on screen, negative when they turn counterclockwise.
        double cosv = Math.abs(oldk * newk + 1)
                / (Math.sqrt(oldk * oldk + 1) * Math.sqrt(newk * newk + 1));
        // Floating-point rounding can push the ratio slightly above 1, and acos would then return
        // NaN.
        if (cosv > 1)
            cosv = 1;
        if (cosv < 0)
            cosv = 0;
        double a = Math.acos(cosv);
        double b = a * 180 / Math.PI;
        System.out.println(oldk + " " + newk);
        return (newk - oldk) * (oldk * newk + 1) < 0 ? -b : b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Slope of the line through the first two pointers. A vertical line returns 999 rather than
     * dividing by zero, which getdegree treats as a line about 89.94 degrees from horizontal.
     */
    private float slope(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        if (x == 0)
            return 999;
        return y / x;
    }

    /**
     * Asks for confirmation first. Yes starts setWallpaperFun, and no only closes the dialog.
     */
    private class SetButtonListener implements View.OnClickListener {

        public void onClick(View view) {
            new AlertDialog.Builder(SeeActivity.this)
                    .setTitle(R.string.notice)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.setwpmsg1)
                    .setPositiveButton(R.string.txt_yes,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    setWallpaperFun();
                                }

                            }).setNegativeButton(R.string.txt_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                        }
                    }).show();

        }

    }

    /**
     * The message names the target folder. Yes saves the loaded bitmap with bOriginal true, so the
     * file name gets no random number.
     */
    private class SaveOnClickListener implements View.OnClickListener {

        public void onClick(View view) {
            new AlertDialog.Builder(SeeActivity.this)
                    .setTitle(R.string.notice)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(getResources().getText(R.string.save_path)+"/sdcard/jjwallpapers/images/")
                    .setPositiveButton(R.string.save_yes,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    saveImage(bitmap, true);//原尺寸图片，新产生的名称不加随机数
                                }
                            })
                    .setNegativeButton(R.string.save_cancel,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

        }
    }

    private class ChangeOnClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // getPath creates the thumbnail folder when missing, and the thumbnail screen opens
            // only if at least one file is listed there.
            File[] flist = getPath();

            // listFiles returns null on an I/O error, which counts as nothing saved.
            if (flist != null && flist.length > 0) {
                Intent intent = new Intent().setClass(SeeActivity.this,
                        ThumbActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(SeeActivity.this, R.string.txt_no_saved,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Only flips iszoom, so a gesture already under way switches behaviour on its next move event.
     */
    class RadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radioButton1:
                    iszoom = true;
                    break;
                case R.id.radioButton2:
                    iszoom = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * geturlbmp runs off the main thread. The result is laid out by posting LOAD_IMG, which
     * setImageLayout handles on the main thread.
     */
    class ImageTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {

            bitmap = gup.geturlbmp(image_url, handler);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loaddialog.dismiss();
            Message msg = handler.obtainMessage();
            msg.arg1 = LOAD_IMG;
            handler.sendMessage(msg);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showpd();
        }
    }

    /**
     * Cancels whichever dialog the button belongs to.
     */
    class ProgressDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * The target is twice the screen width in pixels by the screen height, rounded to the nearest
     * pixel. A 320x480 screen at density 1.5 gives 960 by 720 (720.5 truncated).
     */
    private void initialize() {
        int width = (int) (ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density * 2);
        int height = (int) (ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5D);
        // The whole bitmap is stretched to that size, with its aspect ratio and the user's pan,
        // zoom and rotation ignored.
        Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Built before the wallpaper call, so the SET_WALL toast can show the size.
        set_string = getResources().getString(R.string.txt_set_success) + "\n"
                + width + " * " + height;
        try {
            setWallpaper(mbitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mbitmap != null && !mbitmap.isRecycled()) {
                mbitmap.recycle();
            }

            // Posted from finally, so the SET_WALL message goes out whether or not setWallpaper
            // threw.
            sendMSG(SET_WALL);
        }
    }

    /**
     * Cuts a screen-sized region out of the bitmap through the current matrix. It acts only when
     * the matrix's x-scale entry is 3.5 or less, and otherwise does nothing.
     */
    private void initializeNew() {
        int width = (int) (ObviDor_2.SCREEN.width * ObviDor_2.SCREEN.density * 2);
        int height = (int) (ObviDor_2.SCREEN.height * ObviDor_2.SCREEN.density + 0.5D);
        float[] temp = new float[9];
        matrix.getValues(temp);
        System.out.println(temp[0]);
        if (temp[0] <= 3.5f) {
            Bitmap mbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            set_string = getResources().getString(R.string.txt_set_success)
                    + "\n" + width + " * " + height;
            try {
                setWallpaper(mbitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mbitmap != null && !mbitmap.isRecycled()) {
                    mbitmap.recycle();
                }
                sendMSG(SET_WALL);
            }
        }

    }

    public void setWallpaperFun() {
        // A modal indeterminate dialog covers the work. The wallpaper is set on a new thread so
        // the main thread stays responsive, and that thread dismisses the dialog when done.
        setProcDialog = ProgressDialog
                .show(
                        SeeActivity.this,
                        getResources().getString(R.string.txt_setWall_title),
                        getResources().getString(R.string.txt_setWall_body),
                        true);
        new Thread(new Runnable() {
            public void run() {
                initialize();
                setProcDialog.dismiss();
            }
        }).start();

    }


    /**
     * 获取保存在SD卡中的文件路径列表
     */
    private File[] getPath() {
        dirpath = "/sdcard/jjwallpapers/images/sm/";
        File file = new File(dirpath);
        // The folder is created if absent, so listFiles is called on an existing directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] flist = file.listFiles();
        Log.v(TAG, "getZipPath dirpath = " + dirpath);
        return flist;
    }

    /**
     * Renders the transformed image at the bitmap's own width and height, with a random number in
     * the saved name. Above an x-scale entry of 3.5 it refuses and shows a toast instead.
     */
    private void savechangeimg() {
        float[] temp = new float[9];
        matrix.getValues(temp);
        if (temp[0] <= 3.5f) {
            final Bitmap mbitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            setProcDialog = ProgressDialog
                    .show(
                            SeeActivity.this,
                            getResources().getString(
                                    R.string.loading_save_effect),
                            getResources().getString(R.string.loading_body),
                            true);
            new Thread() {
                @Override
                public void run() {
                    saveImage(mbitmap, false);//原尺寸图片，新产生的名称加随机数
                    setProcDialog.dismiss();
                }
            }.start();

        } else {
            Toast.makeText(SeeActivity.this, R.string.loading_false,
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void saveImage(Bitmap mbitmap, boolean bOriginal) {

        File dir_file = new File("/sdcard/jjwallpapers/images/");
        if (!dir_file.exists()) {
            dir_file.mkdirs();
        }

        // 存大图片
        int iRan = (int) (Math.random() * 100000);
        String strRan = iRan + "";
        if (bOriginal == true)
            strRan = "";
        Log.v(TAG, "strRan = " + strRan);
        String strFilePath = "/sdcard/jjwallpapers/images/" + foldername + "-" + strRan + image_name;
        // 存小图片
        Bitmap bmResize = Bitmap.createScaledBitmap(mbitmap, 320, 240, true);
        Log.v(TAG, "strFilePath = " + strFilePath);

        String pathThumb = "/sdcard/jjwallpapers/images/sm/" + foldername + "-" + strRan + image_name;
        Log.v(TAG, "pathThumb = " + pathThumb);

        // An existing thumbnail counts as already saved, and nothing is written in that case.
        File file = new File(pathThumb);
        if (file.exists()) {
            sendMSG(IS_SAVED);
        } else if (saveFile(strFilePath, mbitmap) && saveFile(pathThumb, bmResize)) {
            sendMSG(SAVE_IMG);
        }
    }

    private boolean saveFile(String strFilePath, Bitmap bm) {
        // FileOutputStream truncates any existing file at this path, so it is overwritten.
        File file = new File(strFilePath);

        try {

            FileOutputStream outputstream = new FileOutputStream(file);
            // Quality 100 keeps JPEG loss to a minimum.
            boolean saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
            outputstream.flush();
            outputstream.close();
            return saved;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a written file counts as saved.
        return false;
    }

    /**
     * obtainMessage takes a pooled Message already aimed at this handler. The method can be called
     * from any thread, and the handling happens on the main thread.
     */
    private void sendMSG(int arg1) {
        Message msg = handler.obtainMessage();
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

}
