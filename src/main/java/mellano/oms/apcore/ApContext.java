/*
 * Describes the image of the system to resolve against: an order action, a date, an assigned-only
 * flag, an include-proposals flag and a main item, built through the New factories. Contexts are
 * kept per session in the ApContextTable held by OmsSessionData, keyed by the version's string
 * form plus "_" and the last context user when one is set. Because every read and write builds its
 * key from getLastContextUser at that moment, setUser and resetUser must enclose matching setFor
 * and getContext calls, or lookups miss. The same table also holds the cancel and to-be-cancelled
 * order unit ids under two fixed keys with the same user suffix. The factories and session helpers
 * turn exceptions into a 3009 message and a null result, while the cancel-detail methods let
 * exceptions propagate.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;
import java.util.List;

public abstract class ApContext implements BusinessObject, NonTransactional {
	
    /**
     * Fixed keys stored in the same session table as the version keys; when a user is set, "_"
     * plus the user key is appended, exactly as for versions.
     */
    private final static String cancelOrderActionID = "CANCEL_ORDER_ACTION_ID";
    private final static String toBeCancelledOrderActionID = "TO_BE_CANCELLED_ORDER_ACTION_ID";

    public static final String atch$ApContext$PrimaryKey = "ObjName";

    public abstract String getObjName() ;
	public abstract void setObjName(String s) throws  ReadOnlyAttributeException;
	public static ApContext find(String pk) {return (ApContext) DataManagerFactory.get().findByPrimaryKey(ApContext.class, pk);} 	
	public static ApContext create(String pk) throws  DataManagerException{ return (ApContext)  DataManagerFactory.get().create(ApContext.class, pk);}

	
// must be implemented by the real class
//The context consists of three items: order action, item implementation version and date. 
//All  items are optional .
//1.The order action context is the starting point. It enables to view the image of the system that existed during the order action processing. 
//The date, which is based on the order action time, plus all the assigned implementation versions.
 //		This represents the environment during the order action execution– the baseline image.
//2.The date- the system wide image that existed on this date. This is a more general purpose context.
//3.Assigned versions specify entities that were assigned to CSR. 
//The idea is to represent the environment during the CSR GUI session, the CSR assignments– a relative image.
	
	//as a relative image...  denotes that only the assigned versions should be used.
	public abstract  OmOrderAction getorderAction();
	public abstract  void setorderAction(OmOrderAction orderAction);

	public abstract  Date getdate();
	public abstract  void setdate(Date date);
	
	public abstract  boolean getassigned();
	public abstract  void setassigned(boolean assigned);
	
	public abstract  boolean getincludeProposals();
	public abstract  void setincludeProposals(boolean includeProposals);
	
	public abstract  ApItem getmainItem();
	public abstract  void setmainItem(ApItem mainItem);

    /**
     * Order-action context: date null and assigned false; null if creation fails.
     */
    public static ApContext New(OmOrderAction orderAction)
 {
	  try
       {
		return ApContext.New(orderAction, null, false);
       } 
	  catch (Exception e){ 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);   
                 //you need to log this exception
                 
                 
              return null;
       }
}


      
      
      /**
       * Date-only context with no order action and assigned false.
       */
      public static ApContext New(Date date)
{
	  try
       {
			return New(null, date, false);
      } 
      catch (Exception e){ 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);   
           //you need to log this exception
           
           
          return null;
        }
}


       
      
      /**
       * Date context where assigned selects whether only assigned versions are used.
       */
      public static ApContext New(Date date, boolean assigned)
{
	  try
      {
			return New(null, date, assigned);
      } 
      catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
              return null;
       }
}


