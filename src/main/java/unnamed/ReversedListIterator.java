/*
 * Presents the ListIterator of a ReversedListView backwards: next and hasNext map to previous and
 * hasPrevious, and the other way round. The canRemove flag records whether an element was returned
 * since the last remove or add, and gates remove and set.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator {
    public boolean canRemove;
    public final ReversedListView list;
    public final ListIterator iterator;

    public ReversedListIterator(ReversedListView list, ListIterator iterator) {
        this.list = list;
        this.iterator = iterator;
    }

    @Override
    public final void add(Object o) {
        this.iterator.add(o);
        // Stepping back over the inserted element leaves it behind the reversed cursor, so the
        // following next() returns the element that would have come next anyway, as ListIterator
        // add requires.
        this.iterator.previous();
        this.canRemove = false;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        if (this.iterator.hasPrevious()) {
            this.canRemove = true;
            return this.iterator.previous();
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.list.reversePosition(this.iterator.nextIndex());
    }

    @Override
    public final Object previous() {
        if (this.iterator.hasNext()) {
            this.canRemove = true;
            return this.iterator.next();
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return nextIndex() - 1;
    }

    @Override
    public final void remove() {
        ObjectUtils.checkState("no calls to next() since the last call to remove()", this.canRemove);
        this.iterator.remove();
        this.canRemove = false;
    }

    @Override
    public final void set(Object o) {
        // canRemove is left as is, so repeated set calls after one next or previous pass the
        // check, while an add or remove in between makes it fail.
        ObjectUtils.checkCanSet(this.canRemove);
        this.iterator.set(o);
    }
}
