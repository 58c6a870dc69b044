/*
 * Holds a repeated list of OpiDocument entries as the documents XML element, extending
 * OpiElementSet. putElement appends each incoming document pair to the list, and getElements hands
 * the whole list back under the single key document for writing. No attributes of its own are
 * declared.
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

/**
 * Opi for OMS
 */
public class OpiDocuments extends OpiElementSet  {

    public OpiDocuments(){
    }

    public static final String atch$document$XMLElementName = "document";
    public static final String atch$OpiDocuments$XMLElementName = "documents";
    public static final String atch$OpiDocuments$DOCTYPE = "service";
    public static final String atch$document$ElementType = "mellano.oms.opi.pc.OpiDocument";
    public  Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    public  Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }
    public  boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) return true;
        
        
        return false;
    }
    public  Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list adds no entry, so hasData can return false for a set with no documents and
        // no base-class content.
        if(getdocument().size() > 0 )
            elmMap.put("document",new NameValuePair("document",getdocument()));
        return elmMap;
    }
    public  boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;
        
        
        if (pair.getName().equals("document")) {
            // Each pair holds one OpiDocument; the cast throws ClassCastException for any other
            // value type.
            adddocument((OpiDocument)pair.getValue());
            return true;
        }
        return false;
    }
    public  boolean hasData() {
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    
	private TypedList document = new TypedList(OpiDocument.class); 

	public TypedCollection getdocument() {
		return document;
	}

	/**
	 * Replaces the contents in place: the same list instance that getdocument returns is cleared
	 * and refilled from _col.
	 */
	public void setdocument(TypedCollection _col) {
		document.clear();
        document.addAll(_col);
	}

	public void adddocument(OpiDocument _item) {
		document.add(_item);
	}
	
	public void removedocument(OpiDocument _item) {
		document.remove(_item);
	}
 
	 
    

  
    
}
