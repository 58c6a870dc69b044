/*
 * Keeps one shared set of ApItem objects, which Initialize fills from
 * ApController.createAllConstantItems(). Callers reach the shared instance through
 * getAPCacheHolder, then read the set or change it with the set and add methods. Each public and
 * protected method catches any exception, pushes message 3009 onto the session message stack, and
 * returns a fallback instead of throwing: null, false, errorCN, an empty set, or nothing.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * The ApCacheHolder is used to keep cache of some APItems from backend for decreasing numbers of
 * calling backend 
 */
public class ApCacheHolder
{       
    public static final String atch$ApCacheHolder$NoTransaction = "yes";
    
    /**
     * Created when the class loads, so getAPCacheHolder normally returns this instance; its null
     * branch runs only if something assigns null to this public field.
     */
    static public ApCacheHolder _apCacheHolder = new ApCacheHolder();
    
    /**
     * Cached constant items
     */
    private ListSet CONSTANT_ITEMs = new TypedListSet (ApItem.class);
    public static final String atch$CONSTANT_ITEMs$ElementType = "mellano.oms.apcore.ApItem";
    
    /**
     * Private, so instances come only from the static field or from getAPCacheHolder.
     */
    private ApCacheHolder()
    {
        
    }
    
    /**
     * Getter for CONSTANT_ITEMs
     * 
     * @return CONSTANT_ITEMs 
     */
    protected ListSet getCONSTANT_ITEMs() { 
    try{
        // Callers get a read-only view; changes must go through setCONSTANT_ITEMs or
        // addCONSTANT_ITEMs.
        return EpiCollections.unmodifiableListSet(CONSTANT_ITEMs); 
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        // On failure callers still receive an empty set rather than null.
        return EpiCollections.EMPTY_LISTSET;
    }//catch
   }
    

    /**
     * Setter for CONSTANT_ITEMs
     * 
     * @param value 
     */
    protected void setCONSTANT_ITEMs( ListSet value ) {
    try{
        // The set is cleared before the copy, so the call replaces the previous items instead of
        // merging with them.
        CONSTANT_ITEMs.clear();
        CONSTANT_ITEMs.addAll( value );
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);        
     }//catch
  }

    /**
     * add method for CONSTANT_ITEMs
     * 
     * @param val 
     */
    protected boolean addCONSTANT_ITEMs( ApItem val ) {
    try{
        // The result of add is passed back to the caller; any exception gives false instead.
        return CONSTANT_ITEMs.add( val );
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
     }//catch
  }
    
    /**
     * Sets the CONSTANT_ITEMs value
     * 
     * @param constantItems 
     */
    public void setCONSTANT_ITEMsVal(ListSet constantItems) {
      try {
        setCONSTANT_ITEMs( constantItems );
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
    }

    /**
     * Adds a CONSTANT_ITEMs value
     * 
     * @param iConstantItem 
     */
    public void addCONSTANT_ITEMsVal(ApItem iConstantItem) {
      try {
        addCONSTANT_ITEMs( iConstantItem );
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    /**
     * Gets the APCacheHolder object
     * 
     * @return 
     */
    public static synchronized ApCacheHolder getAPCacheHolder() 
    {
      try {
    	  
        // Synchronized so that concurrent first calls create at most one replacement instance.
        if ( _apCacheHolder == null )
        {
          _apCacheHolder = new ApCacheHolder() ;
        }
        
        return _apCacheHolder ;
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
    }
    
    /**
     * Initializes the ApCacheHolder with all constant items
     * @return
     */
    public static ErrorCode Initialize()
    {
    	try{
    	     ApCacheHolder apCacheHolder = ApCacheHolder.getAPCacheHolder();
    	    
    	     if (apCacheHolder == null)
    	    	   return ErrorCode.errorCN;
    	     
    	     // Each call reloads the whole set from the controller and drops any items added
    	     // earlier.
    	     apCacheHolder.setCONSTANT_ITEMs(ApController.createAllConstantItems());
    	     return ErrorCode.successCN;
    	}
    	 catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
    	 }
    }
}
