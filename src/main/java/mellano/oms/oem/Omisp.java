package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.YesNoTP;
import mellano.oms.infra.domains.dynamic.DynISPTP;

/**
 * Persistent entity whose attribute storage comes from a concrete subclass through the abstract
 * getm_ and setm_ methods. The public accessors wrap those methods so that no exception from
 * storage reaches callers.
 */
public abstract class Omisp
    extends IlEntity
    implements Persistent
{
   /**
    * Looks up by the ObjName primary key named in atch$Omisp$PrimaryKey. The cast assumes the data
    * manager returns an IlEntity for Omisp.class.
    */
   public static IlEntity find( String i_objName )
   {
      return (IlEntity) DataManagerFactory.get()
                                          .findByPrimaryKey( Omisp.class, i_objName );
   }


   /**
    * Unlike the accessors, creation failures propagate as DataManagerException and are not pushed
    * on the message stack.
    */
   public static IlEntity create( String i_objName )
      throws DataManagerException
   {
      return (IlEntity) DataManagerFactory.get()
                                          .create( Omisp.class, 
                                                   i_objName );
   }
   /*
    * Omisp primary key attribute.
    */
   public static final String atch$Omisp$PrimaryKey = "ObjName";
   /**
    * Abstract accessor for the attribute 'orderActionId'
    */
   protected abstract String
      getm_orderActionId();

   /**
    * Each implementation may throw freely, because the matching public accessor catches every
    * Exception and reports it.
    */
   protected abstract void
      setm_orderActionId( String i_val );

   /**
    * Abstract accessor for the attribute 'ISPDetails'
    */
   protected abstract YesNoTP.YesNo
      getm_ISPDetails();

   protected abstract void
      setm_ISPDetails( YesNoTP.YesNo i_val );

   /**
    * Abstract accessor for the attribute 'ISPLogin'
    */
   protected abstract String
      getm_ISPLogin();

   protected abstract void
      setm_ISPLogin( String i_val );

   /**
    * Abstract accessor for the attribute 'ISPPassword'
    */
   protected abstract String
      getm_ISPPassword();

   protected abstract void
      setm_ISPPassword( String i_val );

   /**
    * Abstract accessor for the attribute 'ISPEmailAddress'
    */
   protected abstract String
      getm_ISPEmailAddress();

   protected abstract void
      setm_ISPEmailAddress( String i_val );

   /**
    * Abstract accessor for the attribute 'ISPDateInService'
    */
   protected abstract java.util.Date
      getm_ISPDateInService();

   protected abstract void
      setm_ISPDateInService( java.util.Date i_val );

   /**
    * Abstract accessor for the attribute 'ISPStatus'
    */
   protected abstract String
      getm_ISPStatus();

   protected abstract void
      setm_ISPStatus( String i_val );
   /**
    * Abstract accessor for the Association 'ISP'
    */
   protected abstract DynISPTP.DynISP
      getm_ISP();

   protected abstract void
      setm_ISP( DynISPTP.DynISP i_val );


   /**
    * Accessor API for the attribute 'ISP'
    */
   public DynISPTP.DynISP getISP()
   {
      try
      {
         // ISP is an association, but it follows the same catch-and-report rule as the plain
         // attributes, so null is ambiguous here too.
         return getm_ISP();
      }
      catch (Exception e)
      {
         // Any exception from the storage accessor becomes a message pushed on the current
         // session's message stack instead of propagating. Callers must check that stack to tell a
         // failed read from a stored null.
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         // A failed read returns null, and so does an attribute that really holds null. Only the
         // pushed message tells the two apart.
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISP'
    */
   public ErrorCode setISP( DynISPTP.DynISP i_val )
   {
      try
      {
         setm_ISP( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         // Setter failures are reported through the returned ErrorCode and the session message
         // stack, never by throwing.
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         // Callers must test for errorCN. Nothing is rolled back here, so the attribute holds
         // whatever setm_ISP left before it threw.
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'orderActionId'
    */
   public String getOrderActionId()
   {
      try
      {
         return getm_orderActionId();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'orderActionId'
    */
   public ErrorCode setOrderActionId( String i_val )
   {
      try
      {
         setm_orderActionId( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPDetails'
    */
   public YesNoTP.YesNo getISPDetails()
   {
      try
      {
         // A null YesNo may mean the flag is unset or that the read failed. Check the message
         // stack before treating it as "no".
         return getm_ISPDetails();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPDetails'
    */
   public ErrorCode setISPDetails( YesNoTP.YesNo i_val )
   {
      try
      {
         setm_ISPDetails( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPLogin'
    */
   public String getISPLogin()
   {
      try
      {
         return getm_ISPLogin();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPLogin'
    */
   public ErrorCode setISPLogin( String i_val )
   {
      try
      {
         setm_ISPLogin( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPPassword'
    */
   public String getISPPassword()
   {
      try
      {
         return getm_ISPPassword();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPPassword'
    */
   public ErrorCode setISPPassword( String i_val )
   {
      try
      {
         setm_ISPPassword( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPEmailAddress'
    */
   public String getISPEmailAddress()
   {
      try
      {
         return getm_ISPEmailAddress();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPEmailAddress'
    */
   public ErrorCode setISPEmailAddress( String i_val )
   {
      try
      {
         setm_ISPEmailAddress( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPDateInService'
    */
   public java.util.Date getISPDateInService()
   {
      try
      {
         // A null date can mean the value is not set or that the read failed, as with the other
         // getters.
         return getm_ISPDateInService();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPDateInService'
    */
   public ErrorCode setISPDateInService( java.util.Date i_val )
   {
      try
      {
         setm_ISPDateInService( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }

   /**
    * Accessor API for the attribute 'ISPStatus'
    */
   public String getISPStatus()
   {
      try
      {
         return getm_ISPStatus();
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return null;
      }
   }

   /**
    * Accessor API for the attribute 'ISPStatus'
    */
   public ErrorCode setISPStatus( String i_val )
   {
      try
      {
         // A rejected status value surfaces only as errorCN plus a stacked message. The caller
         // carries on unless it checks.
         setm_ISPStatus( i_val );
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage pBadReturn = new IlMessage( 3009,
                                               e,
                                               true );

         //push on message stack
         IlSession.getSession().getMessageStack().push( pBadReturn );
         return ErrorCode.errorCN;
      }
   }
}
