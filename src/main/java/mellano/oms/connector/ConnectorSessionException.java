package mellano.oms.connector;

/**
 * Failure of a connector session while it calls an outside system. The core exception is the
 * failure that the outside system raised.
 */
public class ConnectorSessionException extends Exception
{
    public ConnectorSessionException(String message)
    {
        super(message);
    }

    public ConnectorSessionException(String message, Throwable core)
    {
        super(message, core);
    }

    public Throwable getCoreException()
    {
        return getCause();
    }
}
