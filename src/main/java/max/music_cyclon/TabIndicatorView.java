/*
 * LinearLayout that holds the tab views and draws, beneath them, a coloured bar under the selected
 * tab plus a full-width bottom strip. onPageScrolled stores the current tab index and scroll
 * fraction and requests a redraw. onDraw then slides the bar and blends its colour between the
 * selected child and the next one. Colours come from a custom TabColorizer when one is set,
 * otherwise from the internal palette; setSelectedIndicatorColors clears the custom colorizer so
 * the palette applies again.
 */
package max.music_cyclon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

public class TabIndicatorView extends LinearLayout {
    private final Paint bottomBorderPaint;
    private final Paint indicatorPaint;
    private final ColorPalette defaultColorizer;

    private final int bottomBorderThickness;
    private final int selectedIndicatorThickness;

    private SlidingTabLayout.TabColorizer tabColorizer;

    private int selectedIndex;
    private float positionOffset;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);

        // Converts dp to pixels: with density 2, the 3 dp indicator becomes 6 px.
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // 0x26 is 38 of 255, roughly 15% opacity of the theme foreground colour.
        final int defaultBottomBorderColor = colorWithAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new ColorPalette();
        // With a single colour, every tab index maps to the same indicator colour.
        defaultColorizer.setColors(0xFF33B5E5);

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorThickness = (int) (3 * density);
        indicatorPaint = new Paint();
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2; alpha is dropped, so the result is
     * opaque. Example: red channels 255 and 0 at ratio 0.25 give 63.75, truncated to 63.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int colorWithAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public final void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        // Takes precedence over the palette until setSelectedIndicatorColors resets it to null.
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = this.tabColorizer != null ? this.tabColorizer : defaultColorizer;

        if (childCount > 0) {
            // Requires selectedIndex to be below childCount; otherwise getChildAt returns null and
            // the next line throws.
            final View selectedTitle = getChildAt(selectedIndex);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedIndex);

            // Interpolation happens only while scrolling toward an existing next tab; on the last
            // tab the bar stays put.
            if (positionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedIndex + 1);
                if (color != nextColor) {
                    // The next tab's colour is weighted by the offset, so the colour moves toward
                    // it as the scroll progresses.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedIndex + 1);
                // Example: offset 0.5, current left 0, next left 100 gives a left edge of 50.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // The bar occupies the bottom selectedIndicatorThickness pixels of the view.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    public final void setSelectedIndicatorColors(int... colors) {
        tabColorizer = null;
        // Colours are cycled by position modulo their count; an empty array would make
        // getIndicatorColor throw ArithmeticException.
        defaultColorizer.setColors(colors);
        invalidate();
    }

    /**
     * positionOffset is treated as the fraction of the way from tab position to tab position + 1.
     */
    public final void onPageScrolled(int position, float positionOffset) {
        selectedIndex = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private static class ColorPalette implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Example: with 3 colours, position 4 uses colors[1].
            return colors[position % colors.length];
        }

        public final void setColors(int... colors) {
            // The varargs array is stored as is, not copied.
            this.colors = colors;
        }
    }
}
