/*
 * The start of the app on this machine, where Robolectric is the Android host: this plays the
 * launcher. It starts the stand-in wallpaper server, opens the activity that the manifest names
 * as MAIN/LAUNCHER, runs the splash until it opens the next screen, and prints each screen that
 * opens (its activity) with the texts and toasts it shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		WallpaperServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		Intent next = null;
		// Unlike a device, this shows only the first screen the splash opens, and only if it opens
		// within 200 × 50 ms, about 10 s.
		for (int i = 0; i < 200 && next == null; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next != null)
			show(next);
	}

	private Activity show(Intent intent) throws Exception
	{
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== screen: " + screen.getName());
		print(activity.getWindow().getDecorView());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		return activity;
	}

	private void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			System.out.println("   " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i));
	}
}
