// Stand-in for the coroutines library's task type run by a delayed task.
package unnamed;

public interface j73 {
    void run();
}
