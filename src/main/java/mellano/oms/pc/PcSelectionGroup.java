/*
 * Models a persistent, non-transactional selection group in the catalog: minimum and maximum,
 * mandatory and mutually exclusive flags, its parent's id, item type and version, a display
 * sequence, and a set of nested sub-groups of the same type. Storage is left to subclasses through
 * protected abstract accessors. Each public ...Val wrapper calls one of these inside a try block
 * and, on any Exception, pushes an IlMessage with code 3009 onto the session message stack.
 * Getters then return a fixed fallback: -2147483647 for ints, false for booleans, null for
 * objects, and EpiCollections.EMPTY_LISTSET for the sub-group set. The static find, create and
 * getAllObjects methods use the same data-manager and cache calls as the other catalog classes.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import java.io.Serializable;

abstract 
public class PcSelectionGroup 
extends CompositeCatalogItem 
implements Persistent, NonTransactional, Serializable {
  
  static public final String atch$PcSelectionGroup$NoTransaction = "yes";
  static public final String atch$PcSelectionGroup$PrimaryKey = "ObjName";
  /**
   * The element type of SUB_SELECTION_GROUPs is this class itself, so groups nest to any depth the
   * stored data holds.
   */
  static public final String atch$SUB_SELECTION_GROUPs$ElementType = "mellano.oms.pc.PcSelectionGroup";

  public static mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new UniqueList();
    Uti.getCachedObjects(PcSelectionGroup.class, retVal);
    return retVal;
  }

  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcSelectionGroup.class, pk);
  }

  public static IlEntity create(String pk) 
  throws mellano.epi.datamanager.DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(PcSelectionGroup.class, pk);
  }
  
  /**
   * Subclasses supply storage for the minimum and maximum; no code here checks that the minimum is
   * not above the maximum.
   */
  abstract protected int getMinimum();

  abstract protected void setMinimum(int val);

  abstract protected int getMaximum();

  abstract protected void setMaximum(int val);

  abstract protected boolean getisMandatory();

  abstract protected void setisMandatory(boolean val);

  abstract protected boolean getisMutualExclusive();

  abstract protected void setisMutualExclusive(boolean val);

  abstract protected String getparentId();

  abstract protected void setparentId(String val);

  abstract protected CatalogItemTypeTP.CatalogItemType getparentItemType();

  abstract protected void setparentItemType(CatalogItemTypeTP.CatalogItemType val);

  abstract protected int getparentVersion();

  abstract protected void setparentVersion(int val);

  abstract protected int getdisplaySequence();

  abstract protected void setdisplaySequence(int val);

  abstract protected mellano.epi.util.ListSet getSUB_SELECTION_GROUPs();

  abstract protected void setSUB_SELECTION_GROUPs(mellano.epi.util.ListSet val);

  abstract protected boolean addSUB_SELECTION_GROUPs(PcSelectionGroup val);

  
  /**
   * On failure this returns -2147483647, which is one above Integer.MIN_VALUE. A caller testing
   * for failure by value must use that exact number, and a stored -2147483647 would look the same
   * as a failure.
   */
  public int getMinimumVal() {
    try {
      return getMinimum();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  /**
   * If the setter throws, the exception is recorded on the session message stack and the call
   * returns normally, so the old value may remain without the caller knowing.
   */
  public void setMinimumVal(int val) {
    try {
      setMinimum(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public int getMaximumVal() {
    try {
      return getMaximum();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  public void setMaximumVal(int val) {
    try {
      setMaximum(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * False is the fallback on failure, so a mandatory group whose read fails is reported as not
   * mandatory.
   */
  public boolean getisMandatoryVal() {
    try {
      return getisMandatory();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setisMandatoryVal(boolean val) {
    try {
      setisMandatory(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public boolean getisMutualExclusiveVal() {
    try {
      return getisMutualExclusive();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setisMutualExclusiveVal(boolean val) {
    try {
      setisMutualExclusive(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The parent is identified by three separate attributes (id, item type and version), each read
   * and written by its own wrapper. Nothing here keeps them consistent with one another.
   */
  public String getparentIdVal() {
    try {
      return getparentId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setparentIdVal(String val) {
    try {
      setparentId(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public CatalogItemTypeTP.CatalogItemType getparentItemTypeVal() {
    try {
      return getparentItemType();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setparentItemTypeVal(CatalogItemTypeTP.CatalogItemType val) {
    try {
      setparentItemType(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Like the other int getters, this returns -2147483647 on failure, so that version number cannot
   * be told apart from an error.
   */
  public int getparentVersionVal() {
    try {
      return getparentVersion();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  public void setparentVersionVal(int val) {
    try {
      setparentVersion(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The public name uses a capital D while the abstract accessor is getdisplaySequence; both names
   * are kept as they are.
   */
  public int getDisplaySequenceVal() {
    try {
      return getdisplaySequence();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  public void setDisplaySequenceVal(int val) {
    try {
      setdisplaySequence(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * On failure this returns EpiCollections.EMPTY_LISTSET instead of null, so callers can iterate
   * the result without a null check.
   */
  public mellano.epi.util.ListSet getSUB_SELECTION_GROUPsVal() {
    try {
      return getSUB_SELECTION_GROUPs();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }
  }

  public void setSUB_SELECTION_GROUPsVal(mellano.epi.util.ListSet val) {
    try {
      setSUB_SELECTION_GROUPs(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * This returns true when the add call completes without an exception and false when one is
   * caught. The boolean returned by addSUB_SELECTION_GROUPs itself is not consulted.
   */
  public boolean addSUB_SELECTION_GROUPsVal(PcSelectionGroup val) {
    try {
      addSUB_SELECTION_GROUPs(val);
      return true;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  
}
