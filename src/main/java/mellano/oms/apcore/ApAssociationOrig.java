/*
 * Association version that tests whether an order action belongs to the product of its dominant
 * object, and extends version cancellation for RE associations. isOAofMyProduct walks from the
 * dominant object to its first version, that item's main object and all of that object's versions.
 * cancelVersion runs the base cancellation and then, for RE associations, removes the association
 * from the subordinate item unless another version still refers to the same subordinate. In this
 * class the dominant and subordinate accessors return null and removeAssociationFromSubItem
 * returns errorCN.
 */
package mellano.oms.apcore;


public abstract class ApAssociationOrig extends ApVersion {

  /**
   * Returns true when any version of the main object has an order action whose order unit id
   * equals iOAId; a null link at any step returns false. A null iOAId throws once an order action
   * is reached, which is reported as 3009 and also gives false.
   */
  public boolean isOAofMyProduct(java.lang.String iOAId) {
    try {
      mellano.oms.apcore.ApItem domItem = null;
      mellano.oms.apcore.ApObj obj = null;
      mellano.epi.util.ListSet versions = new mellano.epi.util.TypedListSet(mellano.oms.apcore.ApVersion.class);
      mellano.oms.oem.OmOrderAction orderAction = null;
     
      if (getDOMINANTVal() == null) {
        return false;
      }
      
      domItem = (ApItem) getDOMINANTVal().getFirstVersion();
      if (domItem == null) {
        return false;
      }
    
      obj = domItem.getMAIN_ITEMObj();
      if (obj == null) {
        return false;
      }
     
      versions = new mellano.epi.util.ProtectableListSet(obj.getAllVersions());
    
      java.util.Iterator versionIt = versions.iterator();
      while (versionIt.hasNext()) {
        mellano.oms.apcore.ApVersion v = (ApVersion) versionIt.next();
        orderAction = v.getOrderAction();
        if (orderAction != null) {
          if (iOAId.equals(orderAction.getOrderUnitIdVal())) {
            return true;
          }
        }
      }
      return false;

    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
      return false;  
    }    

  }

  /**
   * The base cancellation runs first, and its failure is pushed as message 381 with this version;
   * only RE associations go on to the subordinate cleanup, the others succeed here.
   */
  public mellano.oms.infra.ErrorCode  cancelVersion(java.util.Date iDate) {
    try {
      mellano.epi.util.ListSet allVersions = new mellano.epi.util.TypedListSet(mellano.oms.apcore.ApVersion.class);
      mellano.oms.apcore.ApObj obj = getObjVal();
      java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.String.class);
      mellano.oms.infra.ErrorCode oStatus = null;
    
      oStatus = super.cancelVersion(iDate);
      if (oStatus != mellano.oms.infra.ErrorCode.successCN) {
        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
          381, 
          new mellano.epi.util.TypedList(java.lang.String.class), this, null, null, null, 0); 
        return mellano.oms.infra.ErrorCode.errorCN;
      }

      if (getType() != mellano.oms.infra.domains.AssociationTypeTP.RE) {
        return mellano.oms.infra.ErrorCode.successCN;
      }
    
      // Without an owning object the other versions cannot be checked, so message 238 names the AP
      // id and the cancel fails even though the base cancellation has already run.
      if (obj == null) {
        msgParams.add(this.getAPId());
        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(238, 
                                                                           msgParams, 
                                                                           null, 
                                                                           null, 
                                                                           null, 
                                                                           null, 
                                                                           0);
        return mellano.oms.infra.ErrorCode.errorCN;
      }
    
      allVersions = new mellano.epi.util.ProtectableListSet(obj.getAllVersions());
    
      // Another version still points to the same subordinate, so the association is kept
      java.util.Iterator versionIt = allVersions.iterator();
      while (versionIt.hasNext()) {
        mellano.oms.apcore.ApVersion v = (ApVersion) versionIt.next();
        // Every other version is cast to ApAssociation, and subordinates are compared by
        // reference.
        if ((v != this) && ((ApAssociation) v).getSUBORDINATEVal() == getSUBORDINATEVal()) {
          return mellano.oms.infra.ErrorCode.successCN;
        }
      }
    
      if (removeAssociationFromSubItem() != mellano.oms.infra.ErrorCode.successCN) {
        return mellano.oms.infra.ErrorCode.errorCN;
      }
      return mellano.oms.infra.ErrorCode.successCN;
    
    } catch(Exception e) {  
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
      return mellano.oms.infra.ErrorCode.errorCN;  
    }    

  }

  /**
   * Runs only the base cancellation, skipping the RE subordinate cleanup in cancelVersion.
   */
  public mellano.oms.infra.ErrorCode  cancelVersionBySuper(java.util.Date iDate) {
    return super.cancelVersion(iDate);
  }
  
  /**
   * Returns null in this class, so the subordinate comparison in cancelVersion compares nulls
   * unless a subclass overrides both accessors.
   */
  public mellano.oms.apcore.ApObj getSUBORDINATEVal() {
    return null;
  }

  public mellano.oms.apcore.ApObj getDOMINANTVal() {
    return null;
  }
  
  /**
   * Returns errorCN in this class, so an RE cancel that reaches this step fails unless a subclass
   * overrides it.
   */
  public mellano.oms.infra.ErrorCode  removeAssociationFromSubItem() {
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
