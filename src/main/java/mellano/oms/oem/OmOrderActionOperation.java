/*
 * Abstract persistent entity holding an operation type, an order action's unit id, and a reason
 * code and free text, keyed by ObjName. createNewObj draws a fresh id from the DatabaseNameService
 * named "GroupIdService", creates the entity under that id through Factory, and stores the same id
 * as operationID. The two-argument overload calls it first, then fills the remaining attributes
 * from the given order action and binds the entity's macro lock to it.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionOperationTP;

public abstract class OmOrderActionOperation extends IlEntity implements Persistent, HasMacroLock {

  // Primary key attribute
  public static final String atch$OmOrderActionOperation$PrimaryKey = "ObjName";

  // Finders and creators
  public static IlEntity find(String pk) {
    // The generated operation id that createNewObj passes to Factory.createEntity is the key to
    // use here.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmOrderActionOperation.class, pk);
  }
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(OmOrderActionOperation.class, pk);
  }

  // Attribute OmOrderActionOperation.operationID
  public abstract String getOperationID();
  public abstract void setOperationID(String value);

  // Attribute OmOrderActionOperation.orderActionID
  public abstract String getOrderActionID();
  public abstract void setOrderActionID(String value);

  // Attribute OmOrderActionOperation.operationType
  public abstract mellano.oms.infra.domains.OrderActionOperationTP.OrderActionOperation getOperationType();
  public abstract void setOperationType(mellano.oms.infra.domains.OrderActionOperationTP.OrderActionOperation value);

  // Attribute OmOrderActionOperation.reason
  public abstract String getReason();
  public abstract void setReason(String value);

  // Attribute OmOrderActionOperation.reasonText
  public abstract String getReasonText();
  public abstract void setReasonText(String value);


  public static OmOrderActionOperation createNewObj() {
    OmOrderActionOperation omOrderActionOperation = null;
    IlEntityHolder        omOrderActionOperationH = null;
    ErrorCode               result = ErrorCode.errorCN;
    String                  omOperationId = "";

    // Without the name service no id can be drawn, so message 723 is pushed and null returned
    // before any entity is created.
    DatabaseNameService nameService = DatabaseNameService.find("GroupIdService");
    if (nameService == null) {
      IlMessage msg = new IlMessage(723);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    // This id serves as both the entity key and operationID, so the two match on each object this
    // method returns.
    omOperationId = nameService.getNextId();

    // The holder starts out wrapping a null reference; the created entity is read back from its
    // value field after the call.
    omOrderActionOperationH = new IlEntityHolder(omOrderActionOperation);
    result                  = Factory.createEntity(OmOrderActionOperation.class, omOperationId, omOrderActionOperationH);
    // If creation does not return successCN or leaves the holder empty, null is returned and
    // operationID is never set.
    if (result == ErrorCode.successCN) {
      if (omOrderActionOperationH.value != null) {
        omOrderActionOperation = (OmOrderActionOperation) omOrderActionOperationH.value;
        omOrderActionOperation.setOperationID(omOperationId);
      }
    }
    return omOrderActionOperation;
  }

  public static OmOrderActionOperation createNewObj(OmOrderAction oa, OrderActionOperationTP.OrderActionOperation operationType) {
    OmOrderActionOperation orderActionOperation = null;
    // oa is dereferenced once creation succeeds, so it must not be null; if creation fails, null
    // is returned and oa is never touched.
    orderActionOperation = createNewObj();
    if (orderActionOperation != null) {
        orderActionOperation.setOperationType(operationType);
        orderActionOperation.setOrderActionID(oa.getOrderUnitIdVal());
        // The macro lock is bound to the same order action whose unit id, reason id and reason
        // text are copied, as OmOrderActionDoc.createDuplication does for documents.
        orderActionOperation.setMacroLock(oa);
        orderActionOperation.setReason(oa.getReasonIdVal());
        orderActionOperation.setReasonText(oa.getReasonFreeTextVal());

    }
    return orderActionOperation;
  }
}
