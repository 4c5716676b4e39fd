// Stand-in for the compiler's switch map over the preferences proto's value cases.
package unnamed;

public final class ValueCaseSwitchMap {
    public static final int[] $SwitchMap$unnamed$ValueCase = {1, 2, 3, 4, 5, 6, 7, 8, 9};
}
