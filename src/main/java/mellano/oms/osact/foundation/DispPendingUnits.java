/*
 * Persistent record of an order with pending units: order id, customer id, reference number,
 * required service date and a set of DispOrderAction children. Records come from find or create
 * through the data manager, and onCreate clears every attribute when a new record is made. The
 * *Val accessors wrap the abstract accessors: getters call getField with the attribute descriptor
 * before reading, and setters go through setField. Any exception is pushed on the session message
 * stack as message 3009 and replaced by a default value.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Date;

public abstract class DispPendingUnits extends Displayable implements Persistent, NonTransactional, OnCreate {

    // Data Members:
    public static final String atch$DispPendingUnits$NoTransaction = "yes";
    /**
     * ObjName is the primary key that find and create take as pk.
     */
    public static final String atch$DispPendingUnits$PrimaryKey = "ObjName";

    // Constructors:
    public static IlEntity find(String pk)
    {
    	// Returns what the data manager finds for the key, cast to IlEntity; no message is pushed
    	// here.
    	return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispPendingUnits.class, pk);
    
    }
    
    public static IlEntity create(String pk) throws DataManagerException
    {
		// Unlike the *Val accessors, this does not catch failures, so DataManagerException reaches
		// the caller.
		return (IlEntity)DataManagerFactory.get().create(DispPendingUnits.class, pk);
	}
        
	@Override
	public void onCreate()
	{
	    // The parent's onCreate runs before these attributes are cleared. childOA starts as the
	    // shared EMPTY_LISTSET rather than null, which is also the value getChildOAVal returns on
	    // error.
	    super.onCreate();
	    setorderId(null);
	    setreferenceNumber(null);
	    setorderServiceRequiredDate(null);
	    setchildOA(EpiCollections.EMPTY_LISTSET);
	    setcustomerId(null);
	}


    /*
    * orderId attribute
    */
    public abstract String getorderId();

    public abstract void setorderId(String orderId);

    /*
    * customerId attribute
    */
    public abstract String getcustomerId();

    public abstract void setcustomerId(String customerId);

    /*
    * referenceNumber attribute
    */
    public abstract String getreferenceNumber();

    public abstract void setreferenceNumber(String referenceNumber);

    /*
    * orderServiceRequiredDate attribute
    */
    public abstract Date getorderServiceRequiredDate();

    public abstract void setorderServiceRequiredDate(Date orderServiceRequiredDate);

    /*
    * childOA attribute
    */
    public abstract ListSet getchildOA();

    public abstract void setchildOA(ListSet childOA);

    public abstract boolean addchildOA(DispOrderAction child);



    // Data Members:
    public static final Attribute _orderId = Utils.requireAttribute(DispPendingUnits.class, "orderId");
    /**
     * Descriptors are resolved once when the class loads and are passed to getField and setField
     * by the *Val accessors.
     */
    public static final Attribute _customerId = Utils.requireAttribute(DispPendingUnits.class, "customerId");
    public static final Attribute _referenceNumber = Utils.requireAttribute(DispPendingUnits.class, "referenceNumber");
    public static final Attribute _orderServiceRequiredDate = Utils.requireAttribute(DispPendingUnits.class, "orderServiceRequiredDate");
    /**
     * Declares DispOrderAction as the element type of the childOA set.
     */
    public static final String atch$childOA$ElementType = "mellano.oms.osact.foundation.DispOrderAction";
    public static final Attribute _childOA = Utils.requireAttribute(DispPendingUnits.class, "childOA");

    // Methods:
    public String getOrderIdVal()
    {
        try 
        {
            // getField is called with the descriptor before the raw getter; its return value is
            // ignored, so the value comes from getorderId.
            getField(_orderId);
            return getorderId();
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        // Null is returned only after an exception, and callers cannot tell it apart from an unset
        // id.
        return null;
    }
    
    public void setOrderIdVal(String newval)
    {
        try 
        {
            // Setters go through setField with the descriptor rather than the abstract setter. A
            // failure leaves only the 3009 message, with no return value to check.
            setField(_orderId, newval);
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }
                                        


    public String getReferenceNumberVal()
    {
        try 
        {
            getField(_referenceNumber);
            return getreferenceNumber();
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    public void setReferenceNumberVal(String newval)
    {
        try 
        {
            setField(_referenceNumber, newval);
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }
                                         


    public Date getOrderServiceRequiredDateVal()
    {
        try 
        {
            getField(_orderServiceRequiredDate);
            return getorderServiceRequiredDate();
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    public void setOrderServiceRequiredDateVal(Date newval)
    {
        try 
        {
            setField(_orderServiceRequiredDate, newval);
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }
                                          


    public ListSet getChildOAVal()
    {
        try 
        {
            getField(_childOA);
            return getchildOA();
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        // On error, the shared empty set is returned instead of null, so callers can iterate
        // without a null check.
        return EpiCollections.EMPTY_LISTSET;
    }
    
    public void setChildOAVal(ListSet newval)
    {
        try 
        {
            setField(_childOA, newval);
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }
                                          


    public String getCustomerIdVal()
    {
        try 
        {
            getField(_customerId);
            return getcustomerId();
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    public void setCustomerIdVal(String newval)
    {
        try 
        {
            setField(_customerId, newval);
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }
                                         



  	public void addToSetOfChildOAs(DispOrderAction newChild)
  	{
  		try
  		{
  			// The boolean from addchildOA is dropped, so callers cannot tell whether the child was
  			// added; failures only show on the message stack.
  			addchildOA(newChild);
  		}
  		catch (Exception e) 
  		{
  			IlMessage msg = new IlMessage(3009, e, true);
  			IlSession.getSession().getMessageStack().push(msg);
  		}
  	}


}
