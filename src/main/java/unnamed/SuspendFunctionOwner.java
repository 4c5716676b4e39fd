/*
 * Declares one method that takes a Kotlin Continuation and returns an Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The owner of the suspend function c that a SuspendContinuation re-enters when it is resumed.
 */
public interface SuspendFunctionOwner {
    Object c(Continuation continuation);
}
