/*
 * Declares a persistent, non-transactional order row for the search layer, built on IlEntity and
 * keyed by the ObjName attribute. Its order attributes are abstract accessor pairs, so create and
 * find must hand back an instance of a concrete subclass that supplies them; this class fixes only
 * their names and types.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;

public abstract class OqsSearchOrder extends IlEntity implements Persistent, NonTransactional {

	public static final String atch$OqsSearchOrder$PrimaryKey = "ObjName";

	//Status
	public abstract String getStatus();

	public abstract void setStatus( String status);
	
	//Active
	public abstract boolean getActive();

	/**
	 * Primitive boolean, so an order row cannot report an unknown active state, only true or
	 * false.
	 */
	public abstract void setActive( boolean active);
	
	//CustomerOrderID
	public abstract String getCustomerOrderID();

	public abstract void setCustomerOrderID( String customerOrderID);
	
	//CustomerProfileID
	public abstract String getCustomerProfileID();

	public abstract void setCustomerProfileID( String customerProfileID);
	
	//ExternalOrderID
	public abstract String getExternalOrderID();

	public abstract void setExternalOrderID( String externalOrderID);
	
	//OrderApplicationDate
	public abstract Date getOrderApplicationDate();

	public abstract void setOrderApplicationDate( Date orderApplicationDate);
	
	//OrderExpiryDate
	public abstract Date getOrderExpiryDate();

	public abstract void setOrderExpiryDate( Date orderExpiryDate);
	
	//OrderID
	public abstract String getOrderID();

	/**
	 * The only setter here that declares ReadOnlyAttributeException, so writing the order ID can
	 * be refused; the other attributes declare no such failure.
	 */
	public abstract void setOrderID( String orderID) throws ReadOnlyAttributeException;
	
	//OrderMode
	public abstract String getOrderMode();

	public abstract void setOrderMode( String orderMode);
	
	//OrderDescription
	public abstract String getOrderDescription();

	public abstract void setOrderDescription( String orderDescription);
	
	//OrderRetrievalCriteria
	public abstract String getOrderRetrievalCriteria();

	public abstract void setOrderRetrievalCriteria( String orderRetrievalCriteria);
	
	//OrderSalesChannelCode
	public abstract String getOrderSalesChannelCode();

	public abstract void setOrderSalesChannelCode( String orderSalesChannelCode);
	
	//OrderStatusCode
	public abstract String getOrderStatusCode();

	public abstract void setOrderStatusCode( String orderStatusCode);
	
	//OrderUnitID
	public abstract String getOrderUnitID();

	public abstract void setOrderUnitID( String orderUnitID);
	
	//ServiceRequiredDate
	public abstract Date getServiceRequiredDate();

	public abstract void setServiceRequiredDate( Date serviceRequiredDate);	
	
	/**
	 * Creates a new record under the given key through the shared data manager. A failed creation
	 * surfaces as DataManagerException, and a result of another class would fail the cast with
	 * ClassCastException.
	 */
	public static OqsSearchOrder create( String key ) throws DataManagerException {
		return (OqsSearchOrder) DataManagerFactory.get().create( OqsSearchOrder.class, key);
	}

	/**
	 * Finds by primary key and declares no checked exception. A null result passes through the
	 * cast, so callers must check it when the record may not exist.
	 */
	public static OqsSearchOrder find( String key) {
		return (OqsSearchOrder) DataManagerFactory.get().findByPrimaryKey( OqsSearchOrder.class, key);
	}
}
