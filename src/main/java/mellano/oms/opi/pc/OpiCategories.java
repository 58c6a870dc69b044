package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
* Holder for a list of category elements.<BR>
* <BR><B>DTD:</B><BR><PRE>
* &lt;!ELEMENT categories (category)* &gt;
* </PRE><BR>
*/
public class OpiCategories extends OpiElementSet
{

    /**
    *  Constant holding the XML element tag name for attribute category.
    */
    public static final String atch$category$XMLElementName = "category";

    /**
    *  Constant holding the XML element tag name for class OpiCategories.
    */
    public static final String atch$OpiCategories$XMLElementName = "categories";

    /**
    *  Constant holding the process definition used for class OpiCategories.
    */
    public static final String atch$OpiCategories$DOCTYPE = "service" ;

    /**
    *  Constant holding the element type for attribute category.
    */
    public static final String atch$category$ElementType = "mellano.oms.opi.pc.OpiCategory";

    /**
    * @see mellano.oms.opi.base.OpiResponseGrammar
    */
    public Grammar getGrammar() throws IllegalValueException {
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

        // The DTD allows zero categories. An empty list is left out of the map, so no category
        // element is written, and the whole list goes in as one pair.
        if (getcategory().size() > 0)
            elmMap.put( "category" ,
                new NameValuePair("category", getcategory()));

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
        // The base class gets the pair first. Only names it rejects reach the category check.
        if (super.putElement(pair))
            return true ;

        if (pair.getName().equals("category")) {
            // Each call appends one category, so repeated pairs accumulate. A value that is not an
            // OpiCategory throws ClassCastException.
            addcategory((OpiCategory) pair.getValue());
            return true;
        }

        return false ;
    }

    /**
    * Tells whether the set has any elements or attributes yet, or not.
    */
    public boolean hasData()
    {
         try {
            // This counts the same maps the set writes out, so an empty category list with no base
            // data gives false.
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
	* Holds the list of category.
	*/
    private TypedList category = new TypedList(OpiCategory.class);

    /**
     * Get category.
     */
    public TypedCollection getcategory()
    {
        // This returns the live list, so changes made through it change this set.
        return category;
    }

    /**
     * Set category.
     */
    public void setcategory(TypedCollection _col)
    {
        // The list is cleared before copying, so the new collection replaces the old content.
        // Passing this set's own list leaves it empty.
        this.category.clear();
        this.category.addAll(_col);
    }

    /**
     * Add category.
     */
    public void addcategory(OpiCategory _item)
    {
        category.add(_item);
    }

    /**
     * Remove category.
     */
    public void removecategory(OpiCategory _item)
    {
        category.remove(_item);
    }
}
