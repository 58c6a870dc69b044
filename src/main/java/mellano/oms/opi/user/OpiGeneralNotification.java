package mellano.oms.opi.user;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiAssignment;
import mellano.oms.opi.order.OpiAssignmentDetails;
import mellano.oms.opi.order.OpiAssignmentOrderInfo;

import java.util.Map;

/**
 * An OpiAssignment that adds description and customerId attributes plus assignmentDetails and
 * assignmentOrderInfo child elements.
 */
public class OpiGeneralNotification extends OpiAssignment {

  public static final String atch$description$XMLAttributeName = "description";
  public static final String atch$description$XMLAttributeType = "CDATA";
  /**
   * REQUIRED and IMPLIED follow DTD attribute defaults: description must appear, customerId may be
   * left out.
   */
  public static final String atch$description$XMLAtrType = "REQUIRED";

  public static final String atch$customerId$XMLAttributeName = "customerId";
  public static final String atch$customerId$XMLAttributeType = "CDATA";
  public static final String atch$customerId$XMLAtrType = "IMPLIED";

  public static final String atch$OpiGeneralNotification$XMLElementName = "generalNotification";
  public static final String atch$OpiGeneralNotification$DOCTYPE = "service";

  static final public String descriptionCN = "description";
  static final public String customerIdCN = "customerId";

  public OpiGeneralNotification() {
    super();
  }

  /**
   * gets the grammer from the interface method
   * @return Grammar
   * @throws IllegalValueException
   */
  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }

  /**
   * gets the attribute type that exists in the class. returns map
   * @return
   * @throws IllegalValueException
   */
  public Map getAttributes() throws IllegalValueException {

    Map attList = super.getAttributes();

    // Both attributes are put even when null, so this map always holds at least these two entries.
    attList.put("description", new NameValuePair("description", getdescription()));

    attList.put("customerId", new NameValuePair("customerId", getcustomerId()));

    return attList;
  }

  /**
   * to add attributes that are exist in the class.
   * @param pair
   * @return
   * @throws IllegalValueException
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

    // Base class names are tried first, so they win over the ones below.
    if (super.putAttribute(pair)) {
      return true;
    }

    if (pair.getName().equals("description")) {
      // The stored text comes from pair.toString(), not from getValue().
      setdescription(pair.toString());
      return true;
    }

    if (pair.getName().equals("customerId")) {
      setcustomerId(pair.toString());
      return true;
    }

    return false;
  }

  /**
   * it is used to get all the elements of a class.
   * @return
   * @throws IllegalValueException
   */
  public Map getElements() throws IllegalValueException {

    Map elmMap = super.getElements();

    // Null children are left out of the map instead of being sent empty.
    if (getassignmentDetails() != null) {
      elmMap.put("assignmentDetails",
                 new NameValuePair("assignmentDetails", getassignmentDetails()));

    }

    if (getassignmentOrderInfo() != null) {
      elmMap.put("assignmentOrderInfo",
                 new NameValuePair("assignmentOrderInfo", getassignmentOrderInfo()));

    }

    return elmMap;
  }

  /**
   * used to add the elements exist in the method.
   * @param pair
   * @return
   * @throws IllegalValueException
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException {

    if (super.putElement(pair)) {
      return true;
    }

    if (pair.getName().equals("assignmentDetails")) {
      // A value of another type throws ClassCastException.
      setassignmentDetails((OpiAssignmentDetails)pair.getValue());
      return true;
    }

    if (pair.getName().equals("assignmentOrderInfo")) {
      setassignmentOrderInfo((OpiAssignmentOrderInfo)pair.getValue());
      return true;
    }

    return false;
  }

  /**
   * check weather the element has data or not and returns boolean
   * @return
   */
  public boolean hasData() {

    try {

      // Since getAttributes always returns entries, this is true unless building either map
      // throws.
      if (getElements().size() > 0 || getAttributes().size() > 0) {
        return true;
      }

    } catch (Exception e) {
      return false;
    }

    return false;
  }

  /**
   * variable description of return type String
   */
  private String description = null;

  /**
   *  get the description attribute from the class.
   * @return
   */
  public String getdescription() {
    return description;
  }

  /**
   * set the description attribute into the class.
   * @param _data
   */
  public void setdescription(String _data) {
    description = _data;
  }

  /**
   * variable customerId is of type string
   */
  private String customerId = null;

  /**
   * gets the customerId from the class
   * @return
   */
  public String getcustomerId() {
    return customerId;
  }

  /**
   * set the customerId attribute value to the class.
   * @param _data
   */
  public void setcustomerId(String _data) {
    customerId = _data;
  }

  /**
   * class defined variable assignmentDetails of type OpiAssignmentDetails
   */
  private OpiAssignmentDetails assignmentDetails = null;

  /**
   * get OpiAssignmentDetails from the class.
   * @return
   */
  public OpiAssignmentDetails getassignmentDetails() {
    return assignmentDetails;
  }

  /**
   * set the assignmentDetails value to the class.
   * @param _data
   */
  public void setassignmentDetails(OpiAssignmentDetails _data) {
    assignmentDetails = _data;
  }

  /**
   * class defined variable  of assignmentOrderInfo with type OpiAssignmentOrderInfo
   */
  private OpiAssignmentOrderInfo assignmentOrderInfo = null;

  /**
   * refNum is put in neither the attribute nor the element map, so those maps never carry it.
   */
  private String refNum;

  /**
   * geting the assignmentOrderInfo from the class
   * @return
   */
  public OpiAssignmentOrderInfo getassignmentOrderInfo() {
    return assignmentOrderInfo;
  }

  /**
   * set the OpiAssignmentOrderInfo to the class
   * @param _data
   */
  public void setassignmentOrderInfo(OpiAssignmentOrderInfo _data) {
    assignmentOrderInfo = _data;
  }

  public String getrefNum() {
    return refNum;
  }

  public void setrefNum(String val) {
    refNum = val;
  }

  /**
   * Returns null while refNum is unset; otherwise marks the class attributes of obj unknown and
   * returns that same object.
   */
  public Object getObjectForAssignmentOrderInfo(Object obj) {

    try {
      if (getrefNum() == null) {
        return null;
      }

      IlEntity.setClassAttrToUnknown(obj);

      return obj;
    } catch (Exception e) {
    	IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
    }

    return null;
  }

}
