/*
 * Maps one marketing parameter to and from its OPI XML form: a parameterId attribute plus optional
 * attributeNames and marketingParameterValues child elements. For output, getAttributes and
 * getElements take the superclass maps and add this type's entries as NameValuePair objects. For
 * input, putAttribute and putElement let the superclass claim each parsed pair first, then store
 * the pairs whose names match into the private fields. Two helper methods turn a
 * PcMarketingParameterInfo into the plain lists used to fill the child elements.
 */
package mellano.oms.opi.pc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpiMarketingParameter
  extends
  mellano.oms.opi.base.OpiElement
{
  /**
   * The atch$ constants hold the same text as the literal keys used in getElements and putElement,
   * so the two should be edited together.
   */
  static final public String atch$OpiMarketingParameter$XMLElementName = "marketingParameter";
  static final public String atch$OpiMarketingParameter$DOCTYPE        = "service";

  static final public String atch$attributeNames$XMLElementName        = "attributeNames";
  static final public String atch$marketingParameterValues$XMLElementName = "marketingParameterValues";

  static final public String atch$parameterId$XMLAttributeName         = "parameterId";
  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    // Returns whatever OpiResponseGrammar.create() builds; there is no grammar specific to this
    // element.
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  //============= Attribute of the OpiMarketingParameter
  static final public String parameterIdCN = "parameterId";

  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map attList = super.getAttributes();
    // The parameterId entry is added even when its value is null, so the map always carries that
    // key after this call.
    attList.put(parameterIdCN, new mellano.epi.xml.NameValuePair(parameterIdCN,getparameterId()));
    return attList;
  }
  
  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // The superclass gets first claim on every pair and only names it rejects reach the local
    // checks; false means neither level recognised the name.
    if (super.putAttribute(pair))
    {
      return true;
    }
    if (pair.getName().equals(parameterIdCN))
    {
      // The field takes the pair's toString() result.
      setparameterId((String)pair.toString());
      return true;
    }
    return false;
  }
  
  //============= Element of the OpiMarketingParameter

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map elmMap = super.getElements();
    // Children are added only when set, so a null child leaves its key out of the map entirely,
    // unlike the attribute in getAttributes.
    if (getattributeNames()!=null)
    {
      elmMap.put("attributeNames",new mellano.epi.xml.NameValuePair("attributeNames", getattributeNames()));
    }
    if (getmarketingParameterValues()!=null)
    {
      elmMap.put("marketingParameterValues",new mellano.epi.xml.NameValuePair("marketingParameterValues", getmarketingParameterValues()));
    }
    return elmMap;
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    if (pair.getName().equals("attributeNames"))
    {
      // The cast expects the parsed value to be an OpiAttributeNames; any other type throws
      // ClassCastException here.
      setattributeNames((mellano.oms.opi.pc.OpiAttributeNames)pair.getValue());
      return true;
    }
    if (pair.getName().equals("marketingParameterValues"))
    {
      setmarketingParameterValues((mellano.oms.opi.pc.OpiMarketingParameterValues)pair.getValue());
      return true;
    }
    return false;
  }
  
  public boolean hasData()
  {
    try 
    {
      // Any exception while building either map is reported as no data. Because getAttributes
      // always adds the parameterId key, a call that does not throw returns true even when every
      // field is null.
      if (getElements().size() > 0 || getAttributes().size()>0)
        return true;
        else
        return false;
    }
    catch (Exception e)
    {
     return false;
    }
  }
  
  private String parameterId = null;
  
  public String getparameterId()
  {
    return parameterId;
  }
  
  public void setparameterId(String parameterId)
  {
    this.parameterId=parameterId;
  }
  
  private mellano.oms.opi.pc.OpiMarketingParameterValues marketingParameterValues = null;
  
  public mellano.oms.opi.pc.OpiMarketingParameterValues getmarketingParameterValues()
  {
    return marketingParameterValues;
  }
  
  public void setmarketingParameterValues(mellano.oms.opi.pc.OpiMarketingParameterValues _marketingParameterValues)
  {
    this.marketingParameterValues=_marketingParameterValues;
  }

  private mellano.oms.opi.pc.OpiAttributeNames attributeNames = null;
  
  public mellano.oms.opi.pc.OpiAttributeNames getattributeNames()
  {
    return attributeNames;
  }
  
  public void setattributeNames(mellano.oms.opi.pc.OpiAttributeNames _attributeNames)
  {
    this.attributeNames=_attributeNames;
  }
  public List getObjectsForAttributeNames(Object obj) {
      // Collections.EMPTY_LIST is immutable, so callers must not add to the result when obj is
      // null or of another type.
      List names = Collections.EMPTY_LIST;
      if (obj instanceof mellano.oms.pc.PcMarketingParameterInfo) {

          mellano.oms.pc.PcMarketingParameterInfo mInfo = (mellano.oms.pc.PcMarketingParameterInfo) obj;
          mellano.oms.pc.PcMarketingParameter marketingparameter = mInfo.getMarketingParameterVal();
          List list = marketingparameter.getNAMEs();
          // The wrapped parameter's NAMEs are copied into a TypedList created for PcEntityName, so
          // the result does not alias the parameter's own list.
          names = new mellano.epi.util.TypedList(mellano.oms.pc.PcEntityName.class);
          names.addAll(list);

      }
      return names;

  }

  public List getObjectsForMarketingParameterValues(Object obj) {       
      List values = Collections.EMPTY_LIST;
      if (obj instanceof mellano.oms.pc.PcMarketingParameterInfo) {
          List list = ((mellano.oms.pc.PcMarketingParameterInfo) obj).getVALUEs();
          // The list is sized to the source and filled by addAll, so the caller gets a separate
          // ArrayList it can change without touching the info object's list.
          values = new ArrayList(list.size());
          values.addAll(list);
      }

      return values;

  }
}
