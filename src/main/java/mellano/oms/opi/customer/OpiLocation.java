/*
 * Represents a location by its id attribute plus an optional nested OpiLocationDetails element,
 * and converts it to and from name/value pairs for XML handling. getAttributes and getElements
 * build maps from the fields on top of the base class maps. putAttribute and putElement give each
 * pair to the base class first and otherwise route it to the matching setter. Unlike the optional
 * attributes in OpiLocationDetails, locationId is added without a null check.
 */
package mellano.oms.opi.customer;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * A location, identified by its id, with its details.
 *
 */                               

public class OpiLocation 	 extends OpiElement
{
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	/**
	 * @inheritDoc
	 */
	public Map  getAttributes()  throws IllegalValueException
	{
		Map  attList  =  super.getAttributes();
		// The put runs with no null check, so the map always gains this key, and hasData returns
		// true whenever getAttributes completes without an exception.
		attList.put("locationId", new NameValuePair("locationId", getlocationId()));		
		return attList;
	}
	/**
	 * @inheritDoc
	 */
	public boolean  putAttribute(NameValuePair iData) throws IllegalValueException
	{
		if (super.putAttribute(iData))
		{
			return true;
		} else {	
			if (iData.getName().equals("locationId"))
			{
				setlocationId (iData.toString());
				return true;
			}
		}
		return false;
	}
	/**
	 * @inheritDoc
	 */
	public Map  getElements() throws IllegalValueException
	{
		Map  elmMap  =  super.getElements();
		if (getlocationDetails()  !=  null)
			elmMap.put("locationDetails", new NameValuePair("locationDetails", getlocationDetails()));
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
			if (iData.getName().equals("locationDetails"))
			{
				// The value is cast directly, so anything other than an OpiLocationDetails throws
				// ClassCastException and leaves the field unchanged.
				setlocationDetails ((OpiLocationDetails)iData.getValue());
				return true;
			}
		}
		return false;
	}
	public boolean  hasData()
	{
		try
		{
			if (this.getElements().size() > 0  ||  this.getAttributes().size() > 0)
				return true;
			else
				return false;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * locationId is declared REQUIRED and uses the same name that getAttributes and putAttribute
	 * write as a literal.
	 */
	public static final String atch$locationId$XMLAttributeName = "locationId";
	public static final String atch$locationId$XMLAttributeType = "CDATA";
	public static final String atch$locationId$XMLAtrType = "REQUIRED";
	public static final String atch$locationDetails$XMLElementName = "locationDetails";
	public static final String atch$OpiLocation$XMLElementName = "location";
	public static final String atch$OpiLocation$DOCTYPE = "service";
	public static final String locationIdCN = "locationId";

	/**
	* The id of Location
	*/                               
	private String locationId = null;
	public String getlocationId()
	{
		return locationId;
	}
	public void setlocationId(String _data)
	{
		locationId = _data;
	}

	/**
	* The Location Details
	*/                               
	private OpiLocationDetails locationDetails = null;
	public OpiLocationDetails getlocationDetails()
	{
		return locationDetails;
	}
	public void setlocationDetails(OpiLocationDetails _data)
	{
		locationDetails = _data;
	}



}
