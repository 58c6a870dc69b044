/*
 * Models a "commitmentTermDefinition" element that adds the attributes isMandatory, cId, name and
 * commitmentType and the optional children catalogItemDetails and commitmentPeriods to what
 * OpiCatalogItem provides. Attribute and element pairs go to the base class first and to these
 * fields only when the base does not claim them. fill takes isMandatory from a Relation's
 * mandatory flag, decoded for the current session locale, and then passes the same object on to
 * OpiCatalogItem.fill. Two helpers extract domain objects, the commitment periods of a
 * PcCommitmentTerm and the child of a Relation. All three methods push message 3009 on failure
 * instead of throwing.
 */
package mellano.oms.opi.pc;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCommitmentPeriod;
import mellano.oms.pc.PcCommitmentTerm;
import mellano.oms.pc.Relation;

import java.util.Locale;
import java.util.Map;

public class OpiCommitmentTermDefinition extends OpiCatalogItem {

    /**
     * The attribute constants follow the name, type and required-flag triple; the element-name
     * constants further down declare the two child elements.
     */
    public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
	public static final String atch$isMandatory$XMLAttributeType = "CDATA";
	public static final String atch$isMandatory$XMLAtrType = "REQUIRED";

	public static final String atch$cId$XMLAttributeName = "cId";
	public static final String atch$cId$XMLAttributeType = "CDATA";
	public static final String atch$cId$XMLAtrType = "REQUIRED";

	public static final String atch$name$XMLAttributeName = "name";
	public static final String atch$name$XMLAttributeType = "CDATA";
	public static final String atch$name$XMLAtrType = "REQUIRED";

	public static final String atch$commitmentType$XMLAttributeName = "commitmentType";
	public static final String atch$commitmentType$XMLAttributeType = "CDATA";
	public static final String atch$commitmentType$XMLAtrType = "REQUIRED";

	public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";
	public static final String atch$commitmentPeriods$XMLElementName = "commitmentPeriods";
	public static final String atch$OpiCommitmentTermDefinition$XMLElementName =
		"commitmentTermDefinition";

	public static final String atch$OpiCommitmentTermDefinition$DOCTYPE = "service";
	public static final String isMandatoryCN = "isMandatory";
	public static final String cIdCN = "cId";
	public static final String nameCN = "name";
	public static final String commitmentTypeCN = "commitmentType";

	public OpiCommitmentTermDefinition() {
	}

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();

		// isMandatory is the only attribute that is left out when XmlString.isNull reports it as
		// null; the other three are always written.
		if (!XmlString.isNull(getisMandatory())) {
			attList.put(
				isMandatoryCN,
				new NameValuePair(isMandatoryCN, getisMandatory()));
		}

		attList.put(cIdCN, new NameValuePair(cIdCN, getcId()));

		attList.put(nameCN, new NameValuePair(nameCN, getname()));

