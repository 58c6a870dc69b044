// Stand-in for the platform's enumerated domain (outside code, not available): a domain whose
// values can be walked.
package mellano.epi.domains;

import java.util.Iterator;

public abstract class EnumeratedDomain implements java.io.Serializable {

    /** Walks all values of the domain. */
    public abstract Iterator iterator();

    /** Walks the values of the domain that fit a context; all of them unless a domain narrows it. */
    public Iterator iterator(Object ctx) {
        return iterator();
    }
}
