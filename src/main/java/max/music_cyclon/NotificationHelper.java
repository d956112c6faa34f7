package max.music_cyclon;

/**
 * Static and not final, so nextId is 0 until something assigns it.
 */
public class NotificationHelper {
    /**
     * The id of the notification that ForceClearReceiver cancels.
     */
    public static int nextId;
}
