/*
 * Unchecked exception type that adds no fields, constructors or behaviour.
 */
package max.music_cyclon;

public class PlaybackException extends RuntimeException {
}
