/*
 * Forwards the Service calls it implements to a wrapped Service given through setService. It
 * answers isBindingDone itself. map fills this wrapper's own persistent fields from the wrapped
 * service's request element, using the wrapped service's mapping context, and reports failure on
 * the session message stack. Subclasses add their own mapped fields and any Service methods left
 * unimplemented here.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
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

abstract public class ServiceWrapper extends IlEntity implements Service, Persistent, NonTransactional, AbstractBusinessObject
{
	/**
	 * This field is null until setService is called, so every forwarding method, and map, throws
	 * NullPointerException if called before then.
	 */
	protected Service service;
	
	public ServiceWrapper() 
	{
		super();
	}
	
	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public AbstractProduct getAbstractProduct(Product product)
	{
		return service.getAbstractProduct(product);
	}

	public ListSet getAllOrderActions()
	{
		return service.getAllOrderActions();
	}

	public ListSet getBoundOrderActions(
			OrderActionRequest orderActionRequest) 
	{
		return service.getBoundOrderActions(orderActionRequest);
	}

	public Serializable getContext() 
	{
		return service.getContext();
	}

	public XmlElement getContextRootElement() 
	{
		return service.getContextRootElement();
	}

	public MlCustomer getCustomer() 
	{
		return service.getCustomer();
	}

	public Serializable getData() 
	{
		return service.getData();
	}

	public XmlElement getDataRootElement() 
	{
		return service.getDataRootElement();
	}

	public MappingContext getMappingContext() 
	{
		return service.getMappingContext();
	}

	public String getName() 
	{
		return service.getName();
	}

	public OmOrder getOrder() 
	{
		return service.getOrder();
	}

	public OrderActionRequest getOrderActionRequestElement(
			String orderActionId) 
	{

		return service.getOrderActionRequestElement(orderActionId);
	}

	public List getOrderActionRequestElements() 
	{
		return service.getOrderActionRequestElements();
	}

	public List getOrderActions() 
	{
		return service.getOrderActions();
	}

	public XmlElement getOriginalElement(AbstractProduct abstractProduct) 
	{
		return service.getOriginalElement(abstractProduct);
	}

	public XmlElement getOriginalElement(
			AbstractProductItem abstractProductItem) 
	{
		return service.getOriginalElement(abstractProductItem);
	}

	public XmlElement getOriginalElement(ProductRef productRef) 
	{
		return service.getOriginalElement(productRef);
	}

	public XmlElement getRequestElement()  {
		return service.getRequestElement();
	}

	public Collection getRequestElements(String name)
	{
		return service.getRequestElements(name);
	}

	public XmlStore getXmlStore() 
	{
		return service.getXmlStore();
	}

	/**
	 * This only forwards the call; it does not call map, so the wrapper's own fields are filled
	 * only when map is called separately.
	 */
	public ErrorCode processRequest() 
	{
		return service.processRequest();
	}
	
	public ErrorCode map()
	{
		try
		{
			OmsXmlDataStoreManager xmlDm = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
			// The element is read through the wrapped service, so the source is the wrapped
			// request and the object being filled is this wrapper.
			XmlElement request = getRequestElement();
			
			// Mapping uses the wrapped service's mapping context
			IlSession.getSession().setMappingContext(service.getMappingContext());

			xmlDm.fillPersistentFromMatchingChildElements(request, this);

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
		    // Avoid duplicating messages
			IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
			// A message is pushed only when the stack is empty, so an error already recorded
			// during the fill is not followed by a second, generic one. In both cases the caller
			// gets errorCN.
			if (stack.getMessages().isEmpty())
			{
				IlMessage msg = new IlMessage(3009, e, true);
				stack.push(msg);
			}
			return ErrorCode.errorCN;
		}
	}
	
	public boolean isBindingDone()
	{
	    // Always reports false, whatever state the wrapped service's binding is in.
	    return false;
	}
	
}
