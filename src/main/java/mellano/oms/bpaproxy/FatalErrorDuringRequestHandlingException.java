/*
 * Checked exception with the four standard constructors, each passing its arguments straight to
 * Exception.
 */
package mellano.oms.bpaproxy;

/**
 * Failure after which the request being handled cannot go on.
 */
public class FatalErrorDuringRequestHandlingException extends Exception
{
    public FatalErrorDuringRequestHandlingException()
    {
    }

    public FatalErrorDuringRequestHandlingException(String message)
    {
        super(message);
    }

    /**
     * Throwable sets the message to the cause's toString(), or null when the cause is null.
     */
    public FatalErrorDuringRequestHandlingException(Throwable cause)
    {
        super(cause);
    }

    public FatalErrorDuringRequestHandlingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
