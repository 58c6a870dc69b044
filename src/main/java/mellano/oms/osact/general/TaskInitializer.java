/*
 * Management-configured initializer that loads task text strings and then reject codes from the
 * database when it is constructed.
 */
package mellano.oms.osact.general;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

public class TaskInitializer
    extends ConfigurableCls implements TaskInitializerMBean
{

    /**
     * Prefix shared by the log lines and the exception message.
     */
    private static final String expIntro =
        "Task list referral initialization: ";
    
    private static final Log localLog =
        LogManagerFactory.get().find(TaskInitializer.class);
        
    /**
     * Runs both loads in order; only an exception becomes a ManagementException, so a load that
     * just returns false leaves the object built with an error logged.
     */
    public TaskInitializer(HashMap initialSettings)
    throws ManagementException
    {
        super(initialSettings);

        try
        {
            loadTaskStrings( );
            loadRejectCodes( );
        }
        catch (Exception exc)
        {
            throw new ManagementException(expIntro + "unable to initialize.", exc);
        }
    }
    /**
     * Logs at info or error level depending on the result of TaskString.loadClass, checking the
     * level before logging.
     */
    private void loadTaskStrings() throws Exception
    {
        if(TaskString.loadClass())
        {
            if (localLog.canLogInfo())
            {
                localLog.info(expIntro + "loaded strings from database.");
            }
        }              
        else
        {
          if (localLog.canLogError())
          {
              localLog.error(expIntro + "unable to load strings from database.");
          }
        }   
        
    }
    /**
     * Same pattern as loadTaskStrings, applied to RejectCode.
     */
    private void loadRejectCodes() throws Exception
    {
        if(RejectCode.loadClass())
        {
            if (localLog.canLogInfo())
            {
                localLog.info(expIntro + "loaded reject codes from database.");
            }
        }              
        else
        {
          if (localLog.canLogError())
          {
              localLog.error(expIntro + "unable to load reject codes from database.");
          }
        }   
      
    }
}
