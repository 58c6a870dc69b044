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
 * Element "SLAsDefinitions": a list of "SLADefinition" children, each an OpiSladefinition, with no
 * attributes of its own beyond the base class's.
 */
public class OpiSlasDefinitions extends OpiElementSet
{



public static final String atch$SLADefinition$XMLElementName = "SLADefinition";



public static final String atch$OpiSlasDefinitions$XMLElementName = "SLAsDefinitions";
public static final String atch$OpiSlasDefinitions$DOCTYPE = "service";



public static final String atch$SLADefinition$ElementType = "mellano.oms.opi.pc.OpiSladefinition";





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
   // An empty list adds no "SLADefinition" entry. With no inherited entries, hasData then returns
   // false.
   if ((getSLADefinition().size() > 0))
   {
    elmMap.put("SLADefinition", new NameValuePair("SLADefinition", getSLADefinition()));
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
   if ((pair.getName().equals("SLADefinition")))
   {
    // The value must be an OpiSladefinition, otherwise the cast throws ClassCastException.
    addSLADefinition((OpiSladefinition)pair.getValue());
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



private TypedList          OpiSladefinition = new TypedList(OpiSladefinition.class);
public TypedCollection getSLADefinition()
{
  return OpiSladefinition;
}
public void setSLADefinition(TypedCollection _col)
{
   // The old contents are discarded before the new collection's elements are copied in.
   OpiSladefinition.clear();
    OpiSladefinition.addAll(_col);
}
public void addSLADefinition(OpiSladefinition _item)
{
  OpiSladefinition.add(_item);
}
public void removeSLADefinition(OpiSladefinition _item)
{
  OpiSladefinition.remove(_item);
}



        
}
