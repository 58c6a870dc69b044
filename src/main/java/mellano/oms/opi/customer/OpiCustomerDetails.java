/*
 * Holds the customer details returned by the getCustomerDetails operation and converts them to and
 * from name/value pairs for XML handling. Twelve string fields travel as attributes, and one
 * OpiCustomerCategories value travels as a child element. getAttributes and getElements build maps
 * from the current fields on top of the base class maps. putAttribute and putElement offer each
 * incoming pair to the base class first and otherwise route it to the matching setter. hasData
 * reports whether either map comes out non-empty, so its answer follows whatever the last setter
 * or put call left in the fields.
 */
package mellano.oms.opi.customer;

import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osopi.OpiCustomerCategories;

import java.util.Map;

/**
 * The getCustomerDetails operation retrieves all details of a specified customer.
 *
 */

public class OpiCustomerDetails extends OpiDetails
{
	/**
	 * These give the XML element name and DOCTYPE for this class; the customerCategories element
	 * name is the same string that getElements and putElement use as their key.
	 */
	public static final String atch$OpiCustomerDetails$XMLElementName = "customerDetails";
	public static final String atch$customerCategories$XMLElementName = "customerCategories";    
	public static final String atch$OpiCustomerDetails$DOCTYPE = "service";
	/**
	 * The CN constants spell the same attribute names that getAttributes and putAttribute write as
	 * literals, so renaming a constant here does not change any map key; the two must be kept in
	 * step by hand.
	 */
	public static final String creditClassCN = "creditClass";
	public static final String creditStatusCN = "creditStatus";
	public static final String marketSegmentCN = "marketSegment";
	public static final String communicationLanguageCN = "communicationLanguage";
	public static final String blackListIndCN = "blackListInd";
	public static final String titleCN = "title";
	public static final String firstNameCN = "firstName";
	public static final String officialLanguageCN = "officialLanguage";
	public static final String lastNameCN = "lastName";
	public static final String blackListReasonCN = "blackListReason";
	public static final String rootCustomerIdCN = "rootCustomerId";
	public static final String rootCustomerNameCN = "rootCustomerName";
	/**
	 * Each call returns whatever OpiResponseGrammar.create yields; nothing is cached in this
	 * object.
	 */
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	/**
	 * @inheritDoc
	 */
	public Map  getAttributes()  throws IllegalValueException
	{
		// Starts from the base class map, so inherited attributes are kept; a key added below
		// replaces any entry the base class placed under the same name.
		Map  attList  =  super.getAttributes();
		// Each field is added only when XmlString.isNull reports it as set, so an unset field
		// leaves no key; for example, with only firstName and lastName set, exactly two entries
		// are added on top of the inherited ones.
		if ( !XmlString.isNull(getcreditClass())  )
			attList.put("creditClass", new NameValuePair("creditClass", getcreditClass()));
		if ( !XmlString.isNull(getcreditStatus())  )
			attList.put("creditStatus", new NameValuePair("creditStatus", getcreditStatus()));
		if ( !XmlString.isNull(getmarketSegment())  )
			attList.put("marketSegment", new NameValuePair("marketSegment", getmarketSegment()));
		if ( !XmlString.isNull(getcommunicationLanguage())  )
			attList.put("communicationLanguage", new NameValuePair("communicationLanguage", getcommunicationLanguage()));
		if ( !XmlString.isNull(getblackListInd())  )
			attList.put("blackListInd", new NameValuePair("blackListInd", getblackListInd()));
		if ( !XmlString.isNull(gettitle())  )
			attList.put("title", new NameValuePair("title", gettitle()));
		if ( !XmlString.isNull(getfirstName())  )
			attList.put("firstName", new NameValuePair("firstName", getfirstName()));
		if ( !XmlString.isNull(getofficialLanguage())  )
			attList.put("officialLanguage", new NameValuePair("officialLanguage", getofficialLanguage()));
		if ( !XmlString.isNull(getlastName())  )
			attList.put("lastName", new NameValuePair("lastName", getlastName()));
		if ( !XmlString.isNull(getblackListReason())  )
			attList.put("blackListReason", new NameValuePair("blackListReason", getblackListReason()));
		if ( !XmlString.isNull(getrootCustomerId())  )
			attList.put("rootCustomerId", new NameValuePair("rootCustomerId", getrootCustomerId()));
		if ( !XmlString.isNull(getrootCustomerName())  )
			attList.put("rootCustomerName", new NameValuePair("rootCustomerName", getrootCustomerName()));
		// The caller gets back the same map object the base class returned, now extended with this
		// class's entries.
		return attList;
	}
	/**
	 * @inheritDoc
	 */
	public boolean  putAttribute(NameValuePair iData) throws IllegalValueException
	{
		// The base class gets the first claim on the pair; if it accepts the name, none of the
		// checks below run, so a name it handles never reaches these setters.
		if (super.putAttribute(iData))
		{
			return true;
		} else {	
			// Names are matched exactly and case-sensitively, and the pair's toString result is
			// what gets stored, unlike putElement, which stores getValue.
			if (iData.getName().equals("creditClass"))
			{
				setcreditClass (iData.toString());
				return true;
			}
			if (iData.getName().equals("creditStatus"))
			{
				setcreditStatus (iData.toString());
				return true;
			}
			if (iData.getName().equals("marketSegment"))
			{
				setmarketSegment (iData.toString());
				return true;
			}
			if (iData.getName().equals("communicationLanguage"))
			{
				setcommunicationLanguage (iData.toString());
				return true;
			}
			if (iData.getName().equals("blackListInd"))
			{
				setblackListInd (iData.toString());
				return true;
			}
			if (iData.getName().equals("title"))
			{
				settitle (iData.toString());
				return true;
			}
			if (iData.getName().equals("firstName"))
			{
				setfirstName (iData.toString());
				return true;
			}
			if (iData.getName().equals("officialLanguage"))
			{
				setofficialLanguage (iData.toString());
				return true;
			}
			if (iData.getName().equals("lastName"))
			{
				setlastName (iData.toString());
				return true;
			}
			if (iData.getName().equals("blackListReason"))
			{
				setblackListReason (iData.toString());
				return true;
			}
			if (iData.getName().equals("rootCustomerId"))
			{
				setrootCustomerId (iData.toString());
				return true;
			}
			if (iData.getName().equals("rootCustomerName"))
			{
				setrootCustomerName (iData.toString());
				return true;
			}
		}
		// An unknown name leaves every field unchanged and returns false, so the caller can tell
		// that the pair was not consumed.
		return false;
	}
	/**
	 * @inheritDoc
	 */
	public Map  getElements() throws IllegalValueException
	{
		Map  elmMap  =  super.getElements();
		// Only a null reference is left out; a non-null categories object is emitted even if it
		// holds nothing.
		if (getcustomerCategories()  !=  null)
			elmMap.put("customerCategories", new NameValuePair("customerCategories", getcustomerCategories()));
		return elmMap;
	}
	/**
	 * @inheritDoc
	 */
	public boolean  putElement(NameValuePair iData) throws IllegalValueException
	{
		if (super.putElement(iData))
		{
			return true;
		} else {	
			if (iData.getName().equals("customerCategories"))
			{
				// The value is cast directly, so a value of any other type throws
				// ClassCastException before the field changes.
				setcustomerCategories ((OpiCustomerCategories)iData.getValue());
				return true;
			}
		}
		return false;
	}
	public boolean  hasData()
	{
		try
		{
			// True as soon as either map has an entry; because both maps start from the base
			// class, inherited entries can make this true while every field of this class is null.
			if (this.getElements().size() > 0  ||  this.getAttributes().size() > 0)
				return true;
			else
				return false;
		} catch (Exception e)
		{
			// Any exception while building the maps, including IllegalValueException, is reported
			// as having no data rather than passed on.
			return false;
		}
	}

