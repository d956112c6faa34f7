/*
 * Runs as a Robolectric test with native graphics, so the three steps act on a real Android
 * context, real resources and real pixel drawing. Each step only prints what it sees and asserts
 * nothing. The steps run in a fixed order: settings, then drawing, then broadcast.
 * TabIndicatorViewTest reuses `tabs` and `bar`, so a change to either also changes what that test
 * measures.
 */
package max.music_cyclon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.FileInputStream;

import max.music_cyclon.tracker.ForceClearReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the host's part: reads the settings file named by -Dsettings, draws the tab indicator and
 * sends the force-clear broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    /** A view with three child tabs, 100 px wide each, laid out in 300 x 20 px. */
    static TabIndicatorView tabs(Context context) {
        // The 300 x 20 px size given to measure and layout is what gives the bitmap in `bar` its
        // size; a view of width or height 0 would make `Bitmap.createBitmap` throw.
        TabIndicatorView view = new TabIndicatorView(context);
        for (int i = 0; i < 3; i++) {
            view.addView(new View(context), 100, 20);
        }
        // Measure must come before layout, and EXACTLY fixes the size whatever the children ask
        // for.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 20);
        return view;
    }

    /** Draws the view into a bitmap and gives the first and past-last column and colour of its bottom row's bar. */
    static int[] bar(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only the bottom row is scanned.
        int y = view.getHeight() - 1;
        int left = 0;
        // The scan treats a pixel of value 0 as background; if the whole row is 0, left ends at
        // the width.
        while (left < view.getWidth() && bitmap.getPixel(left, y) == 0) {
            left++;
        }
        int right = left;
        // This finds only the first run of non-zero pixels, so it stops at any gap, e.g. a bar
        // drawn over 25..124 gives right = 125.
        while (right < view.getWidth() && bitmap.getPixel(right, y) != 0) {
            right++;
        }
        // With no bar found, left equals right and the colour is reported as 0.
        return new int[] {left, right, left < right ? bitmap.getPixel(left, y) : 0};
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        // Without -Dsettings this is null, and the FileInputStream constructor then throws before
        // any drawing happens.
        String settings = System.getProperty("settings");
        System.out.println("1. Settings in " + settings);
        try (FileInputStream in = new FileInputStream(settings)) {
            // Getters that take res fall back to resource values for keys an entry lacks;
            // getLastRun needs none.
            for (SettingsEntry entry : SettingsEntry.parseStream(in)) {
                System.out.println(entry.getName() + ": size " + entry.getSize(res) + ", query '" + entry.getQuery(res)
                        + "', shuffle " + entry.shouldShuffle(res) + ", use albums " + entry.shouldUseAlbums(res)
                        + ", start when charging " + entry.shouldStartWhenCharging(res)
                        + ", download interval " + entry.getDownloadInterval(res) + ", last run " + entry.getLastRun());
            }
        }

        TabIndicatorView view = tabs(context);
        view.setSelectedIndicatorColors(0xFFFF0000, 0xFF0000FF);
        // Position 0 with offset 0.5 puts the scroll halfway between the first and second tab.
        view.onPageScrolled(0, 0.5f);
        int[] bar = bar(view);
        System.out.printf("2. Tabs at 0-100, 100-200, 200-300 px, colours #FFFF0000 and #FF0000FF, scrolled halfway"
                + " from the first to the second: bar from x=%d to x=%d, colour #%08X%n", bar[0], bar[1], bar[2]);

        System.out.println("3. Sending the force-clear broadcast");
        try {
            context.sendBroadcast(new Intent(context, ForceClearReceiver.class));
            // Idling the main looper runs the broadcast delivery queued on it, so the receiver has
            // run before the next line prints.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("The receiver finished");
        } catch (Throwable e) {
            System.out.println("The receiver threw " + e);
        }
    }
}
