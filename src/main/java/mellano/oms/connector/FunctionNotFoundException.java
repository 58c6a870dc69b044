package mellano.oms.connector;

/**
 * The function asked of a connector is not defined for its interface.
 */
public class FunctionNotFoundException extends Exception
{
    public FunctionNotFoundException()
    {
    }

    public FunctionNotFoundException(String message)
    {
        super(message);
    }

    public FunctionNotFoundException(Throwable cause)
    {
        super(cause);
    }

    public FunctionNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
