package mellano.oms.opi.base;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Locale;

/**
 * One valid value of a service-info list, written as a "validValue" element whose "value"
 * attribute holds the decoded text.
 */
public class OpiValidValueInfo extends OpiXmlData {
	
	public OpiValidValueInfo(){
	
	}
	
	// SSignature1.0:static Attribute tag's and value's -- BEGIN --
		public static final String atch$value$XMLAttributeName = "value";
		public static final String atch$value$XMLAttributeType = "CDATA"; 
		public static final String  atch$value$XMLAtrType = "REQUIRED";
		public static final String atch$OpiValidValueInfo$XMLElementName = "validValue";
		public static final String atch$OpiValidValueInfo$DOCTYPE = "serviceInfo";
	// SSignature1.0:static Attribute tag's and value's --  END  --

	public static final String valueCN = "value";
		
		
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiServiceInfoGrammar.create();
	}



	public java.util.Map getAttributes() throws IllegalValueException
	{
		java.util.Map attList = super.getAttributes();

	    // The value attribute is written only when XmlString.isNull rejects it, so an unset value
	    // leaves the attribute out.
	    if (!XmlString.isNull(getvalue())) 
	    {
	      attList.put("value", new NameValuePair("value", getvalue()));
	    }

		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass sees each pair first, so a name it accepts never reaches the checks
		// below.
		if (super.putAttribute(pair))
			return true;

	    if (pair.getName().equals("value"))
		{
	      setvalue(pair.toString());
	      return true;
		}
		return false;
	}

	public java.util.Map getElements() throws IllegalValueException
	{
		java.util.Map elmMap = super.getElements();

	    // The element is written only when validValue has been set.
	    if (getvalidValue() != null) 
	    {
	      elmMap.put("validValue",new NameValuePair("validValue",getvalidValue()));
	    }

		return elmMap;
	}


	public  boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
				return true;

	    if (pair.getName().equals("validValue"))
		{
	      setvalidValue(pair.toString());
	      return true;
		}
		return false;
	}


	/**
	 * True when anything would be written; if building either map throws, the object counts as
	 * having no data.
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

	// primitive - begin... -------------------------------- value --------------
		private String value = null;
		
		public String getvalue() {
			return value;
		}
	
		
		public void setvalue(String _data) {
			value = _data;
		}
	// primitive - end... -------------------------------- value --------------------

	// primitive - begin... -------------------------------- validValue --------------
		private String validValue = null;
		
		public String getvalidValue() {
			return validValue;
		}
	
		
		public void setvalidValue(String _data) {
			validValue = _data;
		}
	// primitive - end... -------------------------------- validValue --------------------

	// primitive - begin... -------------------------------- code --------------
	  public String code;

	  public String getcode() {
	    return code;
	  }


	  public void setcode(String val) {
	    code = val;
	  }
	// primitive - end... -------------------------------- code --------------------
	/**
	 * Builds a valid value from an encoded string, decoded for the session locale.
	 * @param es encoded string
	 * @return OpiValidValueInfo object, or null if the decode is empty or an error occurred
	 */
	public static OpiValidValueInfo New(EncodedStringType.EncodedString es)
	{
		OpiValidValueInfo validValue;
		try{
			Locale locale = IlSession.getSession()
										.getLocale();
			// The text is decoded for the current session's locale.
			String value = es.getDecode(locale);

			 // A null or empty decode yields no object, and OpiValidValuesInfo.New skips it.
			 if ((value == null) || (value.equals("")) )
			     return null; 

			 validValue = new OpiValidValueInfo();
			// The code is kept on the object but is not added to the attribute or element maps.
			validValue.setcode(es.getCode());
			validValue.setvalue(value);
			return validValue;
		}
		catch(Exception e){
			// Any failure is pushed onto the session message stack as message 3009, and null is
			// returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public String toString(){
		try
		{
			return getvalue();			
		}
		catch (Exception e) 	
		{	
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}	
}
