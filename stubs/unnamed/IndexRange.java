// Stand-in for kotlin's int range.
package unnamed;

public final class IndexRange implements Iterable<Integer> {
    private final int first;

    private final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public IndexRangeIterator iterator() {
        return new IndexRangeIterator(first, last);
    }
}
