package mellano.oms.hubproxy;

/**
 * Failure of a request forwarded through the hub proxy.
 */
public class HubProxyException extends Exception
{
    public HubProxyException()
    {
    }

    public HubProxyException(String message)
    {
        super(message);
    }

    public HubProxyException(Throwable cause)
    {
        super(cause);
    }

    public HubProxyException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
