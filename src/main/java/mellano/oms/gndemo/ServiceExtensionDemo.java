/*
 * Service extension whose request validation passes only when the user id starts with ICS; any
 * other id, including null, yields errorCN.
 */
package mellano.oms.gndemo;

import mellano.oms.ics.ServiceExtension;
import mellano.oms.infra.ErrorCode;

public abstract class ServiceExtensionDemo extends ServiceExtension
{
    abstract protected String getUserId();
    abstract protected void setUserId(String value);
    protected ErrorCode validateRequest()
    {
        if( isICSAuthorized( getUserId() ) )
            return ErrorCode.successCN;

        return ErrorCode.errorCN;
    }

    /**
     * The prefix test is case-sensitive, and null is checked first so that startsWith never runs
     * on it.
     */
    private static boolean isICSAuthorized( final String userId )
    {
        if ( userId == null )
            return false;

        if( userId.startsWith("ICS") )
            return true;

        return false;
    }

}
