package max.music_cyclon;

/**
 * Stand-in for the app's own string hiding, which is not part of this source. It decodes nothing
 * and returns the given text unchanged.
 */
public class Lookup {
    public static String subSequence(String text, int key) {
        return text;
    }
}
