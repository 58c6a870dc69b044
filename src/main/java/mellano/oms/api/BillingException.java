package mellano.oms.api;

/**
 * Checked failure of the billing system during a quotation.
 */
public class BillingException extends Exception
{
    public BillingException()
    {
    }

    public BillingException(String message)
    {
        super(message);
    }

    public BillingException(Throwable cause)
    {
        super(cause);
    }

    public BillingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
