package mellano.oms.ics;

import mellano.epi.util.ListSet;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.ErrorCode;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.osmediation.MlCustomer;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/** A Service
 A fulfillment request is represented by a Service, which holds the original request data and context
 and maps the request into business objects (order, order actions, customer). */
public interface Service
{
	public static final String refProductCN = "ref_";
	public static final String refToCN = "RefTo";

	/** Returns the service name type (e.g. &quot;CreateOrder&quot;) */
	public String getName();

	/** Returns the service original data (XML) */
	public Serializable getData();

	/** Returns the original context of the service */
	public Serializable getContext();

	/** Returns the XmlElement which holds the original data Important to subclasses when working with xPath expressions in order to retrieve data from the original input */
	public XmlElement getDataRootElement();

	/** Returns the XmlElement which holds the original context Important to subclasses when working with xPath expressions in order to retrieve data from the original input */
	public XmlElement getContextRootElement();

	/** Returns the request element of the service.
	 @return the found XmlElement or null if one wasn't found */
	public XmlElement getRequestElement();

	/** Useful in cases where a service expects more than one request element
	 @return a collection of all the matching elements, or an empty collection in case there is none */
	public Collection getRequestElements(String name);

	/** Useful for services that can contain several OrderActionRequests. e.g. CreateOrder
	 @return a List of the OrderActionRequest elements of the request */
	public List getOrderActionRequestElements();

	/** Returns a single orderActionRequest element
	 @param orderActionId Used only in case there are more than one orderActionRequest elements - in that case you must pass in the orderActionId so it could refer
	 to the orderActionId that we're interested in
	 @return The single orderAction request or null if one doesn't exist */
	public OrderActionRequest getOrderActionRequestElement(String orderActionId);

	/** Main operation of this class. It maps the user's request to an OmOrder and OmOrderAction (s).
	@return the result of processing the request */
	public ErrorCode processRequest();

	/** Facility for subclasses to access the OmOrder that was mapped by this interface
	@return the OmOrder or null if one wasn't found in the xml input */
	public OmOrder getOrder();

	/** Facility for subclasses to access all the orderActions that are mapped by this interface
	@return a collection of OmOrderAction logical objects, or an empty collection in case there are none */
	public List getOrderActions();

	/** @return all orderActions of the order */
	public ListSet getAllOrderActions();

	/** Returns the orderActions bound to an orderActionRequest.
	@param orderActionRequest The orderActionRequest under consideration
	@return a collection of orderActions bound to the request */
	public ListSet getBoundOrderActions(OrderActionRequest orderActionRequest);

	/** A shortcut to the Customer element contained in the request.
	@return an MlCustomer instance, referring to the customerId stated in the original interface
	@see MlCustomer */
	public MlCustomer getCustomer();

	/** Returns an XmlStore representing this service */
	public XmlStore getXmlStore();

	/**
	 * ServiceExtension.map and ServiceWrapper.map install this context on the current IlSession
	 * before filling fields from the request XML, so it must be ready before mapping starts.
	 */
	public MappingContext getMappingContext();
	
	/**
	 * ServiceWrapper hands this call straight to its wrapped service, as it does for every other
	 * Service method except isBindingDone.
	 */
	public AbstractProduct getAbstractProduct(Product product);
	
	/**
	 * The overloads take an AbstractProduct, a ProductRef or an AbstractProductItem, and each
	 * returns an XmlElement.
	 */
	public XmlElement getOriginalElement(AbstractProduct abstractProduct);
	
	public XmlElement getOriginalElement(ProductRef productRef);
	
	public XmlElement getOriginalElement(AbstractProductItem abstractProductItem);

	/** A check for the service state, which if false, states that the binding hasn't been done */
	public boolean isBindingDone();

	/**
	 * This is a plain boolean property: isInternalCall reads it and setInternalCall writes it.
	 */
	public boolean isInternalCall();

	public void setInternalCall(boolean isInternalCall);
}
