/*
 * Wrapper whose request processing maps the request, then checks that the user id starts with ICS
 * before handing over to the inherited processing.
 */
package mellano.oms.gndemo;

import mellano.oms.ics.FullServiceWrapper;
import mellano.oms.infra.ErrorCode;

public abstract class ServiceWrapperDemo extends FullServiceWrapper
{
    abstract protected String getUserId();
    abstract protected void setUserId(String value);
    public ErrorCode processRequest()
    {
        // Mapping runs before the user id is read, and a failed mapping returns errorCN without
        // checking authorisation.
        if( map() != ErrorCode.successCN )
            return ErrorCode.errorCN;

        if( isICSAuthorized( getUserId() ) )
            return super.processRequest();

        return ErrorCode.errorCN;
    }

    private static boolean isICSAuthorized( final String userId )
    {
        if ( userId == null )
            return false;

        if( userId.startsWith("ICS") )
            return true;

        return false;
    }

}
