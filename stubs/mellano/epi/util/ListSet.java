// Stand-in for the platform's list-set (outside code, not available): an ordered collection
// without duplicates, usable both as a List and as a Set.
package mellano.epi.util;

import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

public interface ListSet<E> extends List<E>, Set<E>, TypedCollection<E> {

    @Override
    default Spliterator<E> spliterator() {
        return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.DISTINCT);
    }
}
