// Stand-in for the platform's message base (outside code, not available): a numbered message with
// parameters that a message stack holds.
package mellano.epi.util;

public abstract class AbstractMessage implements java.io.Serializable {

    /** The text of the message in the session's language. */
    public String localize() {
        return toString();
    }
}
