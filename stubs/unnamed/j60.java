// Stand-in for the compiled suspend-function continuation base; the work is kotlin-stdlib's.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class j60 extends ContinuationImpl {
    public j60(Continuation<Object> completion) {
        super(completion);
    }
}
