/*
 * Models the "commitmentPeriods" container element, which keeps an ordered list of
 * OpiCommitmentPeriod children under the response grammar. putElement appends each
 * "commitmentPeriod" pair that the base does not claim, so each child parsed becomes one list
 * entry. getElements hands the whole list back as one "commitmentPeriod" pair, and only when the
 * list is non-empty, so an empty container contributes no elements. Attributes are entirely those
 * of the base.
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

public class OpiCommitmentPeriods extends OpiElementSet {

    public static final String atch$commitmentPeriod$XMLElementName = "commitmentPeriod";
	public static final String atch$OpiCommitmentPeriods$XMLElementName = "commitmentPeriods";
	public static final String atch$OpiCommitmentPeriods$DOCTYPE = "service";
	/**
	 * The fully qualified item class matches the type given to the TypedList field.
	 */
	public static final String atch$commitmentPeriod$ElementType = "mellano.oms.opi.pc.OpiCommitmentPeriod";

	public OpiCommitmentPeriods() {}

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

		// Skipping the empty list lets hasData report false for a container with nothing in it.
		if (getcommitmentPeriod().size() >0) {
			elmMap.put("commitmentPeriod", new NameValuePair("commitmentPeriod", getcommitmentPeriod()));
		}

        return elmMap;
    }
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
									
		 if (pair.getName().equals("commitmentPeriod")) {
			// The cast is unchecked here; a wrong value type throws ClassCastException out of
			// putElement.
			addcommitmentPeriod((OpiCommitmentPeriod)pair.getValue());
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
    		// A failure while building either map is reported as no data.
    		return false;
    	}
    }
    
	private TypedList commitmentPeriod = new TypedList(OpiCommitmentPeriod.class);

	/**
	 * Callers get the live list, so edits through it change what getElements emits.
	 */
	public TypedCollection getcommitmentPeriod() {
		return this.commitmentPeriod;
	}

	/**
	 * Clears and refills the same list instance instead of swapping in the argument, keeping
	 * earlier references valid.
	 */
	public void setcommitmentPeriod(TypedCollection _col) {
		this.commitmentPeriod.clear();
		this.commitmentPeriod.addAll(_col);
	}

	public void addcommitmentPeriod(OpiCommitmentPeriod _item) {
		this.commitmentPeriod.add(_item);
	}

	public void removecommitmentPeriod(OpiCommitmentPeriod _item) {
		this.commitmentPeriod.remove(_item);
	}

}
