// Stand-in for the lifecycle library's lifecycle owner.
package unnamed;

public interface ly1 {
}
