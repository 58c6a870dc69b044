package mellano.oms.gndemo.xmlpots;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/**
 * XML 생성 클래스 - PotsList. 각 Element의 자식 Element 및 Attribute를 정의해 놓은 클래스. 변경하는 경우에
 * DTD/Schema가 변경되었는지 꼭 확인해야 한다!
 */
public class PotsList extends XmlElementCls {

	/**
	 * Fully qualified name of the PotsNumber class. Keep it in step if that class is renamed or
	 * moved to another package.
	 */
	public static final String atch$PotsNumber$ElementType = "mellano.oms.gndemo.xmlpots.PotsNumber";

	/**
	 * @return Return the grammar PotsListGrammar for this element.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		// PotsList and PotsNumber both hand back the one shared PotsListGrammar instance.
		return PotsListGrammar.create();
	}

	/**
	 * Get the map of all attributes
	 * 
	 * @return XML에 대한 Map for the PotsList element
	 */
	public Map getAttributes() throws IllegalValueException {

		// PotsList defines no attributes of its own, so the superclass map is returned unchanged.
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

		// Add the PotsNumber list if it is not empty
		if (getPotsNumber().size() > 0) {
			// The key must equal PotsListGrammar.PotsNumberCN and the name checked in putElement.
			// An empty list adds no entry, so a PotsList without children contributes no elements
			// of its own.
			elmMap.put("PotsNumber", new NameValuePair("PotsNumber", getPotsNumber()));
		}

		// Return the Map
		return elmMap;
	}

	// Set the data element object graph (that is, all non-string subobjects)
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		// Check if we are able to store the element
		if (super.putElement(pair))
			return true;

		// PotsNumber 엘리먼트가 있으면 true
		if (pair.getName().equals("PotsNumber")) {
			// Reached only when the superclass declined the pair. Each call appends, so repeated
			// PotsNumber children keep their order. A value that is not a PotsNumber fails the
			// cast.
			addPotsNumber((PotsNumber) pair.getValue());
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
		// Since PotsList adds no attributes, the result depends on the PotsNumber list and on
		// whatever the superclass holds. Any exception from the two lookups is reported as no
		// data.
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

	/** Child PotsNumber elements */
	private TypedList PotsNumber = new TypedList(PotsNumber.class);

	/** Accessor for the PotsNumber child elements */
	public TypedCollection getPotsNumber() {
		// Returns the backing list itself, so changes made through it change this element.
		return PotsNumber;
	}

	/**
	 * Mutator for the PotsNumber child elements
	 */
	public void setPotsNumber(TypedCollection _col) {
		// The existing list is refilled rather than replaced, so references already taken from
		// getPotsNumber stay current.
		PotsNumber.clear();
		PotsNumber.addAll(_col);
	}

	/** Add an item to the list of PotsNumber elements */
	public void addPotsNumber(PotsNumber _item) {
		PotsNumber.add(_item);
	}

	/** Remove an item from the list of PotsNumber elements */
	public void removePotsNumber(PotsNumber _item) {
		PotsNumber.remove(_item);
	}
	// -----------------------------------------------------------------------------------------

} // end class PotsList definition
