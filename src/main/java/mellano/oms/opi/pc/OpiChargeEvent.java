/*
 * Represents one chargeEvent element that carries two string attributes, chargeEvent and
 * versionId, and no child elements beyond those of its superclass. Attribute reading and writing
 * go through the superclass first and then handle these two names.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiChargeEvent extends OpiElement
{
	/**
	 * The attribute has the same name as the element itself, chargeEvent.
	 */
	public static final String atch$chargeEvent$XMLAttributeName = "chargeEvent";   
	public static final String atch$chargeEvent$XMLAttributeType = "CDATA";   
	public static final String atch$chargeEvent$XMLAtrType = "REQUIRED";   
 
	public static final String atch$versionId$XMLAttributeName = "versionId";   
	public static final String atch$versionId$XMLAttributeType = "CDATA";   
	public static final String atch$versionId$XMLAtrType = "REQUIRED";   
	
	public static final String atch$OpiChargeEvent$XMLElementName = "chargeEvent";   
	public static final String atch$OpiChargeEvent$DOCTYPE = "service";   
 
    public static final String chargeEventCN = "chargeEvent";
    public static final String versionIdCN = "versionId";
	
    public Grammar getGrammar() throws IllegalValueException {
    	return OpiResponseGrammar.create();
    }

    /**
     * Both attributes are put even when their fields are null, so the map always holds at least
     * these two keys.
     */
    public Map getAttributes () throws IllegalValueException {
        Map attList = super.getAttributes();

        	attList.put(atch$chargeEvent$XMLAttributeName, new NameValuePair(atch$chargeEvent$XMLAttributeName, getchargeEvent()));
        	attList.put(atch$versionId$XMLAttributeName, new NameValuePair(atch$versionId$XMLAttributeName, getversionId()));
        	return attList;
        }
    /**
     * Stores the pair's toString() text and returns false for any name that neither the superclass
     * nor this class knows.
     */
    public boolean putAttribute (NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
                return true;

        if (pair.getName().equals(atch$chargeEvent$XMLAttributeName)) {
            setchargeEvent(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$versionId$XMLAttributeName)) {
            setversionId(pair.toString());
            return true;
        }
        return false;
    }

    public Map getElements () throws IllegalValueException {
        return super.getElements();
    }
    /**
     * Adds no child names of its own, so the result is whatever the superclass decides.
     */
    public boolean putElement (NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
                return true;

        return false;
    }
    /**
     * Since getAttributes always adds two entries, this is true unless building a map throws,
     * which yields false.
     */
    public boolean hasData() {
        try {
        	if (getElements().size() > 0 || getAttributes().size() > 0)
        		return true;
        	else
        		return false;
        }catch (Exception e)
        {
        	return false;
        }    
    }
    /**
     * Null until set by putAttribute or setchargeEvent, and written out as null in that state.
     */
    private String chargeEvent = null;
    public String getchargeEvent(){
        return chargeEvent;
    }
    public void setchargeEvent(String _data){
        chargeEvent = _data;
    }

    private String versionId = null;
    public String getversionId(){
        return versionId;
    }
    public void setversionId(String _data){
        versionId = _data;
    }

}
