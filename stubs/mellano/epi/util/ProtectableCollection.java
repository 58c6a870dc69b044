// Stand-in for the platform's protectable collection (outside code, not available): a collection
// made from another one, so that changing it leaves the collection it came from as it was.
package mellano.epi.util;

import java.util.ArrayList;
import java.util.Collection;

public class ProtectableCollection<E> extends ArrayList<E> {

    public ProtectableCollection(Collection<? extends E> source) {
        if (source != null) {
            addAll(source);
        }
    }
}
