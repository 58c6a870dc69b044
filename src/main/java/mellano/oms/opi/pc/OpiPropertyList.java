package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiMixedElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcProperty;

import java.util.Map;

/** 
 * Input Type: {@link mellano.oms.opi.base.OpiMixedElement}.
 * Output Type: {@link mellano.oms.opi.base.OpiMixedElement}.
 */
public class OpiPropertyList extends OpiMixedElement
{

   /**
    * XML element name for the 'staticPropertys' member.
    * 
    */
   public static final String atch$staticPropertys$XMLElementName = "staticProperties";

   /**
    * XML element name for the 'dynamicPropertys' member.
    * 
    */
   public static final String atch$dynamicPropertys$XMLElementName = "dynamicProperties";

   /**
    * The XML element name for this data element is propertyList,
    * 
    * and the type is mellano/oms/opi/pc/OpiPropertyList
    * 
    */
   public static final String atch$OpiPropertyList$XMLElementName = "propertyList";

   /**
    * DTD for this data element is service
    * 
    */
   public static final String atch$OpiPropertyList$DOCTYPE = "service";

   /**
    * @see #gettemplateId
    */
   public String templateId;

   /**
    * Get the templateId
    * 
    * <br>Type: String
    * <br>Associated with templateId of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @return templateId String containing the information.
    */
   public String gettemplateId()
   {
      // templateId is a public field and is not written by getAttributes or getElements in this
      // class.
      return templateId;
   }


   /**
    * Set templateId.
    * 
    * <br>Type: String
    * <br>Associated with templateId of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @param val String which contains the information to be set.
    */
   public void settemplateId(String val)
   {
      templateId = val;
   }

   /**
    * @see #getdynPropertys
    */
   public ListSet dynPropertys = new ProtectableListSet(new TypedListSet(PcProperty.class), true);

   /**
    * The element type of the indexed dynPropertys.
    * 
    * <br>Element Type is of type {@link mellano.oms.pc.PcProperty}.
   */
   public static final String atch$dynPropertys$ElementType = "mellano.oms.pc.PcProperty";

   /**
    * Get the dynPropertys
    * 
    * <br>Type: ListSet
    * <br>Associated with dynPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be a dynPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @return dynPropertys ListSet containing the information.
    */
   public ListSet getdynPropertys()
   {
      // This PcProperty set is separate from the dynamicPropertys element that getElements writes;
      // the two are not kept in step here.
      return dynPropertys;
   }


   /**
    * Set dynPropertys.
    * 
    * <br>Type: ListSet
    * <br>Associated with dynPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be of type dynPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @param val ListSet which contains the information to be set.
    */
   public void setdynPropertys(ListSet val)
   {
      // Replaces the ProtectableListSet created with the field; whatever ListSet is passed,
      // including null, is what later readers get.
      dynPropertys = val;
   }

   /**
    * @see #getstatPropertys
    */
   public ListSet statPropertys = new ProtectableListSet(new TypedListSet(PcProperty.class), true);

   /**
    * The element type of the indexed statPropertys.
    * 
    * <br>Element Type is of type {@link mellano.oms.pc.PcProperty}.
   */
   public static final String atch$statPropertys$ElementType = "mellano.oms.pc.PcProperty";

   /**
    * Get the statPropertys
    * 
    * <br>Type: ListSet
    * <br>Associated with statPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be a statPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @return statPropertys ListSet containing the information.
    */
   public ListSet getstatPropertys()
   {
      // Separate from the staticPropertys element; getObjectsForStaticPropertysInStaticProperties
      // returns this set, not that one.
      return statPropertys;
   }


   /**
    * Set statPropertys.
    * 
    * <br>Type: ListSet
    * <br>Associated with statPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be of type statPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @param val ListSet which contains the information to be set.
    */
   public void setstatPropertys(ListSet val)
   {
      // Replaces the initial ProtectableListSet with the given set as it is.
      statPropertys = val;
   }


   @Override
   public Grammar getGrammar() throws IllegalValueException
   {
      // The element grammar comes from the inherited lookup, while getGeneralGrammar below builds
      // one from the response grammar.
      return getGrammarFromHashMap();
   }

