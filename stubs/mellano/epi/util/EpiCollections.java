// Stand-in for the platform's collection helpers (outside code, not available): empty, single
// element and read-only list-sets and typed lists.
package mellano.epi.util;

import java.util.AbstractList;
import java.util.Collections;

public class EpiCollections {

    public static final ListSet EMPTY_LISTSET = unmodifiableListSet(new UniqueList());

    public static ListSet singletonListSet(Object o) {
        UniqueList l = new UniqueList();
        l.add(o);
        return unmodifiableListSet(l);
    }

    public static TypedList singletonTypedList(Class type, Object o) {
        TypedList l = new TypedList(type);
        l.add(o);
        return l;
    }

    public static ListSet singletonTypedListSet(Class type, Object o) {
        TypedListSet l = new TypedListSet(type);
        l.add(o);
        return unmodifiableListSet(l);
    }

    public static ListSet unmodifiableListSet(ListSet ls) {
        return new ReadOnlyListSet(ls);
    }

    private static final class ReadOnlyListSet<E> extends AbstractList<E> implements ListSet<E>, java.io.Serializable {
        private final ListSet<E> ls;

        ReadOnlyListSet(ListSet<E> ls) {
            this.ls = ls;
        }

        public E get(int i) {
            return ls.get(i);
        }

        public int size() {
            return ls.size();
        }

        public boolean contains(Object o) {
            return ls.contains(o);
        }

        public Class getContentType() {
            return ls.getContentType();
        }

        public TypedCollection duplicate() {
            return ls.duplicate();
        }
    }
}
