package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Forward reference to <code>mellano.oms.osact.foundation.DispSelectable</code>.
 */
public abstract class DispSelectable extends Displayable implements BusinessObject, NonTransactional, OnCreate {

  /**
   * Class attribute constants. ObjName is the primary key that find and create take as pk.
   */
  public static final String atch$DispSelectable$NoTransaction = "yes";
  public static final String atch$DispSelectable$PrimaryKey = "ObjName";

  /**
   * Finds an existing instance of <code>mellano.oms.osact.foundation.DispSelectable</code> by its primary key attribute(s).
   * The instance is returned as a <code>mellano.oms.infra.IlEntity</code> object,
   * by casting it to the class you obtain which is an extension of the <code>mellano.oms.osact.foundation.DispSelectable</code >
   * interface.  If no such instance exists in the data store, <code>null</code> is returned.
   *
   * @param pk the Primary Ket Value of <code>ObjName</code>..
   * 
   */
  public static IlEntity find(String pk) {
    // Looks up by ObjName only. Per the contract above, the result is null when no instance has
    // that key.
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispSelectable.class, pk);
  }

  /**
   * Creates a new instance of <code>mellano.oms.osact.foundation.DispSelectable</code> by its primary key attribute(s).
   * The instance is returned as a <code>mellano.oms.infra.IlEntity</code> object,
   * by casting it to the class you obtain which is an extension of the <code>mellano.oms.osact.foundation.DispSelectable</code >
   * interface.
   *
   * @param pk the Primary Ket Value of <code>ObjName</code>.
   *
   * @throws mellano.epi.datamanager.DataManagerException if the instance cannot be created.
   * 
   */
  public static IlEntity create(String pk) throws DataManagerException{
    return (IlEntity)DataManagerFactory.get().create(DispSelectable.class, pk);
  }

  /**
  * This operation is called when the entity is created.
  */
  @Override
  public void onCreate() {
    // The base class initialises first. A newly created entity then always starts with the GDN
    // flag off, and updateGDN turns it on later.
    super.onCreate();
    setm_isGDN(false);
  }

  /**
   * Returns the value of currently selected object
   *
   * @return boolean
   */
  public abstract boolean getselected();

  /**
   * sets the value of this object to currently selected
   *
   * @param newval  Description Of The Parameter
   */
  public abstract void setselected(boolean newval);

  /**
   * Returns the value of selectedt indicator
   *
   * @return boolean
   */
  public abstract boolean getselectedInd();

  /**
   * sets the value of selected indicator
   *
   * @param newval  Description Of The Parameter
   */
  public abstract void setselectedInd(boolean newval);

  /**
   * Getter for Related DispAssociation member.
   *
   * @return DispAssociatedComponent
   */
  public abstract DispAssociatedComponent getRELATED_DISPASSOCIATED();

  /**
   * sets the related association for this object.
   *
   * @param newval  Description Of The Parameter
   */
  public abstract void setRELATED_DISPASSOCIATED(DispAssociatedComponent newval);

  /**
   * Returns the value of parent ListObj
   *
   * @return ListObj
   */
  public abstract ListObj getHOLDING_SET();

  /**
   * Sets the value of parent ListObj
   *
   * @param newval  Description Of The Parameter
   */
  public abstract void setHOLDING_SET(ListObj newval);

  /**
   * Returns the value of indicator if it's a GDN status currently.
   *
   * @return boolean
   */
  public abstract boolean getm_isGDN();

  /**
   * Sets the value of if it's a GDN status currently..
   *
   * @param newval  Description Of The Parameter
   */
  public abstract void setm_isGDN(boolean newval);

  /**
   * Hook for setting the GDN status; does nothing here.
   */
  public void setGDN() {
  }

  /**
   * sets the value according to the pass in static list.
   * set GDN only the current selected of this object. unset GDN for all others.
   *
   * @param ioSet  Description Of The Parameter
   */
  public void updateGDN(ListSetHolder ioSet) {
    try {
      DispSelectable s;
      Iterator iter;

      // Elements are matched by identity (==), not equals. If this object is not in the list,
      // every element ends up false. A non-DispSelectable element throws ClassCastException, which
      // is caught and reported as message 3009. Elements before it keep their new flags.
      for (iter = (ioSet.value).iterator(); iter.hasNext();) {
        s = (DispSelectable) iter.next();
        if (s == this) {
          s.setm_isGDN(true);
        }
        else {
          s.setm_isGDN(false);
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Unselect the object. Decrease quantity by 1. If quantity is 0, disconnect relationship of association and Product.
   *
   * @return ErrorCode
   */
  public ErrorCode unselect() {
    try {
      // Both links are required. If either is missing, message 760 is pushed and errorCN is
      // returned before the quantity is touched.
      if ((getRELATED_DISPASSOCIATED() == null) ||
          (getHOLDING_SET() == null)) {

        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));

        return mellano.oms.infra.ErrorCode.errorCN;
      }
      // Only the step that lands exactly on 0 releases the relation. For example, 2 goes to 1 and
      // keeps it, while 1 goes to 0 and continues below.
      int reqQty = getRELATED_DISPASSOCIATED().getrequiredQuantity();
      reqQty--;
      getRELATED_DISPASSOCIATED().setrequiredQuantity(reqQty);

      if (getRELATED_DISPASSOCIATED().getrequiredQuantity() == 0) {
        //if the parent has a pending OA for the product, keep the relation.
        DispAssociatedComponent dispAssociatedComponent = getRELATED_DISPASSOCIATED();
        // This flag is cleared before the pending-OA check. It stays false even when the relation
        // is kept.
        dispAssociatedComponent.setIsChildRequiredVal(false);
        ApItem item = dispAssociatedComponent.getPRODUCT();
        DispApProduct current = dispAssociatedComponent.getCurrent();
        if (current != null) {
          // A pending OA on the parent for this product keeps the relation and still reports
          // success.
          if (current.isExistsParentPendingOA(item, null)) {
            return mellano.oms.infra.ErrorCode.successCN;
          }
          else {
            setRELATED_DISPASSOCIATED(null); //set the relation between object and product to null
          }
        }
        else {
          setRELATED_DISPASSOCIATED(null); //set the relation between object and product to null
        }
      }
      return mellano.oms.infra.ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

  /**
   * sets the value only to the pass in object in static list.
   * set selected only the current selected of this object.
   * unset selected for all others.
   *
   * @param ioSet  Description Of The Parameter
   */
  public void select(ListSetHolder ioSet) {
    try {
      DispSelectable s;
      Iterator iter;

      // Same identity rule as updateGDN. Exactly this object becomes selected, and it must be in
      // the list for any element to be true.
      for (iter = (ioSet.value).iterator(); iter.hasNext();) {
        s = (DispSelectable) iter.next();
        if (s == this) {
          s.setselected(true);
        }
        else {
          s.setselected(false);
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Deselects all the objects at a DispSelectable list
   *
   * @param ioSet  Description Of The Parameter
   */
  public static void clear(ListSetHolder ioSet) {
    try {
      DispSelectable s;
      Iterator iter;

      // Every element is set to false. A non-DispSelectable element stops the loop, is reported as
      // 3009, and leaves later elements untouched.
      for (iter = (ioSet.value).iterator(); iter.hasNext();) {
        s = (DispSelectable) iter.next();
        s.setselected(false);
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Gets the what to displays attribute of the DispSelectable object
   *
   * @return The description value
   */
  public String getDescription() {
    return null;
  }

  /**
   * Gets the aCTIVITY attribute of the DispSelectable object
   *
   * @return The aCTIVITY value
   */
  public HandleAssociatedProducts getACTIVITY() {
    return null;
  }

  /**
   * Gets the associateProductService attribute of the DispSelectable object
   * from the related association.
   *
   * @return The associateProductService value
   */
  public AssociatedProductsService getAssociateProductService() {
    try {
      // With no related association this throws, which is caught. The caller gets null and a 3009
      // message.
      return getRELATED_DISPASSOCIATED().getAssociateProductService();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Business operation that basically returns the displayed attributes of the object.
   *
   * @return List
   */
  public List getDisplayedFields() {
    try {
      // This is the shared immutable empty list, so callers must not add to it. Subclasses
      // override this to supply real fields.
      return Collections.EMPTY_LIST;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Operation that basically returns the custom attributes of the object.
   *
   * @return List
   */
  public List getCustomFields() {
    try {
      return Collections.EMPTY_LIST;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Sorts a list of offer objects in place, using the comparator
   * obtained from the first object of the list.
   *
   * @param ioSortList  Description Of The Parameter
   * @return            Description Of The Return Value
   */
  public static boolean sortOffers(ListSetHolder ioSortList) {
    try {
      // get the comparator for attribute_type object.
      DispOfferProduct disp = null;
      Comparator comparator = null;
      // The comparator comes from the first element only. An empty list, or a null comparator,
      // leaves the list as it is and still returns true. A first element that is not a
      // DispOfferProduct throws ClassCastException, and false is returned.
      if (!ioSortList.value.isEmpty()) {
        disp = (DispOfferProduct) ioSortList.value.get(0); //keep 1st object to access his sort method
        comparator = disp.getComparator();
      }
      // sort given list using obtained comparator
      if (comparator != null) {
        // Sorting a copy and then refilling keeps the same list object in the holder, so anyone
        // holding it sees the new order.
        List tempList = new ArrayList(ioSortList.value);
        Collections.sort(tempList, comparator);
        ioSortList.value.clear();
        ioSortList.value.addAll(tempList);
      }
      return true;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Sorts a list of product objects in place, using the comparator
   * obtained from the first object of the list.
   *
   * @param ioSortList  Description Of The Parameter
   * @return            Description Of The Return Value
   */
  public static boolean sortProducts(ListSetHolder ioSortList) {
    try {
      // get the comparator for attribute_type object.
      DispApProduct disp = null;
      Comparator comparator = null;
      if (!ioSortList.value.isEmpty()) {
        // Same rules as sortOffers, but the first element must be a DispApProduct.
        disp = (DispApProduct) ioSortList.value.get(0); //keep 1st object to access his sort method
        comparator = disp.getComparator();
      }
      // sort given list using obtained comparator
      if (comparator != null) {
        List tempList = new ArrayList(ioSortList.value);
        Collections.sort(tempList, comparator);
        ioSortList.value.clear();
        ioSortList.value.addAll(tempList);
      }
      return true;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Returns the comparator of the DispSelectable object
   *
   * @return The comparator value
   */
  public Comparator getComparator() {
    // Null here means sortOffers and sortProducts leave the list unsorted.
    return null;
  }

  /**
   *   retrieve the disp-selectable object by its name.
   *
   *
   * @param    iObjName  Description Of The Parameter
   * @return             The dispByName value
   */
  public static DispSelectable getDispByName(String iObjName) {

    try {

      DispSelectable retObj = null;
      ErrorCode retStat = null;
      //prepare the AnyObjectHolder to receive the result.

      AnyObjectHolder retObjH = new AnyObjectHolder(retObj);

      // The result arrives through the holder and not the return value. The status is checked
      // separately below.
      retStat = Guiservices.getObjectFromSnapName(iObjName, retObjH);
      retObj = (DispSelectable) retObjH.value;

      //in case that everything succeed return the retrieve object, else - enter message.
      if (retStat == ErrorCode.successCN && retObj != null) {
        return retObj;
      }
      else {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(759));
        return null;
      }

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

} // DispSelectable
