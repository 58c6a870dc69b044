package mellano.oms.gndemo.xmlaos;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/**
 * XML 생성 클래스 - AOSList. 각 Element의 자식 Element 및 Attribute를 정의해 놓은 클래스. 변경하는 경우에
 * DTD/Schema가 변경되었는지 꼭 확인해야 한다!
 */
public class AOSList extends XmlElementCls {

	/**
	 * Fully qualified name of the AOSid class. Keep it in step if that class is renamed or moved
	 * to another package.
	 */
	public static final String atch$AOSid$ElementType = "mellano.oms.gndemo.xmlaos.AOSid";

	/**
	 * @return Return the grammar AOSListGrammar for this element.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		// AOSList and AOSid both hand back the one shared AOSListGrammar instance.
		return AOSListGrammar.create();
	}

	/**
	 * Get the map of all attributes
	 * 
	 * @return XML에 대한 Map for the AOSList element
	 */
	public Map getAttributes() throws IllegalValueException {

		// AOSList defines no attributes of its own, so the superclass map is returned unchanged.
		Map attList = super.getAttributes();

		// Return the Map
		return attList;
	}

	/**
	 * Set the attributes
	 * 
	 * @param pair
	 *            element와 value에 keep all info
	 * @return Return true if this pair was suitable
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

		// Check if we are able to store the attribute and return if so
		if (super.putAttribute(pair))
			return true;

		// The attribute was not stored
		return false;
	}

	/**
	 * Returns the map of all elements and whatever current values they have.
	 * 
	 * @return the map of elements and the values they hold.
	 */
	public Map getElements() throws IllegalValueException {

		// Begin with the superclass
		Map elmMap = super.getElements();

		// Add the AOSid list if it is not empty
		if (getAOSid().size() > 0) {
			// The key must equal AOSListGrammar.AOSidCN and the name checked in putElement. An
			// empty list adds no entry, so an AOSList without children contributes no elements of
			// its own.
			elmMap.put("AOSid", new NameValuePair("AOSid", getAOSid()));
		}

		// Return the Map
		return elmMap;
	}

	// Set the data element object graph (that is, all non-string subobjects)
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		// Check if we are able to store the element
		if (super.putElement(pair))
			return true;

		// AOSid 엘리먼트가 있으면 true
		if (pair.getName().equals("AOSid")) {
			// Reached only when the superclass declined the pair. Each call appends, so repeated
			// AOSid children keep their order. A value that is not an AOSid fails the cast.
			addAOSid((AOSid) pair.getValue());
			return true;
		}

		// The element was not stored
		return false;
	}

	/**
	 * Returns true if any data exists in the element
	 * 
	 * @return Returns true if the element has any data in it.
	 */
	public boolean hasData() {
		// Since AOSList adds no attributes, the result depends on the AOSid list and on whatever
		// the superclass holds. Any exception from the two lookups is reported as no data.
		try {

			// Return true if we found some data
			if (this.getElements().size() > 0 || this.getAttributes().size() > 0)
				return true;

			// Return false
			return false;
		} catch (Exception e) {

			// Return false as we were unable to perform the check
			return false;
		}
	}

	// ContentSwitch Support DTD의 occurrence 설정에 따라 변경해야 한다
	// -----------------------------------------------------------------------------------------

	/** Child AOSid elements */
	private TypedList AOSid = new TypedList(AOSid.class);

	/** Accessor for the AOSid child elements */
	public TypedCollection getAOSid() {
		// Returns the backing list itself, so changes made through it change this element.
		return AOSid;
	}

	/**
	 * Mutator for the AOSid child elements
	 */
	public void setAOSid(TypedCollection _col) {
		// The existing list is refilled rather than replaced, so references already taken from
		// getAOSid stay current.
		AOSid.clear();
		AOSid.addAll(_col);
	}

	/** Add an item to the list of AOSid elements */
	public void addAOSid(AOSid _item) {
		AOSid.add(_item);
	}

	/** Remove an item from the list of AOSid elements */
	public void removeAOSid(AOSid _item) {
		AOSid.remove(_item);
	}
	// -----------------------------------------------------------------------------------------

} // end class AOSList definition
