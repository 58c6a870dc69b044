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
 * Input Type: {@link mellano.oms.opi.base.OpiElementSet}.
 * Output Type: {@link mellano.oms.opi.base.OpiElementSet}.
 */
public class OpiProductsDefinitions extends OpiElementSet
{

   /**
    * XML element name for the 'productDefinition' member.
    * 
    */
   public static final String atch$productDefinition$XMLElementName = "productDefinition";

   /**
    * The XML element name for this data element is productsDefinitions,
    * 
    * and the type is mellano/oms/opi/pc/OpiProductsDefinitions
    * 
    */
   public static final String atch$OpiProductsDefinitions$XMLElementName = "productsDefinitions";

   /**
    * DTD for this data element is service
    * 
    */
   public static final String atch$OpiProductsDefinitions$DOCTYPE = "service";

   /**
    * The element type of the indexed productDefinition.
    * 
    * <br>Element Type is of type {@link mellano.oms.opi.pc.OpiProductDefinition}.
   */
   public static final String atch$productDefinition$ElementType = "mellano.oms.opi.pc.OpiProductDefinition";


   @Override
   public Grammar getGrammar() throws IllegalValueException
   {
      // Uses the grammar from OpiResponseGrammar.create() directly, whereas OpiPropertyList hands
      // out a clone of it.
      return OpiResponseGrammar.create();
   }


   /**
    *  Get the attributes for the OPI element.
    * @return  A <code>Map</code> of all the attribute name-value pairs in the XML document.
    */
   @Override
   public Map getAttributes() throws IllegalValueException
   {
      // This element has no attributes of its own; only what the superclass reports is returned.
      return super.getAttributes();
   }// getAttributes()

   /**
    * Set the attributes for the OPI element.
    * @param  pair          Attribute value pair from the XML document
    * @return Result of the errors occurred if there are any.
    * @throws IllegalValueException
    */
   @Override
   public boolean putAttribute(NameValuePair pair) throws IllegalValueException
   {
      //Given name-value pair is already inserted successfully, then finish.
      if(super.putAttribute(pair))
         return true;




      // Only attributes known to the superclass are accepted; false lets the caller treat the name
      // as unknown.
      return false; //The given name-value pair does not match to any attribute
      //of this element.
   }// putAttribute()

   /**
    * Get the elements for the OPI element indivudial form.
    * @return  A <code>Map</code> of all the elements
    */
   @Override
   public Map getElements() throws IllegalValueException
   {
      Map elmMap = super.getElements();

      // An empty list adds no entry, so an element without product definitions writes no
      // productDefinition child and, unless the superclass adds entries, reports no data.
      if(getproductDefinition().size() > 0)
         elmMap.put("productDefinition", new NameValuePair("productDefinition", getproductDefinition()));
      return elmMap;
   }// getElements()

   /**
    * Set the elements for the OPI element.
    * @param  pair          Attribute value pair from the XML document
    * @return Result of the errors occurred if there are any.
    */
   @Override
   public boolean putElement(NameValuePair pair) throws IllegalValueException
   {
      //Given name-value pair is already inserted successfully, then finish.
      if(super.putElement(pair))
         return true;

      // The superclass is asked first, so a base element with this name would never reach this
      // branch; the match is exact and case-sensitive.
      if(pair.getName().equals("productDefinition"))
      {
         // Each occurrence appends, so repeated productDefinition elements are all kept; a value
         // of another type throws ClassCastException out of this method.
         addproductDefinition((OpiProductDefinition) pair.getValue());
         return true;
      }
      return false; //The given name-value pair does not match to any element
      //of this element.
   }// putElement()

   /**
    * Determines whether this OPI element has any user data.
    * @return true if it has user data, false if it does not.
    */
   @Override
   public boolean hasData()
   {
      try
      {
         if((getElements().size() > 0) || (getAttributes().size() > 0))
            return true;
         else
            return false;

      }//try
      catch(Exception e)
      {
         // Any exception while building the maps is treated as having no data.
         return false;

      }//catch
   }// hasData()


   /**
    * See field description.
    * @see #getproductDefinition
    */
   private TypedList productDefinition = new TypedList(OpiProductDefinition.class);

   /**
    * Gets the Collection of OpiProductDefinitions
    * 
    * <br>Type: TypedCollection
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductsDefinitions.
    * 
    * <br>The Collection will be a Collection of type OpiProductDefinition.
    * 
    * @return TypedCollection Collection of OpiProductDefinition containing the information.
    */
   public TypedCollection getproductDefinition()
   {
      // Returns the live list, not a copy; changes made through it change this element.
      return productDefinition;
   } // end getproductDefinition

   /**
    * Sets the list of OpiProductDefinitions.
    * 
    * <br>Type: TypedCollection
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductsDefinitions.
    * 
    * <br>The TypedCollection will be a TypedList of type OpiProductDefinition.
    * 
    * @param _col  Collection which contains the information to be set.
    *         Must be not null, but can contain empty list.
    */
   public void setproductDefinition(TypedCollection _col)
   {
      // The existing list object is kept and refilled, so collections obtained earlier from the
      // getter reflect the new contents.
      productDefinition.clear();
      productDefinition.addAll(_col);
   } // end setproductDefinition

   /**
    * Adds an item of type OpiProductDefinition to proposed Collection.
    * 
    * <br>Type: OpiProductDefinition
    * 
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductsDefinitions.
    * 
    * @param _item
    *         OpiProductDefinition to add to collection.
    *         Must be not null.
    */
   public void addproductDefinition(OpiProductDefinition _item)
   {
      productDefinition.add(_item);
   } // end addproductDefinition

   /**
    * Remove an item of type OpiProductDefinition to proposed Collection.
    * 
    * <br>Type: OpiProductDefinition
    * 
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductsDefinitions.
    * 
    * @param _item
    *         OpiProductDefinition to remove from the collection.
    *         Must be not null.
    */
   public void removeproductDefinition(OpiProductDefinition _item)
   {
      productDefinition.remove(_item);
   } // end removeproductDefinition
}//OpiProductsDefinitions
