package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;

import java.util.Map;

/** 
 * Input Type: {@link mellano.oms.opi.base.OpiElement}.
 * Output Type: {@link mellano.oms.opi.base.OpiElement}.
 */
public class OpiProperty extends OpiElement
{

   /**
    * XML attribute name for the 'propertyName' member.
    * 
    */
   public static final String atch$propertyName$XMLAttributeName = "propertyName";

   /**
    * Attribute type for the 'propertyName' member.
    * 
    */
   public static final String atch$propertyName$XMLAttributeType = "CDATA";

   /**
    * AttrType (REQUIRED, FIXED or OPTIONAL) for the 'propertyName'
    * 
    */
   public static final String atch$propertyName$XMLAtrType = "REQUIRED";

   /**
    * XML attribute name for the 'propertyId' member.
    * 
    */
   public static final String atch$propertyId$XMLAttributeName = "propertyId";

   /**
    * Attribute type for the 'propertyId' member.
    * 
    */
   public static final String atch$propertyId$XMLAttributeType = "CDATA";

   /**
    * AttrType (REQUIRED, FIXED or OPTIONAL) for the 'propertyId'
    * 
    */
   public static final String atch$propertyId$XMLAtrType = "REQUIRED";

   /**
    * The XML element name for this data element is property,
    * 
    * and the type is mellano/oms/opi/pc/OpiProperty
    * 
    */
   public static final String atch$OpiProperty$XMLElementName = "property";

   /**
    * DTD for this data element is service
    * 
    */
   public static final String atch$OpiProperty$DOCTYPE = "service";

   /**
    * These names match the string literals used in getAttributes and putAttribute; those methods
    * do not read the constants, so a rename must change both.
    */
   public static final String propertyNameCN = "propertyName";
   public static final String propertyIdCN = "propertyId";

   @Override
   public Grammar getGrammar() throws IllegalValueException
   {
      // Parsing uses OpiPropertyListGrammar, not the response grammar used by
      // OpiProductsDefinitions.
      return OpiPropertyListGrammar.create();
   }

   /**
    *  Get the attributes for the OPI element.
    * @return  A <code>Map</code> of all the attribute name-value pairs in the XML document.
    */
   @Override
   public Map getAttributes() throws IllegalValueException
   {
      Map attList = super.getAttributes();

      // Both attributes are put even when their values are null, so the map always has at least
      // these two entries.
      attList.put("propertyName", new NameValuePair("propertyName", getpropertyName()));
      attList.put("propertyId", new NameValuePair("propertyId", getpropertyId()));
      return attList;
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

      else if(pair.getName().equals("propertyName"))
      {
         // The attribute is stored from pair.toString(), not from getValue(), so the text form of
         // the pair becomes the property name.
         setpropertyName(pair.toString());
         return true;
      }
      else if(pair.getName().equals("propertyId"))
      {
         // Same conversion as propertyName: the id is kept as text.
         setpropertyId(pair.toString());
         return true;
      }

      // Names other than these two attributes and those of the superclass are rejected with false.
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

      // Each list is added only when it has entries; an empty list writes no child element.
      if(getdynamicProperty().size() > 0)
         elmMap.put("dynamicProperty", new NameValuePair("dynamicProperty", getdynamicProperty()));
      if(getstaticProperty().size() > 0)
         elmMap.put("staticProperty", new NameValuePair("staticProperty", getstaticProperty()));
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

      // The superclass is consulted first; dynamicProperty and staticProperty are matched exactly,
      // and each occurrence appends to its list.
      if(pair.getName().equals("dynamicProperty"))
      {
         // A value that is not an OpiDynamicProperty throws ClassCastException out of putElement.
         adddynamicProperty((OpiDynamicProperty) pair.getValue());
         return true;
      }
      if(pair.getName().equals("staticProperty"))
      {
         // Likewise, a value that is not an OpiStaticProperty throws ClassCastException.
         addstaticProperty((OpiStaticProperty) pair.getValue());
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
         // Because getAttributes always holds propertyName and propertyId, this returns true
         // whenever the maps can be built, even for a property with no values set.
         if((getElements().size() > 0) || (getAttributes().size() > 0))
            return true;
         else
            return false;

      }//try
      catch(Exception e)
      {
         // An exception from either map is reported as no data rather than thrown.
         return false;

      }//catch
   }// hasData()


   /**
    * See field description.
    * @see #getpropertyName
    */
   private String propertyName = null;

   /**
    * Gets the String data.
    * 
    * <br>Type: String
    * <br>Associated with propertyName of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @return propertyName String containing the information.
    */
   public String getpropertyName()
   {
      // Null until setpropertyName or putAttribute assigns it; the setter makes no null check.
      return propertyName;
   } // end getpropertyName

   /**
    * Sets the String data.
    * 
    * <br>Type: String
    * <br>Associated with propertyName of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _data _data which contains the information to be set.
    *         Must be not null.
    */
   public void setpropertyName(String _data)
   {
      propertyName = _data;
   } // end setpropertyName

   /**
    * See field description.
    * @see #getpropertyId
    */
   private String propertyId = null;

