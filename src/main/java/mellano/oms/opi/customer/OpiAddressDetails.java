/*
 * Carries ten optional address fields, all Strings, and moves them to and from XML as attributes
 * of the addressDetails element. getAttributes starts from the base class map and adds a pair for
 * each field that is set. putAttribute offers each incoming pair to the base class first, then
 * stores it in the field whose name matches. The class has no child elements of its own, so
 * getElements and putElement only delegate. Each field starts as null and stays out of the output
 * until a setter or putAttribute fills it.
 */
package mellano.oms.opi.customer;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
 * Extends OpiDetails, whose attributes and elements are handled before these in both directions.
 */
public class OpiAddressDetails extends OpiDetails {
	
	
	// SSignature1.0:static Attribute tag's and value's -- BEGIN --
		public static final String atch$OpiAddressDetails$XMLElementName = "addressDetails";
		public static final String atch$OpiAddressDetails$DOCTYPE = "service";
	// SSignature1.0:static Attribute tag's and value's --  END  --

	public static final String stateCN = "state";
	public static final String streetCN = "street";
	public static final String streetNumberCN = "streetNumber";
	public static final String countryCN = "country";
	public static final String emailAddressCN = "emailAddress";
	public static final String faxNumberCN = "faxNumber";
	public static final String postOfficeBoxCN = "postOfficeBox";
	public static final String municipalityCN = "municipality";
	public static final String postCodeCN = "postCode";
	public static final String districtCN = "district";
		
