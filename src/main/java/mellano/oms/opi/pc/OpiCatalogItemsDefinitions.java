package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
* Holder for a list of <code>catalogItemDefinition</code> elements.
*/
public class OpiCatalogItemsDefinitions extends OpiElementSet
{

    /**
    *  Constant holding the XML element tag name for attribute catalogItemDefinition.
    */
    public static final String atch$catalogItemDefinition$XMLElementName = "catalogItemDefinition";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogItemsDefinitions.
    */
    public static final String atch$OpiCatalogItemsDefinitions$XMLElementName = "catalogItemsDefinitions";

    /**
    *  Constant holding the process definition used for class OpiCatalogItemsDefinitions.
    */
    public static final String atch$OpiCatalogItemsDefinitions$DOCTYPE = "service" ;

    /**
    *  Constant holding the element type for attribute catalogItemDefinition.
    */
    public static final String atch$catalogItemDefinition$ElementType = "mellano.oms.opi.pc.OpiCatalogItemDefinition";

    /**
    * @see mellano.oms.opi.base.OpiResponseGrammar
    */
    public Grammar getGrammar() throws IllegalValueException {
        // The same response grammar is used as for the other catalog element sets.
        return OpiResponseGrammar.create();
    }

    /**
     *  Overridden to return the correct set of attributes.
     *  The returned Map is a list of 0 or more <code>NameValuePair</code> objects.
     *  @return Map
     */
    public java.util.Map getAttributes() throws IllegalValueException{
        // This set has no attributes of its own, so the map is exactly the inherited one.
        return super.getAttributes();
    }

    /**
     *  Overridden to put the correct attribute pairs.
     *  @param pair the <code>NameValuePair</code> object containing attribute data.
     *  @return true on success, false on otherwise.
    */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException{

        // Only attributes the base class accepts are taken. Every other name is rejected with
        // false.
        if (super.putAttribute(pair))
            return true ;
        
        return false ;
    }

    /**
     *  Overridden to return the correct set of elements.
     *  The returned Map is a list of 0 or more <code>NameValuePair</code> objects.
     *  @return Map
     */
    public java.util.Map getElements() throws IllegalValueException {
        java.util.Map elmMap = super.getElements() ;

        // An empty list is left out of the map, so an empty set writes no catalogItemDefinition
        // element. The whole list goes in as the value of a single pair.
        if (getcatalogItemDefinition().size() > 0)
            elmMap.put( "catalogItemDefinition" ,
                new NameValuePair("catalogItemDefinition", getcatalogItemDefinition()));

        return elmMap ;
    }

    /**
     *  Overridden to put the correct element pairs.
     *  The elements pair is added to a collection implicitly as the client calls
     *  this method repeatedly.
     *  @param pair the <code>NameValuePair</code> object containing element data.
     *  @return true on success, false on otherwise.
    */
    public boolean putElement(NameValuePair pair) throws IllegalValueException{
        // The base class gets the pair first. Only names it rejects reach the
        // catalogItemDefinition check.
        if (super.putElement(pair))
            return true ;

        if (pair.getName().equals("catalogItemDefinition")) {
            // Each call appends one definition, so repeated pairs accumulate. A value of another
            // type throws ClassCastException.
            addcatalogItemDefinition((OpiCatalogItemDefinition) pair.getValue());
            return true;
        }

        return false ;
    }

    /**
    * Tells whether the set has any elements or attributes yet, or not.
    */
    public boolean hasData()
    {
         // This counts the same maps the set writes out, so an empty definition list with no base
         // data gives false.
         try {
            if (getElements().size() > 0 ||
                getAttributes().size() > 0) {
                return true;
            } else
                return false ;
        } catch(Exception e) {
            // Failure to build either map is reported as no data rather than propagated.
            return false ;
        }
    }

	/**
	* Holds the list of catalogItemDefinition.
	*/
    private TypedList catalogItemDefinition = new TypedList(OpiCatalogItemDefinition.class);

    /**
     * Get list of catalog item definitions.
     */
    public TypedCollection getcatalogItemDefinition()
    {
        // This returns the live list, so changes made through it change this set.
        return catalogItemDefinition;
    }

    /**
     * Set list of catalog item definitions.
     */
    public void setcatalogItemDefinition(TypedCollection _col)
    {
        // The list is cleared before copying, so the new collection replaces the old content.
        // Passing this set's own list leaves it empty.
        this.catalogItemDefinition.clear();
        this.catalogItemDefinition.addAll(_col);
    }

    /**
     * Add catalog item definitions.
     */
    public void addcatalogItemDefinition(OpiCatalogItemDefinition _item)
    {
        catalogItemDefinition.add(_item);
    }

    /**
     * Remove catalog item definitions.
     */
    public void removecatalogItemDefinition(OpiCatalogItemDefinition _item)
    {
        catalogItemDefinition.remove(_item);
    }
}