   @Override
   public Grammar getGeneralGrammar() throws IllegalValueException
   {
      try
      {
         //to get a copy of the grammar
         Grammar gr = OpiResponseGrammar.create();
         // Callers receive the result of clone() rather than the instance create() returned, so
         // they do not work on that instance directly.
         return (Grammar) gr.clone();
      }
      catch(CloneNotSupportedException e)
      {
         // A grammar that cannot be cloned is reported as message 3009 on the session message
         // stack, and callers get null instead of an exception.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   /**
    *  Get the attributes for the OPI element.
    * @return  A <code>Map</code> of all the attribute name-value pairs in the XML document.
    */
   @Override
   public Map getAttributes() throws IllegalValueException
   {
      // No attributes of its own; templateId is not added.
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




      // Only superclass attributes are accepted.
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

      // The check is for null, not for size, so an OpiStaticPropertys or OpiDynamicPropertys
      // object with no content is still written and makes hasData true.
      if(getstaticPropertys() != null)
         elmMap.put("staticProperties", new NameValuePair("staticProperties", getstaticPropertys()));
      if(getdynamicPropertys() != null)
         elmMap.put("dynamicProperties", new NameValuePair("dynamicProperties", getdynamicPropertys()));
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

      // The superclass gets the first chance at each name; these two names are matched exactly.
      if(pair.getName().equals("staticProperties"))
      {
         // Each occurrence replaces the previous value rather than adding to it, so only the last
         // staticProperties element is kept; a value of another type throws ClassCastException.
         setstaticPropertys((OpiStaticPropertys) pair.getValue());
         return true;
      }
      if(pair.getName().equals("dynamicProperties"))
      {
         // Same replacement rule for dynamicProperties.
         setdynamicPropertys((OpiDynamicPropertys) pair.getValue());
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
         // Exceptions while building the maps are reported as no data.
         return false;

      }//catch
   }// hasData()


   /**
    * See field description.
    * @see #getstaticPropertys
    */
   private OpiStaticPropertys staticPropertys = null;

   /**
    * Gets the OpiStaticPropertys data.
    * 
    * <br>Type: OpiStaticPropertys
    * <br>Associated with staticPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @return staticPropertys OpiStaticPropertys containing the information.
    */
   public OpiStaticPropertys getstaticPropertys()
   {
      // Null until an element or the setter supplies it; while null, getElements writes no
      // staticProperties entry.
      return staticPropertys;
   } // end getstaticPropertys

   /**
    * Sets the OpiStaticPropertys data.
    * 
    * <br>Type: OpiStaticPropertys
    * <br>Associated with staticPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @param _data _data which contains the information to be set.
    *         Must be not null.
    */
   public void setstaticPropertys(OpiStaticPropertys _data)
   {
      staticPropertys = _data;
   } // end setstaticPropertys

   /**
    * See field description.
    * @see #getdynamicPropertys
    */
   private OpiDynamicPropertys dynamicPropertys = null;

   /**
    * Gets the OpiDynamicPropertys data.
    * 
    * <br>Type: OpiDynamicPropertys
    * <br>Associated with dynamicPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @return dynamicPropertys OpiDynamicPropertys containing the information.
    */
   public OpiDynamicPropertys getdynamicPropertys()
   {
      // Null until set; while null, no dynamicProperties entry is written.
      return dynamicPropertys;
   } // end getdynamicPropertys

   /**
    * Sets the OpiDynamicPropertys data.
    * 
    * <br>Type: OpiDynamicPropertys
    * <br>Associated with dynamicPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * @param _data _data which contains the information to be set.
    *         Must be not null.
    */
   public void setdynamicPropertys(OpiDynamicPropertys _data)
   {
      dynamicPropertys = _data;
   } // end setdynamicPropertys

   /**
    * Get the statPropertys
    * 
    * <br>Type: ListSet
    * <br>Associated with statPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be a statPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @return statPropertys ListSet containing the information.
    */
   public ListSet getObjectsForStaticPropertysInStaticProperties(Object obj)
   {
      // Returns the PcProperty set held in statPropertys, not the OpiStaticPropertys element in
      // staticPropertys.
      return statPropertys;
   } // getObjectsForStaticPropertysInStaticProperties

   /**
    * Get the dynPropertys
    * 
    * <br>Type: ListSet
    * <br>Associated with dynPropertys of type mellano.oms.opi.pc.OpiPropertyList.
    * 
    * <br>The ListSet will be a dynPropertys.
    *
    * <br> Element Type is of type  {@link mellano.oms.pc.PcProperty} in the ListSet.
    * 
    * @return dynPropertys ListSet containing the information.
    */
   public ListSet getObjectsForDynamicPropertysInDynamicProperties(Object obj)
   {
      // Returns the PcProperty set held in dynPropertys, not the element in dynamicPropertys.
      return dynPropertys;
   } // getObjectsForDynamicPropertysInDynamicProperties

   /**
    * Expansion hook; there is nothing to expand here, so it always succeeds.
    *
    * @param parentAbsoluteContextObject
    *           - parent's absolute context object
    *
    * @return ErrorCode.successCN
    */
   @Override
   protected ErrorCode expandSelf(Object parentAbsoluteContextObject)
   {
      // Nothing is expanded, so dynPropertys and statPropertys keep whatever was placed in them
      // through their setters or fields.
      return ErrorCode.successCN;
   }
}//OpiPropertyList
