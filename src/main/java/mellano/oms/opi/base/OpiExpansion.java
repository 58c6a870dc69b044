/*
 * Element named "expansion" whose good children are found by reflection. Each attribute of the
 * runtime class whose XMLElementName attachment equals the attribute's own name contributes its
 * non-null value, and collections are flattened into the result.
 */
package mellano.oms.opi.base;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.SupportsClassFamilyIterator;

import java.util.ArrayList;
import java.util.List;

public class OpiExpansion extends OpiExpandable
                          implements SupportsClassFamilyIterator
{
  // ---- class name attachment
   public static final String atch$OpiExpansion$XMLElementName = "expansion";
   public static final String atch$OpiExpansion$DOCTYPE = "@@abstract@@";
   public static final String xmlElmntNmAtchCN = "XMLElementName";
  public List getGoodChildData()
  {
    // Built fresh on each call. Example: a list attribute items whose attachment is "items"
    // holding [a, b], plus a field other whose attachment is "x", gives [a, b].
    List retList = new ArrayList<>();
    Class cls = this.getClass();
    Attribute[] atrs = Attribute.getAttributes(cls);
    AttributeAccessor acc;
    String atrAtchVal;
    Object obj;


    for (int i=0;i<atrs.length; i++ )
    {
      atrAtchVal = OpiUtil.getAttachment(atrs[i],xmlElmntNmAtchCN);
      if ((atrAtchVal != null)&& (atrAtchVal.equals(atrs[i].getName())))
      {
        acc = atrs[i].getAccessor();
        obj = acc.get(this);
        if ( obj != null)
        {
          if (java.util.Collection.class.isAssignableFrom(atrs[i].getType()))
          {
            retList.addAll((java.util.Collection)acc.get(this));
          }
          else
          {
            retList.add(acc.get(this));
          }
        }
      }
    }
    return retList;
  }
}
