// Stand-in for the preferences proto's value cases; a case's field number is its ordinal + 1.
package unnamed;

public enum ValueCase {
    BOOLEAN, FLOAT, DOUBLE, INTEGER, LONG, STRING, STRING_SET, BYTES, VALUE_NOT_SET
}
