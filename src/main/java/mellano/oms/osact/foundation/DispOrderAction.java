/*
 * Defines an abstract persistent record of twelve attributes, with static find and create methods
 * that look it up or make it by an object-name key through the data manager. Each attribute has an
 * abstract get/set pair plus a static Attribute descriptor, and onCreate clears every attribute
 * once the superclass has run. The ...Val wrappers add error handling on top: reads call getField
 * with the descriptor and then return the plain getter's value, writes call setField only. Any
 * exception becomes a message pushed onto the current session's message stack and is never
 * rethrown, so callers must check that stack to tell a failure from an empty value.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;

/**
 * The get/set pairs have no bodies here, so a subclass supplies the storage for each attribute.
 * Everything in this class reaches attribute values only through those methods or through getField
 * and setField.
 */
public abstract class DispOrderAction extends mellano.oms.ahi.Displayable implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate {

  /**
   * Passes this class and the name to findByPrimaryKey and casts the result to IlEntity. The
   * object returned must be an IlEntity, or the cast throws ClassCastException.
   */
  public static IlEntity find(String _objName) {
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osact.foundation.DispOrderAction.class, _objName);
  }

  /**
   * Unlike the Val wrappers, this declares DataManagerException, so a failed create reaches the
   * caller instead of the session message stack.
   */
  public static IlEntity create(String _objName) throws DataManagerException {
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osact.foundation.DispOrderAction.class, _objName);
  }

  /**
   * Calls super first so the superclass does its own setup before these resets. Every
   * reference-typed attribute then becomes null.
   */
  public void onCreate() {
    super.onCreate();
    setorderId(null);
    setorderActionId(null);
    setorderActionDueDate(null);
    setorderActionTypeName(null);
    setreferenceNumber(null);
    setcatalogName(null);
    setAPId(null);
    setdispOAcid(null);
    // An int cannot be null, so this attribute gets a fixed number instead. Keep it equal to the
    // value getDispOAcatalogVersionIdVal returns on failure, because both paths are meant to yield
    // the same value.
    setdispOAcatalogVersionId(-2147483647);
    setserviceId(null);
    setparentRelation(null);
    setcustomerId(null);
  }

  public abstract String getorderId();

  public abstract void setorderId(String p);

  public abstract String getorderActionId();

  public abstract void setorderActionId(String p);

  public abstract java.util.Date getorderActionDueDate();

  public abstract void setorderActionDueDate(java.util.Date p);

  public abstract ActionTypeTP.ActionType getorderActionTypeName();

  public abstract void setorderActionTypeName(ActionTypeTP.ActionType p);

  public abstract String getreferenceNumber();

  public abstract void setreferenceNumber(String p);

  public abstract String getcatalogName();

  public abstract void setcatalogName(String p);

  public abstract String getAPId();

  public abstract void setAPId(String p);

  public abstract String getdispOAcid();

  public abstract void setdispOAcid(String p);

  public abstract int getdispOAcatalogVersionId();

  public abstract void setdispOAcatalogVersionId(int p);

  public abstract String getserviceId();

  public abstract void setserviceId(String p);

  public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();

  public abstract void setparentRelation(OrderActionParentRelationTP.OrderActionParentRelation p);

  public abstract String getcustomerId();

  public abstract void setcustomerId(String p);

  /**
   * These descriptors are built once, when the class loads, and are the keys the Val wrappers pass
   * to getField and setField. Each string must name the same attribute as its matching get/set
   * pair, or the wrapper would check one attribute and return another.
   */
  public static final mellano.epi.reflect.Attribute _orderId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "orderId");

  public static final mellano.epi.reflect.Attribute _orderActionId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "orderActionId");

  public static final mellano.epi.reflect.Attribute _catalogName = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "catalogName");

  public static final mellano.epi.reflect.Attribute _dispOAcid = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "dispOAcid");

  public static final mellano.epi.reflect.Attribute _customerId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "customerId");

  public static final mellano.epi.reflect.Attribute _orderActionDueDate = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "orderActionDueDate");

  public static final mellano.epi.reflect.Attribute _orderActionTypeName = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "orderActionTypeName");

  public static final mellano.epi.reflect.Attribute _referenceNumber = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "referenceNumber");

  public static final mellano.epi.reflect.Attribute _dispOAcatalogVersionId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "dispOAcatalogVersionId");

  public static final mellano.epi.reflect.Attribute _serviceId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "serviceId");

  public static final mellano.epi.reflect.Attribute _parentRelation = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "parentRelation");

  public static final mellano.epi.reflect.Attribute _APId = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.foundation.DispOrderAction.class, "APId");

  /**
   * getField's result is thrown away, and the value comes from getserviceId. getField matters here
   * only for what it does or throws. If anything throws, the exception goes into a 3009 message on
   * the session stack and null is returned. Null therefore means either an unset attribute or a
   * failed read.
   */
  public java.lang.String getServiceIdVal() {
    try {
      getField(_serviceId);
      return getserviceId();
    }
    catch(Exception e) {
      // Every wrapper builds its message the same way, with code 3009, the caught exception and
      // true. Changing one wrapper would make that attribute report errors differently from all
      // the others.
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Writes go only through setField with the descriptor; setserviceId is never called here. A
   * failure leaves no sign for the caller except the message pushed onto the session stack.
   */
  public void setServiceIdVal(java.lang.String newval) {
    try {
      setField(_serviceId, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * Follows the same read pattern as getServiceIdVal, using the orderId descriptor and getter.
   */
  public java.lang.String getOrderIdVal() {
    try {
      getField(_orderId);
      return getorderId();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setOrderIdVal(java.lang.String newval) {
    try {
      setField(_orderId, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * The attribute name is used exactly as the reflection layer knows it, "APId", both in the
   * descriptor and in these accessor names.
   */
  public java.lang.String getAPIdVal() {
    try {
      getField(_APId);
      return getAPId();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setAPIdVal(java.lang.String newval) {
    try {
      setField(_APId, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  public java.lang.String getOrderActionIdVal() {
    try {
      getField(_orderActionId);
      return getorderActionId();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setOrderActionIdVal(java.lang.String newval) {
    try {
      setField(_orderActionId, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * Returns whatever Date the getter gives; null comes back both when the due date is unset, as
   * after onCreate, and when the read fails.
   */
  public java.util.Date getOrderActionDueDateVal() {
    try {
      getField(_orderActionDueDate);
      return getorderActionDueDate();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setOrderActionDueDateVal(java.util.Date newval) {
    try {
      setField(_orderActionDueDate, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * Returns the ActionType value from the getter. After onCreate, or on failure, this is null and
   * not a member of the type.
   */
  public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeNameVal() {
    try {
      getField(_orderActionTypeName);
      return getorderActionTypeName();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setOrderActionTypeNameVal(mellano.oms.infra.domains.ActionTypeTP.ActionType newval) {
    try {
      setField(_orderActionTypeName, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  public java.lang.String getReferenceNumberVal() {
    try {
      getField(_referenceNumber);
      return getreferenceNumber();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setReferenceNumberVal(java.lang.String newval) {
    try {
      setField(_referenceNumber, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  public java.lang.String getCatalogNameVal() {
    try {
      getField(_catalogName);
      return getcatalogName();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setCatalogNameVal(java.lang.String newval) {
    try {
      setField(_catalogName, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * No setDispOAcidVal wrapper exists, so this attribute can only be written through setdispOAcid
   * directly, and such writes skip setField and the message-stack handling.
   */
  public java.lang.String getDispOAcidVal() {
    try {
      getField(_dispOAcid);
      return getdispOAcid();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * An int return cannot signal failure with null, so the catch returns -2147483647. That is the
   * same number onCreate stores, so a fresh record and a failed read look alike unless the message
   * stack is checked. Like dispOAcid, this attribute has no write wrapper.
   */
  public int getDispOAcatalogVersionIdVal() {
    try {
      getField(_dispOAcatalogVersionId);
      return getdispOAcatalogVersionId();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return -2147483647;
    }
  }

  /**
   * Null is returned both when no parent relation is set and when the read fails.
   */
  public mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {
    try {
      getField(_parentRelation);
      return getparentRelation();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  public void setParentRelationVal(mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation newval) {
    try {
      setField(_parentRelation, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  public java.lang.String getCustomerIdVal() {
    try {
      getField(_customerId);
      return getcustomerId();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * The last write wrapper; the same rules as setServiceIdVal apply.
   */
  public void setCustomerIdVal(java.lang.String newval) {
    try {
      setField(_customerId, newval);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

  /**
   * Plain string constants set alongside the Persistent and NonTransactional interfaces above.
   * Nothing in this class reads them.
   */
  public static final java.lang.String atch$DispOrderAction$NoTransaction = "yes";

  /**
   * "ObjName" matches the name of the key parameter that find passes to findByPrimaryKey and
   * create passes to create.
   */
  public static final java.lang.String atch$DispOrderAction$PrimaryKey = "ObjName";
}
