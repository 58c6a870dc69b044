package mellano.oms.connector;

/**
 * Failure of a connector session while it calls an outside system.
 */
public class ConnectorSessionException extends Exception
{
    public ConnectorSessionException()
    {
    }

    public ConnectorSessionException(String message)
    {
        super(message);
    }

    public ConnectorSessionException(Throwable cause)
    {
        super(cause);
    }

    public ConnectorSessionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
