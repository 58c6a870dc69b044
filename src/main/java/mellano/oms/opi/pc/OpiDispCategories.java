package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "Categories" holding OpiDispCategory children. It adds no attributes of its own.
 */
public class OpiDispCategories extends OpiXmlData
{
  public static final String atch$Category$XMLElementName = "Category"; 

  public static final String atch$OpiDispCategories$XMLElementName = "Categories" ; 
  public static final String atch$OpiDispCategories$DOCTYPE = "service";


public OpiDispCategories()
{
}

/**
 * Return the grammar of this element.
 *
 * @return Grammar
 * @exception IllegalValueException
 */
public Grammar getGrammar() throws IllegalValueException
{
  return OpiResponseGrammar.create();
}


/**
 * Return the list of attributes.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getAttributes() throws IllegalValueException
{
  return super.getAttributes();
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putAttribute(NameValuePair pair) throws IllegalValueException
{
  if ( super.putAttribute(pair) )
    return true;

  return false;
}


/**
 * Returns the list of elements.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getElements() throws IllegalValueException
{
  Map elmMap = super.getElements();

  // An empty collection writes nothing. The key "Category" written here is the one putElement
  // accepts, and matching is case-sensitive.
  if ( getCategory().size() > 0 ) 
  	elmMap.put("Category", new NameValuePair("Category", getCategory()));

  return elmMap;
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putElement(NameValuePair pair) throws IllegalValueException
{
  // The base class sees the name first, so a name it accepts never reaches the check below.
  if ( super.putElement(pair) )
    return true;

  if ( pair.getName().equals("Category") )
  {
    // The value must be an OpiDispCategory or a ClassCastException is thrown.
    addCategory((OpiDispCategory)pair.getValue());
  	return true;
  }

  return false;
}

/**
 * Check if this element has data.
 *
 * @return boolean
 */
public boolean hasData()
{
  try
  {
    // Any exception from either call is treated as no data and returns false.
    if ( getElements().size() > 0 ||
         getAttributes().size() > 0 
       )
      return true;

    return false;
  }
  catch (Exception objError)
  {
    return false;
  }
}


  /**
   * setCategory replaces this whole collection, so the value passed is used as is. It must not be
   * null, because getElements calls size() on it.
   */
  public ListSet Category = new ProtectableListSet(new TypedListSet(mellano.oms.opi.pc.OpiDispCategory.class), true);
  public static final String atch$Category$ElementType = "mellano.oms.opi.pc.OpiDispCategory";
    
   
 /**
   * Get the category item.
   */
  public ListSet getCategory()
  {
    return Category;
  }
  
  /**
   * Set the category item.
   */
  public void setCategory(ListSet val)
  {
    this.Category = val;
  }

  /**
   * Add a new category object the the collection.
   */
 public void addCategory(OpiDispCategory _item)
  {
    Category.add(_item);
  }

  /**
   * Remove an instance of category object the the collection.
   */
  public void removCategory(OpiDispCategory _item)
  {
    Category.remove(_item);
  }
}
