// Stand-in for the platform's XmlParseException (outside code, not available).
package mellano.epi.xml;

public class XmlParseException extends mellano.epi.error.EpiRuntimeException {
    public XmlParseException() { }

    public XmlParseException(String msg) {
        super(msg);
    }

    public XmlParseException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
