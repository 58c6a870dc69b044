/*
 * Converts a relation definition between name-value pairs and fields. putAttribute and putElement
 * take incoming pairs and store twelve attribute strings plus the relationProperties and rules
 * child objects, while getAttributes and getElements rebuild maps of them. Each of these first
 * defers to OpiElement, so inherited names keep priority. Before delegating to the parent's fill,
 * fill copies rootRelation from the nearest OpiCatalogItem above this element. getObjectsForRules
 * reads that root when asking a Relation for its relevant expressions, and both getObjectsFor
 * methods return an empty ListSet on null input or on failure, reporting failures on the session
 * message stack.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.pc.Relation;

import java.util.Map;

/**
 * Attribute values are plain strings that start null; nothing here requires the REQUIRED ones to
 * be present, so a definition read without them simply keeps null.
 */
public class OpiRelationDefinition extends OpiElement {

	//CONSTANTS
  // XML attributes names
  public static final String atch$defaultQuantity$XMLAttributeName = "defaultQuantity";
  public static final String atch$defaultQuantity$XMLAttributeType = "CDATA";
  public static final String atch$associationType$XMLAttributeName = "associationType";
  public static final String atch$associationType$XMLAttributeType = "CDATA";
  /**
   * The attributes that carry a REQUIRED constant are the ones getAttributes puts even when null;
   * the five without one, defaultQuantity, additionalReference, isBulk, InParentsOAscope and
   * isConstant, are left out when XmlString.isNull is true.
   */
  public static final String atch$associationType$XMLAtrType = "REQUIRED";
  public static final String atch$maximumQuantity$XMLAttributeName = "maximumQuantity";
  public static final String atch$maximumQuantity$XMLAttributeType = "CDATA";
  public static final String atch$maximumQuantity$XMLAtrType = "REQUIRED";
  public static final String atch$minimumQuantity$XMLAttributeName = "minimumQuantity";
  public static final String atch$minimumQuantity$XMLAttributeType = "CDATA";
  public static final String atch$minimumQuantity$XMLAtrType = "REQUIRED";
  public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
  public static final String atch$isMandatory$XMLAttributeType = "CDATA";
  public static final String atch$isMandatory$XMLAtrType = "REQUIRED";
  public static final String atch$role$XMLAttributeName = "role";
  public static final String atch$role$XMLAttributeType = "CDATA";
  public static final String atch$role$XMLAtrType = "REQUIRED";
  public static final String atch$relationId$XMLAttributeName = "relationId";
  public static final String atch$relationId$XMLAttributeType = "CDATA";
  public static final String atch$relationId$XMLAtrType = "REQUIRED";
  public static final String atch$versionId$XMLAttributeName = "versionId";
  public static final String atch$versionId$XMLAttributeType = "CDATA";
  public static final String atch$versionId$XMLAtrType = "REQUIRED";
  public static final String atch$additionalReference$XMLAttributeName = "additionalReference";
  public static final String atch$additionalReference$XMLAttributeType = "CDATA";
  public static final String atch$isBulk$XMLAttributeName = "isBulk";
  public static final String atch$isBulk$XMLAttributeType = "CDATA";
  public static final String atch$InParentsOAscope$XMLAttributeName = "InParentsOAscope";
  public static final String atch$InParentsOAscope$XMLAttributeType = "CDATA";
  public static final String atch$isConstant$XMLAttributeName = "isConstant";
  public static final String atch$isConstant$XMLAttributeType = "CDATA";
  // XML data elements names and DOCTYPES
  public static final String atch$relationProperties$XMLElementName = "relationProperties";
  public static final String atch$rules$XMLElementName = "rules";
  public static final String atch$OpiRelationDefinition$XMLElementName = "relationDefinition";
  public static final String atch$OpiRelationDefinition$DOCTYPE = "service";
  
