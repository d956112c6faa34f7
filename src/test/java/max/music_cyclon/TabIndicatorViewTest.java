package max.music_cyclon;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabIndicatorViewTest {
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int GREEN = 0xFF00FF00;

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view.
     */
    private final TabIndicatorView view = Example.tabs(RuntimeEnvironment.getApplication());

    @Test
    public void barFollowsScrollAndBlendsColours() {
        view.setSelectedIndicatorColors(RED, BLUE);

        view.onPageScrolled(1, 0f);
        assertArrayEquals(new int[] {100, 200, BLUE}, Example.bar(view));

        // A quarter of the way, the bar and its colour are three quarters the first tab's.
        view.onPageScrolled(0, 0.25f);
        // 0.25 of a 100 px tab moves the bar by 25 px. The colour is 0.75 red plus 0.25 blue: 255
        // * 0.75 = 191 (0xBF) and 255 * 0.25 = 63 (0x3F), with fractions dropped.
        assertArrayEquals(new int[] {25, 125, 0xFFBF003F}, Example.bar(view));

        // The last tab does not slide, and position 2 wraps to the first colour.
        view.onPageScrolled(2, 0.5f);
        assertArrayEquals(new int[] {200, 300, RED}, Example.bar(view));
    }

    @Test
    public void customColorizerOverridesPaletteUntilColorsAreSet() {
        view.setCustomTabColorizer(position -> GREEN);
        // With no scroll, the first tab (0 to 100) shows the colorizer's colour.
        assertArrayEquals(new int[] {0, 100, GREEN}, Example.bar(view));

        view.setSelectedIndicatorColors(BLUE);
        // Setting colours clears the custom colorizer.
        assertArrayEquals(new int[] {0, 100, BLUE}, Example.bar(view));
    }
}
