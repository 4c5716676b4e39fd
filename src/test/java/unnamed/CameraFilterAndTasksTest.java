/*
 * Plain JUnit tests that pin three small behaviours. They cover CameraIdFilter's selection and its
 * rejection of foreign list elements, DelayedTask's run and text form, and how SuspendContinuation
 * routes a resumed value through its owner function to the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;

public class CameraFilterAndTasksTest {
    @Test
    public void filterCamerasKeepsMatchingIdsAndRejectsForeignInfos() {
        // Each info is a lambda returning an int; the filter built with 1 keeps only the info
        // returning 1 and drops the one returning 0.
        CameraInfoInternal front = () -> 0;
        CameraInfoInternal back = () -> 1;
        CameraIdFilter filter = new CameraIdFilter(1);
        assertEquals(Arrays.asList(back), filter.filterCameras(Arrays.asList(front, back)));
        // The list is raw, so a String can sit beside the infos; one foreign element makes the
        // whole call throw rather than being skipped.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> filter.filterCameras(Arrays.asList(back, "not a camera info")));
        assertEquals("The camera info doesn't contain internal implementation.", e.getMessage());
    }

    @Test
    public void delayedTaskRunsItsTaskAndAppendsItToItsName() {
        List<String> ran = new ArrayList<>();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ran.add("ran");
            }

            @Override
            public String toString() {
                return "Task";
            }
        };
        DelayedTask delayed = new DelayedTask(5L, task);
        delayed.run();
        assertEquals(Arrays.asList("ran"), ran);
        String text = delayed.toString();
        // toString is expected to close a bracketed part with ']' followed directly by the task's
        // own text "Task", and to show the delay 5 somewhere.
        assertTrue(text, text.endsWith("]Task") && text.contains("5"));
    }

    @Test
    public void suspendContinuationReentersOwnerAndHandsOnItsValue() {
        List<Object> delivered = new ArrayList<>();
        Continuation<Object> caller = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                delivered.add(result);
            }
        };
        // invokeSuspend returns its argument unchanged, so the owner's return value passes
        // straight on to caller, which records it.
        ContinuationImpl completion = new ContinuationImpl(caller) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        // The first argument plays the owner function: it receives the continuation itself and
        // reads the result stored by resumeWith, so it sees "input".
        SuspendContinuation continuation = new SuspendContinuation(
                c -> "owner saw " + ((SuspendContinuation) c).result, completion);
        continuation.label = 3;
        continuation.resumeWith("input");
        assertEquals(Arrays.asList("owner saw input"), delivered);
        // Resuming sets the sign bit on top of the label, so 3 becomes Integer.MIN_VALUE | 3 and
        // the low bits still hold 3.
        assertEquals(Integer.MIN_VALUE | 3, continuation.label);
    }
}