	/**
	* The customer credit class
	*/                               
	private String creditClass = null;
	/**
	 * Stays null until setcreditClass or putAttribute with the name creditClass stores a value.
	 */
	public String getcreditClass()
	{
		return creditClass;
	}
	public void setcreditClass(String _data)
	{
		creditClass = _data;
	}

	/**
	* The customer credit status
	*/                               
	private String creditStatus = null;
	public String getcreditStatus()
	{
		return creditStatus;
	}
	public void setcreditStatus(String _data)
	{
		creditStatus = _data;
	}

	/**
	* The customer market segment
	*/                               
	private String marketSegment = null;
	public String getmarketSegment()
	{
		return marketSegment;
	}
	public void setmarketSegment(String _data)
	{
		marketSegment = _data;
	}

	/**
	* The customer communication language
	*/                               
	private String communicationLanguage = null;
	public String getcommunicationLanguage()
	{
		return communicationLanguage;
	}
	public void setcommunicationLanguage(String _data)
	{
		communicationLanguage = _data;
	}

	/**
	* The customer black list indicator
	*/                               
	private String blackListInd = null;
	public String getblackListInd()
	{
		return blackListInd;
	}
	public void setblackListInd(String _data)
	{
		blackListInd = _data;
	}

	/**
	* The customer title
	*/                               
	private String title = null;
	public String gettitle()
	{
		return title;
	}
	public void settitle(String _data)
	{
		title = _data;
	}

