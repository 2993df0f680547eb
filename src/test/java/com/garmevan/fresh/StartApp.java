/*
 * Starts one launch activity by class name under Robolectric, with the full create-start-resume
 * lifecycle, then screenshots it. save first gives network replies about a second, then draws the
 * decor view into a bitmap and overlays any showing dialog, centred and dimmed. It prints every
 * visible non-empty text of the screen and then of the dialog, and writes the PNG under target.
 * For the shopper app it also answers the agreement dialog and the permission request, advances
 * the clock, and saves the home screen the splash started.
 */
package com.garmevan.fresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test (mvn test skips it): starts one app of this tree under Robolectric as a fresh install, against the
 * server at fresh.baseUrl, prints the texts of its first screen and saves it as target/start-APP.png.
 * -Dfresh.app=seller (default) starts activity.StartupPageActivity, -Dfresh.app=shopper starts CywdSplash, then
 * agrees, allows location and also shows the home screen it goes on to (target/start-shopper-home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String app = System.getProperty("fresh.app", "seller");
        String start = app.equals("shopper") ? "com.garmevan.fresh.CywdSplash" : "com.garmevan.fresh.activity.StartupPageActivity";
        System.out.println("Starting " + start + " against " + System.getProperty("fresh.baseUrl"));
        // asSubclass throws ClassCastException if the named class is not an Activity, so only the
        // two names chosen above are expected here.
        Activity activity = Robolectric.buildActivity(Class.forName(start).asSubclass(Activity.class)).setup().get();
        save(activity, app);
        if (app.equals("shopper")) { // agree, allow location, and after the 2 s wait look at the home screen
            // This relies on the first save having found a dialog with btn_yes showing; with no
            // dialog, getLatestDialog is null and the click throws.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            shadowOf(activity.getApplication()).grantPermissions(asked);
            // Permissions are granted exactly as last requested, and the result is delivered by
            // hand with request code 16; a new int array is all zeros, which equals
            // PackageManager.PERMISSION_GRANTED for every entry.
            activity.onRequestPermissionsResult(16, asked, new int[asked.length]);
            // idleFor advances the looper clock, so delayed posts due within the next 2 s run now
            // instead of waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            save(Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get(), app + "-home");
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        // The 40 idle-and-sleep rounds give about one second for replies from the server thread to
        // be posted and handled on the main looper.
        for (int i = 0; i < 40; i++) { // let the first requests answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; under the w360dp-h640dp-xhdpi
        // qualifiers (2x density) that comes to 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            // The dialog lives in its own window that was never laid out against the screen, so it
            // is measured with the screen as an AT_MOST bound and laid out at the origin.
            view.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Alpha 0x80 black dims the screenshot behind the dialog. The translate then centres
            // the dialog; for example, a 600 px wide dialog on a 720 px screen is shifted 60 px
            // right.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            System.out.println("-- dialog:");
            print(view);
        }
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order. A view that is INVISIBLE or GONE is skipped
     * together with all of its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
