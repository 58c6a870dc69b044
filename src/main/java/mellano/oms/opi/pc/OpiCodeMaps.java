/*
 * Models the "codeMaps" container element, which holds an ordered list of OpiCodeMap children and
 * no attributes of its own. putElement appends each incoming "codeMap" pair, so repeated children
 * accumulate in arrival order. getElements exposes the whole list as a single "codeMap" entry, and
 * only when the list is non-empty. The grammar and base-first delegation match OpiCodeMap.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

public class OpiCodeMaps extends OpiElementSet {

    public static final String atch$codeMap$XMLElementName = "codeMap";
    public static final String atch$OpiCodeMaps$XMLElementName = "codeMaps";
    public static final String atch$OpiCodeMaps$DOCTYPE = "service";
	/**
	 * Names the class of the list items; it matches the type given to the TypedList below.
	 */
	public static final String atch$codeMap$ElementType = "mellano.oms.opi.pc.OpiCodeMap";
    
	public OpiCodeMaps() {}

    public Grammar getGrammar() throws IllegalValueException {
        return OpiPropertyListGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
            return true;
        return false;
    }

    public Map getElements() throws IllegalValueException {
    	Map elmMap = super.getElements();

		// An empty list is left out, so with no base elements or attributes hasData returns false.
		if (getcodeMap().size() >0) {
			elmMap.put("codeMap", new NameValuePair("codeMap", getcodeMap()));
		}

        return elmMap;
    }
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
									
		 if (pair.getName().equals("codeMap")) {
			// A value that is not an OpiCodeMap throws ClassCastException to the caller, which is
			// not caught here.
			addcodeMap((OpiCodeMap)pair.getValue());
			return true;
		}
		
		return false;
	}
	
    public boolean hasData() {
		try {
	    	if (getElements().size() > 0 || getAttributes().size() > 0)
	    		return true;
	    	return false;
    	}
    	catch (Exception e) {
    		return false;
    	}
    }
    
	private TypedList codeMap = new TypedList(OpiCodeMap.class);

	/**
	 * Returns the live list rather than a copy, so changes made through it show up in getElements.
	 */
	public TypedCollection getcodeMap() {
		return this.codeMap;
	}

	/**
	 * The existing list instance is refilled rather than replaced, so references obtained earlier
	 * from getcodeMap see the new contents.
	 */
	public void setcodeMap(TypedCollection _col) {
		this.codeMap.clear();
		this.codeMap.addAll(_col);
	}

	public void addcodeMap(OpiCodeMap _item) {
		this.codeMap.add(_item);
	}

	public void removecodeMap(OpiCodeMap _item) {
		this.codeMap.remove(_item);
	}

}
