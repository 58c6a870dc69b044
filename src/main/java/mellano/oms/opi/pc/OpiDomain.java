/*
 * Maps the XML element domain to a catalog domain: ten string attributes such as domainName,
 * dataType and isAbstract, and four optional child elements for its valid values, parent, abstract
 * and child domains. Reading goes through putAttribute and putElement, which try the OpiElement
 * base first and then match the name exactly. Writing goes through getAttributes and getElements,
 * which skip every field that is still null. All attribute values, flags and sizes included, are
 * kept as text with no parsing or checking.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.pc.DdsDynamicDomain;

/**
 * Element "domain": a catalog domain, its data type and its values, with its parent, abstract and child domains.
 */
public class OpiDomain extends OpiElement
{
	public static final String atch$dataSize$XMLAttributeName = "dataSize";
	public static final String atch$domainName$XMLAttributeName = "domainName";
	public static final String atch$isDefault$XMLAttributeName = "isDefault";
	public static final String atch$isConstant$XMLAttributeName = "isConstant";
	public static final String atch$dataTypeCode$XMLAttributeName = "dataTypeCode";
	public static final String atch$isAbstract$XMLAttributeName = "isAbstract";
	public static final String atch$defaultValue$XMLAttributeName = "defaultValue";
	public static final String atch$domainTypeCode$XMLAttributeName = "domainTypeCode";
	public static final String atch$dataType$XMLAttributeName = "dataType";
	public static final String atch$domainType$XMLAttributeName = "domainType";
	public static final String atch$validValues$XMLElementName = "validValues";
	public static final String atch$parentDomain$XMLElementName = "parentDomain";
	public static final String atch$abstractDomain$XMLElementName = "abstractDomain";
	public static final String atch$childrenDomains$XMLElementName = "childrenDomains";
	public static final String atch$OpiDomain$XMLElementName = "domain";
	public static final String atch$OpiDomain$DOCTYPE = "service";

	public OpiDomain() {}

	/**
	 * Uses the property-list grammar, not the response grammar that the set elements such as
	 * OpiDomains use.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiPropertyListGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		// Starts from the map that the base class builds, so the base attributes are kept, and a
		// key set below with the same name would replace the base entry.
		Map attList = super.getAttributes();
		// Each attribute is written only when its field is non-null; an empty string still counts
		// as set and is written.
		if (dataSize != null) attList.put("dataSize", new NameValuePair("dataSize", dataSize));
		if (domainName != null) attList.put("domainName", new NameValuePair("domainName", domainName));
		if (isDefault != null) attList.put("isDefault", new NameValuePair("isDefault", isDefault));
		if (isConstant != null) attList.put("isConstant", new NameValuePair("isConstant", isConstant));
		if (dataTypeCode != null) attList.put("dataTypeCode", new NameValuePair("dataTypeCode", dataTypeCode));
		if (isAbstract != null) attList.put("isAbstract", new NameValuePair("isAbstract", isAbstract));
		if (defaultValue != null) attList.put("defaultValue", new NameValuePair("defaultValue", defaultValue));
		if (domainTypeCode != null) attList.put("domainTypeCode", new NameValuePair("domainTypeCode", domainTypeCode));
		if (dataType != null) attList.put("dataType", new NameValuePair("dataType", dataType));
		if (domainType != null) attList.put("domainType", new NameValuePair("domainType", domainType));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// The base class gets the first chance at every attribute, so a name it claims never
		// reaches the fields below.
		if (super.putAttribute(pair))
			return true;
		// Names are compared exactly and case-sensitively. The first match stores the text of the
		// pair and ends the search.
		if (pair.getName().equals("dataSize")) { dataSize = pair.toString(); return true; }
		if (pair.getName().equals("domainName")) { domainName = pair.toString(); return true; }
		if (pair.getName().equals("isDefault")) { isDefault = pair.toString(); return true; }
		if (pair.getName().equals("isConstant")) { isConstant = pair.toString(); return true; }
		if (pair.getName().equals("dataTypeCode")) { dataTypeCode = pair.toString(); return true; }
		if (pair.getName().equals("isAbstract")) { isAbstract = pair.toString(); return true; }
		if (pair.getName().equals("defaultValue")) { defaultValue = pair.toString(); return true; }
		if (pair.getName().equals("domainTypeCode")) { domainTypeCode = pair.toString(); return true; }
		if (pair.getName().equals("dataType")) { dataType = pair.toString(); return true; }
		if (pair.getName().equals("domainType")) { domainType = pair.toString(); return true; }
		// An attribute that none of the ten names match returns false, and the caller decides what
		// to do with it.
		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		// Child elements are added with the same null check, so an unset valid-values, parent,
		// abstract or children element writes nothing.
		if (validValues != null) elmMap.put("validValues", new NameValuePair("validValues", validValues));
		if (parentDomain != null) elmMap.put("parentDomain", new NameValuePair("parentDomain", parentDomain));
		if (abstractDomain != null) elmMap.put("abstractDomain", new NameValuePair("abstractDomain", abstractDomain));
		if (childrenDomains != null) elmMap.put("childrenDomains", new NameValuePair("childrenDomains", childrenDomains));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// Each child value is cast to the class expected for its name, and a value of another type
		// throws ClassCastException. A repeated child replaces the earlier one instead of being
		// added to it.
		if (pair.getName().equals("validValues")) { validValues = (OpiValidValues) pair.getValue(); return true; }
		if (pair.getName().equals("parentDomain")) { parentDomain = (OpiParentDomain) pair.getValue(); return true; }
		if (pair.getName().equals("abstractDomain")) { abstractDomain = (OpiAbstractDomain) pair.getValue(); return true; }
		if (pair.getName().equals("childrenDomains")) { childrenDomains = (OpiChildrenDomains) pair.getValue(); return true; }
		return false;
	}

	/**
	 * Held as text, since putAttribute fills it from the parsed attribute; no numeric range is
	 * checked.
	 */
	private String dataSize = null;
	public String getdataSize() { return dataSize; }
	public void setdataSize(String val) { dataSize = val; }

