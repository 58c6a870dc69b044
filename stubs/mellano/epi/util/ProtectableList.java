// Stand-in for the platform's protectable list (outside code, not available): a list made from
// another one, so that changing it leaves the list it came from as it was.
package mellano.epi.util;

import java.util.List;

public class ProtectableList<E> extends TypedList<E> {

    public ProtectableList(List<? extends E> source) {
        this(source, false);
    }

    /** The elements of source are copied whatever the flag says; it is kept for the callers. */
    public ProtectableList(List<? extends E> source, boolean shared) {
        super(source instanceof TypedCollection ? ((TypedCollection) source).getContentType() : Object.class);
        if (source != null) {
            addAll(source);
        }
    }
}
