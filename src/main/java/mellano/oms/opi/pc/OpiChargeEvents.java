/*
 * Holds the ordered list of charge events that appear as repeated chargeEvent children of a
 * chargeEvents element. A charge code definition stores this object in its chargeEvents field. It
 * has no attributes of its own. putElement appends each parsed event, and getElements emits the
 * list only when it is not empty.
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

public class OpiChargeEvents extends OpiElementSet
{
	public static final String atch$chargeEvent$XMLElementName = "chargeEvent";   
	public static final String atch$OpiChargeEvents$XMLElementName = "chargeEvents";   
	public static final String atch$OpiChargeEvents$DOCTYPE = "service";   
	 
	public static final String atch$chargeEvent$ElementType = "mellano.oms.opi.pc.OpiChargeEvent";   
 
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
        // An empty list is left out, so a holder with nothing else reports no data from hasData.
        if (getchargeEvent().size() > 0)
        elmMap.put(atch$chargeEvent$XMLElementName, new NameValuePair(atch$chargeEvent$XMLElementName, getchargeEvent()));
        		return elmMap;
    }
    public boolean putElement (NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
                return true;

        if (pair.getName().equals(atch$chargeEvent$XMLElementName)) {
            // Each parsed event is appended in the order read; the value must be an
            // OpiChargeEvent, or the cast throws.
            addchargeEvent((OpiChargeEvent)pair.getValue());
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
     * The getter hands out this list itself, and the setter clears it before copying in the given
     * entries.
     */
    private TypedList chargeEvent = new TypedList(OpiChargeEvent.class);
    public TypedCollection getchargeEvent(){
        return chargeEvent;
    }
	public void setchargeEvent(TypedCollection _col){
            chargeEvent.clear();
            chargeEvent.addAll(_col);
	}
    public void addchargeEvent(OpiChargeEvent _item){
        chargeEvent.add(_item);
    }
	public void removechargeEvent(OpiChargeEvent _item){
		chargeEvent.remove(_item);
	}

}
