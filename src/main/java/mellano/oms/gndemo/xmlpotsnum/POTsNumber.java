package mellano.oms.gndemo.xmlpotsnum;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

 /**
  *
  * Element <b>POTsNumber</b><br>
   * Grammar for POTsNumber defined as:
   * <pre>
   * &lt;xs:element name=&quot;POTsNumber&quot;>
   *  &lt;xs:complexType>
   *      &lt;xs:attribute required=&quot;true&quot; name=&quot;value&quot; type=&quot;xs:string&quot;></xs:attribute>
   *  &lt;/xs:complexType>
   * &lt;/xs:element>
   * </pre><br>
   *
  **/

//Hierarchy which form tree map
//   POTsNumberList
//   +-- POTsNumber
//   |   +-- value
//

public class POTsNumber extends XmlElementCls
{
     //Constant definition section
     public static final String valueCN = "value";


     ///////////////////////////////////////////////////////////////////////////
     /*
       Get the Grammar definition for this element
     */
     public Grammar getGrammar()  throws IllegalValueException
     {
        // POTsNumber uses the same singleton grammar as POTsNumberList. The first create() call
        // from either class builds it.
        return PotsNumberListGrammar.create();
     }


     ///////////////////////////////////////////////////////////////////////////
     /**
        Get all attributes values (XmlElementCls.Attributes map).
        @return a Map of attributes (String name, XmlElementCls value) for output
     */
     public Map getAttributes() throws IllegalValueException
     {
        Map attList = super.getAttributes();

        // The value entry is added even when value is null, so after this line the map always
        // holds at least this key.
        attList.put( valueCN, new NameValuePair( valueCN, getvalue() ) );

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
            // getAttributes always adds the value entry, so this returns true whenever neither map
            // call throws. Any exception is swallowed and reported as no data.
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
     private String value = null;

     public String getvalue(){ return value; }

     public void setvalue( String _data ){ value = _data;}



    ///////////////////////////////////////////////////////////////////////////
    /*
      Put the a name-value pair of a simple attribute to the class
      @param pair name-value pair to put in
      @return true if attribute was found (@see getAttributeContainer().put )
    */
    public boolean putAttribute( NameValuePair pair ) throws IllegalValueException
    {
        // The base class gets the first chance. The name is checked only when the base class
        // declines the pair.
        if( super.putAttribute(pair) ) return true;

        // The match is case-sensitive and must equal valueCN exactly. Any other name returns
        // false.
        if( pair.getName().equals(valueCN) )
        {
          setvalue( pair.toString() );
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
        // This element declares no child elements, so only the base class can accept one.
        if( super.putElement(pair) ) return true;

        return false;
    }

}
