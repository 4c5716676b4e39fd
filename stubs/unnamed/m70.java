// Stand-in for the datastore library's corruption exception.
package unnamed;

public final class m70 extends RuntimeException {
    public m70(String message, Throwable cause) {
        super(message, cause);
    }
}
