/*
 * Models the "commitmentTermsDefinitions" container element, which holds an ordered list of
 * OpiCommitmentTermDefinition children under the response grammar. The class name has "Terms" in
 * the plural, while the child element and its accessors use "commitmentTermDefinition". putElement
 * appends each such child that the base does not claim, and getElements returns the list as one
 * pair only when it is non-empty. The container has no attributes of its own.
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

public class OpiCommitmentTermsDefinitions extends OpiElementSet {

    public static final String atch$commitmentTermDefinition$XMLElementName = "commitmentTermDefinition";
	public static final String atch$OpiCommitmentTermsDefinitions$XMLElementName = "commitmentTermsDefinitions";
	public static final String atch$OpiCommitmentTermsDefinitions$DOCTYPE = "service";
	/**
	 * The item class named here matches the TypedList element type below.
	 */
	public static final String atch$commitmentTermDefinition$ElementType = "mellano.oms.opi.pc.OpiCommitmentTermDefinition";

	public OpiCommitmentTermsDefinitions() {}

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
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

		// An empty list contributes nothing, so a container with no children and no base data has
		// no data.
		if (getcommitmentTermDefinition().size() >0) {
			elmMap.put("commitmentTermDefinition", new NameValuePair("commitmentTermDefinition", getcommitmentTermDefinition()));
		}

        return elmMap;
    }
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
									
		 if (pair.getName().equals("commitmentTermDefinition")) {
			// The value is cast without a check; a wrong type throws ClassCastException out of
			// this method.
			addcommitmentTermDefinition((OpiCommitmentTermDefinition)pair.getValue());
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
    		// Any exception while building the maps is reported as no data.
    		return false;
    	}
    }
    
	private TypedList commitmentTermDefinition = new TypedList(OpiCommitmentTermDefinition.class);

	public TypedCollection getcommitmentTermDefinition() {
		// Returns the live list; additions made through it appear directly in the element map.
		return this.commitmentTermDefinition;
	}

	/**
	 * Refills the existing instance rather than replacing it, so the field never changes identity.
	 */
	public void setcommitmentTermDefinition(TypedCollection _col) {
		this.commitmentTermDefinition.clear();
		this.commitmentTermDefinition.addAll(_col);
	}

	public void addcommitmentTermDefinition(OpiCommitmentTermDefinition _item) {
		this.commitmentTermDefinition.add(_item);
	}

	public void removecommitmentTermDefinition(OpiCommitmentTermDefinition _item) {
		this.commitmentTermDefinition.remove(_item);
	}

}
