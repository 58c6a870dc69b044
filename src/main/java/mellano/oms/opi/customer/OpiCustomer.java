/*
 * Maps a customer to the XML customer element: a required customerId attribute and up to four
 * child elements for customer details, address details, orders and products. fill copies the
 * identifier from an MlCustomer after the base class has filled its part. The remaining methods
 * take an MlCustomer and query collapsed trees by its customer id, or read its official address,
 * returning read-only sets or the address value. Every failure in those methods pushes message
 * 3009 onto the session message stack and returns a fallback instead of throwing.
 */
package mellano.oms.opi.customer;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiOrders;
import mellano.oms.opi.product.OpiProducts;
import mellano.oms.oqs.CollapsedTree;

public class OpiCustomer extends OpiElement {
	
	// SSignature1.0:static Attribute tag's and value's -- BEGIN --
		public static final String atch$customerId$XMLAttributeName = "customerId";
		public static final String atch$customerId$XMLAttributeType = "CDATA"; 
		public static final String  atch$customerId$XMLAtrType = "REQUIRED";
		public static final String atch$customerDetails$XMLElementName = "customerDetails";
		public static final String atch$addressDetails$XMLElementName = "addressDetails";
		public static final String atch$orders$XMLElementName = "orders";
		public static final String atch$products$XMLElementName = "products";
		public static final String atch$OpiCustomer$XMLElementName = "customer";
		public static final String atch$OpiCustomer$DOCTYPE = "service";
	// SSignature1.0:static Attribute tag's and value's --  END  --

