/*
 * Wraps a flat list of OpiChargeCode entries as the chargeCodes element. Parsed chargeCode pairs
 * are appended by putElement once the superclass declines them. getElements writes the list back
 * only when it holds at least one entry.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiChargeCodes extends OpiElementSet
{
  public static final String atch$chargeCode$XMLElementName = "chargeCode";
  public static final String atch$OpiChargeCodes$XMLElementName = "chargeCodes";
  public static final String atch$OpiChargeCodes$DOCTYPE = "service";
  public static final String atch$chargeCode$ElementType = "mellano.oms.opi.product.OpiChargeCode";
  public Grammar getGrammar() throws IllegalValueException
  {
      return OpiResponseGrammar.create();
  }
  
  public Map getAttributes() throws IllegalValueException 
  {
      return super.getAttributes();}

  public boolean putAttribute(NameValuePair nvp) throws IllegalValueException
  {
    if (super.putAttribute(nvp)) {
      return true;
    }
        return false;
  }

  public Map getElements() throws IllegalValueException
  {
      Map elmMap = super.getElements();
      // An empty list adds no entry, so hasData can report false for a set with no codes and
      // nothing inherited.
      if (getchargeCode().size() > 0)
        elmMap.put(atch$chargeCode$XMLElementName, new NameValuePair(atch$chargeCode$XMLElementName, getchargeCode()));
      return elmMap;}

  public boolean putElement(NameValuePair nvp) throws IllegalValueException
  {
    if (super.putElement(nvp)) {
      return true;
    }
    // Repeated chargeCode pairs accumulate in parse order; a value that is not an OpiChargeCode
    // fails the cast.
    if (nvp.getName().equals(atch$chargeCode$XMLElementName))
    {
      addchargeCode((OpiChargeCode)nvp.getValue());
      return true;
    }
      return false;
  }

  public boolean hasData()
   {
    boolean val = false;
    try
    {
      // Exceptions from either map are swallowed and treated as no data.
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
   * The getter exposes the live list; setchargeCode clears it before copying the given collection
   * in.
   */
  private TypedList chargeCode = new TypedList(OpiChargeCode.class);
  public TypedCollection getchargeCode() { return chargeCode; }
  public void setchargeCode(TypedCollection _col) { chargeCode.clear(); chargeCode.addAll(_col); }
  public void addchargeCode(OpiChargeCode _item) { chargeCode.add(_item); }
  public void removechargeCode(OpiChargeCode _item) { chargeCode.remove(_item); }
}
