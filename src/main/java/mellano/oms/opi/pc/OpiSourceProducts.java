package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Element "sourceProducts": a list of "productDefinition" children, each an OpiProductDefinition,
 * with no attributes of its own beyond the base class's.
 */
public class OpiSourceProducts extends OpiElementSet
{



public static final String atch$productDefinition$XMLElementName = "productDefinition";



public static final String atch$OpiSourceProducts$XMLElementName = "sourceProducts";
public static final String atch$OpiSourceProducts$DOCTYPE = "service";



public static final String atch$productDefinition$ElementType = "mellano.oms.opi.pc.OpiProductDefinition";





/**
 * Grammar for an XML element.
 */



public Grammar getGrammar() throws IllegalValueException
{
return OpiResponseGrammar.create();
}

/**
 * Obtain all the nested parsable attributes in this element
 */
public Map getAttributes() 
throws IllegalValueException
{
    return super.getAttributes();
}

/**
 * One of the complex attributes has ended, add it to the list
 */
public boolean putAttribute(NameValuePair pair) 
throws IllegalValueException
{
    if (super.putAttribute(pair)) return true;
 
    return false;
}

/**
 * Obtain all the nested parsable elements in this object.
 */
public Map getElements() throws IllegalValueException
{
    Map elmMap = super.getElements();
   // An empty list adds no "productDefinition" entry. With no inherited entries, hasData then
   // returns false.
   if ((getproductDefinition().size() > 0))
   {
    elmMap.put("productDefinition", new NameValuePair("productDefinition", getproductDefinition()));
}

    return elmMap;
}

/**
 * One of the complex elements has ended, add it to the list
 */
public boolean putElement(NameValuePair pair) 
throws IllegalValueException
{
    if (super.putElement(pair)) return true;
   // The name match is exact and case-sensitive. Any other name returns false and changes nothing.
   if ((pair.getName().equals("productDefinition")))
   {
    // The value must be an OpiProductDefinition, otherwise the cast throws ClassCastException.
    addproductDefinition((OpiProductDefinition)pair.getValue());
    return true;
}

    return false;
}

/**
 * Has data checks if there is any data to serialize in this object.
 */
public boolean hasData()
{
    // Any exception while building either map counts as no data.
    try
    {
        if ( (getElements().size() > 0)
                 ||
                (getAttributes().size() > 0))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    catch (Exception e)
    {
        return false;
    }
}



private TypedList          productDefinition = new TypedList(OpiProductDefinition.class);
public TypedCollection getproductDefinition()
{
  return productDefinition;
}
public void setproductDefinition(TypedCollection _col)
{
   // The old contents are discarded before the new collection's elements are copied in.
   productDefinition.clear();
    productDefinition.addAll(_col);
}
public void addproductDefinition(OpiProductDefinition _item)
{
  productDefinition.add(_item);
}
public void removeproductDefinition(OpiProductDefinition _item)
{
  productDefinition.remove(_item);
}



        
}
