/*
 * Builds GetCustomerInfo request XML by string concatenation and sends it through
 * SimulatorBean.doRequestLocal, returning the raw response text. Attribute values start as empty
 * placeholders and are filled by setValueForXmlTag. getXmlTagValue and getXmlElement read values
 * and elements back out of response text with plain indexOf searches, so each acts on the first
 * match only. The constants name the attributes and elements these helpers look for.
 */
package mellano.oms.simulator;

import mellano.epi.error.AssertionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlGrammarManagerFactory;

/**
 * Utility functions for GetCustomerInfoTests
 */
public class GetCustomerInfoUtils
{
  //xml attribute names start with a space because getXmlTagValue searches for tag="
  public final static String customerIdTagCN = " ID";
  public final static String firstNameTagCN = " firstName";
  public final static String lastNameTagCN = " lastName";
  public final static String marketSegmentTagCN = " marketSegment";
  public final static String titleTagCN = " title";
  public final static String currencyTagCN = " currency";
  public final static String dealerCodeTagCN = " dealerCode";
  public final static String officialLanguageTagCN = " officialLanguage";
  public final static String customerSubTypeTagCN = " customerSubType";
  public final static String customerTypeTagCN = " customerType";
  public final static String priceListTagCN = " priceList";
  public final static String siteIDTagCN = " siteID";
  public final static String communicationLanguageTagCN = " communicationLanguage";
  public final static String cycleCodeTagCN = " cycleCode";
  public final static String creditClassTagCN = " creditClass";
  /**
   * These names have no leading space, so a search for id=" also matches the end of any attribute
   * name ending in lowercase id.
   */
  public final static String orgTypeCN = "type";  
  public final static String orgNameCN = "name";  
  public final static String orgIdCN = "id";
  
  /**
   * Element names meant for getXmlElement, which matches "<" + name as a prefix.
   */
  public final static String rootCustomerElementTagCN = "RootCustomer";
  public final static String organizationCN = "Organization";
  public final static String contactCN = "Contact";
  public final static String creditInfoCN = "CreditInfo";
  public final static String officialAddressCN = "OfficialAddress";
  public final static String addrCityCN = "municipality";
  public final static String adrStreetNumberCN = "streetNumber";
  public final static String addrBlackListCN = "blacklistIndicator";
  public final static String addrStreetNameCN = "streetName";
  public final static String addrCountryCN = "country";
  public final static String addrStateCN = "state";
  public final static String addrPostCodeCN = "postCode";
  public final static String addrIdCN = "ID";
  public final static String resourcePoolIdCN = "resourcePoolId";
  
  public static String callGetCustomerInfoInterface(String custID)
  {
    // The returned text is placed as-is inside the Interface start tag, so it must already be
    // valid attribute markup.
    String xmlns = getNoNamespaceSchemaLocation();

    String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<Interface " + xmlns + ">"
            + "<GetCustomerInfo>"
            + "<GetCustomerInfoRequest>"
            + "<Customer" + " ID=\"" + "" + "\"/>"
            + "</GetCustomerInfoRequest>"
            + "</GetCustomerInfo>"
            + "</Interface>"; 
    
    // The placeholder is ID="", so inserting at its quote gives ID="custID".
    data = setValueForXmlTag(data, GetCustomerInfoUtils.customerIdTagCN, custID);
    
    try 
    {
      // InvalidSessionIdException is rethrown as AssertionException with the original as its
      // cause.
      return SimulatorBean.doRequestLocal("GetCustomerInfo", data, "", "");
    }
    catch (InvalidSessionIdException ex)
    {
      throw new AssertionException(ex.getMessage(),  ex);
    }
  }

  private static String getNoNamespaceSchemaLocation()
  {
    Grammar grammar = XmlGrammarManagerFactory.get().find("OmsInterface");
    return grammar.getNoNamespaceSchemaLocation();
  }
   
  public static String callGetCustomerInfoInterface(String custID, String orgID)
  {
    String xmlns = getNoNamespaceSchemaLocation();

    String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<Interface " + xmlns + ">"
            + "<GetCustomerInfo>"
            + "<GetCustomerInfoRequest>"
            + "<Customer" + " ID=\"" + "" + "\">"
              + "<Organization id=\"" + "" + "\"" + "/>" 
              + "</Customer>"
            + "</GetCustomerInfoRequest>"
            + "</GetCustomerInfo>"
            + "</Interface>";

    data = setValueForXmlTag(data, GetCustomerInfoUtils.customerIdTagCN, custID);
    // The customer ID is filled first. Its attribute is uppercase ID, which the case-sensitive
    // search for id=" skips, so this fills the Organization placeholder.
    data = setValueForXmlTag(data, orgIdCN, orgID);

    try 
    {
      return SimulatorBean.doRequestLocal("GetCustomerInfo", data, "", "");
    }
    catch (InvalidSessionIdException ex)
    {
      throw new AssertionException(ex.getMessage(),  ex);
    }
    

  }
  
  /**
   * Inserts value right after the opening quote of the first tag=" found. Any existing value is
   * kept and follows the inserted text. For example, with tag " ID" on <Customer ID=""/>, "42"
   * gives <Customer ID="42"/>. The tag must be present in xml.
   */
  public static String setValueForXmlTag(String xml, String tag, String value)
  {
    tag+="=\"";
    int startIndex = xml.indexOf(tag) + tag.length();
    return xml.substring(0, startIndex) + value + xml.substring(startIndex,xml.length());
  }
  
  /**
   * Returns the text between the quotes of the first tag=" match, or null if there is none. For
   * example, " ID" on <Customer ID="42"> gives "42".
   */
  public static String getXmlTagValue(String xml, String tag)
  {
    tag+="=\"";
    int startIndex = xml.indexOf(tag);
    
    if (startIndex < 0)
    {
      return null;
    }
    
    int endIndex = xml.indexOf("\"", startIndex + tag.length());
    return xml.substring(startIndex + tag.length(), endIndex);
  }

  /**
   * Matches "<name" as a prefix, so it also matches longer element names that start with it. The
   * result runs through its own "/>" if the first match is self-closing, otherwise through the
   * closing tag. If no closing tag exists, it runs through the first "/>" after the start. Returns
   * null when neither is found.
   */
  public static String getXmlElement(String xml, String name)
  {
    String startTag = "<" + name;
    int startIndex = xml.indexOf(startTag);
    
    if (startIndex < 0)
    {
      return null;
    }
    
    String endTag = "</" + name + ">"; 
    int tagEnd = xml.indexOf(">", startIndex);
    // The tagEnd > 0 test keeps charAt from reading index -2 when no '>' follows the start.
    boolean selfClosing = tagEnd > 0 && xml.charAt(tagEnd - 1) == '/';
    int endIndex = selfClosing ? -1 : xml.indexOf(endTag, startIndex);
    if (endIndex < 0)
    {
      endTag = "/>"; 
      endIndex = xml.indexOf(endTag, startIndex);
      if (endIndex < 0)
      {
        return null;
      }
    }
    
    // Adding endTag.length() includes the closing tag or "/>" in the result.
    return xml.substring(startIndex, endIndex + endTag.length());
  }

}
