// Stand-in for the datastore library's corruption exception.
package unnamed;

/**
 * Unchecked here, while datastore's extends IOException.
 */
public final class CorruptionException extends RuntimeException {
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
