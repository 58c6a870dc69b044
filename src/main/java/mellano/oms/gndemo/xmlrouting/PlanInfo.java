package mellano.oms.gndemo.xmlrouting;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

 /**
  *
  * Element <b>PlanInfo</b><br>
   * Grammar for PlanInfo defined as:
   * <pre>
   * &lt;xs:element name=&quot;PlanInfo&quot;>
   *  &lt;xs:complexType>
   *      &lt;xs:attribute required=&quot;true&quot; name=&quot;Name&quot; type=&quot;xs:string&quot;>&lt;/xs:attribute>
   *      &lt;xs:attribute required=&quot;true&quot; name=&quot;Details&quot; type=&quot;xs:string&quot;>&lt;/xs:attribute>
   *      &lt;xs:attribute required=&quot;true&quot; name=&quot;Expired&quot; type=&quot;xs:string&quot;>&lt;/xs:attribute>
   *  &lt;/xs:complexType>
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

public class PlanInfo extends XmlElementCls
{
     //Constant definition section
     public static final String NameCN = "Name";
     public static final String DetailsCN = "Details";
     public static final String ExpiredCN = "Expired";


     ///////////////////////////////////////////////////////////////////////////
     /*
       Get the Grammar definition for this element
     */
     public Grammar getGrammar()  throws IllegalValueException
     {
        // PlanInfo shares the RoutingPlanList grammar singleton. The first create() call from
        // either class builds it.
        return RoutingPlanListGrammar.create();
     }


     ///////////////////////////////////////////////////////////////////////////
     /**
        Get all attributes values (XmlElementCls.Attributes map).
        @return a Map of attributes (String name, XmlElementCls value) for output
     */
     public Map getAttributes() throws IllegalValueException
     {
        Map attList = super.getAttributes();

        // All three entries are added even when a field is null, so the map always holds at least
        // these three keys.
        attList.put( NameCN, new NameValuePair( NameCN, getName() ) );
        attList.put( DetailsCN, new NameValuePair( DetailsCN, getDetails() ) );
        attList.put( ExpiredCN, new NameValuePair( ExpiredCN, getExpired() ) );

        return attList;
     }



     ///////////////////////////////////////////////////////////////////////////
     /**
        Get all elements values (XmlElementCls.Elements map).
        @return a Map of elements (String name, XmlElementCls value) for output
     */
     public Map getElements() throws IllegalValueException
     {
        return super.getElements();
     }


public boolean hasData()
     {
         try
         {
            // getAttributes always adds three entries, so this returns true whenever neither map
            // call throws. Exceptions are swallowed and give false.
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
     private String Name = null;

     /**
      * Get the plan name
      * @return String plan name
      */
     public String getName(){ return Name; }

     public void setName( String _data ){ Name = _data;}
     

     private String Details = null;

     public String getDetails(){ return Details; }

     public void setDetails( String _data ){ Details = _data;}
     

     private String Expired = null;

     public String getExpired(){ return Expired; }

     public void setExpired( String _data ){ Expired = _data;}


    ///////////////////////////////////////////////////////////////////////////
    /*
      Put the a name-value pair of a simple attribute to the class
      @param pair name-value pair to put in
      @return true if attribute was found (@see getAttributeContainer().put )
    */
    public boolean putAttribute( NameValuePair pair ) throws IllegalValueException
    {
        // The base class is tried first. The three names are matched only when it declines the
        // pair.
        if( super.putAttribute(pair) ) return true;

        // Names are compared case-sensitively against the constants. A name matching none of them
        // returns false.
        if( pair.getName().equals(NameCN) )
        {
          // Each matching pair overwrites its field, so a repeated Name keeps the last value
          // given.
          setName( pair.toString() );
          return true;
        }
        if( pair.getName().equals(DetailsCN) )
        {
          setDetails( pair.toString() );
          return true;
        }
        if( pair.getName().equals(ExpiredCN) )
        {
          setExpired( pair.toString() );
          return true;
        }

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
        // PlanInfo declares no child elements, so only the base class can accept one.
        if( super.putElement(pair) ) return true;

        return false;
    }

}
