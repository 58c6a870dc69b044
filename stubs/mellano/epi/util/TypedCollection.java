// Stand-in for the platform's typed collection (outside code, not available): a collection that
// knows the type of its elements.
package mellano.epi.util;

import java.util.Collection;

public interface TypedCollection<E> extends Collection<E> {

    /** The class that every element must be an instance of. */
    Class getContentType();
}
