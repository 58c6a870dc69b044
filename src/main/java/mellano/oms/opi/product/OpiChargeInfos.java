package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
  * the OpiChargeInfos
  */
public class OpiChargeInfos extends OpiElementSet
{
  /**
   *	holds the metadata for getchargeInfo
   */
public static final	  String atch$chargeInfo$XMLElementName = "chargeInfo";
  /**
   *	the name associated with the Object
   */
public static final	  String atch$OpiChargeInfos$XMLElementName = "chargeInfos";
  /**
   * holds the doctype meta information required to handle the parsing
   */
public static final	  String atch$OpiChargeInfos$DOCTYPE = "service";
  /**
   * the data type of the element inside the collection
   */
  public static final String atch$chargeInfo$ElementType = "mellano.oms.opi.product.OpiChargeInfo";
  
  
  
  
  
  /**
   * Constractor
   */
  public OpiChargeInfos()
  {
    super();
  }
  
  public Grammar getGrammar() throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }
  
  
  
  
  /**
   * getAttributes
   * @return Map
   * @throws mellano.epi.xml.IllegalValueException
   */
  public Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    
    // This set has no attributes of its own, so the parent's map is returned unchanged.
    Map attList = super.getAttributes();
    
    return (attList);
  }
  
  
  /**
   * putAttribute
   * @param pair NameValuePair
   * @return boolean
   * @throws mellano.epi.xml.IllegalValueException
   */
  public boolean putAttribute(NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    
    if( super.putAttribute( pair))
    {
      return true;
    } 
    
    
    return (false);
  }
  
  
  
  
  
  /**
   * getElements
   * extends parent function by adding loaded objects
   * @return Map
   * @throws mellano.epi.xml.IllegalValueException
   */
  public Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    
    Map elmMap = super.getElements();
    
    
    // The entry is added only when at least one charge info exists. The whole list goes under a
    // single chargeInfo key as one pair.
    if( this.getchargeInfo().size() > 0)
    {
      elmMap.put(this.atch$chargeInfo$XMLElementName,new NameValuePair(this.atch$chargeInfo$XMLElementName,this.getchargeInfo()));
    }
    
    return elmMap;
    
  }
  
  
  /**
   * putElement
   * @param pair NameValuePair
   * @return boolean
   * @throws mellano.epi.xml.IllegalValueException
   */
  public boolean putElement(NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if( super.putElement( pair))
    {
      return true;
    } 
    
    
    
    
    if( pair.getName().equals(this.atch$chargeInfo$XMLElementName))
    {
      // Each chargeInfo element is added to the list. Repeated elements accumulate rather than
      // replacing one another.
      this.addchargeInfo( (OpiChargeInfo)pair.getValue());
      return true;
    }
    
    
    return (false);
  }
  
  
  /**
   * hasData
   * extension to hasData() in order to verify that we have attributes or children
   * @return boolean
   */
  public boolean hasData()
  {
    try
    {
      // Since this class adds no attributes, this is true only when the parent contributes
      // something or the list is non-empty.
      if(this.getElements().size() > 0 || this.getAttributes().size() > 0)
        return (true);
      else
        return (false);
    }catch (Exception err)
    {
      return (false);
    }
  }
  
  
  
  
  
  //
  //  std. holds array of meta data for all the inner elements that have proper methods to read en write that array
  private TypedList chargeInfo = new TypedList(mellano.oms.opi.product.OpiChargeInfo.class);
  
  /**
   * gets thearray
   * holds the data for the element from the XML file
   */
  public TypedCollection getchargeInfo()
  {
    // Returns the held list itself, not a copy. Changes made by the caller alter this set's
    // content.
    return( this.chargeInfo);
  }
  
  /**
   * sets the whole of the arrat to a the value of the Collection
   * NOTE: this action removes all the old values that allready set
   */
  public void setchargeInfo(TypedCollection _col)
  {
    // The list is cleared before copying. Passing the list returned by getchargeInfo therefore
    // leaves it empty.
    this.chargeInfo.clear();
    this.chargeInfo.addAll(_col);
  }
  
  /**
   * add a single item to the array
   */
  public void addchargeInfo(OpiChargeInfo _item)
  {
    this.chargeInfo.add(_item);
  }
  
  /**
   * remove a single item from the array
   */
  public void removechargeInfo(OpiChargeInfo _item)
  {
    this.chargeInfo.remove(_item);
  }
  
  
  
}
