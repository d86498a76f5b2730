package matching;

/**
 * List view of the groups of the holder's matcher: index 0 is the whole match, and a group
 * that did not match reads as "".
 */
public final class MatchGroupList extends kotlin.collections.AbstractList {

    public final MatcherHolder holder;

    public MatchGroupList(MatcherHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-String elements are answered here, so the superclass lookups only ever receive a
        // String.
        if (!(element instanceof String)) return false;
        return super.contains((String) element);
    }

    @Override
    public final Object get(int index) {
        // An index outside 0..groupCount() goes straight to Matcher.group, which throws
        // IndexOutOfBoundsException.
        String s = holder.matcher.group(index);
        return s != null ? s : "";
    }

    @Override
    public final int getSize() {
        // Group 0 is counted besides groupCount(), so a pattern with two groups gives size 3.
        return holder.matcher.groupCount() + 1;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof String)) return -1;
        return super.indexOf((String) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof String)) return -1;
        return super.lastIndexOf((String) element);
    }
}
