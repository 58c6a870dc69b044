package mellano.oms.api;

/**
 * Because it extends ProcessingException, any catch or throws clause for ProcessingException also
 * covers this exception. The constructors only pass their arguments through.
 */
public class DynamicProductTrimmingException extends ProcessingException {
    /**
     * Default constructor
     */
    public DynamicProductTrimmingException() {
    }

    /**
     * Constructor with a message
     * 
     * @param message exception message
     */
    public DynamicProductTrimmingException(String message) {
        super(message);
    }

    /**
     * Constructor copying a given exception
     * 
     * @param cause causal exception
     */
    public DynamicProductTrimmingException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor with a message and copying a given exception
     * 
     * @param message exception message
     * @param cause causal exception
     */
    public DynamicProductTrimmingException(String message, Throwable cause) {
        super(message, cause);
    }
}
