// Stand-in for the platform's Duplicatable (outside code, not available).
package mellano.epi.util;

public interface Duplicatable {
}
