// Stand-in for kotlin's string template builder.
package unnamed;

public final class StringBuilders {
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
