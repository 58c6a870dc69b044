// Stand-in for the platform's unique list (outside code, not available): an ordered list that
// keeps each element once; adding an element already held changes nothing. Its iterator walks the
// elements held when it was made, so the list may be changed while it is iterated.
package mellano.epi.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UniqueList<E> extends ArrayList<E> implements ListSet<E>, Duplicatable {

    public UniqueList() {
    }

    public UniqueList(Collection<? extends E> c) {
        addAll(c);
    }

    public UniqueList(int initialCapacity) {
        super(initialCapacity);
    }

    public TypedCollection duplicate() {
        UniqueList l = (UniqueList) duplicateEmpty();
        l.addAll(this);
        return l;
    }

    public Object duplicateEmpty() {
        return new UniqueList();
    }

    public Class getContentType() {
        return Object.class;
    }

    public Iterator<E> iterator() {
        Iterator<E> held = new ArrayList<E>(this).iterator();
        return new Iterator<E>() {
            private E last;

            public boolean hasNext() {
                return held.hasNext();
            }

            public E next() {
                return last = held.next();
            }

            public void remove() {
                held.remove();
                UniqueList.this.remove(last);
            }
        };
    }

    /** Hook for subclasses that check their elements. */
    protected E check(E e) {
        return e;
    }

    public boolean add(E e) {
        if (contains(check(e))) {
            return false;
        }
        return super.add(e);
    }

    public void add(int index, E e) {
        if (!contains(check(e))) {
            super.add(index, e);
        }
    }

    public E set(int index, E e) {
        int at = indexOf(check(e));
        if (at >= 0 && at != index) {
            throw new IllegalArgumentException("element already in list at " + at);
        }
        return super.set(index, e);
    }

    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }

    public boolean addAll(int index, Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            if (!contains(check(e))) {
                super.add(index++, e);
                changed = true;
            }
        }
        return changed;
    }
}
