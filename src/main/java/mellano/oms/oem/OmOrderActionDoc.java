/*
 * Abstract persistent entity for a document attached to an order action, keyed by the ObjName
 * primary key and found or created through the data manager from DataManagerFactory. Each stored
 * attribute has an abstract getter/setter pair that a concrete subclass supplies. Each pair also
 * has a public Val wrapper that catches any exception, pushes an IlMessage with code 3009 onto the
 * current IlSession's message stack, and returns null, ErrorCode.errorCN or a fixed int instead of
 * throwing. createDuplication reads and writes only through these wrappers, so failures during a
 * copy show up on that shared stack.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class OmOrderActionDoc extends IlEntity implements Persistent, HasMacroLock {

  // Event source constants
  public static final String atch$OmOrderActionDoc$PublishChange = "Yes";

  // Primary key attribute
  public static final String atch$OmOrderActionDoc$PrimaryKey = "ObjName";

  // Finders and creators
  public static IlEntity find(String pk) {
    // Lookup and creation both pass OmOrderActionDoc.class to the current DataManagerFactory
    // instance; since the class is abstract, the object returned is of a concrete subclass.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmOrderActionDoc.class, pk);
  }
  public static IlEntity create(String pk) throws DataManagerException {
    // Unlike find, create declares DataManagerException, so callers must handle a failed creation
    // themselves.
    return (IlEntity)DataManagerFactory.get().create(OmOrderActionDoc.class, pk);
  }

  // Attribute OmOrderActionDoc.orderUnitId
  protected abstract String getorderUnitId();
  /**
   * Protected accessors can be reached from outside this package and its subclasses only through
   * the Val wrappers below.
   */
  protected abstract void setorderUnitId(String value);

  // Attribute OmOrderActionDoc.docId
  protected abstract String getdocId();
  protected abstract void setdocId(String value);

  // Attribute OmOrderActionDoc.media
  protected abstract mellano.oms.infra.domains.DocMediaTP.DocMedia getmedia();
  protected abstract void setmedia(mellano.oms.infra.domains.DocMediaTP.DocMedia value);

  // Attribute OmOrderActionDoc.documentAddress
  public abstract String getdocumentAddress();
  /**
   * documentAddress, docLanguage, docPurpose, quantity and catalogName have public accessors, so
   * callers can bypass the wrappers' exception handling.
   */
  public abstract void setdocumentAddress(String value);

  // Attribute OmOrderActionDoc.sendDate
  protected abstract java.util.Date getsendDate();
  protected abstract void setsendDate(java.util.Date value);

  // Attribute OmOrderActionDoc.docLanguage
  public abstract mellano.oms.infra.domains.LanguageTP.Language getdocLanguage();
  public abstract void setdocLanguage(mellano.oms.infra.domains.LanguageTP.Language value);

  // Attribute OmOrderActionDoc.docPurpose
  public abstract mellano.oms.infra.domains.PurposeTP.Purpose getdocPurpose();
  public abstract void setdocPurpose(mellano.oms.infra.domains.PurposeTP.Purpose value);

  // Attribute OmOrderActionDoc.quantity
  public abstract int getquantity();
  public abstract void setquantity(int value);

  // Attribute OmOrderActionDoc.docType
  protected abstract mellano.oms.infra.domains.DocumentTypeTP.DocumentType getdocType();
  protected abstract void setdocType(mellano.oms.infra.domains.DocumentTypeTP.DocumentType value);

  // Attribute OmOrderActionDoc.catalogId
  protected abstract String getcatalogId();
  protected abstract void setcatalogId(String value);

  // Attribute OmOrderActionDoc.catalogName
  public abstract String getcatalogName();
  public abstract void setcatalogName(String value);


  public String getDocumentAddressVal() {
    // Getter wrappers call the abstract getter and turn any exception into null. A null result can
    // therefore mean either a stored null or a failure recorded on the message stack.
    try {

      return getdocumentAddress();

    }
    catch (Exception e) {
      // The caught exception travels inside the message and nothing is rethrown, so a caller must
      // inspect the session stack to tell a failure from an empty value.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setAddressDocument(String newval) {
    try {

      // Setter wrappers report through the return code: successCN when the abstract setter returns
      // normally, errorCN after pushing message 3009 otherwise.
      setdocumentAddress(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getDocIdVal() {
    try {

      // createDuplication uses docId twice: as the first half of the copy's key and as the copy's
      // own docId.
      return getdocId();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setDocIdVal(String newval) {
    try {

      setdocId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public mellano.oms.infra.domains.LanguageTP.Language getDocLanguageVal() {
    try {

      return getdocLanguage();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setDocLanguageVal(mellano.oms.infra.domains.LanguageTP.Language newval) {
    try {

      setdocLanguage(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public mellano.oms.infra.domains.PurposeTP.Purpose getDocPurposeVal() {
    try {

      return getdocPurpose();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setDocPurposeVal(mellano.oms.infra.domains.PurposeTP.Purpose newval) {
    try {

      setdocPurpose(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public mellano.oms.infra.domains.DocMediaTP.DocMedia getMediaVal() {
    try {

      return getmedia();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setMediaVal(mellano.oms.infra.domains.DocMediaTP.DocMedia newval) {
    try {

      // Unlike the other setter wrappers, this one returns nothing, so a failed media update is
      // visible only on the message stack.
      setmedia(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getOrderUnitIdVal() {
    try {

      // createDuplication replaces orderUnitId with the target order unit's id, and uses that same
      // id to find the order action for the macro lock.
      return getorderUnitId();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setOrderUnitIdVal(String newval) {
    try {

      setorderUnitId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public java.util.Date getSendDateVal() {
    try {

      // createDuplication does not copy this value; the copy gets the current date instead.
      return getsendDate();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setSendDateVal(java.util.Date newval) {
    try {

      setsendDate(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public int getQuantityVal() {
    try {

      return getquantity();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // An int cannot be null, so failure returns -2147483647, which is Integer.MIN_VALUE + 1. A
      // copy made by createDuplication after such a failure stores that number as its quantity.
      return -2147483647;
    }
  }

  public ErrorCode setQuantityVal(int newval) {
    try {

      setquantity(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public mellano.oms.infra.domains.DocumentTypeTP.DocumentType getDocTypeVal() {
    try {

      return getdocType();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setDocTypeVal(mellano.oms.infra.domains.DocumentTypeTP.DocumentType newval) {
    try {

      setdocType(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getCatalogIdVal() {
    try {

      return getcatalogId();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setCatalogIdVal(String newval) {
    try {

      setcatalogId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getCatalogNameVal() {
    try {

      return getcatalogName();

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setCatalogNameVal(String newval) {
    try {

      setcatalogName(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public OmOrderActionDoc createDuplication(String newOrderUnitId)
    {
        // Copies this document onto the order unit newOrderUnitId and returns the copy, or null
        // when no entity is obtained or an exception occurs.
        OmOrderActionDoc newDoc = null;
        String docObjName = null;
        IlEntityHolder lNewOaDocH = null;
        try
        {
           // Create and associate the new document with the new Order Action with new OrderUnitId
           docObjName = Utils.strCast(getDocIdVal()) + "__" + Utils.strCast(newOrderUnitId);
           // The key built just above joins docId and the new unit id with two underscores; for
           // example, docId "D1" and unit "OU7" give "D1__OU7".
           lNewOaDocH = new IlEntityHolder();
           Factory.findOrCreateEntity(OmOrderActionDoc.class, docObjName, lNewOaDocH);
           // Only the holder's value is used as output from findOrCreateEntity; if it is null, all
           // copying is skipped and null is returned.
           newDoc = (OmOrderActionDoc) lNewOaDocH.value;
           if (newDoc != null)
           {
              // Populate the new object with the relevant data
              newDoc.setAddressDocument(getDocumentAddressVal());
              // Every attribute except orderUnitId and sendDate is copied as it stands. Each Val
              // setter pushes its own message on failure, so one failed attribute does not stop
              // the others.
              newDoc.setDocIdVal(getDocIdVal());
              newDoc.setDocLanguageVal(getDocLanguageVal());
              newDoc.setDocPurposeVal(getDocPurposeVal());
              newDoc.setMediaVal(getMediaVal());
              newDoc.setQuantityVal(getQuantityVal());
              newDoc.setOrderUnitIdVal(newOrderUnitId);
              // sendDate is reset to DateTime.getDate() rather than taken from this document.
              newDoc.setSendDateVal(DateTime.getDate());
              newDoc.setCatalogIdVal(getCatalogIdVal());
              newDoc.setDocTypeVal(getDocTypeVal());
              newDoc.setCatalogNameVal(getCatalogNameVal());

              // The macro lock is set only after all attributes are filled. It uses the order
              // action found by newOrderUnitId, the same value written to orderUnitId above.
              OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(newOrderUnitId);
              newDoc.setMacroLock(oa);
           }
           return newDoc;
        }
        catch (Exception e)
        {
           // An exception anywhere in the copy, including the order action lookup or setMacroLock,
           // pushes message 3009 and returns null instead of newDoc.
           IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
           return null;
    }
    }
}
