/*
 * Holds the business items of a service element set (price plans, charge codes, charge info,
 * commitment terms and SLAs) in five typed lists, and maps them to and from XML element name/value
 * pairs. Parsing feeds each child through putElement, which offers the pair to the superclass
 * first and otherwise appends it to the list named by the element. Output goes the other way
 * through getElements, which emits only non-empty lists. hasData is derived from those two maps.
 * selectChild matches an Ap business object to the first child of the corresponding Opi type.
 */
package mellano.oms.opi.product;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApCommitmentTerms;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApSla;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiExpandable;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Iterator;
import java.util.Map;

public class OpiBusinessItems extends OpiElementSet
{
  /**
   * XML element names under which each list is read and written; putElement and getElements
   * compare against these exact strings.
   */
  public static final String atch$pricePlan$XMLElementName = "pricePlan";
  public static final String atch$chargeCode$XMLElementName = "chargeCode";
  public static final String atch$chargeInfo$XMLElementName = "chargeInfo";
  public static final String atch$commitmentTerm$XMLElementName = "commitmentTerm";
  public static final String atch$SLA$XMLElementName = "SLA";
  public static final String atch$OpiBusinessItems$XMLElementName = "businessItems";
  public static final String atch$OpiBusinessItems$DOCTYPE = "service";
  /**
   * Fully qualified class names of each list's element type, the same classes the TypedList fields
   * below are built with.
   */
  public static final String atch$pricePlan$ElementType = "mellano.oms.opi.product.OpiPricePlan";
  public static final String atch$chargeCode$ElementType = "mellano.oms.opi.product.OpiChargeCode";
  public static final String atch$chargeInfo$ElementType = "mellano.oms.opi.product.OpiChargeInfo";
  public static final String atch$commitmentTerm$ElementType = "mellano.oms.opi.product.OpiCommitmentTerm";
  public static final String atch$SLA$ElementType = "mellano.oms.opi.product.OpiSla";
  public Grammar getGrammar() throws IllegalValueException
  {
      return OpiResponseGrammar.create();
  }
  
  public Map getAttributes() throws IllegalValueException 
  {
      return super.getAttributes();
  }

  /**
   * Declares no attributes of its own, so an attribute is accepted only when the superclass
   * accepts it.
   */
  public boolean putAttribute(NameValuePair nvp) throws IllegalValueException
  {
    if (super.putAttribute(nvp)) {
      return true;
    }
    return false;
  }

  public Map getElements() throws IllegalValueException
  {
      // Starts from the superclass's map and adds one entry per non-empty list, keyed by element
      // name. An empty list is left out entirely, so an object with no items and no inherited
      // elements yields an empty map. Each value wraps the live list.
      Map elmMap = super.getElements();
      if (getpricePlan().size() > 0)
        elmMap.put(atch$pricePlan$XMLElementName, new NameValuePair(atch$pricePlan$XMLElementName, getpricePlan()));
      if (getchargeCode().size() > 0)
        elmMap.put(atch$chargeCode$XMLElementName, new NameValuePair(atch$chargeCode$XMLElementName, getchargeCode()));
      if (getchargeInfo().size() > 0)
        elmMap.put(atch$chargeInfo$XMLElementName, new NameValuePair(atch$chargeInfo$XMLElementName, getchargeInfo()));
      if (getcommitmentTerm().size() > 0)
        elmMap.put(atch$commitmentTerm$XMLElementName, new NameValuePair(atch$commitmentTerm$XMLElementName, getcommitmentTerm()));
      if (getSLA().size() > 0)
        elmMap.put(atch$SLA$XMLElementName, new NameValuePair(atch$SLA$XMLElementName, getSLA()));
      return elmMap;
  }

  public boolean putElement(NameValuePair nvp) throws IllegalValueException
  {
    // The superclass gets first refusal, so a name it claims never reaches the lists below.
    if (super.putElement(nvp)) {
      return true;
    }
    // Each match casts the value to that list's type, so a value of the wrong class throws
    // ClassCastException. Repeated names append rather than replace: two pricePlan pairs leave two
    // entries in pricePlan.
    if (nvp.getName().equals(atch$pricePlan$XMLElementName))
    {
      addpricePlan((OpiPricePlan)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$chargeCode$XMLElementName))
    {
      addchargeCode((OpiChargeCode)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$chargeInfo$XMLElementName))
    {
      addchargeInfo((OpiChargeInfo)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$commitmentTerm$XMLElementName))
    {
      addcommitmentTerm((OpiCommitmentTerm)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$SLA$XMLElementName))
    {
      addSLA((OpiSla)nvp.getValue());
      return true;
    }
      return false;
  }

  public boolean hasData()
   {
    boolean val = false;
    try
    {
      // True when either map is non-empty. Since getElements skips empty lists, a set holding only
      // empty lists and nothing inherited reports false. An exception from either call is
      // swallowed and yields false.
      if (getElements().size() > 0 ||
          getAttributes().size() > 0)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception e) {}
    return val;
  }

