/*
 * Checked exception for failed exported OPI service calls; each constructor hands its message and
 * cause straight to Exception.
 */
package mellano.oms.opi.opidriver;

/**
 * Failure of an exported OPI service call.
 */
public class OpiExportedServiceException extends Exception
{
    /**
     * Leaves both message and cause null.
     */
    public OpiExportedServiceException()
    {
    }

    public OpiExportedServiceException(String message)
    {
        super(message);
    }

    public OpiExportedServiceException(Throwable cause)
    {
        super(cause);
    }

    public OpiExportedServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