	/**
	 * Address details are checked against the response grammar, the same one OpiCustomer uses.
	 */
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}



	/**
	 * Each field is tested with XmlString.isNull and skipped when it reports null, so the map
	 * holds only fields that carry data; for example, with only street and postCode set, two pairs
	 * are added to whatever the base class returned.
	 */
	public java.util.Map getAttributes() throws IllegalValueException
	{
		java.util.Map attList = super.getAttributes();

	    if (!XmlString.isNull(getstate())) 
	    {
	      attList.put("state", new NameValuePair("state", getstate()));
	    }

	    if (!XmlString.isNull(getstreet())) 
	    {
	      attList.put("street", new NameValuePair("street", getstreet()));
	    }

	    if (!XmlString.isNull(getstreetNumber())) 
	    {
	      attList.put("streetNumber", new NameValuePair("streetNumber", getstreetNumber()));
	    }

	    if (!XmlString.isNull(getcountry())) 
	    {
	      attList.put("country", new NameValuePair("country", getcountry()));
	    }

	    if (!XmlString.isNull(getemailAddress())) 
	    {
	      attList.put("emailAddress", new NameValuePair("emailAddress", getemailAddress()));
	    }

	    if (!XmlString.isNull(getfaxNumber())) 
	    {
	      attList.put("faxNumber", new NameValuePair("faxNumber", getfaxNumber()));
	    }

	    if (!XmlString.isNull(getpostOfficeBox())) 
	    {
	      attList.put("postOfficeBox", new NameValuePair("postOfficeBox", getpostOfficeBox()));
	    }

	    if (!XmlString.isNull(getmunicipality())) 
	    {
	      attList.put("municipality", new NameValuePair("municipality", getmunicipality()));
	    }

	    if (!XmlString.isNull(getpostCode())) 
	    {
	      attList.put("postCode", new NameValuePair("postCode", getpostCode()));
	    }

	    if (!XmlString.isNull(getdistrict())) 
	    {
	      attList.put("district", new NameValuePair("district", getdistrict()));
	    }

		return attList;
	}

	/**
	 * Returns true when the pair was consumed, either by the base class or by one of the ten
	 * names; the base class wins when it also recognises a name. A name matching none of them
	 * returns false and leaves every field unchanged.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;

	    // Names compare case-sensitively through String.equals, so a pair named State is not
	    // taken.
	    if (pair.getName().equals("state"))
		{
	      // The value is taken from the pair's toString form, as for every field below.
	      setstate(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("street"))
		{
	      setstreet(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("streetNumber"))
		{
	      setstreetNumber(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("country"))
		{
	      setcountry(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("emailAddress"))
		{
	      setemailAddress(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("faxNumber"))
		{
	      setfaxNumber(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("postOfficeBox"))
		{
	      setpostOfficeBox(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("municipality"))
		{
	      setmunicipality(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("postCode"))
		{
	      setpostCode(pair.toString());
	      return true;
		}
	    if (pair.getName().equals("district"))
		{
	      setdistrict(pair.toString());
	      return true;
		}
		return false;
	}

	/**
	 * Adds nothing, because an address has only attributes.
	 */
	public java.util.Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}


	/**
	 * Only the base class can accept an element here; anything else returns false.
	 */
	public  boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
				return true;


		return false;
	}


	/**
	 * True when either map is non-empty; an exception while building them is swallowed and
	 * reported as no data.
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

	// primitive - begin... -------------------------------- state --------------
		private String state = null;
		
		/**
		 * Getters return the stored reference with no conversion; null means the attribute was
		 * never set.
		 */
		public String getstate() {
			return state;
		}
	
		
		/**
		 * Setters store the value as given, with no checks on format or length.
		 */
		public void setstate(String _data) {
			state = _data;
		}
	// primitive - end... -------------------------------- state --------------------

	// primitive - begin... -------------------------------- street --------------
		private String street = null;
		
		public String getstreet() {
			return street;
		}
	
		
		public void setstreet(String _data) {
			street = _data;
		}
	// primitive - end... -------------------------------- street --------------------

	// primitive - begin... -------------------------------- streetNumber --------------
		private String streetNumber = null;
		
		public String getstreetNumber() {
			return streetNumber;
		}
	
		
		public void setstreetNumber(String _data) {
			streetNumber = _data;
		}
	// primitive - end... -------------------------------- streetNumber --------------------

	// primitive - begin... -------------------------------- country --------------
		private String country = null;
		
		public String getcountry() {
			return country;
		}
	
		
		public void setcountry(String _data) {
			country = _data;
		}
	// primitive - end... -------------------------------- country --------------------

	// primitive - begin... -------------------------------- emailAddress --------------
		private String emailAddress = null;
		
		public String getemailAddress() {
			return emailAddress;
		}
	
		
		public void setemailAddress(String _data) {
			emailAddress = _data;
		}
	// primitive - end... -------------------------------- emailAddress --------------------

	// primitive - begin... -------------------------------- faxNumber --------------
		private String faxNumber = null;
		
		public String getfaxNumber() {
			return faxNumber;
		}
	
		
		public void setfaxNumber(String _data) {
			faxNumber = _data;
		}
	// primitive - end... -------------------------------- faxNumber --------------------

	// primitive - begin... -------------------------------- postOfficeBox --------------
		private String postOfficeBox = null;
		
		public String getpostOfficeBox() {
			return postOfficeBox;
		}
	
		
		public void setpostOfficeBox(String _data) {
			postOfficeBox = _data;
		}
	// primitive - end... -------------------------------- postOfficeBox --------------------

	// primitive - begin... -------------------------------- municipality --------------
		private String municipality = null;
		
		public String getmunicipality() {
			return municipality;
		}
	
		
		public void setmunicipality(String _data) {
			municipality = _data;
		}
	// primitive - end... -------------------------------- municipality --------------------

	// primitive - begin... -------------------------------- postCode --------------
		private String postCode = null;
		
		public String getpostCode() {
			return postCode;
		}
	
		
		public void setpostCode(String _data) {
			postCode = _data;
		}
	// primitive - end... -------------------------------- postCode --------------------

	// primitive - begin... -------------------------------- district --------------
		private String district = null;
		
		public String getdistrict() {
			return district;
		}
	
		
		public void setdistrict(String _data) {
			district = _data;
		}
	// primitive - end... -------------------------------- district --------------------
}
