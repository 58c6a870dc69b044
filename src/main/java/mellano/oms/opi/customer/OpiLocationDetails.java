/*
 * Holds the optional unit, floor and block of a location as string attributes; it is nested inside
 * OpiLocation as its locationDetails element. getAttributes adds each value only when
 * XmlString.isNull reports it as set. putAttribute routes an incoming pair to the matching setter
 * once the base class declines it. The class defines no child elements of its own: getElements and
 * putElement only pass through to the base class.
 */
package mellano.oms.opi.customer;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * The details of a location: unit, floor and block.
 *
 */                               

public class OpiLocationDetails 	 extends OpiDetails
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
		// With only floor set, for example, one entry is added, and unit and block leave no key.
		if ( !XmlString.isNull(getunit())  )
			attList.put("unit", new NameValuePair("unit", getunit()));		
		if ( !XmlString.isNull(getfloor())  )
			attList.put("floor", new NameValuePair("floor", getfloor()));		
		if ( !XmlString.isNull(getblock())  )
			attList.put("block", new NameValuePair("block", getblock()));		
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
			// Name matching is exact and case-sensitive, and the pair's toString result is what
			// gets stored.
			if (iData.getName().equals("unit"))
			{
				setunit (iData.toString());
				return true;
			}
			if (iData.getName().equals("floor"))
			{
				setfloor (iData.toString());
				return true;
			}
			if (iData.getName().equals("block"))
			{
				setblock (iData.toString());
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
		return super.getElements();
	}
	/**
	 * @inheritDoc
	 */
	public boolean  putElement(NameValuePair iData) throws IllegalValueException
	{
		// The result is whatever the base class decided, so any element name the base class does
		// not accept is refused with false.
		if (super.putElement(iData))
		{
			return true;
		}
		return false;
	}
	public boolean  hasData()
	{
		try
		{
			// True if either map has an entry; with all three attributes unset and nothing
			// inherited the result is false, and any exception also gives false.
			if (this.getElements().size() > 0  ||  this.getAttributes().size() > 0)
				return true;
			else
				return false;
		} catch (Exception e)
		{
			return false;
		}
	}

	public static final String atch$OpiLocationDetails$XMLElementName = "locationDetails";
	public static final String atch$OpiLocationDetails$DOCTYPE = "service";
	/**
	 * All three attributes are declared IMPLIED, which matches the null checks that let
	 * getAttributes leave them out.
	 */
	public static final String atch$block$XMLAttributeName = "block";
	public static final String atch$block$XMLAttributeType = "CDATA";
	public static final String atch$block$XMLAtrType = "IMPLIED";
	public static final String atch$floor$XMLAttributeName = "floor";
	public static final String atch$floor$XMLAttributeType = "CDATA";
	public static final String atch$floor$XMLAtrType = "IMPLIED";
	public static final String atch$unit$XMLAttributeName = "unit";
	public static final String atch$unit$XMLAttributeType = "CDATA";
	public static final String atch$unit$XMLAtrType = "IMPLIED";
	public static final String unitCN = "unit";
	public static final String floorCN = "floor";
	public static final String blockCN = "block";


	/**
	* The unit
	*/                               
	private String unit = null;
	public String getunit()
	{
		return unit;
	}
	public void setunit(String _data)
	{
		unit = _data;
	}

	/**
	* The floor
	*/                               
	private String floor = null;
	public String getfloor()
	{
		return floor;
	}
	public void setfloor(String _data)
	{
		floor = _data;
	}

	/**
	* The block
	*/                               
	private String block = null;
	public String getblock()
	{
		return block;
	}
	public void setblock(String _data)
	{
		block = _data;
	}


}
