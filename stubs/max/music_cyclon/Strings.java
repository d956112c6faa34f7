package max.music_cyclon;

/**
 * Stand-in for the app's own string hiding, which is not part of this source. It decodes nothing
 * and returns the given text unchanged.
 */
public class Strings {
    public static String toString(int key, String text) {
        return text;
    }
}
