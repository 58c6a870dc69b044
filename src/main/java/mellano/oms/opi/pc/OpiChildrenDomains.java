/*
 * Holds the list of domains that appear as repeated domain children of a childrenDomains element.
 * Unlike the other lists here, it is bound to the property-list grammar instead of the response
 * grammar. Parsing appends each domain through putElement, and writing emits the list only when it
 * has entries.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

public class OpiChildrenDomains extends OpiElementSet
{
	public static final String atch$domain$XMLElementName = "domain";   
	public static final String atch$OpiChildrenDomains$XMLElementName = "childrenDomains";   
	public static final String atch$OpiChildrenDomains$DOCTYPE = "service";   
	 
	/**
	 * Fully qualified class of the entries, matching the OpiDomain type of the list below.
	 */
	public static final String atch$domain$ElementType = "mellano.oms.opi.pc.OpiDomain";   
 
    public Grammar getGrammar() throws IllegalValueException {
    	return OpiPropertyListGrammar.create();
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
        // With no domains the element is left out, and hasData then depends only on the superclass
        // maps.
        if (getdomain().size() > 0)
        elmMap.put(atch$domain$XMLElementName, new NameValuePair(atch$domain$XMLElementName, getdomain()));
        		return elmMap;
    }
    public boolean putElement (NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
                return true;

        if (pair.getName().equals(atch$domain$XMLElementName)) {
            // The value must be an OpiDomain, or the cast throws; domains are appended in the
            // order read.
            adddomain((OpiDomain)pair.getValue());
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
     * The getter returns this list as is; setdomain clears it and copies in the given collection's
     * entries.
     */
    private TypedList domain = new TypedList(OpiDomain.class);
    public TypedCollection getdomain(){
        return domain;
    }
	public void setdomain(TypedCollection _col){
            domain.clear();
            domain.addAll(_col);
	}
    public void adddomain(OpiDomain _item){
        domain.add(_item);
    }
	public void removedomain(OpiDomain _item){
		domain.remove(_item);
	}
}