	public static final String customerIdCN 		= "customerId";

	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}



	public java.util.Map getAttributes() throws IllegalValueException
	{
		java.util.Map attList = super.getAttributes();

    // Unlike the child elements, customerId is put without a null check, so the map always holds
    // this pair, even while customerId is null.
    attList.put("customerId", new NameValuePair("customerId", getcustomerId()));
	    

		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;

	    if (pair.getName().equals("customerId"))
		{
	      setcustomerId(pair.toString());
	      return true;
		}
		return false;
	}

	public java.util.Map getElements() throws IllegalValueException
	{
		java.util.Map elmMap = super.getElements();

	    // Each child is added only when set; a missing child is simply absent from the output.
	    if (getcustomerDetails() != null) 
	    {
	      elmMap.put("customerDetails",new NameValuePair("customerDetails",getcustomerDetails()));
	    }

	    if (getaddressDetails() != null) 
	    {
	      elmMap.put("addressDetails",new NameValuePair("addressDetails",getaddressDetails()));
	    }

	    if (getorders() != null) 
	    {
	      elmMap.put("orders",new NameValuePair("orders",getorders()));
	    }

	    if (getproducts() != null) 
	    {
	      elmMap.put("products",new NameValuePair("products",getproducts()));
	    }

		return elmMap;
	}


	public  boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
				return true;

	    if (pair.getName().equals("customerDetails"))
		{
	      // Each cast assumes the pair holds the matching class; a value of another type throws
	      // ClassCastException to the caller.
	      setcustomerDetails((OpiCustomerDetails)pair.getValue());
	      return true;
		}
	    if (pair.getName().equals("addressDetails"))
		{
	      setaddressDetails((OpiAddressDetails)pair.getValue());
	      return true;
		}
	    if (pair.getName().equals("orders"))
		{
	      setorders((OpiOrders)pair.getValue());
	      return true;
		}
	    if (pair.getName().equals("products"))
		{
	      setproducts((OpiProducts)pair.getValue());
	      return true;
		}
		return false;
	}


	/**
	 * Because customerId is always present in getAttributes, this returns true unless building a
	 * map throws.
	 */
	public boolean hasData() {
		boolean hd = false;
		try 
		{	
			//If there any elements or attributes to be validated then skip validation mechanism
			if ((getElements().size()>0) || (getAttributes().size()>0))
					hd = true;
			
		} 
		catch (Exception e)
		{
			//Do nothing, nothing could be validated correctly, so skip validation mechanism
			hd = false;
		}
		
		return hd;
	}

	// primitive - begin... -------------------------------- customerId --------------
		private String customerId = null;
		
		public String getcustomerId() {
			return customerId;
		}
	
		
		public void setcustomerId(String _data) {
			customerId = _data;
		}
	// primitive - end... -------------------------------- customerId --------------------

	// element - begin... --------------------------------  customerDetails --------------
		private OpiCustomerDetails customerDetails = null;
		
		
		public OpiCustomerDetails getcustomerDetails()
		{
			return customerDetails;
		}
		
		public void setcustomerDetails(OpiCustomerDetails _data)
		{
			customerDetails = _data;
		}
	// element - end... --------------------------------  customerDetails --------------

	// element - begin... --------------------------------  addressDetails --------------
		private OpiAddressDetails addressDetails = null;
		
		
		public OpiAddressDetails getaddressDetails()
		{
			return addressDetails;
		}
		
		public void setaddressDetails(OpiAddressDetails _data)
		{
			addressDetails = _data;
		}
	// element - end... --------------------------------  addressDetails --------------

	// element - begin... --------------------------------  orders --------------
		private OpiOrders orders = null;
		
		
		public OpiOrders getorders()
		{
			return orders;
		}
		
		public void setorders(OpiOrders _data)
		{
			orders = _data;
		}
	// element - end... --------------------------------  orders --------------

	// element - begin... --------------------------------  products --------------
		private OpiProducts products = null;
		
		
		public OpiProducts getproducts()
		{
			return products;
		}
		
		public void setproducts(OpiProducts _data)
		{
			products = _data;
		}
	// element - end... --------------------------------  products --------------
	
	public mellano.oms.infra.ErrorCode fill(Object obj){

		try{
		
		// The base result decides the path: anything other than warningCN, compared by reference,
		// is returned as is, so only a warning from the base fill lets this method go on to read
		// the customer.
		mellano.oms.infra.ErrorCode st = super.fill(obj); 
		mellano.oms.osmediation.MlCustomer customer = null;
		if (st != mellano.oms.infra.ErrorCode.warningCN) 
		   return st;
		// A non-MlCustomer object throws ClassCastException, which the catch turns into errorCN; a
		// null object returns the base warning unchanged.
		customer = (mellano.oms.osmediation.MlCustomer)obj;
		if (customer == null) return st;
		// The id value is converted to a String through Utils.strCast before it is stored, and the
		// method then reports successCN.
		setcustomerId(Utils.strCast(customer.getCustomerIdVal()));
		return mellano.oms.infra.ErrorCode.successCN;
    }
	catch (Exception e) {
		// Any exception, from the base fill or from the cast, is pushed as message 3009 and
		// reported as errorCN.
		IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		 mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return mellano.oms.infra.ErrorCode.errorCN;	
	}
	}

	public ListSet getObjectsForOrders(Object obj){
		try
		{
			String customerId = null;
			// Starts as an empty typed set, so an argument that is not an MlCustomer yields an
			// empty set rather than null.
			ListSet orders = new TypedListSet(CollapsedTree.class);  
			if (obj instanceof mellano.oms.osmediation.MlCustomer)
			{
				customerId = Utils.strCast(((mellano.oms.osmediation.MlCustomer)obj).getCustomerIdVal());
				// The holder carries the query result back; its value, not the original empty set,
				// is what gets wrapped.
				ListSetHolder ordersH = new ListSetHolder(orders);
				CollapsedTree.queryByCustomerId(customerId, ordersH);
				orders = new ProtectableListSet(ordersH.value);  //return the list in a Protectable form (read-only)
			}
			return orders;
		}
		catch (Exception e) {
			// On failure the shared EpiCollections.EMPTY_LISTSET is returned instead of null.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		    return EpiCollections.EMPTY_LISTSET;
		}
	}

	public ListSet getObjectsForProducts(Object obj){
		try
		{	
			String customerId = null;
			ListSet aps = new TypedListSet(QsCollapsedTree.class);  
			// currentDate starts as null and is replaced only by the date that
			// DateTime.getCurrentDate writes into the holder.
			java.util.Date currentDate = null;
			if (obj instanceof mellano.oms.osmediation.MlCustomer)
			{
				DateHolder currentDateH = new DateHolder(currentDate);
				DateTime.getCurrentDate(currentDateH);
				currentDate = currentDateH.value;
				customerId = Utils.strCast(((mellano.oms.osmediation.MlCustomer)obj).getCustomerIdVal());
				// Products are looked up for this customer as of the current date, with null as
				// the third argument.
				aps = new ProtectableListSet(QsCollapsedTree.getApCollapsedTree(customerId,
																				currentDate, 
																				null));  //return the list in a Protectable form (read-only)
			}
			return aps;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		    return EpiCollections.EMPTY_LISTSET;
		}
		
	}

	public Object getObjectForAddressDetails(Object obj){ 
		try
		{
			// Any argument that is not an MlCustomer, including null, gives null.
			if (!(obj instanceof mellano.oms.osmediation.MlCustomer))
				return null;
	
			mellano.oms.osmediation.MlCustomer customer = (mellano.oms.osmediation.MlCustomer)obj;
			
			return customer.getOfficialAddressVal();
		}
		catch (Exception e) {
			// Unlike the success paths, an exception yields EpiCollections.EMPTY_LISTSET, so
			// callers may see null, the address value or that empty set.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		    return EpiCollections.EMPTY_LISTSET;
		}
		
	}
}
