// Stand-in for the platform's duplicatable collections (outside code, not available): a
// collection that gives an empty one of its own kind.
package mellano.epi.util;

public interface Duplicatable {

    Object duplicateEmpty();
}
