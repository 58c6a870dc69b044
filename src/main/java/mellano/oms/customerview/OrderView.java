/*
 * Keeps an order's persistent fields behind abstract accessors and answers take-over and
 * channel-lock questions by asking an OmOrder that callers attach with setOmOrder. isOmOrderNeeded
 * compares the order's current sales channel with the session's channel, which tells a caller
 * whether to fetch and attach an OmOrder. Until one is attached, both isTakeOverAllowed and
 * isLockedByOtherChannel return false.
 */
package mellano.oms.customerview;

import mellano.core.mapping.Mappable;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;

import java.util.Date;

public abstract class OrderView implements Persistent, NonTransactional, Mappable
{
	    public static final String atch$OrderView$PrimaryKey = "ObjName";
	    
	    /**
	     * generated abstract getter, setter
	     */
	    public abstract java.lang.String getObjName();
	    public abstract void setObjName(java.lang.String objName)  throws ReadOnlyAttributeException;

    /**
     * Held only in memory and set only through setOmOrder; it is not one of the abstract
     * persistent attributes, so it stays null until a caller attaches it.
     */
    private OmOrder omOrder;

    /**
    * get/set the unique order getID
    */
    public abstract String getOrderID();
    public abstract void setOrderID(String orderID);
    /**
    * get/set Reference Number
    */
    public abstract String getReferenceNumber();
    public abstract void setReferenceNumber(String referenceNumber);

    /**
    * get/set External Reference Number
    */
    public abstract String getExternalReferenceNumber();
    public abstract void setExternalReferenceNumber(String externalReferenceNumber);

    /**
    * get/set Customer Order Reference
    */
    public abstract String getCustomerOrderReference();
    public abstract void setCustomerOrderReference(String customerOrderReference);

    /**
    * get/set Status
    */
    public abstract OrderStatusTP.OrderStatus getStatus();
    public abstract void setStatus(OrderStatusTP.OrderStatus aStatus);

    /**
    * get/set Application Date
    */
    public abstract Date getApplicationDate();
    public abstract void setApplicationDate(Date applicationDate);

    /**
    * get/set Creation Date
    */
    public abstract Date getCreationDate();
    public abstract void setCreationDate(Date creationDate);

    /**
    * get/set Expiry Date
    */
    public abstract Date getExpiryDate();
    public abstract void setExpiryDate(Date expiryDate);

    /**
    * get/set The Current Sales Channel
    */
    public abstract String getCurrentSalesChannel();
    public abstract void setCurrentSalesChannel(String currentSalesChannel);
    
    /**
     * get/set Order Mode
     */
     public abstract DynOrderModeTP.DynOrderMode getOrderMode();
     public abstract void setOrderMode(DynOrderModeTP.DynOrderMode orderMode);

    public boolean isOmOrderNeeded(){
        
        // True when the order's channel differs from the session's: an order on channel A viewed
        // from a session on channel B gives true. A null current sales channel makes this call
        // throw NullPointerException.
        return !getCurrentSalesChannel().equals(IlSession.getSession().getsalesChannel());
    }
    
    public void setOmOrder(OmOrder val){
        omOrder = val;
    }
    
    
    public boolean isTakeOverAllowed()
    {
        boolean isTakeOverAllowed = false;
        // A missing OmOrder is read as "not allowed" rather than failing, so calling this before
        // setOmOrder is harmless.
        if(omOrder != null)
             isTakeOverAllowed = omOrder.isTakeOverAllowedNew();
        
        return isTakeOverAllowed;
    }
    
    public boolean isLockedByOtherChannel()
    {
        boolean isLockedByOtherChannel = false;
        // As with take-over, a missing OmOrder reports the order as not locked.
        if(omOrder != null)
             isLockedByOtherChannel = omOrder.isLockedForUserChannel();
        
        return isLockedByOtherChannel;
    }
    
}
