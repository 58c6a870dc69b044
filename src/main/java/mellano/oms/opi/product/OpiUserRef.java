/*
 * Maps a userRef XML element to a bean with a required userId and an optional contactId attribute.
 * The element framework reads it through getAttributes and getElements and fills it through
 * putAttribute and putElement. Each of those first consults OpiElement and handles only what the
 * parent leaves unclaimed. Values travel as strings: putAttribute stores pair.toString(), and
 * getAttributes wraps the stored fields in new NameValuePair objects.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public   class OpiUserRef extends OpiElement
{
	public static final String atch$userId$XMLAttributeName = "userId";
	public static final String atch$userId$XMLAttributeType = "CDATA";
	/**
	 * REQUIRED here matches getAttributes, which always puts userId into the map, even when its
	 * value is null.
	 */
	public static final String atch$userId$XMLAtrType = "REQUIRED";
	public static final String atch$contactId$XMLAttributeName = "contactId";
	public static final String atch$contactId$XMLAttributeType = "CDATA";
	public static final String atch$contactId$XMLAtrType = "IMPLIED";
	public static final String atch$OpiUserRef$XMLElementName = "userRef";
	public static final String atch$OpiUserRef$DOCTYPE = "service";


		public   Grammar getGrammar ()
			throws IllegalValueException
		{
			return  OpiResponseGrammar.create() ;
		
		}
		

		public   java.util.Map getAttributes ()
			throws mellano.epi.xml.IllegalValueException
		{
			Map attList = (Map) super.getAttributes() ;
			attList.put("userId", new NameValuePair("userId", getuserId())) ;

			// contactId, declared IMPLIED, is left out of the map when XmlString.isNull is true
			// for it, so an unset contact produces no attribute.
			if ( !XmlString.isNull(getcontactId())) attList.put("contactId", new NameValuePair("contactId", getcontactId())) ;

			return attList ;
		}

		public   boolean putAttribute (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putAttribute(pair)) return true ;
			else if (pair.getName().equals("userId"))
			{
				setuserId(pair.toString()) ;  return true ;}
else if (pair.getName().equals("contactId"))
			{
				setcontactId(pair.toString()) ;  return true ;}
			else return false;		
		}
		

		public   java.util.Map getElements ()
			throws IllegalValueException
		{
			return (Map) super.getElements();
		}

		public   boolean putElement (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putElement(pair)) return true ;			
			else return false ;	
		}
	
		public   boolean hasData ()
		{
			try
			{
				// Because getAttributes always adds userId, this is true whenever neither call
				// throws; an exception from either map builder is swallowed and reported as no
				// data.
				return ((getElements().size() > 0) || (getAttributes().size() > 0)) ;
			}
			catch (Exception e)
			{
				return false ;
			}
		}
	private String userId = null ;
		public String getuserId()
		{ return userId ; }
		public void setuserId(String _data)
		{ userId = _data ; }

public static final String userIdCN = "userId";

			private String contactId = null ;
		public String getcontactId()
		{ return contactId ; }
		public void setcontactId(String _data)
		{ contactId = _data ; }

public static final String contactIdCN = "contactId";

	}
