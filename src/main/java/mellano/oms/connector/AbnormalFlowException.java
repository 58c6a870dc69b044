package mellano.oms.connector;

/**
 * A call to an outside system ended in an abnormal flow: the name of the failure, its type, the
 * system and the message. The core exception, when known, is the failure itself.
 */
public class AbnormalFlowException extends Exception
{
    private final String exceptionName;
    private final ErrorType errorType;
    private final String system;
    private Throwable coreException;

    public AbnormalFlowException(String exceptionName, ErrorType errorType, String system, String message)
    {
        super(message);
        this.exceptionName = exceptionName;
        this.errorType = errorType;
        this.system = system;
    }

    public AbnormalFlowException(Throwable core, ErrorType errorType, String system)
    {
        this(core.getClass().getName(), errorType, system, core.getMessage());
        this.coreException = core;
    }

    public String getExceptionName()
    {
        return exceptionName;
    }

    public ErrorType getErrorType()
    {
        return errorType;
    }

    public String getSystem()
    {
        return system;
    }

    public Throwable getCoreException()
    {
        return coreException;
    }
}
