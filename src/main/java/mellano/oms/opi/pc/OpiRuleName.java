/*
 * Holds a rule name as four text attributes, nameText, groupId, description and messageText, and
 * moves them between name-value pairs and fields. putAttribute stores a pair's text once the
 * parent class has declined it, and getAttributes lists all four even while they are still null;
 * there are no child elements beyond those of the parent.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiRuleName extends OpiElement {

	//CONSTANTS
  // XML attributes names
  public static final String atch$groupId$XMLAttributeName = "groupId";
  public static final String atch$groupId$XMLAttributeType = "CDATA";
  /**
   * Each of the four attributes carries a REQUIRED constant, and getAttributes puts every one
   * without a null check.
   */
  public static final String atch$groupId$XMLAtrType = "REQUIRED";
  public static final String atch$nameText$XMLAttributeName = "nameText";
  public static final String atch$nameText$XMLAttributeType = "CDATA";
  public static final String atch$nameText$XMLAtrType = "REQUIRED";
  public static final String atch$description$XMLAttributeName = "description";
  public static final String atch$description$XMLAttributeType = "CDATA";
  public static final String atch$description$XMLAtrType = "REQUIRED";
  public static final String atch$messageText$XMLAttributeName = "messageText";
  public static final String atch$messageText$XMLAttributeType = "CDATA";
  public static final String atch$messageText$XMLAtrType = "REQUIRED";
  // XML data elements names and DOCTYPES
  public static final String atch$OpiRuleName$XMLElementName = "ruleName";
  public static final String atch$OpiRuleName$DOCTYPE = "service";
  /**
   * Keys for the attribute map and the names putAttribute compares against.
   */
  public static final String nameTextCN                   = "nameText";

  public static final String groupIdCN                    = "groupId";

  public static final String descriptionCN                = "description";

  public static final String messageTextCN                = "messageText";
	//CONSTANTS
	  
  /**
  * constructor
  */
  public OpiRuleName() {
    super();
  }

  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException {
    // Parent attributes come first, then the four keys are added or replaced, so the returned map
    // always holds at least these four entries.
    Map attList = super.getAttributes();
    attList.put(nameTextCN, new NameValuePair(nameTextCN, getnameText()));
    attList.put(groupIdCN, new NameValuePair(groupIdCN, getgroupId()));
    attList.put(descriptionCN, new NameValuePair(descriptionCN, getdescription()));
    attList.put(messageTextCN, new NameValuePair(messageTextCN, getmessageText()));
    return attList;
  }


  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    // Pairs the parent accepts stop here; others are matched against the four names with the value
    // from pair.toString(), a repeated name overwrites the earlier value, and an unknown name
    // returns false.
    if (super.putAttribute(pair))
     return true;
     else if (pair.getName().equals(nameTextCN))
    {
      setnameText(pair.toString());
      return true;
    }
    else if (pair.getName().equals(groupIdCN))
    {
      setgroupId(pair.toString());
      return true;
    }
    else if (pair.getName().equals(descriptionCN))
    {
      setdescription(pair.toString());
      return true;
    }
    else if (pair.getName().equals(messageTextCN))
    {
      setmessageText(pair.toString());
      return true;
    }
    return false;
  }
  public Map getElements() throws IllegalValueException {
    // No child elements of its own; getElements and putElement only pass through to the parent.
    return super.getElements();
  }
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair))
      return true;
    return false;
  }
  public boolean hasData() {
    try {
      // Because the four attribute keys are always present, this is true whenever getAttributes
      // returns and false only after an exception.
      if ((getElements().size()>0) || (getAttributes().size()>0))
        return true;
      return false;
    } catch(Exception e) {
      return false;
    }
  }


  /**
   * All four start null and are set only through putAttribute or the setters, with no validation
   * here.
   */
  private String nameText = null;
  public String getnameText() {
    return nameText;
  }

  public void setnameText(String _data) {
    nameText=_data;
  }

  private String groupId = null;
  public String getgroupId() {
    return groupId;
  }

  public void setgroupId(String _data) {
    groupId=_data;
  }

  private String description = null;
  public String getdescription() {
    return description;
  }

  public void setdescription(String _data) {
    description=_data;
  }

  private String messageText = null;
  public String getmessageText() {
    return messageText;
  }

  public void setmessageText(String _data) {
    messageText=_data;
  }

}