// context with the maximal date, no assigned versions and no order action
        public static ApContext getDefaultContext()
{
	  try
      {
			// ApDatetime.maxDate stands for the latest point in time, so this context sees the
			// newest image without an order action.
			return New(null, ApDatetime.maxDate, false);
      } 
	  catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
                 //you need to log this exception
                 
                 
              return null;
      }
}


     
       /**
        * Uses today's date from DateTime together with assigned true, giving the relative image of
        * the current assignments.
        */
       public static ApContext getCurrentlyAssigned()
{
	  try
       {
		DateHolder dateH = new DateHolder();
		DateTime.getCurrentDate( dateH);
		Date date = (Date)dateH.value;
		return New(null, date, true);
      } 
      catch (Exception e){ 
    	  IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
              return null;
      }
}

	
      
      
      /**
       * All other factories end here; the new object gets a fresh unique id as primary key, and
       * includeProposals always starts false, so only setProposalFlagToContext can switch it on.
       * Any exception from create or the setters gives null.
       */
      public static ApContext New(OmOrderAction orderAction, Date date, boolean assigned)
{
	  try
      {
           ApContext context = ApContext.create(IdGen.uniqueId());
		   context.setorderAction(orderAction);
		   context.setdate(date);
		   context.setassigned(assigned);
		   context.setincludeProposals(false);
           return context;
      } 
	  catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
              return null;
       }
}


      
     
       /**
        * Registers this context in the session table, replacing any context already stored under
        * the same key; for example, a version whose string form is V1 with last user u7 gives key
        * "V1_u7", and with no user just "V1".
        */
       public  void setFor(ApVersion version)
{
	try
        {
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
			ApContextTable table = sessionData.getContextsTableVal();
			String key = Utils.strCast(version);
			String userKey = sessionData.getLastContextUser();
			if ( userKey != null ) {
				key = key + "_" + userKey;
			}
			table.addContext(key, this);
         } 
      	catch (Exception e){ 
             	IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);   
                     //you need to log this exception
                     
                     
       	}
}


       
          
       /**
        * Builds the key exactly as setFor does, so it only finds a context stored while the same
        * last context user was in effect; returns null when nothing is stored.
        */
       public static ApContext getContext(ApVersion version)
{
	  try
      {
    	  IlSession session = IlSession.getSession();
		  OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
		  ApContextTable table = sessionData.getContextsTableVal();
		  String key = Utils.strCast(version);
			String userKey = sessionData.getLastContextUser();
		  if ( userKey != null ) {
			key = key + "_" + userKey;
		  }
		  return table.lookup(key);
      } 
	  catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
              return null;
      }
}


      
      
      /**
       * Adds a user to the session so that later key building in this class picks it up through
       * getLastContextUser.
       */
      public static void setUser(String userKey)
{
	  try
      {
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
			sessionData.addContextUser(userKey);
      } 
      catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
              return;
       }
}


      
     
       /**
        * Calls removeLastContextUser, after which keys are built from whatever getLastContextUser
        * then returns, possibly no suffix.
        */
       public static void resetUser()
{
	  try
       {
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
			sessionData.removeLastContextUser();
      } 
      	catch (Exception e){ 
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);   
                   //you need to log this exception
                   
                   
                  return;
       }
}


       /**
        * Marks the context registered for iVersion to include proposals; a null version or no
        * registered context leaves everything unchanged.
        */
       public static void setProposalFlagToContext(ApVersion iVersion)
{
	  try
      {
			ApContext context = null;
			if( iVersion != null)
			{
				context = getContext( iVersion );
				if(context != null)
				{
					context.setincludeProposals(true);
					return;
				}
			}
      } 
	  catch (Exception e){ 
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);   
	             //you need to log this exception
	        	 return;
      }
}

      
      
/**
 * Works only when ApController.supportToBeCancelledVersions is on and oa is non-null. If oa is
 * itself a cancel, it stores oa's unit id and its parent's unit id. If oa has status TC or CA, the
 * first child that is a cancel gives the child's unit id with oa's unit id, and no children gives
 * oa's unit id with null; when children exist but none is a cancel, nothing changes. Any other
 * status clears both keys.
 */
