package unnamed;

/**
 * The owner of the suspend function c that a SuspendContinuation re-enters when it is resumed.
 */
public interface mp {
    Object c(j60 continuation);
}
