// Stand-in for the platform's read-only attribute error (outside code, not available): thrown
// when an attribute that may not be written is set.
package mellano.epi.error;

public class ReadOnlyAttributeException extends EpiRuntimeException {

    public ReadOnlyAttributeException(String msg) {
        super(msg);
    }

    public ReadOnlyAttributeException(Class cls, String attribute) {
        super("attribute " + attribute + " of " + (cls == null ? "?" : cls.getName()) + " is read only");
    }
}
