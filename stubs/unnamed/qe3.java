// Stand-in for an outside library's string helper.
package unnamed;

public final class qe3 {
    public static String S(String line) {
        return line;
    }
}
