// Stand-in for the platform's protectable list-set (outside code, not available): a list-set made
// from another one, so that changing it leaves the list-set it came from as it was.
package mellano.epi.util;

import java.util.Collection;

public class ProtectableListSet<E> extends TypedListSet<E> {

    /** The elements of source are copied whatever the flag says; it is kept for the callers. */
    public ProtectableListSet(Collection<? extends E> source, boolean shared) {
        this(source);
    }

    public ProtectableListSet(Collection<? extends E> source) {
        super(source instanceof TypedCollection ? ((TypedCollection) source).getContentType() : Object.class);
        if (source != null) {
            addAll(source);
        }
    }
}
