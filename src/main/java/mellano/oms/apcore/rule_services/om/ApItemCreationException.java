package mellano.oms.apcore.rule_services.om;

import mellano.epi.error.ApplicationException;

/**
 * This is an exception class that is meant to be thrown if there is a problem
 * in configuring the configuration of the Ap Item Tree
 *
 */
public class ApItemCreationException extends ApplicationException
{
   /**
    * Constructor for the exception 
    * @param msg The message.
    */
   public ApItemCreationException (String msg)
   {
     super (msg);
   }
   
   /**
    * Constructor for the exception
    * @param msg The message.
    * @param t The Throwable
    */
   public ApItemCreationException (String msg, Throwable t)
   {
     // Keeps the underlying cause, so callers can see what failed beneath the creation error.
     super (msg, t);
   }
}
