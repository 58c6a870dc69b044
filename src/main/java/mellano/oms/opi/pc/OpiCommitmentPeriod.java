/*
 * Models a "commitmentPeriod" element of the service document type with three required string
 * attributes: version, cId and commitmentPeriod. getAttributes always emits all three, null or
 * not, on top of the OpiElement base attributes. putAttribute lets the base claim a pair first and
 * otherwise stores the text form of the matching field. The class has no child elements and no
 * fill method, so its fields are set only through the setters or putAttribute.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiCommitmentPeriod extends OpiElement {

	/**
	 * Each attribute is described by three constants for its XML name, declared type and required
	 * flag; cId and commitmentPeriod repeat the pattern.
	 */
	public static final String atch$version$XMLAttributeName = "version";
	public static final String atch$version$XMLAttributeType = "CDATA";
	public static final String atch$version$XMLAtrType = "REQUIRED";

	public static final String atch$cId$XMLAttributeName = "cId";
	public static final String atch$cId$XMLAttributeType = "CDATA";
	public static final String atch$cId$XMLAtrType = "REQUIRED";

	/**
	 * This attribute shares the name "commitmentPeriod" with the element itself, but it is looked
	 * up only among attribute pairs.
	 */
	public static final String atch$commitmentPeriod$XMLAttributeName = "commitmentPeriod";
	public static final String atch$commitmentPeriod$XMLAttributeType = "CDATA";
	public static final String atch$commitmentPeriod$XMLAtrType = "REQUIRED";

	public static final String atch$OpiCommitmentPeriod$XMLElementName =
		"commitmentPeriod";

	public static final String atch$OpiCommitmentPeriod$DOCTYPE = "service";
	public static final String versionCN = "version";
	public static final String cIdCN = "cId";
	public static final String commitmentPeriodCN = "commitmentPeriod";

	public OpiCommitmentPeriod() {
	}

	/**
	 * This class uses the response grammar, unlike the property-list grammar used by the code map
	 * classes.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();

		// Null values are added too, unlike isMandatory in OpiCommitmentTermDefinition, which is
		// skipped when null.
		attList.put(versionCN, new NameValuePair(versionCN, getversion()));

		attList.put(cIdCN, new NameValuePair(cIdCN, getcId()));

		attList.put(
			commitmentPeriodCN,
			new NameValuePair(commitmentPeriodCN, getcommitmentPeriod()));

		return attList;
	}

	public boolean putAttribute(NameValuePair pair)
		throws IllegalValueException {
		// Base attributes take priority, so a name claimed by the base never reaches these fields.
		if (super.putAttribute(pair)) {
			return true;
		}

		else if (pair.getName().equals(versionCN)) {
			// pair.toString() supplies the stored text value.
			setversion(pair.toString());
			return true;
		} else if (pair.getName().equals(cIdCN)) {
			setcId(pair.toString());
			return true;
		} else if (pair.getName().equals(commitmentPeriodCN)) {
			setcommitmentPeriod(pair.toString());
			return true;
		}

		// False tells the caller that the name is not an attribute of this element.
		return false;
	}

	public Map getElements() throws IllegalValueException {
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair)
		throws IllegalValueException {
		// Every child element is left to the base class, since this element defines none.
		if (super.putElement(pair))
			return true;

		return false;
	}

	public boolean hasData() {
		try {
			// With three attribute keys always present, this is normally true unless building a
			// map throws.
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
			return false;
		} catch (Exception e) {
			// Exceptions from either map builder count as no data.
			return false;
		}
	}

	/**
	 * Stays null until set through setversion or putAttribute.
	 */
	private String version = null; //  @jve:decl-index=0:

	public String getversion() {
		return this.version;
	}

	public void setversion(String _data) {
		this.version = _data;
	}

	private String cId = null; //  @jve:decl-index=0:

	public String getcId() {
		return this.cId;
	}

	public void setcId(String _data) {
		this.cId = _data;
	}

	private String commitmentPeriod = null; //  @jve:decl-index=0:

	public String getcommitmentPeriod() {
		return this.commitmentPeriod;
	}

	public void setcommitmentPeriod(String _data) {
		this.commitmentPeriod = _data;
	}

}
