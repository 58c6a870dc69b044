/*
 * Holds the list of charge code definitions that appear as repeated chargeCodeDefinition children
 * of a chargeCodesDefinitions element. It has no attributes of its own. Parsing appends each
 * incoming definition through putElement, and writing emits the whole list under one element name
 * only when it has entries.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiChargeCodesDefinitions extends OpiElementSet
{
	public static final String atch$chargeCodeDefinition$XMLElementName = "chargeCodeDefinition";   
	public static final String atch$OpiChargeCodesDefinitions$XMLElementName = "chargeCodesDefinitions";   
	public static final String atch$OpiChargeCodesDefinitions$DOCTYPE = "service";   
	 
	/**
	 * Fully qualified class of the list entries, the same class that the typed list below is bound
	 * to.
	 */
	public static final String atch$chargeCodeDefinition$ElementType = "mellano.oms.opi.pc.OpiChargeCodeDefinition";   
 
    public Grammar getGrammar() throws IllegalValueException {
    	return OpiResponseGrammar.create();
    }

    public Map getAttributes () throws IllegalValueException {
        return super.getAttributes();
        }
    public boolean putAttribute (NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
                return true;

        return false;
    }

    public Map getElements () throws IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list adds nothing, so if the superclass also adds nothing, hasData returns
        // false.
        if (getchargeCodeDefinition().size() > 0)
        elmMap.put(atch$chargeCodeDefinition$XMLElementName, new NameValuePair(atch$chargeCodeDefinition$XMLElementName, getchargeCodeDefinition()));
        		return elmMap;
    }
    public boolean putElement (NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
                return true;

        if (pair.getName().equals(atch$chargeCodeDefinition$XMLElementName)) {
            // Each parsed definition is appended, so entries keep the order in which they were
            // read.
            addchargeCodeDefinition((OpiChargeCodeDefinition)pair.getValue());
            return true;
        }
        return false;
    }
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
     * The getter returns this list itself, so changes made through it affect what getElements
     * writes.
     */
    private TypedList chargeCodeDefinition = new TypedList(OpiChargeCodeDefinition.class);
    public TypedCollection getchargeCodeDefinition(){
        return chargeCodeDefinition;
    }
	/**
	 * Replaces the contents: clears the list, then copies every entry from the given collection.
	 */
	public void setchargeCodeDefinition(TypedCollection _col){
            chargeCodeDefinition.clear();
            chargeCodeDefinition.addAll(_col);
	}
    public void addchargeCodeDefinition(OpiChargeCodeDefinition _item){
        chargeCodeDefinition.add(_item);
    }
	public void removechargeCodeDefinition(OpiChargeCodeDefinition _item){
		chargeCodeDefinition.remove(_item);
	}

}
