/*
 * Holds a suspend call's state for owner: each resume stores the value in result, sets the sign
 * bit of label, and calls owner.c again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation
        extends ContinuationImpl {
    public int label;

    public Object result;

    public final SuspendFunctionOwner owner;

    public SuspendContinuation(SuspendFunctionOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.c(this);
    }
}
