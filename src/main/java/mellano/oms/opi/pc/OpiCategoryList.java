/*
 * Models the categoryList element of a service response as an ordered list of OpiCategory
 * children. getElements exposes the list under the category key only when it has entries, and
 * putElement appends each parsed category, so the list comes back in document order.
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

/** Represents categoryList folder of categorys */


public class OpiCategoryList extends OpiElementSet
{

    
    
    public static final String atch$category$XMLElementName = "category";
    public static final String atch$OpiCategoryList$XMLElementName = "categoryList";
    public static final String atch$OpiCategoryList$DOCTYPE = "service";
    public static final String atch$category$ElementType = "mellano.oms.opi.pc.OpiCategory";
    

    public Grammar getGrammar() throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException
    {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException
    {
        if(super.putAttribute(pair))
            return true;
        
        return false;
    }

    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        
        // With no categories and nothing from the base maps, no element is added and hasData
        // returns false.
        if(getcategory().size()>0)
            elmMap.put("category", new NameValuePair("category", getcategory()));
        
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException
    {
        if(super.putElement(pair))
            return true;
        
        if( pair.getName().equals("category") )
        {
            // Each parsed category is cast to OpiCategory and appended; a value of any other type
            // throws ClassCastException.
            addcategory((OpiCategory)pair.getValue());
            return true;
        }
        
        return false;
    }


    public boolean hasData()
    {
        try
        {
            if( (getElements().size() > 0) || (getAttributes().size() > 0))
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

    //
    //Access methods for categoryList elements
    //
    private TypedList category = new TypedList (OpiCategory.class);
    public TypedCollection getcategory() {return category;}
    public void setcategory(TypedCollection _col)
    {
        // Clears before copying, so passing the list returned by getcategory empties it.
        category.clear();
        category.addAll(_col);
    }
    public void addcategory(OpiCategory _item) {category.add(_item);}
    public void removecategory(OpiCategory _item) {category.remove(_item);}
    //
    //End of categoryList
    //

}
