/*
 * Keeps a tab of DispRemark displays attached to an owning display and supports plain, quantity
 * and consolidated configurations. The static factories New and NewByDisps build the tab through
 * createAndAddDisp, then fill it from existing remarks through createRemarkFromExisitng. In
 * quantity configuration, adding, editing and removing fan out to each in-quantity child tab, and
 * the parent-level display of the last child result is returned. In consolidated configuration
 * they also update the OmOrder found by the activity's order id, but only when every item in the
 * selection group is selected. Removal and edits set isDeleted/isUpdated flags that getRemarksVal
 * later filters on, and most operations turn exceptions into message 3009 on the session message
 * stack.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmObj;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmRemark;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Abstract Business object bean
 */
public abstract class RemarksTab extends DisplayBase
  
   implements Persistent {
  
  /**
   * Metadata constant naming the primary key attribute; find and create pass the key value
   * straight to the data manager.
   */
  public static final String atch$RemarksTab$PrimaryKey="ObjName";
  
  /**
   * Looks the tab up by primary key through the current data manager and casts the result to
   * IlEntity; nothing is caught here.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(RemarksTab.class, pk);
  }
  
  /**
   * Creates a persistent tab under the given key; a DataManagerException reaches the caller
   * unwrapped.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(RemarksTab.class, pk);
  }

  //attributes
  protected abstract ListSet getremarks();
  protected abstract void setremarks(ListSet value);
  /**
   * Used by addNewRemarkToSet to put a display into the remarks set; the boolean result is not
   * checked there.
   */
  protected abstract boolean addremarks(DispRemark value);
  

  // accessors 
  protected static final Attribute _remarks=Attribute.requireAttribute(RemarksTab.class, "remarks");

 
   
  /**
   * Metadata naming the element class held by the remarks attribute.
   */
  static final public String atch$remarks$ElementType="mellano.oms.osact.foundation.DispRemark";
  /**
   * Metadata giving the signature of getRemarksVal, which returns DispRemark displays.
   */
  static final public String atch$getRemarksVal$Signature="mellano.oms.osact.foundation.DispRemark[] getRemarksVal( boolean)";
  
  /**
   * Returns the tab for owningDisp filled from existingRemarks, which must hold OmRemark objects;
   * any exception yields null after message 3009 is pushed.
   */
  public static RemarksTab New(Displayable owningDisp, Attribute io_remarksTabAtr,
                               ListSet existingRemarks)
  {
    try {
      RemarksTab newRemarksTab = null;
      
      // A quantity display that is not consolidated gets no tab of its own here: one tab is built
      // for each in-quantity child, and the parent of the last one is returned.
      if (owningDisp.isQuanityConfiguration() &&
          !owningDisp.isConsolidatedConfiguration()) {
        Iterator i = owningDisp.getInQuantityDispsVal().iterator();
        
        while (i.hasNext()) {
          // Each pass overwrites newRemarksTab, so only the tab made for the last child is used to
          // reach the parent.
          newRemarksTab = RemarksTab.New((Displayable)i.next(),
                                         io_remarksTabAtr,
                                         existingRemarks);
        }
        // With no in-quantity children the loop never runs and the method returns null.
        if (newRemarksTab != null) {
          newRemarksTab = (RemarksTab)newRemarksTab.getParentQuantityDispVal();
        }
        
        return newRemarksTab;
      }
      // The creation key is the current session cast to a string by Utils.strCast.
      String uniqueKey = Utils.strCast(IlSession.getSession());
      DispRemark newRemark = null;
      newRemarksTab = (RemarksTab)Displayable.createAndAddDisp(RemarksTab.class, 
                                                   owningDisp, 
                                                   io_remarksTabAtr,
                                                   uniqueKey);
      // A consolidated activity needs its consolidated info loaded; any result other than
      // successCN returns null after the tab has already been created and added, and no remarks
      // are copied.
      if(newRemarksTab.getActivityObjRefVal().getConfiguration() == ConfigurationTP.C)
      {
        if(newRemarksTab.getInfoForConsolidated() != ErrorCode.successCN)
          return null;
      }
      
      // Each OmRemark is copied with its own fields and kept as the backing remark object, so the
      // copy carries its last modification date and element id.
      if (!existingRemarks.isEmpty()) {
        Iterator existingRemarksIterator = existingRemarks.iterator();
        
        while (existingRemarksIterator.hasNext()) {
          OmRemark er = (OmRemark)existingRemarksIterator.next();
          
          newRemark = newRemarksTab.createRemarkFromExisitng(er.getDescription(),
                                                             er.getTypeVal(),
                                                             er.getRemarkIdVal(),
                                                             er.getElementIdVal(),
                                                             er.getElementTypeVal(),
                                                             er);
        }
      }
      return newRemarksTab;
    } 
    catch (Exception e) {
      // Errors are reported on the session message stack instead of thrown, so callers see only a
      // null result.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Builds the tab through New with an empty set, so New copies nothing, then copies each
   * DispRemark in existingRemarks together with its backing remark object.
   */
  public static RemarksTab NewByDisps(Displayable owningDisp, Attribute io_remarksTabAtr,
                                      ListSet existingRemarks)
  {
    try {
      RemarksTab newRemarksTab = null;
      String uniqueKey;
      uniqueKey = Utils.strCast(IlSession.getSession());
      DispRemark newRemark = null;
      // If New returns null and existingRemarks is not empty, the call on the null tab throws, the
      // exception is caught below and null is returned.
      newRemarksTab = RemarksTab.New(owningDisp,
                                     io_remarksTabAtr,
                                     EpiCollections.EMPTY_LISTSET);
      if (!existingRemarks.isEmpty()) {
        Iterator existingRemarksIterator = existingRemarks.iterator();
        
        while (existingRemarksIterator.hasNext()) {
          DispRemark er = (DispRemark)existingRemarksIterator.next();
          
          // Unlike New, the source here is a display, so its description comes from
          // getDescriptionVal and the backing OmRemark from getRemarkObjVal.
          newRemark = newRemarksTab.createRemarkFromExisitng(er.getDescriptionVal(),

                                                             er.getTypeVal(),
                                                             er.getRemarkIdVal(),
                                                             er.getElementIdVal(),
                                                             er.getElementTypeVal(),
                                                             er.getRemarkObjVal());
        }
      }
      return newRemarksTab;
    } 
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
   
  /**
   * Creates one remark display, keyed by remarkId, and fills it from the arguments; in quantity
   * configuration the display is made on every selected child tab and the parent-level display is
   * returned.
   */
  public DispRemark createRemarkFromExisitng(String description, 
                                         RemarkTypeTP.RemarkType type, 
                                         String remarkId,
                                         String elementId,
                                         ElementTypeTP.ElementType elementType,
                                         OmRemark existingRemark) {
    try {
      DispRemark newRemark = null;
      
      // Consolidated is checked first, so a consolidated tab that is also in quantity
      // configuration gets a single display directly on itself.
      if (isConsolidatedConfiguration()){
        newRemark = (DispRemark)DisplayBase.createAndAddDisp(DispRemark.class, 
                                            this, 
                                            _remarks, 
                                            Utils.strCast(remarkId));
      }
      else if (isQuanityConfiguration()) {
        // Each selected in-quantity child tab builds its own remark recursively; if none is
        // selected, newRemark stays null and the following call throws, which ends in a null
        // return.
        Iterator i = getSelectedInQuantityDisps().iterator();
        
        while (i.hasNext()) {
          RemarksTab iq = (RemarksTab)i.next();
          
          newRemark = iq.createRemarkFromExisitng(description,
                                               type,
                                               remarkId, 
                                               elementId,
                                               elementType,
                                               existingRemark);
        }
        // The parent quantity display of the last child remark becomes the result, and the setters
        // below fill that parent.
        newRemark = (DispRemark)newRemark.getParentQuantityDispVal();
      } 
      else {
        newRemark = (DispRemark)DisplayBase.createAndAddDisp(DispRemark.class, 
                                            this, 
                                            _remarks, 
                                            Utils.strCast(remarkId));
      }
      
      // The same id is stored as both remark id and display remark id; later lookups in editRemark
      // and removeRemark match on getRemarkIdVal.
      newRemark.setRemarkIdVal(remarkId);
      newRemark.setDispRemarkIdVal(remarkId);
      newRemark.setDescriptionVal(description);
      newRemark.setTypeVal(type);
      newRemark.setRemarkObjVal(existingRemark);
      newRemark.setElementTypeVal(elementType);
      // With a backing remark, its element id replaces the elementId argument and its last
      // modification date is copied; without one, the argument is used and no date is set.
      if(existingRemark != null)
      {
        newRemark.setLastModificationVal(existingRemark.getLastModificationVal());
        newRemark.setelementId(existingRemark.getElementIdVal());
      }
      else
        newRemark.setelementId(elementId);
      // Every copy starts as not deleted, even if the source was flagged deleted.
      newRemark.setIsDeletedVal(BooleanValTP._0);
      return newRemark;
      
    } 
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Gets a new id from createRemarkId and uses it as the shared key, so the parent remark and
   * every child remark carry the same remark id.
   */
  public DispRemark addNewRemark(String iDescription,
                                 RemarkTypeTP.RemarkType iType) {
    try {
    
      String baseKey = createRemarkId();
      return addNewRemarkForKey(iDescription,
                                iType,
                                baseKey);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  /**
   * Adds a remark under baseKey stamped with the current date and the activity's order action id;
   * the activity must be a NegotiableActivity or the cast throws and null is returned.
   */
  protected DispRemark addNewRemarkForKey(String iDescription,
                                 RemarkTypeTP.RemarkType iType,
                                 String baseKey) {
    try {
    
      DispRemark newRemark = null;
      Date date = null;
      // DateTime.getCurrentDate fills a holder, so the date is read back from dateH.value after
      // the call.
      DateHolder dateH = new DateHolder(date);
      DateTime.getCurrentDate(dateH);
      date = dateH.value;
      RemarksTab iq = null; 
      String orderId = null;
      String elementID =((NegotiableActivity)getActivityObjRefVal()).getOrderActionIdVal();

        if (isQuanityConfiguration()) {
          ListSet inQuantityDisps = null;
          NegotiableActivity act  = (NegotiableActivity)getActivityObjRefVal();

          // For a consolidated tab the targets are the global remarks tabs of the selected items,
          // and orderId is recorded so the result is created on this tab afterwards.
          if (isConsolidatedConfiguration()) {
            orderId = act.getorderId();
            inQuantityDisps = getConsolidatedOrderDisps(act);
            // Equal sizes mean every item in the selection group is selected; only then is the
            // remark also added to the consolidated order, with element type O.
            if(act.getSelectedInQuantityDisps().size() == act.getSelectionGroup().size())
            {
              OmOrder order = getConsolidatedOrder(act);
              order.addRemark(iType, iDescription, baseKey, ElementTypeTP.O);
            }
          } 
          else {
            // Without consolidation the targets are the selected in-quantity child tabs of this
            // tab.
            inQuantityDisps = getSelectedInQuantityDisps();
          }
          
          Iterator inQuantityDispsIterator = inQuantityDisps.iterator();
          
          while (inQuantityDispsIterator.hasNext()) {
            iq =  (RemarksTab)inQuantityDispsIterator.next();
            
            // Each target adds the remark recursively under the same baseKey; only the last result
            // is kept.
            newRemark = iq.addNewRemarkForKey(iDescription,
                                         iType,
                                         baseKey);
          }
          // orderId stays null unless the consolidated branch ran and the activity gave an order
          // id; then the result is a new display on this tab rather than a child's parent display.
          if(orderId == null)
            newRemark = (DispRemark)newRemark.getParentQuantityDispVal();
          else
            newRemark = (DispRemark)DisplayBase.createAndAddDisp(DispRemark.class, 
                                                this, 
                                                _remarks, 
                                                 baseKey);
        }
        else {
          newRemark = (DispRemark)DisplayBase.createAndAddDisp(DispRemark.class, 
                                                this, 
                                                _remarks, 
                                                 baseKey);
        }       
                // These fields are set on the returned display only; child displays got theirs in
                // their own recursive calls. The element type is always OA here, even when the
                // order copy used O.
                newRemark.setRemarkIdVal(baseKey);
                newRemark.setDispRemarkIdVal(baseKey);
                newRemark.setDescriptionVal(iDescription);
                newRemark.setLastModificationVal(date);
                newRemark.setElementTypeVal(ElementTypeTP.OA);
                // A null order action id leaves the element id unset rather than storing null.
                if(elementID != null)
                  newRemark.setElementIdVal(elementID);
                newRemark.setTypeVal(iType);
              newRemark.setIsDeletedVal(BooleanValTP._0);
              
      return newRemark;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Copies a display's fields with no backing OmRemark, so the element id comes from the display
   * and no last modification date is copied.
   */
  public DispRemark addRemarkFromDisp(DispRemark disp) {
    try {
       return createRemarkFromExisitng(disp.getdescription(),
                                                                disp.gettype(),
                                                                disp.getremarkId(),
                                                                disp.getelementId(),
                                                              disp.getelementType(),
                                                               null);
    } 
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * Copies an OmRemark through createRemarkFromExisitng, keeping it as the backing object.
   */
  public DispRemark addRemarkFromExistingRemark(OmRemark er) {
    try {
       return createRemarkFromExisitng(er.getDescription(),
                                                                er.getTypeVal(),
                                                                er.getRemarkIdVal(),
                                                                er.getElementIdVal(),
                                                                er.getElementTypeVal(),
                                                                er);
} catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * Changes the type and description of the remark whose id equals dispRemarkId; an unknown id
   * changes nothing, and any exception is reported on the message stack.
   */
  public void editRemark(String dispRemarkId,
                    RemarkTypeTP.RemarkType iType,
                    String iDescription) 
  {  try {
    ListSet inQuantityRemarks = new TypedListSet(Displayable.class);
    Displayable parentQuantityDisp = null;
    DispRemark remarkToRemove = null;
    DispRemark newRemark = null;

    // In quantity configuration nothing happens unless the type or the description actually
    // differs from the stored remark.
    if (isQuanityConfiguration()) {
      Iterator remarksIterator = getremarks().iterator();
      DispRemark remarkToEdit = null;
      
      while (remarksIterator.hasNext()) {
        DispRemark r = (DispRemark)remarksIterator.next();
        
        if (Utils.strCast(r.getRemarkIdVal()).equals(dispRemarkId)) 
        {
          remarkToEdit = r;
          // The type is compared by reference and the description with equals, so a null
          // iDescription throws and the edit is only reported as message 3009.
          if(r.getTypeVal() != iType || !iDescription.equals(r.getDescriptionVal()))
          {
            // The set built from areAllInQuantitiesSelected decides the path: when it has members,
            // each one is edited in place and flagged as updated.
            inQuantityRemarks = new ProtectableListSet(r.areAllInQuantitiesSelected());
            if (!inQuantityRemarks.isEmpty())
            {
              Iterator inQuantityRemarksIterator = inQuantityRemarks.iterator();
              
              while (inQuantityRemarksIterator.hasNext()) 
              {
                DispRemark iq = (DispRemark)inQuantityRemarksIterator.next();
                
                iq.setTypeVal(iType);
                iq.setDescriptionVal(iDescription);
                iq.setIsUpdatedVal(BooleanValTP._1);
              }
              break;  
            }
            else
            {
              // When that set is empty the remark is removed and added again with a fresh id from
              // createRemarkId, keeping its old element type, so dispRemarkId no longer finds it.
              removeRemark(dispRemarkId);
              newRemark = addNewRemark(iDescription, iType);
              newRemark.setElementTypeVal(remarkToEdit.getElementTypeVal());
              break;
            }
          }
        }
      }

        
      
    } 
    else 
    {
      // Outside quantity configuration the first matching remark is edited in place and flagged as
      // updated.
      Iterator remarksIterator = getremarks().iterator();
      
      while (remarksIterator.hasNext()) {
        DispRemark r = (DispRemark)remarksIterator.next();
        if (Utils.strCast(r.getRemarkIdVal()).equals(dispRemarkId)) { 
          remarkToRemove = r; 
          remarkToRemove.setTypeVal(iType);
          remarkToRemove.setDescriptionVal(iDescription);
          remarkToRemove.setIsUpdatedVal(BooleanValTP._1);
          break;
        }
      }
      // A remark that belongs to a parent quantity display is then also removed and replaced by a
      // new remark with a new id, carrying over its element type.
      if (remarkToRemove != null) {
      parentQuantityDisp = remarkToRemove.getParentQuantityDispVal();
         if (parentQuantityDisp != null) {
          removeRemark(dispRemarkId);
          newRemark = addNewRemark(iDescription, iType);
          newRemark.setElementTypeVal(remarkToRemove.getElementTypeVal());
        }
      }
    }

  } catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
  }
  }
  
  /**
   * Flags the remark with id dispRemarkId as deleted and updated rather than taking it out of the
   * set; an unknown id changes nothing.
   */
  public void removeRemark(String dispRemarkId) {
  
  try {
    DispRemark remarkToRemove = null;
    // The selected in-quantity displays are read before the branch, so the call runs even for a
    // plain tab, and the consolidated branch replaces the result.
    ListSet inQuantityDisps = getSelectedInQuantityDisps();
    Displayable parentQuantityDisp = null;
    
    if (!isQuanityConfiguration()) {
      Iterator remarksIterator = getremarks().iterator();
      
      while (remarksIterator.hasNext()) {
        DispRemark r = (DispRemark)remarksIterator.next();
        
        if (Utils.strCast(r.getRemarkIdVal()).equals(dispRemarkId)) {
          remarkToRemove = r;
          break;
        }
      }
      
      if (remarkToRemove != null) {
        remarkToRemove.setIsDeletedVal(BooleanValTP._1);
        remarkToRemove.setIsUpdatedVal(BooleanValTP._1);
        parentQuantityDisp = remarkToRemove.getParentQuantityDispVal();
        // A remark tied to a parent quantity display is unlinked first and then passed to the
        // parent's deleteInQuantityDisp.
        if(parentQuantityDisp != null) {
          remarkToRemove.setParentQuantityDispVal(null);
          parentQuantityDisp.deleteInQuantityDisp(remarkToRemove);
        }
      }
    }
     else {
                Displayable iq = null;
                NegotiableActivity act = null;

          if (isConsolidatedConfiguration()) {
            
            act  = (NegotiableActivity)getActivityObjRefVal();
            inQuantityDisps = getConsolidatedOrderDisps(act);
            // we remove the remark from the consolidated order only if the user chose to remove
            // the remark from all orders
            if(act.getSelectedInQuantityDisps().size() == act.getSelectionGroup().size())
            {
              // deleteRemarks takes a list of ids; a single-element list removes just this remark
              // from the consolidated order.
              LinkedList deleteRemarksList = new LinkedList();
              deleteRemarksList.add(dispRemarkId);
              OmOrder order = getConsolidatedOrder(act);
              order.deleteRemarks(deleteRemarksList);
              // remove remarks from this disp
              Iterator remarksItemsIterator = getremarks().iterator();
              // Here every matching remark on this tab is flagged, not only the first.
              while (remarksItemsIterator.hasNext()) {
                DispRemark dRem = (DispRemark)remarksItemsIterator.next();
                if (Utils.strCast(dRem.getRemarkIdVal()).equals(dispRemarkId)) { 
                  dRem.setIsDeletedVal(BooleanValTP._1);
                }
              } 
            }
          } 

        // A target tab without a remark with this id is skipped, and only the first match in
        // each tab is flagged.
        Iterator inQuantityDispsIterator = inQuantityDisps.iterator();
        
        while (inQuantityDispsIterator.hasNext()) {
          iq = (Displayable)inQuantityDispsIterator.next();
          
          remarkToRemove = null;
          Iterator remarksIterator = ((RemarksTab)iq).getremarks().iterator();
          
          while (remarksIterator.hasNext()) {
            DispRemark r = (DispRemark)remarksIterator.next();

            if (Utils.strCast(r.getRemarkIdVal()).equals(dispRemarkId)) { 
              remarkToRemove = r; 
              break;
            }
          }
          
          if (remarkToRemove != null) {
            remarkToRemove.setIsDeletedVal(BooleanValTP._1);
            remarkToRemove.setIsUpdatedVal(BooleanValTP._1);
          }
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

   /**
    * Returns the remarks to show: for a plain tab its own remarks, optionally without deleted
    * ones; for a quantity tab only remarks shared by the children, as computed below.
    */
   public ListSet getRemarksVal(boolean includeDeleted)
  {
    try {
        ListSet selectedSet = new TypedListSet(Displayable.class);
        ListSet partlySelected = new TypedListSet(Displayable.class);
        ListSet notSelected = new TypedListSet(Displayable.class);
        ListSet commonRemarks = new TypedListSet(DispRemark.class);
        BooleanValTP.BooleanVal isDeleted = null;
        if(isQuanityConfiguration())
        {
          if (isConsolidatedConfiguration()) 
          {
            // For a consolidated tab, candidates are this tab's own remarks, kept only if every
            // child tab holds a non-deleted remark with the same id.
            selectedSet = getremarks();
            ListSet childDisps = getConsolidatedOrderDisps((NegotiableActivity)getActivityObjRefVal());
            Hashtable childKeys = new Hashtable();
            Iterator childDispsIterator = childDisps.iterator();
            while(childDispsIterator.hasNext())
            {
              RemarksTab rTab = (RemarksTab)childDispsIterator.next();
              // Child remarks are read recursively with the same flag, but deleted ones are
              // skipped below either way.
              ListSet childRemarks = rTab.getRemarksVal(includeDeleted);
              Iterator childKeysIterator = childRemarks.iterator();
              while(childKeysIterator.hasNext())
              {
                DispRemark dRem = (DispRemark)childKeysIterator.next();
                String remarkId = Utils.strCast(dRem.getRemarkIdVal());
                if(dRem.getIsDeletedVal() == BooleanValTP.TRUE)
                  continue;
                if(childKeys.containsKey(remarkId))
                {
                  Integer i = (Integer)childKeys.get(remarkId);
                  i = new Integer(i.intValue()+1);
                  childKeys.put(remarkId, i);
                }
                else
                {
                  // The counter starts at 0 for the first sighting, so a count of n-1 means the id
                  // was seen in n child tabs.
                  childKeys.put(remarkId, new Integer(0));
                }
              }
            }
            //We will hold all the remarks in the order (NOT the children - these contain the 
            //same remarks ) but from all the child keys, we will only take the remark if it has
            //a counter of all the children.
            ListSet newSelectedList = new TypedListSet(DispRemark.class);
            Iterator selectedSetIterator = selectedSet.iterator();
            while(selectedSetIterator.hasNext())
            {
              DispRemark dRem = (DispRemark)selectedSetIterator.next();
              String remarkId = Utils.strCast(dRem.getRemarkIdVal());
              Integer i = (Integer)childKeys.get(remarkId);
              // With 3 child tabs, an id seen in all three reaches 0, 1, 2 and 2 == 3-1 keeps it;
              // seen in two it stops at 1 and is dropped. An id that appears twice in one child
              // counts twice, and with no children the target is -1, so nothing is kept.
              if(i != null && i.intValue() == (childDisps.size()-1))
              {
                newSelectedList.add(dRem);
              }
            }
            selectedSet = newSelectedList;
          }
          else
          {
            ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
            ListSetHolder notSelectedH = new ListSetHolder(notSelected);
            // getCommonlySelectedFromSet returns the remarks selected in every in-quantity display
            // and fills the holders with the partly selected and not selected ones; only the
            // common set is used here.
            selectedSet = new ProtectableListSet(getCommonlySelectedFromSet(getremarks(), partlySelectedH, notSelectedH));
            partlySelected = new ProtectableListSet(partlySelectedH.value);
            notSelected = new ProtectableListSet(notSelectedH.value);
          }
          Iterator selectedSetIterator = selectedSet.iterator();
            while (selectedSetIterator.hasNext()) {
            DispRemark r = (DispRemark)selectedSetIterator.next();
            r.getTypeVal();
            r.getDescriptionVal();
            r.getCsrIdVal();
            r.getRemarkIdVal();
            r.getDispRemarkIdVal();
            r.getElementTypeVal();
            isDeleted = r.getIsDeletedVal();
            // Deleted remarks are left out unless includeDeleted is set; only remarks whose flag
            // is BooleanValTP.FALSE pass the filter.
            if(includeDeleted)
              commonRemarks.add(r);
            else
            {
              if (isDeleted == BooleanValTP.FALSE)
                commonRemarks.add(r);
            }
          }
          return commonRemarks;
        }
        else
        {
          // With includeDeleted set, the set from getremarks itself is returned rather than a new
          // set.
          if (includeDeleted)
            return getremarks();
          // exclude the remarks that are set to delete
          else
          {
            Iterator remarksIterator = getremarks().iterator();
            while (remarksIterator.hasNext()) {
              DispRemark r = (DispRemark)remarksIterator.next();
              if (r.getIsDeletedVal() == BooleanValTP.FALSE)
                commonRemarks.add(r);
            }
            return commonRemarks;
          }
        }
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    // Reached only after an exception has been pushed onto the message stack.
    return EpiCollections.EMPTY_LISTSET;
  
	}
  
  
 /**
  * Takes a new id from OmObj.getNewOrderUnitId; the status holder is never inspected, and an
  * exception yields null.
  */
 protected String createRemarkId(){
  
  try{
    ErrorCode retStatus = null;
    ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
    return Utils.strCast(OmObj.getNewOrderUnitId(retStatusH));
  }
  catch (Exception e) {IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg);
  return null;}
 }
 
 
  /**
   * Returns true when no remark is only partly selected across the in-quantity displays, judged by
   * the partly-selected set that getCommonlySelectedFromSet fills; an exception gives false.
   */
  public boolean areAllRemarksCommon() {
    try {
      ListSet selectedSet = EpiCollections.EMPTY_LISTSET;
      ListSet partlySelected = new TypedListSet(Displayable.class);
      ListSet notSelected = new TypedListSet(Displayable.class);
      ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
      ListSetHolder notSelectedH = new ListSetHolder(notSelected);
      selectedSet = new ProtectableListSet(
        getCommonlySelectedFromSet(getremarks(), partlySelectedH, notSelectedH));
      partlySelected = new ProtectableListSet(partlySelectedH.value);
      notSelected = new ProtectableListSet(notSelectedH.value);
      
      if (partlySelected.isEmpty())
        return true;
      else
        return false;
      
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  /**
   * Adds an already built display to the remarks set; failures become message 3009 and are not
   * rethrown.
   */
  public void addNewRemarkToSet(DispRemark newRemark ){
    try {
      addremarks(newRemark);
    }
    catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
    /**
     * Finds the consolidated order by the activity's order id.
     */
    private OmOrder getConsolidatedOrder(NegotiableActivity act)
    {
      String orderId = act.getorderId();
      return OmOrder.findOrderByOrderID(orderId);
    }

    /**
     * Maps each selected in-quantity item, which must be a NegotiableActivity, to its global
     * remarks tab; callers cast each entry to RemarksTab.
     */
    private ListSet getConsolidatedOrderDisps(NegotiableActivity act)
    {
      ListSet inQuantityDisps = new TypedListSet(Displayable.class);

      Iterator selectedInQuantityDispsIterator = act.getSelectedInQuantityDisps().iterator();
      while (selectedInQuantityDispsIterator.hasNext())
      {
        NegotiableActivity uoaa = (NegotiableActivity)selectedInQuantityDispsIterator.next();
        Displayable iq = uoaa.getglobalRemarksTab();
        inQuantityDisps.add(iq);
      }
      return inQuantityDisps;  
    }
}
