/*
 * Holds a repeated list of OpiCategoryOffer children, mapped under the categoryOffers element.
 * Each categoryOffer pair that the OpiElementSet parent does not claim is appended to the list, so
 * repeated elements accumulate in the order they arrive. For output the whole list goes under a
 * single categoryOffer key, and only when it is non-empty. The class adds no attributes of its
 * own.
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

public class OpiCategoryOffers extends OpiElementSet {

	public static final String atch$categoryOffer$XMLElementName =
		"categoryOffer";
	public static final String atch$OpiCategoryOffers$XMLElementName =
		"categoryOffers";
	public static final String atch$OpiCategoryOffers$DOCTYPE = "service";
	public static final String atch$categoryOffer$ElementType =
		"mellano.oms.opi.pc.OpiCategoryOffer";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}
	;

	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair nvp)
		throws IllegalValueException {
		boolean ok = super.putAttribute(nvp);
		if (ok)
			return ok;

		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();

		// An empty list adds no entry, so a set with no offers exposes only the parent's elements.
		if (getcategoryOffer().size() > 0)
			elmMap.put(
				atch$categoryOffer$XMLElementName,
				new NameValuePair(
					atch$categoryOffer$XMLElementName,
					getcategoryOffer()));
		return elmMap;
	}

	public boolean putElement(NameValuePair nvp)
		throws IllegalValueException {
		boolean ok = super.putElement(nvp);
		if (ok)
			return ok;

		if (nvp
			.getName()
			.equals(atch$categoryOffer$XMLElementName)) {
			// Appends rather than replaces, so each incoming categoryOffer element adds one more
			// offer.
			addcategoryOffer((OpiCategoryOffer) nvp.getValue());
			return true;
		}

		return false;
	}

	public boolean hasData() {
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private TypedList categoryOffer = new TypedList(OpiCategoryOffer.class);

	/**
	 * Returns the live list, not a copy; changes made through it alter this set.
	 */
	public TypedCollection getcategoryOffer() {
		return categoryOffer;
	}
	public void setcategoryOffer(TypedCollection _col) {
		// Replaces the contents instead of the list object, so references obtained earlier from
		// getcategoryOffer stay valid and see the new items.
		categoryOffer.clear();
		categoryOffer.addAll(_col);
	}

	public void addcategoryOffer(OpiCategoryOffer _item) {
		categoryOffer.add(_item);
	}
	public void removecategoryOffer(OpiCategoryOffer _item) {
		categoryOffer.remove(_item);
	}

}
