package mellano.oms.api;

/**
 * Checked failure of an API service while it processes a request.
 */
public class ProcessingException extends Exception
{
    public ProcessingException()
    {
    }

    public ProcessingException(String message)
    {
        super(message);
    }

    public ProcessingException(Throwable cause)
    {
        super(cause);
    }

    public ProcessingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
