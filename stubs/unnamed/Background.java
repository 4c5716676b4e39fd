// Stand-in for the firebase background-executor qualifier.
package unnamed;

public @interface Background {
}
