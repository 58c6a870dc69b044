/*
 * Wraps a list of OpiPricePlanDefinition objects as one XML element set. putElement appends each
 * incoming pricePlanDefinition pair to the list. getElements exposes the whole list under that
 * single element name once it holds at least one item. Attributes come only from the OpiElementSet
 * parent.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiPricePlansDefinitions extends OpiElementSet 
{

    // Start: Class Element definitions.
    public static final String atch$pricePlanDefinition$XMLElementName = "pricePlanDefinition";
    // End: Class Element definitions.

    // Start: DTD definitions.
    public static final String atch$OpiPricePlansDefinitions$XMLElementName = "pricePlansDefinitions";
    public static final String atch$OpiPricePlansDefinitions$DOCTYPE = "service";
    /**
     * Names the Java class that is built for each pricePlanDefinition child element.
     */
    public static final String atch$pricePlanDefinition$ElementType = "mellano.oms.opi.pc.OpiPricePlanDefinition";
    // End: DTD definitions.

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException 
    {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException 
    {
        if(super.putAttribute(pair))
        {
            return true;
        }

        return false;

    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // Start getting Element values from the object for the given element name.
        if(this.getpricePlanDefinition().size() > 0)
            elmMap.put(
                OpiPricePlansDefinitions.atch$pricePlanDefinition$XMLElementName,
                new NameValuePair(
                    OpiPricePlansDefinitions.atch$pricePlanDefinition$XMLElementName,
                    this.getpricePlanDefinition()));

        // End getting Element values.
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if(super.putElement(pair)) {
            return true;
        }

        // Start setting Element values from the object for the given element name.
        if(pair.getName().equals(
            OpiPricePlansDefinitions.atch$pricePlanDefinition$XMLElementName))
        {
            // Each matching pair appends one definition, so repeated elements accumulate in
            // arrival order; a value of another type throws ClassCastException.
            this.addpricePlanDefinition(
                (OpiPricePlanDefinition) pair.getValue());
            return true;
        }

        // End setting Element values.
        return false;
    }

    public boolean hasData() {
        try {
            if(this.getElements().size()>0 || this.getAttributes().size() > 0){
                return true;
            }
            return false;
        }catch(Exception e){
            // Any exception while building the maps counts as no data.
            return false;
        }
    }

    /**
     * The list object is created once and never replaced; the setter copies items into it instead
     * of swapping it.
     */
    private TypedList pricePlanDefinition = new TypedList(OpiPricePlanDefinition.class);
    public  TypedCollection getpricePlanDefinition(){ return pricePlanDefinition; }
    public  void   setpricePlanDefinition(TypedCollection _col){
        // Passing the list itself back would clear it before copying from it, leaving it empty;
        // this check returns early to prevent that.
        if(_col == pricePlanDefinition) {
            return;
        }
        pricePlanDefinition.clear();
        pricePlanDefinition.addAll(_col);
    }
    public  void    addpricePlanDefinition(OpiPricePlanDefinition _item){ pricePlanDefinition.add(_item); }
    /**
     * Removes the first element equal to the item, if there is one.
     */
    public  void removepricePlanDefinition(OpiPricePlanDefinition _item){ pricePlanDefinition.remove(_item); }

}