  /**
   * The getter returns the internal list itself, so callers adding through it change this object.
   * The setter clears the list, then copies in the given collection. The other four lists follow
   * the same pattern.
   */
  private TypedList pricePlan = new TypedList(OpiPricePlan.class);
  public TypedCollection getpricePlan() { return pricePlan; }
  public void setpricePlan(TypedCollection _col) { pricePlan.clear(); pricePlan.addAll(_col); }
  public void addpricePlan(OpiPricePlan _item) { pricePlan.add(_item); }
  public void removepricePlan(OpiPricePlan _item) { pricePlan.remove(_item); }

  private TypedList chargeCode = new TypedList(OpiChargeCode.class);
  public TypedCollection getchargeCode() { return chargeCode; }
  public void setchargeCode(TypedCollection _col) { chargeCode.clear(); chargeCode.addAll(_col); }
  public void addchargeCode(OpiChargeCode _item) { chargeCode.add(_item); }
  public void removechargeCode(OpiChargeCode _item) { chargeCode.remove(_item); }

  private TypedList chargeInfo = new TypedList(OpiChargeInfo.class);
  public TypedCollection getchargeInfo() { return chargeInfo; }
  public void setchargeInfo(TypedCollection _col) { chargeInfo.clear(); chargeInfo.addAll(_col); }
  public void addchargeInfo(OpiChargeInfo _item) { chargeInfo.add(_item); }
  public void removechargeInfo(OpiChargeInfo _item) { chargeInfo.remove(_item); }

  private TypedList commitmentTerm = new TypedList(OpiCommitmentTerm.class);
  public TypedCollection getcommitmentTerm() { return commitmentTerm; }
  public void setcommitmentTerm(TypedCollection _col) { commitmentTerm.clear(); commitmentTerm.addAll(_col); }
  public void addcommitmentTerm(OpiCommitmentTerm _item) { commitmentTerm.add(_item); }
  public void removecommitmentTerm(OpiCommitmentTerm _item) { commitmentTerm.remove(_item); }

  private TypedList SLA = new TypedList(OpiSla.class);
  public TypedCollection getSLA() { return SLA; }
  public void setSLA(TypedCollection _col) { SLA.clear(); SLA.addAll(_col); }
  public void addSLA(OpiSla _item) { SLA.add(_item); }
  public void removeSLA(OpiSla _item) { SLA.remove(_item); }
  protected boolean isMixed() { return true; }


    // Picks the first child of the Opi type matching the given business object's type
    protected OpiExpandable selectChild(Object obj, ListSet children)
    {
        // The type tests run in a fixed order and each branch returns, so only one search runs. An
        // obj of none of the five types, or no child of the right class, gives null. For example,
        // an ApSla with children [OpiPricePlan, OpiSla] skips the price plan and returns the
        // OpiSla.
        try {
            if (obj instanceof ApChargeCode)
            {    for (Iterator _itr_c = children.iterator(); _itr_c.hasNext();)
            {
                // Every child is cast to OpiExpandable, so a child of another class throws here
                // and lands in the catch below.
                OpiExpandable c = (OpiExpandable) _itr_c.next();
                if (c instanceof OpiChargeCode)
                {
                    return c;
                }
            }
            return null;
            }
            if (obj instanceof ApChargeInfo)
            {    for (Iterator _itr_c = children.iterator(); _itr_c.hasNext();)
            {
                OpiExpandable c = (OpiExpandable) _itr_c.next();
                if (c instanceof OpiChargeInfo)
                {
                    return c;
                }
            }
            return null;
            }
            if (obj instanceof ApCommitmentTerms)
            {    for (Iterator _itr_c = children.iterator(); _itr_c.hasNext();)
            {
                OpiExpandable c = (OpiExpandable) _itr_c.next();
                if (c instanceof OpiCommitmentTerm)
                {
                    return c;
                }
            }
            return null;
            }
            if (obj instanceof ApPricePlan)
            {    for (Iterator _itr_c = children.iterator(); _itr_c.hasNext();)
            {
                OpiExpandable c = (OpiExpandable) _itr_c.next();
                if (c instanceof OpiPricePlan)
                {
                    return c;
                }
            }
            return null;
            }
            if (obj instanceof ApSla)
            {    for (Iterator _itr_c = children.iterator(); _itr_c.hasNext();)
            {
                OpiExpandable c = (OpiExpandable) _itr_c.next();
                if (c instanceof OpiSla)
                {
                    return c;
                }
            }
            return null;
            }
            return null;
        } catch (Exception e) {
            // Failures are reported, not thrown. An IlMessage with code 3009 wrapping the
            // exception goes onto the current session's message stack, and the caller gets null,
            // the same result as no match.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
