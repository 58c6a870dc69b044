/*
 * Checked exception with only the four standard Throwable constructors and no state of its own, so
 * a catch can tell it apart only by its type.
 */
package mellano.oms.connector;

/**
 * The outside system could not be reached.
 */
public class ExternalSystemUnAvailableException extends Exception
{
    public ExternalSystemUnAvailableException()
    {
    }

    public ExternalSystemUnAvailableException(String message)
    {
        super(message);
    }

    public ExternalSystemUnAvailableException(Throwable cause)
    {
        super(cause);
    }

    public ExternalSystemUnAvailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