public static void setCancelOrderActionDetails(OmOrderAction oa)
{
      if (ApController.supportToBeCancelledVersions && oa != null) {
         if ( oa.isCancel() == BooleanValTP.TRUE) {
            setCancelOrderActionDetails(oa.getOrderUnitIdVal(), oa.getParentOrderUnitIdVal());
         } else if (oa.getOrderActionStatusVal() == OrderActionStatusTP.TC || oa.getOrderActionStatusVal() == OrderActionStatusTP.CA) {
            List<OmOrderAction> children = oa.getOMORDER_ACTION_CHILDs();
            if (children != null && !children.isEmpty()) {
               for (OmOrderAction child : children) {
                  if ( child.isCancel() == BooleanValTP.TRUE) {
                     setCancelOrderActionDetails(child.getOrderUnitIdVal(), oa.getOrderUnitIdVal());
                     return;
                  }
               }
            } else {
               setCancelOrderActionDetails(oa.getOrderUnitIdVal(), null);
            }
         } else {
            clearCancelOADetails();
         }
      }
}
/**
 * Either id may be null; when one is, both keys are first removed and then put again, so the table
 * ends up holding the null under that key and getters return null for it.
 */
protected static void setCancelOrderActionDetails(String orderUnitID, String tbcOrderUnitID) {
	  IlSession session = IlSession.getSession();
	  OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
	  ApContextTable table = sessionData.getContextsTableVal();
	  String userKey = sessionData.getLastContextUser();

	  String keyOaID = cancelOrderActionID;
	  String keyTBCOaID = toBeCancelledOrderActionID; 
	  if ( userKey != null ) {
			keyOaID = keyOaID + "_" + userKey;
			keyTBCOaID = keyTBCOaID + "_" + userKey;
	  }

      if (orderUnitID == null || tbcOrderUnitID == null) {
         table.remove(keyOaID);
         table.remove(keyTBCOaID);
      }
      table.put(keyOaID, orderUnitID);
      table.put(keyTBCOaID, tbcOrderUnitID);
   }
      
   /**
    * Returns the stored cancel unit id for the current user suffix, or null.
    */
   public static String getCancelOrderActionID(){
      IlSession session = IlSession.getSession();
      OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
      ApContextTable table = sessionData.getContextsTableVal();
      String userKey = sessionData.getLastContextUser();
      
      String keyOaID = cancelOrderActionID;
      if ( userKey != null ) {
         keyOaID = keyOaID + "_" + userKey;
      }
      return (String) table.get(keyOaID);
   }
   
   public static String getToBeCancelledOrderActionID(){
        IlSession session = IlSession.getSession();
        OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
        ApContextTable table = sessionData.getContextsTableVal();
        String userKey = sessionData.getLastContextUser();
        
        String keyTbcOaID = toBeCancelledOrderActionID; 
        if ( userKey != null ) {
              keyTbcOaID = keyTbcOaID + "_" + userKey;
        }
        return (String) table.get(keyTbcOaID);
     
   }
   
   /**
    * Returns null unless a cancel id is stored; otherwise a two-element array of the cancel id and
    * the to-be-cancelled id, where the second may be null.
    */
   public static String[] getCancelOrderActionDetails(){
      IlSession session = IlSession.getSession();
      OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
      ApContextTable table = sessionData.getContextsTableVal();
      String userKey = sessionData.getLastContextUser();

      String keyOaID = cancelOrderActionID;
      String keyTbcOaID = toBeCancelledOrderActionID;
      if ( userKey != null ) {
         keyOaID = keyOaID + "_" + userKey;
         keyTbcOaID = keyTbcOaID + "_" + userKey;
      }
      String s= null;
      // Assignment inside the test: s keeps the fetched cancel id for slot 0.
      if ( (s = (String) table.get(keyOaID)) == null) {
         return null;
      }
      String s_out[] = new String[2];
      s_out[0] = s;
      s_out[1] = (String) table.get(keyTbcOaID);
      return s_out;
   }
      
   /**
    * Removes both cancel keys for the current user suffix only; entries stored under other users
    * remain.
    */
   public static void clearCancelOADetails(){
      IlSession session = IlSession.getSession();
      OmsSessionData sessionData = (OmsSessionData)session.getSessionData(); 
      ApContextTable table = sessionData.getContextsTableVal();
      String userKey = sessionData.getLastContextUser();
      
      String keyOaID = cancelOrderActionID;
      String keyTbcOaID = toBeCancelledOrderActionID; 
      if ( userKey != null ) {
            keyOaID = keyOaID + "_" + userKey;
            keyTbcOaID = keyTbcOaID + "_" + userKey;
      }
      table.remove(keyOaID);
      table.remove(keyTbcOaID);
   }
      
      
	public ApContext() {
		super();
	}
}