  /**
   * Root of the relation tree passed to getRelevantExpressions by getObjectsForRules. fill copies
   * it from the nearest OpiCatalogItem ancestor; without such an ancestor it keeps its earlier
   * value, which is null on a new instance. The field is public, so outside code can also replace
   * it directly.
   */
  public Relation rootRelation;
  public Relation getrootRelation(){
  	return rootRelation;
  }
  public void setrootRelation(Relation val){
  	rootRelation = val;
  }
  /**
   * Map keys for getAttributes and the names putAttribute compares against; each equals the
   * matching XMLAttributeName text, and a subclass may hide them with its own fields of the same
   * names.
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
  public OpiRelationDefinition() {
    super();
  }

  public Grammar getGrammar() throws IllegalValueException {
    // Uses the shared response grammar; this class defines none of its own.
    return OpiResponseGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException {
    // Starts from the parent's map so inherited attributes stay, then adds this class's entries,
    // replacing any key the parent already used.
    Map attList = super.getAttributes();
    attList.put(versionIdCN, new NameValuePair(versionIdCN, getversionId()));
    // Optional attributes are left out of the map when XmlString.isNull reports them null; the
    // unconditional ones such as versionId go in even with a null value.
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
    // Names the parent accepts are handled there and never reach this chain. Otherwise the name is
    // compared in order and the value taken from pair.toString(); a name seen twice keeps the
    // later value.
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
    // false tells the caller that neither this class nor its parent knows the name.
    return false;
  }
  public Map getElements() throws IllegalValueException {
    Map elmMap =super.getElements();
    // A child with no value set gets no entry, so an empty definition contributes only the
    // parent's elements.
    if (getrelationProperties() != null)
      elmMap.put(atch$relationProperties$XMLElementName, new NameValuePair(atch$relationProperties$XMLElementName, getrelationProperties()));
    if (getrules() != null)
      elmMap.put(atch$rules$XMLElementName, new NameValuePair(atch$rules$XMLElementName, getrules()));
    return elmMap;
  }
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair))
      return true;
    else if (pair.getName().equals(atch$relationProperties$XMLElementName))
    {
      // The value is cast without a type check, so a pair with this name carrying another type
      // throws ClassCastException out of putElement.
      setrelationProperties((OpiRelProperties) pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$rules$XMLElementName))
    {
      setrules((OpiRuleSet) pair.getValue());
      return true;
    }
    return false;
  }
  public boolean hasData() {
    // Any exception while building the maps counts as no data. Since getAttributes always puts
    // versionId and the other unconditional keys, its map is never empty when it returns, so for
    // this class the result is false only after an exception.
    try {
      if ((getElements().size()>0) || (getAttributes().size()>0))
        return true;
      return false;
    } catch(Exception e) {
      return false;
    }
  }


  /**
   * Each attribute is stored as the raw string from putAttribute or a setter; quantities and flags
   * are not parsed or range-checked here.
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

  /**
   * Child element objects, assigned from the cast pair value in putElement and read back by
   * getElements.
   */
  private OpiRelProperties relationProperties = null;
  public OpiRelProperties getrelationProperties() {
    return relationProperties;
  }

  public void setrelationProperties(OpiRelProperties _data) {
    relationProperties=_data;
  }

  private OpiRuleSet rules = null;
  public OpiRuleSet getrules() {
    return rules;
  }

  public void setrules(OpiRuleSet _data) {
    rules=_data;
  }

  /**
   * Lists all relation properties of obj, which must be a Relation or null.
   */
  public ListSet getObjectsForRelationPropertysInRelationProperties(Object obj) {
    try {
      Relation rel = null;
      // A non-Relation argument throws ClassCastException here and ends in the catch; null skips
      // the lookup and returns the shared empty set.
      rel =(Relation)obj;
      if (rel==null)
        return EpiCollections.EMPTY_LISTSET;
      return rel.getAllRelationPropertys();
    } catch (Exception e) {
      // The failure is recorded on the current session's message stack with the exception
      // attached, and callers still get an empty set rather than an exception.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Asks the relation for its relevant expressions relative to rootRelation, with the other two
   * arguments null; the result depends on whatever rootRelation holds at call time, which fill
   * sets.
   */
  public ListSet getObjectsForRules(Object obj) {
    try {
      Relation rel = null;
      // Same null and cast handling as the property lookup above.
      rel =(Relation)obj;
      if (rel==null)
        return EpiCollections.EMPTY_LISTSET;
      return rel.getRelevantExpressions(getrootRelation(), null, null);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  // Takes the root relation from the nearest enclosing catalog item before filling
  public ErrorCode fill(Object doc) {
  	try {
      	// Walks up one parent at a time and stops at the first OpiCatalogItem: for a chain of this
      	// definition, then X, then catalog item C1, then catalog item C2, the root of C1 is used.
      	// If the chain reaches null first, rootRelation is left unchanged.
      	OpiXmlData p = this.getparent();
        while ( p!=null)
        {
        	if(p instanceof OpiCatalogItem){
        		setrootRelation(((OpiCatalogItem)p).getrootRelation());
        		break;
        	}else
	 	       p=p.getparent();
        }         				
      // rootRelation is assigned before the parent's fill runs, so it is already in place for
      // anything that filling triggers.
      return super.fill(doc);
                    	
    } catch (Exception e) {
      // Exceptions from the walk or from the parent's fill are reported on the session stack and
      // turned into errorCN instead of propagating.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
}
