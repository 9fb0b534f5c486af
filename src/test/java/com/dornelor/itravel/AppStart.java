/*
 * Runs the app's launch flow under Robolectric with native graphics and records the home screen.
 * TestHost.prepare runs first. The loading activity is created and its clock advanced until it
 * starts the next activity, whose intent builds HomeActivity. Once the feed has more than its
 * footer, the window is measured and laid out at 1080 by 1920. The title and each visible row
 * title are printed, and the window is drawn into a bitmap.
 */
package com.dornelor.itravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: LoadingActivity under OwnApplication, on to HomeActivity; prints what
 * the home screen shows and saves target/home.png. Run by the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.prepare();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advancing the main looper's clock fires the loading screen's delayed start of the next
        // screen, which LaunchTest places at two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(loading).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListView list = home.findViewById(R.id.mListView);
        // One adapter row is always the footer, so a count above one means the first page has
        // arrived.
        TestHost.waitFor(() -> list.getAdapter().getCount() > 1);
        View screen = home.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed phone size; the list creates its child rows
        // during layout, so without this there would be no rows to print or draw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + home.getClass().getSimpleName() + ", title "
                + ((TextView) home.findViewById(R.id.current_title)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.travel_desc);
            // Rows without a travel_desc view are skipped.
            if (title != null) {
                System.out.println("  row: " + title.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
