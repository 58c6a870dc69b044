/*
 * Wraps an ApItem for the product OPI and supplies the objects that fill its child elements:
 * business items, payer and user references, owner, item definition and root relation. fill stores
 * the ApItem in apItem before delegating, and getObjectForExpansion stores it after the superclass
 * resolves the object, so getRootRelation returns null until one of them has run. The
 * getObjectsFor methods, getObjectForOwnerRef and getItemDefinition cast their argument to ApItem,
 * return an empty ListSet or null for a null item, and on an exception push message 3009 onto the
 * session's message stack rather than throw.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApCommitmentTerms;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApSla;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * OpiItem class.
 */

public class OpiItem extends OpiElement {
  
  /**
   * Immutable single-element list holding the CN association type, built with
   * Collections.singletonList.
   */
  public static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);

  

  /**
   * Immutable list of the PP, CC and CO catalog item types; the unmodifiable wrapper rejects add,
   * remove and set.
   */
  public static final List catalogItemTypesPP_CC_CO = 
    (List)Collections.unmodifiableList(Arrays.asList(
      new CatalogItemTypeTP.CatalogItemType[] {CatalogItemTypeTP.PP, CatalogItemTypeTP.CC, CatalogItemTypeTP.CO}));
  
  /**
   * Set by fill, or by getObjectForExpansion while still null; being public, it can also be
   * assigned directly.
   */
  public ApItem apItem;

  public ApItem getapItem() {
    return apItem;
  }

  public void setapItem(ApItem val) {
    apItem = val;
  }

  /**
   * Returns the charge codes, commitment terms, price plans and SLAs among the
   * active subordinates of the item, followed by its relevant charge infos.
   */
  public ListSet getObjectsForBusinessItems(Object object)
  {
    try {
      ApItem component = null;
      ListSet allItems = new TypedListSet(ApItem.class);
      TypedListSet durations = new TypedListSet(ApVersion.class);  

      ListSet bItems = new TypedListSet(ApVersion.class);
      // Only subordinates in status AC are requested.
      APStatusTP.APStatus stat = APStatusTP.AC;
      component = (ApItem)object;   
      if (component == null)
      {
        return EpiCollections.EMPTY_LISTSET;
      }
      else
      {
        // Subordinates are fetched over the CN association, with empty role and catalog-type
        // lists, null for the fourth argument and the AC status, then wrapped in a
        // ProtectableListSet.
        allItems = new ProtectableListSet(component.getSubordinates(
            EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
            new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, stat
        ));
        
        Iterator iterator = allItems.iterator();
        while (iterator.hasNext()) {
          ApItem item = (ApItem)iterator.next();
          // Only these four business types are kept. Example: subordinates [price plan, component,
          // SLA] yield [price plan, SLA].
          if ((item instanceof ApChargeCode) ||
              (item instanceof ApCommitmentTerms) ||
              (item instanceof ApPricePlan) ||
              (item instanceof ApSla)) {
            bItems.add(item);
          }
        }
        
        List allChargeInfos = new ArrayList();
        // Charge infos are appended after the filtered subordinates, so in the result they always
        // follow them.
        allChargeInfos = getAllChargeInfos(component);
        bItems.addAll(allChargeInfos);  
        
        return bItems;
      }       
    } 
    catch (Exception e)
    {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // Reached only after an exception; the error is already on the message stack and the caller
    // sees the same empty set as for a null item.
    return EpiCollections.EMPTY_LISTSET;
  }
  
  /**
   * Returns an empty list when the item's version state is AS, otherwise its relevant charge
   * infos; an exception records message 3009 and returns null.
   */
  private List getAllChargeInfos(ApItem apItem)
  {       
    try
    {
      List allChargeInfos;
      if (apItem.getVersionStateVal() == APStateTP.AS)
      { 
        allChargeInfos = Collections.EMPTY_LIST;
      }
      else
      { 
        // The user is set only around the charge-info lookup and reset in finally, so a failure in
        // setOrderActionContext or getRelevantChargeInfos still restores it before the outer catch
        // runs; the item's own order action is installed as context before querying.
        ApContext.setUser("getAllChargeInfos");
        try {
        apItem.setOrderActionContext (apItem.getOrderActionVal());  
        allChargeInfos = apItem.getRelevantChargeInfos();
        } finally {
        ApContext.resetUser(); 
        }
      }
      return allChargeInfos;
    }
    catch (Exception e)
    { 
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public ListSet getObjectsForPayersRefs(Object object){
    try {
      ApItem component = null;
      component = (ApItem)object;   
      if (component == null){  
        return EpiCollections.EMPTY_LISTSET;  
      }
      else {
        // A null or empty payer list gives the shared empty set; otherwise the payers are added to
        // a new set typed to ApPayerReference.
        List payers = component.getAssignedPayers(); 
        if ((payers != null) && (!payers.isEmpty())) { 
          ListSet ps = new TypedListSet(ApPayerReference.class);
          ps.addAll(payers);
          return ps;
        }
        else
          return EpiCollections.EMPTY_LISTSET;
      }
    }catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  } 
  
  public ListSet getObjectsForUsersRefs(Object object){
     
    try {
      ApItem component = null;
      component = (ApItem)object;   
      if (component == null){  
        return EpiCollections.EMPTY_LISTSET;  
      }
      else { 
          // The set from getUsers is returned directly, without the copy into a new set made for
          // payers.
          return component.getUsers();
      }
    }catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  } 

  public ApOwnerReference getObjectForOwnerRef(Object object){
     
    try {
      ApItem component = null;
      component = (ApItem)object;   
      if (component == null){  
        return null;  
      }
      else { 
          // A null owner from getOwner is passed through unchanged.
          return component.getOwner();
      }
    }catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  } 
  
  protected Relation getItemDefinition(Object object)
  {
    try {
      ApItem item = null;
  
      item = (ApItem)object;
      if (item == null) {
        return null;
      }
      else {
        // The definition comes from the item's previous relation value, not from the root relation
        // that getRootRelation reads.
        return item.getPreviousRelationVal();
      }
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  @Override
  public ErrorCode fill(Object object){
    try {
      // The item is stored before the superclass fill runs; a non-ApItem object leaves apItem
      // unchanged, while an ApItem replaces any item already held.
      if(object instanceof ApItem){ 
        setItem((ApItem)object);      
      } 
      return super.fill(object);
    }  
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // errorCN is returned only when an exception escaped the block above.
    return ErrorCode.errorCN;
  }
  
  @Override
  public Object getObjectForExpansion(Object object) {
    try {
      
      // The superclass resolves the object first; apItem is set only while still empty, so the
      // first ApItem seen here is kept and later ones are ignored.
      object =  super.getObjectForExpansion(object);
      
      if(getapItem() == null && object instanceof ApItem){  
        setItem((ApItem)object);      
      }      
      return object;
    }  
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  } 
  
  public Relation getRootRelation(){
    try {
      // Null until fill or getObjectForExpansion has stored an item.
      if(getapItem()== null)
        return null;
      else
        return getapItem().getRootRelationVal();
    }  
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  } 
  
  
  /**
   * Stores the item through setapItem and reports any exception as message 3009 instead of
   * throwing, so fill and getObjectForExpansion carry on either way.
   */
  private void setItem(ApItem object)   { 
    try { 
      setapItem(object);   
    }  
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  } 
}
