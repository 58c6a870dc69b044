// Stand-in for the platform's typed collection (outside code, not available): an ordered
// collection that knows the type of its elements (the program reads it as a List too).
package mellano.epi.util;

import java.util.List;

public interface TypedCollection<E> extends List<E> {

    /** The class that every element must be an instance of. */
    Class getContentType();

    /** A new collection of the same kind with the same elements. */
    TypedCollection duplicate();
}
