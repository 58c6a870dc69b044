// Stand-in for the platform's typed list-set (outside code, not available): a unique list that
// refuses elements of another type than the one it was made for.
package mellano.epi.util;

import java.util.Collection;

public class TypedListSet<E> extends UniqueList<E> {
    private final Class contentType;

    public TypedListSet(Class contentType) {
        this.contentType = contentType;
    }

    public TypedListSet(Class contentType, Collection<? extends E> c) {
        this.contentType = contentType;
        addAll(c);
    }

    public TypedListSet(Class contentType, int initialCapacity) {
        super(initialCapacity);
        this.contentType = contentType;
    }

    public Object duplicateEmpty() {
        return new TypedListSet(contentType);
    }

    public Class getContentType() {
        return contentType;
    }

    protected E check(E e) {
        if (e != null && !contentType.isInstance(e)) {
            throw new ClassCastException("TypedListSet of " + contentType.getName()
                + " cannot hold " + e.getClass().getName());
        }
        return e;
    }
}
