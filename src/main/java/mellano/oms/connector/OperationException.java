/*
 * Checked exception holding just a message and a cause.
 */
package mellano.oms.connector;

/**
 * An operation of an outside system failed.
 */
public class OperationException extends Exception
{
    public OperationException()
    {
    }

    public OperationException(String message)
    {
        super(message);
    }

    /**
     * As with Throwable, the message becomes cause.toString(), or null for a null cause.
     */
    public OperationException(Throwable cause)
    {
        super(cause);
    }

    public OperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
