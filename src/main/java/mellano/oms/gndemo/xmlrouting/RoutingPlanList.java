package mellano.oms.gndemo.xmlrouting;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/**
  *
  * Element <b>RoutingPlanList</b><br>
   * Grammar for RoutingPlanList defined as:
   * <pre>
   * &lt;?xml version="1.0" encoding="UTF-8"?>
   * &lt;xs:element name="RoutingPlanList">
   *   &lt;xs:complexType>
   *     &lt;xs:sequence>
   *       &lt;xs:element minOccurs="0" maxOccurs="unbounded" ref="PlanInfo">&lt;/xs:element>
   *     &lt;/xs:sequence>
   *   &lt;/xs:complexType>
   * &lt;/xs:element>
   *
   * &lt;xs:element name="PlanInfo">
   *   &lt;xs:complexType>
   *     &lt;xs:attribute type="xs:string" name="Name" use="required">&lt;/xs:attribute>
   *     &lt;xs:attribute type="xs:string" name="Details" use="required">&lt;/xs:attribute>
   *     &lt;xs:attribute type="xs:string" name="Expired" use="required">&lt;/xs:attribute>
   *   &lt;/xs:complexType>
   * &lt;/xs:element>
   * </pre><br>
   *
  **/

//Hierarchy which form tree map
//   RoutingPlanList
//   +-- PlanInfo
//   |   +-- Name
//   |   +-- Details
//   |   +-- Expired
//

public class RoutingPlanList extends XmlElementCls
{
     //Constant definition section
     /** Element type of the PlanInfo items **/
     public static final String atch$PlanInfo$ElementType = "mellano.oms.gndemo.xmlrouting.PlanInfo";

     ///////////////////////////////////////////////////////////////////////////
     /*
       Get the Grammar definition for this element
     */
     public Grammar getGrammar()  throws IllegalValueException
     {
        // This is the same singleton grammar PlanInfo uses, built on the first create() call.
        return RoutingPlanListGrammar.create();
     }


     ///////////////////////////////////////////////////////////////////////////
     /**
        Get all attributes values (XmlElementCls.Attributes map).
        @return a Map of attributes (String name, XmlElementCls value) for output
     */
     public Map getAttributes() throws IllegalValueException
     {
        return super.getAttributes();
     }



     ///////////////////////////////////////////////////////////////////////////
     /**
        Get all elements values (XmlElementCls.Elements map).
        @return a Map of elements (String name, XmlElementCls value) for output
     */
     public Map getElements() throws IllegalValueException
     {
        Map elmMap = super.getElements();

        // An empty list adds no entry, so a list with no plans leaves the PlanInfo key out of the
        // output map.
        if( getPlanInfo().size() > 0 )
             elmMap.put("PlanInfo", new NameValuePair( "PlanInfo", getPlanInfo() ) );
        return elmMap;
     }


public boolean hasData()
     {
         try
         {
            // There are no own attributes, and an empty list adds no element entry. So this is
            // false for an empty list unless the base maps hold something. Exceptions are
            // swallowed as false.
            if( this.getElements().size() > 0 || this.getAttributes().size() > 0 )
                 return true;
         }
         catch(Exception e)
         {  }

         return false;
     }


     ///////////////////////////////////////////////////////////////////////////
     //Data members of the class
     ///////////////////////////////////////////////////////////////////////////
     private TypedList PlanInfo = new TypedList( PlanInfo.class );

     public TypedCollection getPlanInfo()
     {
       // This returns the live list itself, not a copy. Edits through it change this element.
       return PlanInfo;
     }

     public void setPlanInfo( TypedCollection _col )
     {
        // The list is cleared before copying. Passing the list from getPlanInfo() back in
        // therefore leaves it empty.
        PlanInfo.clear();
        PlanInfo.addAll(_col);
     }

     public void addPlanInfo( PlanInfo _item ){ PlanInfo.add(_item); }
     public void removePlanInfo( PlanInfo _item ){ PlanInfo.remove(_item); }


    ///////////////////////////////////////////////////////////////////////////
    /*
      Put the a name-value pair of a simple attribute to the class
      @param pair name-value pair to put in
      @return true if attribute was found (@see getAttributeContainer().put )
    */
    public boolean putAttribute( NameValuePair pair ) throws IllegalValueException
    {
        if( super.putAttribute(pair) ) return true;

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    /**
        Put a name-value pair of a simple element to the class
        @param pair name-value pair to put in
        @return true if element was found
    */
    public boolean putElement( NameValuePair pair ) throws IllegalValueException
    {
        if( super.putElement(pair) ) return true;

        // Each PlanInfo child arrives as a separate pair and is appended, so document order and
        // duplicates are both kept.
        if( pair.getName().equals("PlanInfo") )
        {
          // The pair value must be a PlanInfo. Any other type throws ClassCastException here.
          addPlanInfo( (PlanInfo)pair.getValue() );
          return true;
        }

        return false;
    }

}