   /**
    * Gets the String data.
    * 
    * <br>Type: String
    * <br>Associated with propertyId of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @return propertyId String containing the information.
    */
   public String getpropertyId()
   {
      // Null until assigned, and even then getAttributes still writes an entry for it.
      return propertyId;
   } // end getpropertyId

   /**
    * Sets the String data.
    * 
    * <br>Type: String
    * <br>Associated with propertyId of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _data _data which contains the information to be set.
    *         Must be not null.
    */
   public void setpropertyId(String _data)
   {
      propertyId = _data;
   } // end setpropertyId

   /**
    * The element type of the indexed dynamicProperty.
    * 
    * <br>Element Type is of type {@link OpiDynamicProperty}.
   */
   public static final String atch$dynamicProperty$ElementType = "OpiDynamicProperty";

   /**
    * See field description.
    * @see #getdynamicProperty
    */
   private TypedList dynamicProperty = new TypedList(OpiDynamicProperty.class);

   /**
    * Gets the Collection of OpiDynamicPropertys
    * 
    * <br>Type: TypedCollection
    * <br>Associated with dynamicProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * <br>The Collection will be a Collection of type OpiDynamicProperty.
    * 
    * @return TypedCollection Collection of OpiDynamicProperty containing the information.
    */
   public TypedCollection getdynamicProperty()
   {
      // Returns the live list; additions made through it are serialised by getElements.
      return dynamicProperty;
   } // end getdynamicProperty

   /**
    * Sets the list of OpiDynamicPropertys.
    * 
    * <br>Type: TypedCollection
    * <br>Associated with dynamicProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * <br>The TypedCollection will be a TypedList of type OpiDynamicProperty.
    * 
    * @param _col  Collection which contains the information to be set.
    *         Must be not null, but can contain empty list.
    */
   public void setdynamicProperty(TypedCollection _col)
   {
      // The same list object is refilled rather than replaced, so earlier references from the
      // getter see the new contents.
      dynamicProperty.clear();
      dynamicProperty.addAll(_col);
   } // end setdynamicProperty

   /**
    * Adds an item of type OpiDynamicProperty to proposed Collection.
    * 
    * <br>Type: OpiDynamicProperty
    * 
    * <br>Associated with dynamicProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _item
    *         OpiDynamicProperty to add to collection.
    *         Must be not null.
    */
   public void adddynamicProperty(OpiDynamicProperty _item)
   {
      // No duplicate check is made in this class.
      dynamicProperty.add(_item);
   } // end adddynamicProperty

   /**
    * Remove an item of type OpiDynamicProperty to proposed Collection.
    * 
    * <br>Type: OpiDynamicProperty
    * 
    * <br>Associated with dynamicProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _item
    *         OpiDynamicProperty to remove from the collection.
    *         Must be not null.
    */
   public void removedynamicProperty(OpiDynamicProperty _item)
   {
      dynamicProperty.remove(_item);
   } // end removedynamicProperty

   /**
    * The element type of the indexed staticProperty.
    * 
    * <br>Element Type is of type {@link OpiStaticProperty}.
   */
   public static final String atch$staticProperty$ElementType = "OpiStaticProperty";

   /**
    * See field description.
    * @see #getstaticProperty
    */
   private TypedList staticProperty = new TypedList(OpiStaticProperty.class);

   /**
    * Gets the Collection of OpiStaticPropertys
    * 
    * <br>Type: TypedCollection
    * <br>Associated with staticProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * <br>The Collection will be a Collection of type OpiStaticProperty.
    * 
    * @return TypedCollection Collection of OpiStaticProperty containing the information.
    */
   public TypedCollection getstaticProperty()
   {
      // Returns the live list, as with getdynamicProperty.
      return staticProperty;
   } // end getstaticProperty

   /**
    * Sets the list of OpiStaticPropertys.
    * 
    * <br>Type: TypedCollection
    * <br>Associated with staticProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * <br>The TypedCollection will be a TypedList of type OpiStaticProperty.
    * 
    * @param _col  Collection which contains the information to be set.
    *         Must be not null, but can contain empty list.
    */
   public void setstaticProperty(TypedCollection _col)
   {
      // Same clear-then-add replacement as setdynamicProperty.
      staticProperty.clear();
      staticProperty.addAll(_col);
   } // end setstaticProperty

   /**
    * Adds an item of type OpiStaticProperty to proposed Collection.
    * 
    * <br>Type: OpiStaticProperty
    * 
    * <br>Associated with staticProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _item
    *         OpiStaticProperty to add to collection.
    *         Must be not null.
    */
   public void addstaticProperty(OpiStaticProperty _item)
   {
      staticProperty.add(_item);
   } // end addstaticProperty

   /**
    * Remove an item of type OpiStaticProperty to proposed Collection.
    * 
    * <br>Type: OpiStaticProperty
    * 
    * <br>Associated with staticProperty of type mellano.oms.opi.pc.OpiProperty.
    * 
    * @param _item
    *         OpiStaticProperty to remove from the collection.
    *         Must be not null.
    */
   public void removestaticProperty(OpiStaticProperty _item)
   {
      staticProperty.remove(_item);
   } // end removestaticProperty
}//OpiProperty
