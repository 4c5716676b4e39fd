// Stand-in for kotlin's joined argument failure.
package unnamed;

public final class je0 {
    public static void j(String a, String b, String c, String d, String e) {
        throw new IllegalArgumentException(a + b + c + d + e);
    }
}