		attList.put(
			commitmentTypeCN,
			new NameValuePair(commitmentTypeCN, getcommitmentType()));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair)
		throws IllegalValueException {
		if (super.putAttribute(pair)) {
			return true;
		}

		else if (pair.getName().equals(isMandatoryCN)) {
			setisMandatory(pair.toString());
			return true;
		} else if (pair.getName().equals(cIdCN)) {
			setcId(pair.toString());
			return true;
		} else if (pair.getName().equals(nameCN)) {
			setname(pair.toString());
			return true;
		} else if (pair.getName().equals(commitmentTypeCN)) {
			setcommitmentType(pair.toString());
			return true;
		}

		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();

		// Each child element is written only when its field is set, so unset children leave no
		// entry.
		if (getcatalogItemDetails() != null) {
			elmMap.put(
				"catalogItemDetails",
				new NameValuePair(
					"catalogItemDetails",
					getcatalogItemDetails()));
		}

		if (getcommitmentPeriods() != null) {
			elmMap.put(
				"commitmentPeriods",
				new NameValuePair(
					"commitmentPeriods",
					getcommitmentPeriods()));
		}

		return elmMap;
	}

	public boolean putElement(NameValuePair pair)
		throws IllegalValueException {
		if (super.putElement(pair))
			return true;

		// Each branch casts the value to the expected type; a mismatch throws ClassCastException
		// to the caller.
		if (pair.getName().equals("catalogItemDetails")) {
			setcatalogItemDetails((OpiCatalogItemDetails) pair.getValue());
			return true;
		} else if (pair.getName().equals("commitmentPeriods")) {
			setcommitmentPeriods((OpiCommitmentPeriods) pair.getValue());
			return true;
		}

		return false;
	}

	public boolean hasData() {
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
			// Normally unreachable in practice, because getAttributes always adds at least the
			// cId, name and commitmentType keys.
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Holds the locale decode of the relation's mandatory flag, as set by fill, rather than a
	 * boolean.
	 */
	private String isMandatory = null; //  @jve:decl-index=0:

	public String getisMandatory() {
		return this.isMandatory;
	}

	public void setisMandatory(String _data) {
		this.isMandatory = _data;
	}

	private String cId = null; //  @jve:decl-index=0:

	public String getcId() {
		return this.cId;
	}

	public void setcId(String _data) {
		this.cId = _data;
	}

	private String name = null; //  @jve:decl-index=0:

	public String getname() {
		return this.name;
	}

	public void setname(String _data) {
		this.name = _data;
	}

	private String commitmentType = null; //  @jve:decl-index=0:

	public String getcommitmentType() {
		return this.commitmentType;
	}

	public void setcommitmentType(String _data) {
		this.commitmentType = _data;
	}

	/**
	 * Null means the child is absent, and getElements then omits it.
	 */
	private OpiCatalogItemDetails catalogItemDetails = null; //  @jve:decl-index=0:

	public OpiCatalogItemDetails getcatalogItemDetails() {
		return this.catalogItemDetails;
	}

	public void setcatalogItemDetails(OpiCatalogItemDetails _data) {
		this.catalogItemDetails = _data;
	}

	private OpiCommitmentPeriods commitmentPeriods = null; //  @jve:decl-index=0:

	public OpiCommitmentPeriods getcommitmentPeriods() {
		return this.commitmentPeriods;
	}

	public void setcommitmentPeriods(OpiCommitmentPeriods _data) {
		this.commitmentPeriods = _data;
	}

	public ErrorCode fill(Object obj) {
		try {
			// typeDecode stays null unless obj is a Relation, so filling from any other object
			// clears isMandatory.
			BooleanValTP.BooleanVal mandatory = null;
			String typeDecode = null;
			Relation rel = null;
			if (obj instanceof Relation) {
				rel = (Relation) obj;
				if (rel != null) {
					// If the relation has no mandatory value, getDecode throws; the catch then
					// returns errorCN without calling super.fill.
					mandatory = rel.getIsMandatoryVal();
					// The locale comes from EpiSessionContext here, whereas OpiCodeMap takes it
					// from IlSession.
					Locale locale =
						EpiSessionContext.getCurrentSession().getLocale();
					typeDecode = mandatory.getDecode(locale);
				}
			}

			// isMandatory is set before the base fill runs, so it keeps this value even if
			// super.fill reports an error.
			setisMandatory(typeDecode);

			// The same object goes to the base fill, which sees the Relation rather than its
			// child; the base result is returned as is.
			return super.fill(obj);
		} catch (Exception e) {
			// Message 3009 with the caught exception goes onto the session message stack, and the
			// caller gets errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ListSet getObjectsForCommitmentPeriods(Object obj) {
		try {
			PcCommitmentTerm commitmentTerm = null;
			// This empty typed set is what a null argument returns.
			ListSet commitmentPeriods =
				new TypedListSet(PcCommitmentPeriod.class);
			commitmentTerm = (PcCommitmentTerm) obj;
			if (commitmentTerm != null) {
				// A non-null term's periods are wrapped in a ProtectableListSet rather than copied
				// into the typed set.
				commitmentPeriods =
					new ProtectableListSet(
						commitmentTerm.getCOMMITMENT_PERIODsVal());
			}
			return commitmentPeriods;
		} catch (Exception e) {
			// A non-PcCommitmentTerm argument ends here through ClassCastException, giving the
			// shared empty list set plus message 3009.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public PcCatalogItem getObjectFromRelation(Object obj) {
		try {
			// A null or non-Relation argument throws here, so the caller gets null and message
			// 3009 is pushed.
			return ((Relation) obj).getCHILDVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return null;
		}
	}
}
