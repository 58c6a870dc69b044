package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Service element holding a list of order actions, read and written through the response grammar.
 */
public class OpiOrderActions extends OpiElementSet {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderAction$XMLElementName = "orderAction";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActions$XMLElementName = "orderActions";

	//<a-xBeansTag: DOCTYPE="service">
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActions$DOCTYPE = "service";

	//</a-xBeansTag>

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderAction$ElementType = "mellano.oms.opi.order.OpiOrderAction";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	/**
	 * Gets the attributes attribute of the OpiOrderActions object
	 * 
	 * @return the attributes
	 */
	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	/**
	 * Puts a attribute of the OpiOrderActions object
	 * 
	 * @return true if the attribute was accepted
	 */
	public boolean putAttribute(NameValuePair pair)
			throws IllegalValueException {
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	/**
	 * Gets the elements attribute of the OpiOrderActions object
	 * 
	 * @return the elements
	 */
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		// An empty list adds no orderAction element, so an empty set carries only the inherited
		// elements.
		if (this.getorderAction().size() > 0) {
			elmMap.put("orderAction", new NameValuePair("orderAction", this
					.getorderAction()));
		}

		return elmMap;
	}

	/**
	 * Puts a element of the OpiOrderActions object
	 * 
	 * @return true if the element was accepted
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		// The superclass sees each pair first; only names it rejects reach the orderAction check.
		if (super.putElement(pair))
			return true;
		if (pair.getName().equals("orderAction")) {
			// A value that is not an OpiOrderAction throws ClassCastException here.
			this.addorderAction((OpiOrderAction) pair.getValue());
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the object has meaningful data, i.e. any elements or
	 * attributes.
	 * 
	 * @return true if the object has elements or attributes
	 */
	public boolean hasData() {
		try {
			// Any exception while building the maps counts as having no data.
			if ((this.getElements().size() > 0) || (this.getAttributes().size() > 0)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	//Members

	private TypedList orderAction = new TypedList(OpiOrderAction.class);

	//Get

	public TypedCollection getorderAction() {
		// Returns the live list, so changes made through it alter this set.
		return this.orderAction;
	}

	//Set

	public void setorderAction(TypedCollection _col) {
		// Replaces the contents in place; the list object itself is kept.
		orderAction.clear();
		orderAction.addAll(_col);
	}

	//Add

	public void addorderAction(OpiOrderAction _item) {
		orderAction.add(_item);
	}

	//Remove

	public void removeorderAction(OpiOrderAction _item) {
		orderAction.remove(_item);
	}

}
