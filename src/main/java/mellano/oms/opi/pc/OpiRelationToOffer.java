/*
 * Carries a relation to an offer, whose element name constant is relationToOffer, reusing the
 * behaviour of OpiRelationDefinition while holding the twelve attribute strings in its own fields.
 * Every attribute getter and setter is overridden, so the parent's getAttributes and putAttribute
 * read and write these fields through dynamic dispatch. The child elements relationProperties and
 * rules, the root-relation lookup in fill and both getObjectsFor methods are inherited unchanged.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiRelationToOffer extends OpiRelationDefinition {

	//CONSTANTS
  public static final String atch$OpiRelationToOffer$XMLElementName = "relationToOffer";
  public static final String atch$OpiRelationToOffer$DOCTYPE = "service";

  /**
   * These hide the parent's constants of the same names with identical text, so keys and
   * comparisons give the same result whichever class's constant is used.
   */
  public static final String versionIdCN                  = "versionId";

  public static final String isBulkCN                     = "isBulk";

  public static final String relationIdCN                  = "relationId";

  public static final String isConstantCN                     = "isConstant";

  public static final String roleCN                       = "role";

  public static final String associationTypeCN            = "associationType";

  public static final String isMandatoryCN                = "isMandatory";

  public static final String defaultQuantityCN            = "defaultQuantity";

  public static final String maximumQuantityCN            = "maximumQuantity";

  public static final String InParentsOAscopeCN                      = "InParentsOAscope";

  public static final String additionalReferenceCN        = "additionalReference";

  public static final String minimumQuantityCN            = "minimumQuantity";
	//CONSTANTS
	  
  /**
  * constructor
  */
  public OpiRelationToOffer() {
    super();
  }

  /**
   * Same shared response grammar as the parent.
   */
  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException {
    // super.getAttributes already calls the getters overridden below and fills these keys; each
    // put here replaces an entry with one of the same name and value.
    Map attList = super.getAttributes();
    attList.put(versionIdCN, new NameValuePair(versionIdCN, getversionId()));
    // Same optional rule as the parent: the five attributes without a REQUIRED constant are
    // omitted when XmlString.isNull is true.
    if (!XmlString.isNull(getisBulk()))
      attList.put(isBulkCN, new NameValuePair(isBulkCN, getisBulk()));
    attList.put(relationIdCN, new NameValuePair(relationIdCN, getrelationId()));
    if (!XmlString.isNull(getisConstant()))
      attList.put(isConstantCN, new NameValuePair(isConstantCN, getisConstant()));
    attList.put(roleCN, new NameValuePair(roleCN, getrole()));
    attList.put(associationTypeCN, new NameValuePair(associationTypeCN, getassociationType()));
    attList.put(isMandatoryCN, new NameValuePair(isMandatoryCN, getisMandatory()));
    if (!XmlString.isNull(getdefaultQuantity()))
      attList.put(defaultQuantityCN, new NameValuePair(defaultQuantityCN, getdefaultQuantity()));
    attList.put(maximumQuantityCN, new NameValuePair(maximumQuantityCN, getmaximumQuantity()));
    if (!XmlString.isNull(getInParentsOAscope()))
      attList.put(InParentsOAscopeCN, new NameValuePair(InParentsOAscopeCN, getInParentsOAscope()));
    if (!XmlString.isNull(getadditionalReference()))
      attList.put(additionalReferenceCN, new NameValuePair(additionalReferenceCN, getadditionalReference()));
    attList.put(minimumQuantityCN, new NameValuePair(minimumQuantityCN, getminimumQuantity()));
    return attList;
  }

  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    // The parent's putAttribute recognizes the same twelve names, and its setter calls dispatch to
    // the overrides in this class, so a known attribute lands in this class's field and is
    // accepted at this first step.
    if (super.putAttribute(pair))
     return true;
     else if (pair.getName().equals(versionIdCN))
    {
      setversionId(pair.toString());
      return true;
    }
    else if (pair.getName().equals(isBulkCN))
    {
      setisBulk(pair.toString());
      return true;
    }
    else if (pair.getName().equals(relationIdCN))
    {
      setrelationId(pair.toString());
      return true;
    }
    else if (pair.getName().equals(isConstantCN))
    {
      setisConstant(pair.toString());
      return true;
    }
    else if (pair.getName().equals(roleCN))
    {
      setrole(pair.toString());
      return true;
    }
    else if (pair.getName().equals(associationTypeCN))
    {
      setassociationType(pair.toString());
      return true;
    }
    else if (pair.getName().equals(isMandatoryCN))
    {
      setisMandatory(pair.toString());
      return true;
    }
    else if (pair.getName().equals(defaultQuantityCN))
    {
      setdefaultQuantity(pair.toString());
      return true;
    }
    else if (pair.getName().equals(maximumQuantityCN))
    {
      setmaximumQuantity(pair.toString());
      return true;
    }
    else if (pair.getName().equals(InParentsOAscopeCN))
    {
      setInParentsOAscope(pair.toString());
      return true;
    }
    else if (pair.getName().equals(additionalReferenceCN))
    {
      setadditionalReference(pair.toString());
      return true;
    }
    else if (pair.getName().equals(minimumQuantityCN))
    {
      setminimumQuantity(pair.toString());
      return true;
    }
    // false only for names that neither this class nor any ancestor handles.
    return false;
  }
  public Map getElements() throws IllegalValueException {
    // relationProperties and rules are still read from the parent's fields, since their accessors
    // are not overridden.
    return super.getElements();
  }
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    // Child elements are all handled by the parent; anything it rejects is rejected here too.
    if (super.putElement(pair))
      return true;
    return false;
  }
  public boolean hasData() {
    try {
      // As in the parent, the unconditional attribute keys make this true whenever getAttributes
      // returns; only an exception gives false.
      if ((getElements().size()>0) || (getAttributes().size()>0))
        return true;
      return false;
    } catch(Exception e) {
      return false;
    }
  }


  /**
   * Fields with the same names as the parent's private ones; because every accessor of the twelve
   * attributes is overridden, the parent's copies stay null and these hold the values.
   */
  private String versionId = null;
  public String getversionId() {
    return versionId;
  }

  public void setversionId(String _data) {
    versionId=_data;
  }

  private String isBulk = null;
  public String getisBulk() {
    return isBulk;
  }

  public void setisBulk(String _data) {
    isBulk=_data;
  }

  private String relationId = null;
  public String getrelationId() {
    return relationId;
  }

  public void setrelationId(String _data) {
    relationId=_data;
  }

  private String isConstant = null;
  public String getisConstant() {
    return isConstant;
  }

  public void setisConstant(String _data) {
    isConstant=_data;
  }

  private String role = null;
  public String getrole() {
    return role;
  }

  public void setrole(String _data) {
    role=_data;
  }

  private String associationType = null;
  public String getassociationType() {
    return associationType;
  }

  public void setassociationType(String _data) {
    associationType=_data;
  }

  private String isMandatory = null;
  public String getisMandatory() {
    return isMandatory;
  }

  public void setisMandatory(String _data) {
    isMandatory=_data;
  }

  private String defaultQuantity = null;
  public String getdefaultQuantity() {
    return defaultQuantity;
  }

  public void setdefaultQuantity(String _data) {
    defaultQuantity=_data;
  }

  private String maximumQuantity = null;
  public String getmaximumQuantity() {
    return maximumQuantity;
  }

  public void setmaximumQuantity(String _data) {
    maximumQuantity=_data;
  }

  private String InParentsOAscope = null;
  public String getInParentsOAscope() {
    return InParentsOAscope;
  }

  public void setInParentsOAscope(String _data) {
    InParentsOAscope=_data;
  }

  private String additionalReference = null;
  public String getadditionalReference() {
    return additionalReference;
  }

  public void setadditionalReference(String _data) {
    additionalReference=_data;
  }

  private String minimumQuantity = null;
  public String getminimumQuantity() {
    return minimumQuantity;
  }

  public void setminimumQuantity(String _data) {
    minimumQuantity=_data;
  }

}
