// Stand-in for the lifecycle library's event observer.
package unnamed;

public interface v60 {
    void onEvent(ly1 owner, y01 event);
}
