/*
 * Holds the data for one product change as a persistent entity: the AP id, catalog name, service
 * id, original order action id, a shopping basket format string, a failure reason and flag, and an
 * action type. The abstract accessors are implemented elsewhere. The Val wrappers call them, and
 * on any exception they push message 3009 onto the session message stack and return null or false
 * rather than throwing. find and create work by primary key through DataManagerFactory.
 * createDispChangeProduct builds an instance through Factory.createEntity and copies fields from
 * an ApItem.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;

public abstract class DispChangeProduct
	extends IlEntity
	implements BusinessObject
	, NonTransactional
	, OnCreate
{
	public static final String atch$DispChangeProduct$NoTransaction = "yes";
	public static final String atch$DispChangeProduct$PrimaryKey = "ObjName";
	/**
	 * Looks the entity up by primary key through the shared data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(DispChangeProduct.class,pk));
	}
	/**
	 * Unlike the Val wrappers, this lets DataManagerException reach the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)(DataManagerFactory.get().create(DispChangeProduct.class,pk));
	}
	/**
	 * Calls the parent's setup first, then clears the failure reason and flag, so isFailed returns
	 * false until failed or setDidFailedVal(true) is called.
	 */
	public void onCreate()
	{
		super.onCreate();
		setfailureReason(null);
		setdidFailed(false);
	}
	public abstract String getapId();
	public abstract void setapId(String value);
	public abstract String getcatalogName();
	public abstract void setcatalogName(String value);
	public abstract String getserviceId();
	public abstract void setserviceId(String value);
	public abstract String getoriginalOaId();
	public abstract void setoriginalOaId(String value);
	public abstract String getshoppingBasketFormat();
	public abstract void setshoppingBasketFormat(String value);
	public abstract String getfailureReason();
	public abstract void setfailureReason(String value);
	public abstract boolean getdidFailed();
	public abstract void setdidFailed(boolean value);
	public abstract String getAPIdForReplaceOffer();
	public abstract void setAPIdForReplaceOffer(String value);
	/**
	 * The action type is protected, so outside code goes through getmActionTypeVal and
	 * setmActionTypeVal, which, unlike the other wrappers, catch nothing.
	 */
	protected abstract ActionTypeTP.ActionType getmActionType();
	protected abstract void setmActionType(ActionTypeTP.ActionType value);
    public ActionTypeTP.ActionType getmActionTypeVal() 
    {
        return this.getmActionType();
    }

    public void setmActionTypeVal(ActionTypeTP.ActionType iVal) 
    {
        this.setmActionType(iVal);
    }

    /**
     * Delegates to getapId; if that throws, it pushes message 3009 carrying the exception and
     * returns null. A caller cannot tell a failed read from a stored null without checking the
     * message stack.
     */
    public String getApIdVal() 
    {
        try { 
        
        String result = null;

        result = getapId();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
        }
    }

    /**
     * On an exception the message is pushed and the call returns normally, so the caller gets no
     * signal that the value may not have been stored.
     */
    public void setApIdVal(String newval) 
    {
        try {  
    
        setapId(newval);
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }       
    }

    public String getCatalogNameVal() 
    {
        try { 
        
        String result = null;

        result = getcatalogName();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
        }
    }

    public void setCatalogNameVal(String newval) 
    {
        try {    
            setcatalogName(newval);
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }      
    }

    public String getServiceIdVal() 
    {
        try { 
        
        String result = null;

        result = getserviceId();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
        }
    }

    public void setServiceIdVal(String newval) 
    {
        try {   
            setserviceId(newval);
            
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }         
    }
  
    public String getOriginalOaIdVal() 
    {
        try { 
        
        String result = null;

        result = getoriginalOaId();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
        }
    }

    public void setOriginalOaIdVal(String newval) 
    {
        try {    
            setoriginalOaId(newval);
            }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }        
    }

     public String getFailureReasonVal() 
    {
        try { 
        
        String result = null;

        result = getfailureReason();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
        }
    }

    public void setFailureReasonVal(String newval) 
    {
        try {    
            setfailureReason(newval);
            }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }        
    }

    /**
     * Returns false both when the flag is unset and when reading it throws.
     */
    public boolean getDidFailedVal() 
    {
        try { 
        
        boolean result = false;

        result = getdidFailed();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  false;        
        }
    }

    public void setDidFailedVal(boolean newval) 
    {
        try {    
            setdidFailed(newval);
            }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }        
    }

     /**
      * Reads the same flag as getDidFailedVal, with the same fallback to false.
      */
     public boolean isFailed() 
    {
        try { 
        
        boolean result = false;

        result = getdidFailed();
        return result;
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  false;        
        }
    }

    /**
     * setDidFailedVal already catches its own exceptions, so this outer catch only sees exceptions
     * raised outside that call.
     */
    public void failed() 
    {
        try {    
            setDidFailedVal(true);
        }
        catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return ;        
        }               
    }

 /*There are 2 different createDispChangeProduct()
  *One accepts a ApItem
  *Another accepts ApItem as well as ActionType.
  */
  public static DispChangeProduct createDispChangeProduct(ApItem iOriginalItem, ActionTypeTP.ActionType iActionType)  {    
        try {  

        DispChangeProduct resDisp = null;

		// Reuses the one-argument overload and sets the action type only when an entity came back;
		// a null result is passed through unchanged.
		resDisp = createDispChangeProduct(iOriginalItem);    
		if(resDisp != null){
			resDisp.setmActionTypeVal(iActionType);
		}
		return resDisp;
    	}
    	catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
    	}   
    }	
 /*There are 2 different createDispChangeProduct()
  *One accepts a ApItem
  *Another accepts ApItem as well as ActionType.
  */
    public static DispChangeProduct createDispChangeProduct(ApItem iOriginalItem)  {    
        try {  


		DispChangeProduct currDisp = null;
		OmOrderAction originalOrderAction = null;

        // Factory.createEntity fills the holder rather than returning the entity, so the new
        // instance is read back from currDispH.value.
        IlEntityHolder currDispH = new IlEntityHolder(currDisp);    
        Factory.createEntity(DispChangeProduct.class, currDispH);
        currDisp = (DispChangeProduct) currDispH.value;

		// If the factory yields no entity, message 209 with an empty String list is pushed and
		// null is returned.
		if(currDisp == null){
            IlSession.getSession().getMESSAGE_STACKVal().push( 209, new TypedList(String.class),
                 null, null, null, null, 0);
            return null;		
		}

		// With a null item the entity is still returned, but none of the item-derived fields are
		// set.
		if(iOriginalItem != null){
			currDisp.setApIdVal(iOriginalItem.getAPId());
			// The catalog name comes from a chain of calls. If any link returns null, the
			// resulting exception is caught below, and the method returns null instead of the
			// entity already created.
			currDisp.setCatalogNameVal(iOriginalItem.getProductDefinition().getNameByPurpose(null).getNameTextVal());
			currDisp.setServiceIdVal(iOriginalItem.getServiceIdVal());			
			originalOrderAction = iOriginalItem.getOrderAction();
			// The original order action id is copied only when the item has an order action;
			// otherwise it stays as the entity had it.
			if(originalOrderAction != null){
				currDisp.setOriginalOaIdVal(originalOrderAction.getOrderUnitIdVal());	 				
			}

		}
		
		return currDisp;
    	}
    	catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
        		 return  null;        
    	}   
    }
   
    /**
     * Joins the string forms of context, action type and id with underscores. For example, values
     * whose strCast results are "A", "B" and "42" give "A_B_42". Exceptions are pushed as message
     * 3009 and nothing is returned.
     */
    public void setParamForShoppingBasket(ProvideContextTP.ProvideContext iIdContext,ActionTypeTP.ActionType iOrderActionType,String iId) {
    	try {
	    setshoppingBasketFormat(Utils.strCast(iIdContext) + "_" + Utils.strCast(iOrderActionType) + "_" + Utils.strCast(iId));
		} catch (Exception e){
                 IlMessage msg = new IlMessage (3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);                        
    	}
    }
}
