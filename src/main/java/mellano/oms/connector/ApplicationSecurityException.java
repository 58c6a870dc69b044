/*
 * Checked exception that OmsAifUtility.setAsmTicketOnSession throws when the direct sign-in gives
 * no ticket or fails, and then the AbnormalFlowException is its cause.
 */
package mellano.oms.connector;

/**
 * The outside system refused the application's credentials.
 */
public class ApplicationSecurityException extends Exception
{
    public ApplicationSecurityException()
    {
    }

    public ApplicationSecurityException(String message)
    {
        super(message);
    }

    public ApplicationSecurityException(Throwable cause)
    {
        super(cause);
    }

    public ApplicationSecurityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
