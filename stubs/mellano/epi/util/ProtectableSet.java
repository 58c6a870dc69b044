// Stand-in for the platform's protectable set (outside code, not available): a set made from
// another one, so that changing it leaves the set it came from as it was.
package mellano.epi.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class ProtectableSet<E> extends LinkedHashSet<E> {

    public ProtectableSet(Set<? extends E> source) {
        if (source != null) {
            addAll(source);
        }
    }
}