	/**
	* The customer first name
	*/                               
	private String firstName = null;
	public String getfirstName()
	{
		return firstName;
	}
	public void setfirstName(String _data)
	{
		firstName = _data;
	}

	/**
	* The customer official language
	*/                               
	private String officialLanguage = null;
	public String getofficialLanguage()
	{
		return officialLanguage;
	}
	public void setofficialLanguage(String _data)
	{
		officialLanguage = _data;
	}

	/**
	* The customer last name
	*/                               
	private String lastName = null;
	public String getlastName()
	{
		return lastName;
	}
	public void setlastName(String _data)
	{
		lastName = _data;
	}

	/**
	* The customer black list reason
	*/                               
	private String blackListReason = null;
	public String getblackListReason()
	{
		return blackListReason;
	}
	public void setblackListReason(String _data)
	{
		blackListReason = _data;
	}

	/**
	* The customer id of root customer
	*/                               
	private String rootCustomerId = null;
	public String getrootCustomerId()
	{
		return rootCustomerId;
	}
	public void setrootCustomerId(String _data)
	{
		rootCustomerId = _data;
	}

	/**
	* The name of the root customer
	*/                               
	private String rootCustomerName = null;
	public String getrootCustomerName()
	{
		return rootCustomerName;
	}
	public void setrootCustomerName(String _data)
	{
		rootCustomerName = _data;
	}

	/**
	* Customer Categories which belongs to this Customer 
	*/                               
	private OpiCustomerCategories customerCategories = null;
	/**
	 * Stays null until setcustomerCategories or putElement stores a value, and while it is null
	 * getElements leaves the element out.
	 */
	public OpiCustomerCategories getcustomerCategories()
	{
		return customerCategories;
	}
	/**
	 * Only the reference is stored, so later changes to the passed object are seen through this
	 * field.
	 */
	public void setcustomerCategories(OpiCustomerCategories _data)
	{
		customerCategories = _data;
	}

	/**
	 * Reads nothing from this object: for an MlCustomer it returns that customer's categories, and
	 * for null or any other type instanceof is false, so the result is null.
	 */
	public ListSet getObjectsForCustomerCategorysInCustomerCategories(Object input)
	{ 
		if (input instanceof MlCustomer)  
			return  ((MlCustomer)input).getCustomerCategories();
		return null;
	}

}
