// Stand-in for the platform's typed list (outside code, not available): an ArrayList that refuses
// elements of another type than the one it was made for.
package mellano.epi.util;

import java.util.ArrayList;
import java.util.Collection;

public class TypedList<E> extends ArrayList<E> implements TypedCollection<E>, Duplicatable {
    private final Class contentType;
    private final boolean allowNull;

    public TypedList(Class contentType) {
        this(contentType, true);
    }

    public TypedList(Class contentType, boolean allowNull) {
        this.contentType = contentType;
        this.allowNull = allowNull;
    }

    public TypedList(Class contentType, Collection<? extends E> c) {
        this(contentType, true);
        addAll(c);
    }

    public TypedList(Class contentType, int initialCapacity) {
        super(initialCapacity);
        this.contentType = contentType;
        this.allowNull = true;
    }

    /** A new empty list of objects. */
    public static TypedList getEmptyTypedList() {
        return new TypedList(Object.class);
    }

    /** A new empty list of type. */
    public static TypedList getEmptyTypedList(Class type) {
        return new TypedList(type);
    }

    public TypedCollection duplicate() {
        TypedList l = new TypedList(contentType, allowNull);
        l.addAll(this);
        return l;
    }

    public Object duplicateEmpty() {
        return new TypedList(contentType, allowNull);
    }

    public Class getContentType() {
        return contentType;
    }

    E check(E e) {
        if (e == null ? !allowNull : !contentType.isInstance(e)) {
            throw new ClassCastException("TypedList of " + contentType.getName() + " cannot hold "
                + (e == null ? "null" : e.getClass().getName()));
        }
        return e;
    }

    public boolean add(E e) {
        return super.add(check(e));
    }

    public void add(int index, E e) {
        super.add(index, check(e));
    }

    public E set(int index, E e) {
        return super.set(index, check(e));
    }

    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            check(e);
        }
        return super.addAll(c);
    }

    public boolean addAll(int index, Collection<? extends E> c) {
        for (E e : c) {
            check(e);
        }
        return super.addAll(index, c);
    }
}
