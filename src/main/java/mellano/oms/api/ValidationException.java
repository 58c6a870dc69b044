package mellano.oms.api;

/**
 * Checked failure raised when the input of an API service is not valid.
 */
public class ValidationException extends Exception
{
    public ValidationException()
    {
    }

    public ValidationException(String message)
    {
        super(message);
    }

    public ValidationException(Throwable cause)
    {
        super(cause);
    }

    public ValidationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
