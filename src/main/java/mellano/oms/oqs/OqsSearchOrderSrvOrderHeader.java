/*
 * Declares a persistent, non-transactional order-header row for order search, built on IlEntity
 * and keyed by ObjName. Header attributes are abstract accessor pairs that the concrete object
 * returned by create or find must supply. The retrieval criteria live in an ordinary map held by
 * this object.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class OqsSearchOrderSrvOrderHeader extends IlEntity implements Persistent, NonTransactional {
	/**
	 * Starts as an empty HashMap, so the getter returns a usable map on a new object. The raw Map
	 * type accepts any key and value types, which leaves casts to callers.
	 */
	private Map orderRetrievalCriteria = new HashMap();
	
	//OrderUnitId
	public abstract String getOrderUnitId();

	public abstract void setOrderUnitId(String orderUnitId);
	
	//ReferenceNumber
	public abstract String getReferenceNumber();

	public abstract void setReferenceNumber(String referenceNumber);
	
	//OrderMode
	public abstract String getOrderMode();

	public abstract void setOrderMode(String orderMode);
	
	//Status
	public abstract String getStatus();

	public abstract void setStatus(String status);
	
	//ProposalName
	public abstract String getProposalName();

	public abstract void setProposalName(String proposalName);
	
	//ApplicationDate
	public abstract Date getApplicationDate();

	public abstract void setApplicationDate(Date applicationDate);
	
	//ServiceRequiredDate
	public abstract Date getServiceRequiredDate();

	public abstract void setServiceRequiredDate(Date serviceRequiredDate);
	
	//SalesChannel
	public abstract String getSalesChannel();

	public abstract void setSalesChannel(String salesChannel);
	
	//ProposalExpiryDate
	public abstract Date getPropExpiryDate();

	public abstract void setPropExpiryDate(Date propExpiryDate);
	
	//CustomerOrderRef
	public abstract String getCustomerOrderRef();

	public abstract void setCustomerOrderRef(String customerOrderRef);
	
	//ExternalOrderId
	public abstract String getExternalOrderID();

	public abstract void setExternalOrderID(String externalOrderID);
	
	//CurrentSalesChannel
	public abstract String getCurrentSalesChannel();

	public abstract void setCurrentSalesChannel(String currentSalesChannel);
	
	//AddressID
	public abstract String getAddressID();

	public abstract void setAddressID(String addressID);
	
	//IsAnonymous
	public abstract String getIsAnonymous();

	public abstract void setIsAnonymous(String isAnonymous);
	
	//RootCustomerID
	public abstract String getRootCustomerID();

	public abstract void setRootCustomerID(String rootCustomerID);
	
	/**
	 * Returns the live map, not a copy, so callers that add entries change this object's criteria.
	 * It returns null only after setOrderRetrievalCriteria(null).
	 */
	public Map getOrderRetrievalCriteria() {
		return orderRetrievalCriteria;
	}

	/**
	 * Replaces the map reference, so later changes made through the caller's map are seen here and
	 * the previous map is dropped.
	 */
	public void setOrderRetrievalCriteria(Map orderRetrievalCriteria) {
		this.orderRetrievalCriteria = orderRetrievalCriteria;
	}
	
	public static OqsSearchOrderSrvOrderHeader create(String key) throws DataManagerException {
		return (OqsSearchOrderSrvOrderHeader) DataManagerFactory.get().create(OqsSearchOrderSrvOrderHeader.class, key);
	}

	public static OqsSearchOrderSrvOrderHeader find(String key) {
		return (OqsSearchOrderSrvOrderHeader) DataManagerFactory.get().findByPrimaryKey(OqsSearchOrderSrvOrderHeader.class, key);
	}
	
	public static final String atch$OqsSearchOrderSrvOrderHeader$PrimaryKey = "ObjName";
	/**
	 * Marks the class as non-transactional through an attribute constant, in addition to
	 * implementing NonTransactional.
	 */
	public static final String atch$OqsSearchOrderSrvOrderHeader$NoTransaction = "yes";
}
