/*
 * Holds the permitted values for a field as a list of OpiValidValueInfo entries, plus a separate
 * list of OpiRange entries, and maps both to and from XML child elements through getElements and
 * putElement. Each list is written as one element only when it is non-empty, and each incoming
 * element is cast and appended to its list. New builds an instance from an EnumeratedDomain by
 * turning each encoded string into an entry through OpiValidValueInfo.New. There are no attributes
 * beyond those of the base class.
 */
package mellano.oms.opi.base;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.domains.EnumeratedDomain;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oqs.OrderPoolFilterBase;

import java.util.Iterator;

public class OpiValidValuesInfo extends OpiXmlData {
	
	public OpiValidValuesInfo(){
	
	}
	
	// SSignature1.0:static Attribute tag's and value's -- BEGIN --
		public static final String atch$validValue$XMLElementName = "validValue";
		public static final String atch$range$XMLElementName = "range";
		public static final String atch$OpiValidValuesInfo$XMLElementName = "validValues";
		public static final String atch$OpiValidValuesInfo$DOCTYPE = "serviceInfo";
		public static final String atch$validValue$ElementType = "mellano.oms.opi.base.OpiValidValueInfo";
	// SSignature1.0:static Attribute tag's and value's --  END  --
		
		
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiServiceInfoGrammar.create();
	}



	public java.util.Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;


		return false;
	}

	public java.util.Map getElements() throws IllegalValueException
	{
		java.util.Map elmMap = super.getElements();

	    // An empty list is left out of the map, so an instance with no entries and nothing from
	    // the base class reports no data in hasData.
	    if (getvalidValue().size()>0) 
	    {
	      elmMap.put("validValue",new NameValuePair("validValue",getvalidValue()));
	    }

	    if (getrange().size()>0) 
	    {
	      elmMap.put("range",new NameValuePair("range",getrange()));
	    }

		return elmMap;
	}


	public  boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
				return true;

	    if (pair.getName().equals("validValue"))
		{
	      // The cast assumes the parser delivered an OpiValidValueInfo; a value of any other type
	      // throws ClassCastException out of this method, and the same holds for OpiRange below.
	      addvalidValue((OpiValidValueInfo)pair.getValue());
	      return true;
		}
	    if (pair.getName().equals("range"))
		{
	      addrange((OpiRange)pair.getValue());
	      return true;
		}
		return false;
	}


	/**
	 * Returns false instead of throwing when building either map fails.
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

	// primitive - begin... -------------------------------- validValue --------------
		private TypedList validValue = new TypedList(OpiValidValueInfo.class);

		
	    public static final String atch$range$ElementType = "mellano.oms.opi.base.OpiRange";

		/**
		 * Returns the live list, not a copy, so changes made through it alter this object.
		 */
		public  TypedCollection getvalidValue() {
			return validValue;
		}
	
		/**
		 * Clears before copying, so passing the collection returned by getvalidValue leaves the
		 * list empty.
		 */
		public  void setvalidValue(TypedCollection _col) {
			validValue.clear();
			validValue.addAll(_col);
		}
		
		public  void addvalidValue(OpiValidValueInfo _item) {
			validValue.add(_item);
		}
		
		public  void removevalidValue(OpiValidValueInfo _item) {
			validValue.remove(_item);
		}
	// primitive - end... -------------------------------- validValue --------------------

	// primitive - begin... -------------------------------- range --------------
		private TypedList range = new TypedList(OpiRange.class);

		
		

		public  TypedCollection getrange() {
			return range;
		}
	
		public  void setrange(TypedCollection _col) {
			range.clear();
			range.addAll(_col);
		}
		
		public  void addrange(OpiRange _item) {
			range.add(_item);
		}
		
		public  void removerange(OpiRange _item) {
			range.remove(_item);
		}
	// primitive - end... -------------------------------- range --------------------

	public static OpiValidValuesInfo New(EnumeratedDomain typedef)
	{

		OpiValidValuesInfo validValues; 
		try{
			validValues = new OpiValidValuesInfo();
			Iterator it = null;
		    // Compares exact classes, so a subclass of DescTextTP takes the else branch; for
		    // DescTextTP itself the entries come from
		    // OrderPoolFilterBase.getActivityNameValidValues instead of the domain's own iterator.
		    if (typedef.getClass() == DescTextTP.class){
		    	it = OrderPoolFilterBase.getActivityNameValidValues().iterator();
		    }else{
			    it = typedef.iterator();
		    }
		    while ( it.hasNext() ){
		    	// Every item is cast to EncodedStringType.EncodedString; OpiValidValueInfo.New
		    	// returns null when the decode for the session locale is null or empty, or when it
		    	// fails, and such items are dropped.
		    	EncodedStringType.EncodedString es = (EncodedStringType.EncodedString)it.next();
		    	OpiValidValueInfo vv = OpiValidValueInfo.New(es);
		    	if (vv != null)
		    		validValues.addChild(vv);
		    }
	    	return validValues;			
		} catch (Exception e) {
			// Any failure, including a null typedef or an item of another type, pushes message
			// 3009 onto the session stack and makes the method return null rather than a partial
			// list.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	    return null;
	}	
	
	
}
