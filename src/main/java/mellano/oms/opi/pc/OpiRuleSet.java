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
 * Element "rules": a list of "rule" children, each an OpiConditionRule. It has no attributes of
 * its own beyond those the base class supplies.
 */
public class OpiRuleSet extends OpiElementSet
{



public static final String atch$rule$XMLElementName = "rule";



public static final String atch$OpiRuleSet$XMLElementName = "rules";
public static final String atch$OpiRuleSet$DOCTYPE = "service";



public static final String atch$rule$ElementType = "mellano.oms.opi.pc.OpiConditionRule";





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
   // An empty list adds no "rule" entry. A rule set with no rules and no inherited entries
   // therefore reports false from hasData.
   if ((getrule().size() > 0))
   {
    elmMap.put("rule", new NameValuePair("rule", getrule()));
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
   if ((pair.getName().equals("rule")))
   {
    // The value must be an OpiConditionRule, otherwise the cast throws ClassCastException.
    addrule((OpiConditionRule)pair.getValue());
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



private TypedList          rule = new TypedList(OpiConditionRule.class);
public TypedCollection getrule()
{
  return rule;
}
public void setrule(TypedCollection _col)
{
   rule.clear();
    rule.addAll(_col);
}
public void addrule(OpiConditionRule _item)
{
  rule.add(_item);
}
public void removerule(OpiConditionRule _item)
{
  rule.remove(_item);
}



        
}
