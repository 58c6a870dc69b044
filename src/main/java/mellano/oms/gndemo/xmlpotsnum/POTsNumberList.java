package mellano.oms.gndemo.xmlpotsnum;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/**
  *
  * Element <b>POTsNumberList</b><br>
   * Grammar for POTsNumberList defined as:
   * <pre>
   * &lt;?xml version="1.0" encoding="UTF-8"?>
   * &lt;xs:element name="POTsNumberList">
   *   &lt;xs:complexType>
   *     &lt;xs:sequence>
   *       &lt;xs:element minOccurs="0" maxOccurs="unbounded" ref="POTsNumber">&lt;/xs:element>
   *     &lt;/xs:sequence>
   *   &lt;/xs:complexType>
   * &lt;/xs:element>
   *
   * &lt;xs:element name="POTsNumber">
   *   &lt;xs:complexType>
   *     &lt;xs:attribute type="xs:string" name="value" use="required">&lt;/xs:attribute>
   *   &lt;/xs:complexType>
   * &lt;/xs:element>
   * </pre><br>
   *
  **/

//Hierarchy which form tree map
//   POTsNumberList
//   +-- POTsNumber
//   |   +-- value
//

public class POTsNumberList extends XmlElementCls
{
     //Constant definition section
     /** Element type of the POTsNumber items **/
     public static final String atch$POTsNumber$ElementType = "mellano.oms.gndemo.xmlpotsnum.POTsNumber";

     ///////////////////////////////////////////////////////////////////////////
     /*
       Get the Grammar definition for this element
     */
     public Grammar getGrammar()  throws IllegalValueException
     {
        // This is the same singleton grammar POTsNumber uses. The first create() call from either
        // class builds it.
        return PotsNumberListGrammar.create();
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

        // An empty list adds no entry, so a list with no numbers leaves the POTsNumber key out of
        // the output map.
        if( getPOTsNumber().size() > 0 )
             elmMap.put("POTsNumber", new NameValuePair( "POTsNumber", getPOTsNumber() ) );
        return elmMap;
     }


public boolean hasData()
     {
         try
         {
            // There are no own attributes, and an empty list adds no element entry. So this is
            // false for an empty list unless the base maps hold something. Exceptions are
            // swallowed and give false.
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
     private TypedList POTsNumber = new TypedList( POTsNumber.class );

     public TypedCollection getPOTsNumber()
     {
       // This returns the live list itself, so changes made through it change this element's
       // content.
       return POTsNumber;
     }

     public void setPOTsNumber( TypedCollection _col )
     {
        // The list is cleared before copying. Passing this element's own list from getPOTsNumber()
        // therefore leaves it empty.
        POTsNumber.clear();
        POTsNumber.addAll(_col);
     }

     public void addPOTsNumber( POTsNumber _item ){ POTsNumber.add(_item); }
     public void removePOTsNumber( POTsNumber _item ){ POTsNumber.remove(_item); }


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

        // Each POTsNumber child arrives as its own pair and is appended, so document order and
        // duplicates are both kept.
        if( pair.getName().equals("POTsNumber") )
        {
          // The pair value must be a POTsNumber. Any other type throws ClassCastException here.
          addPOTsNumber( (POTsNumber)pair.getValue() );
          return true;
        }

        return false;
    }

}
