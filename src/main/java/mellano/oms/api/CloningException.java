package mellano.oms.api;

/**
 * Checked exception extending Exception directly, not ProcessingException, so callers must catch
 * or declare it separately.
 */
public class CloningException
    extends Exception
{
    /**
     * Default constructor
     */
    public CloningException()
    {
    }

    /**
     * Constructor with a message
     * 
     * @param message exception message
     */
    public CloningException(String message)
    {
        super(message);
    }

    /**
     * Constructor copying a given exception
     * 
     * @param cause causal exception
     */
    public CloningException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a message and copying a given exception
     * 
     * @param message exception message
     * @param cause causal exception
     */
    public CloningException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
}
