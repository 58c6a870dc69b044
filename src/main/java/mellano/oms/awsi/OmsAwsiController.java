/*
 * Gates every web service request on a UAMS ticket check unless the public static
 * m_disableWebserviceSecurity flag is set. startRequest first runs the default controller's
 * handling. It then reads the ticket from the credentials in the operation's common header and
 * asks the UAMS service whether the ticket is valid. Any failure ends in a UamsException.
 */
package mellano.oms.awsi;

import mellano.awsi.common.DefaultController;
import mellano.awsi.common.Operation;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.uams.UamsException;

import com.mellano.awsi.CommonHeader.v1.CommonHeader;

import java.rmi.RemoteException;

/**
 * Checks the UAMS ticket of each incoming request.
 * 
 * Static variable used to specify whether UAMS authentication is to be performed.
 * 
 */
public class OmsAwsiController extends DefaultController
{

    public static boolean m_disableWebserviceSecurity = false;
    

    public void startRequest(Operation operation) throws RemoteException, UamsException
    {
        // Starts false, so a missing header, missing credentials or missing ticket all leave the
        // request unauthenticated.
        boolean authenticate = false;
        String ticket = null;
        
        try
        {
            super.startRequest(operation);
        
            if( ! m_disableWebserviceSecurity )
            {
                CommonHeader commonHeader = (CommonHeader) operation.getCommonHeader();
                if( commonHeader != null && commonHeader.getCredentials() != null )
                {
                    ticket = commonHeader.getCredentials().getTicket();
                    if( ticket != null )
                    {
                        authenticate = UamsImplService.getInstance().isTicketValid(ticket);
                    }

                }
            }
            
        }
        catch( Exception e )
        {
            // Every exception in the block, including a UamsException from the superclass, is
            // wrapped in a new UamsException with this message.
            throw new UamsException("UAMS authentication failed", e);
        }
        
        // With security disabled, authenticate stays false but this check is skipped, so the
        // request goes through.
        if( ! m_disableWebserviceSecurity )
        {
            if( ! authenticate )
            {
                throw new UamsException("UAMS authentication failed");
            }
        }
    }

}