	private String domainName = null;
	public String getdomainName() { return domainName; }
	public void setdomainName(String val) { domainName = val; }

	/**
	 * The is-flags are strings too, so any text, not only true or false, is kept and written back
	 * unchanged.
	 */
	private String isDefault = null;
	public String getisDefault() { return isDefault; }
	public void setisDefault(String val) { isDefault = val; }

	private String isConstant = null;
	public String getisConstant() { return isConstant; }
	public void setisConstant(String val) { isConstant = val; }

	private String dataTypeCode = null;
	public String getdataTypeCode() { return dataTypeCode; }
	public void setdataTypeCode(String val) { dataTypeCode = val; }

	private String isAbstract = null;
	public String getisAbstract() { return isAbstract; }
	public void setisAbstract(String val) { isAbstract = val; }

	private String defaultValue = null;
	public String getdefaultValue() { return defaultValue; }
	public void setdefaultValue(String val) { defaultValue = val; }

	/**
	 * The domain type is held both as a code and as a name, and the two fields are filled and
	 * written independently of each other.
	 */
	private String domainTypeCode = null;
	public String getdomainTypeCode() { return domainTypeCode; }
	public void setdomainTypeCode(String val) { domainTypeCode = val; }

	private String dataType = null;
	public String getdataType() { return dataType; }
	public void setdataType(String val) { dataType = val; }

	private String domainType = null;
	public String getdomainType() { return domainType; }
	public void setdomainType(String val) { domainType = val; }

	private OpiValidValues validValues = null;
	public OpiValidValues getvalidValues() { return validValues; }
	public void setvalidValues(OpiValidValues val) { validValues = val; }

	/** The members of validValues: the values of the domain (its DdsValues). */
	public ListSet getObjectsForValidValues(Object obj) {
		// The argument must be a DdsDynamicDomain, or the cast throws ClassCastException. The
		// result is the ListSet the domain returns, passed on without copying.
		return ((DdsDynamicDomain) obj).getDdsValues();
	}

	private OpiParentDomain parentDomain = null;
	public OpiParentDomain getparentDomain() { return parentDomain; }
	public void setparentDomain(OpiParentDomain val) { parentDomain = val; }

	private OpiAbstractDomain abstractDomain = null;
	public OpiAbstractDomain getabstractDomain() { return abstractDomain; }
	public void setabstractDomain(OpiAbstractDomain val) { abstractDomain = val; }

	/**
	 * A single wrapper object; this class keeps no list of child domains itself.
	 */
	private OpiChildrenDomains childrenDomains = null;
	public OpiChildrenDomains getchildrenDomains() { return childrenDomains; }
	public void setchildrenDomains(OpiChildrenDomains val) { childrenDomains = val; }
}
