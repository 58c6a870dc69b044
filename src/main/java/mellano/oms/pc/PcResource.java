/*
 * Holds a persistent, non-transactional catalog resource whose attribute storage is left to
 * subclasses through protected abstract get/set pairs. The static find and create methods go
 * through DataManagerFactory.get() using the ObjName primary key, and getAllObjects collects
 * cached instances through Uti. Each public ...Val method calls the matching abstract accessor
 * inside a try block. On any Exception it pushes an IlMessage, built from code 3009 and the
 * exception, onto the current IlSession's message stack. Getters then return null or false and
 * setters return normally, so callers learn of a failure only by checking that stack.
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
import mellano.oms.infra.domains.ResourceLevelTP;
import mellano.oms.infra.domains.ResourceScopeTP;
import mellano.oms.infra.domains.ResourceTypeTP;
import mellano.oms.infra.domains.SelectionModeTP;

import java.io.Serializable;

abstract public class PcResource
extends mellano.oms.pc.CompositeCatalogItem
implements Persistent, NonTransactional, Serializable {
  
  /**
   * Class settings are carried as constants whose names join the atch$ marker, the class name and
   * a key; here NoTransaction is set to "yes", matching the NonTransactional marker interface.
   */
  static public final String atch$PcResource$NoTransaction = "yes";

  /**
   * The primary key attribute is ObjName; the pk strings given to find and create are values of
   * it.
   */
  static public final String atch$PcResource$PrimaryKey = "ObjName";
  /**
   * Each call creates a new UniqueList, passes it to Uti.getCachedObjects to be filled with
   * PcResource objects, and returns that same list.
   */
  public static mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new UniqueList();
    Uti.getCachedObjects(PcResource.class, retVal);
    return retVal;
  }

  /**
   * The looked-up object is cast to IlEntity, so a result of another type would raise
   * ClassCastException here; no exception is caught.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcResource.class, pk);
  }

  /**
   * Unlike the ...Val wrappers, this lets DataManagerException reach the caller, so creation
   * failures are not turned into session messages.
   */
  public static IlEntity create(String pk)
  throws mellano.epi.datamanager.DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(PcResource.class, pk);
  }
  
  /**
   * The raw accessors are protected, so code outside the package and its subclasses reaches these
   * attributes only through the public ...Val wrappers below.
   */
  abstract protected ResourceTypeTP.ResourceType getresourceType();

  abstract protected void setresourceType(ResourceTypeTP.ResourceType val);

  abstract protected String getexternalType();

  abstract protected void setexternalType(String val);

  abstract protected ResourceLevelTP.ResourceLevel getresourceLevel();

  abstract protected void setresourceLevel(ResourceLevelTP.ResourceLevel val);

  abstract protected SelectionModeTP.SelectionMode getselectionMode();

  abstract protected void setselectionMode(SelectionModeTP.SelectionMode val);

  abstract protected boolean getisManual();

  abstract protected void setisManual(boolean val);

  abstract protected boolean getisGuiding();

  abstract protected void setisGuiding(boolean val);

  abstract protected boolean getisDisplayable();

  abstract protected void setisDisplayable(boolean val);

  abstract protected ResourceScopeTP.ResourceScope getscope();

  abstract protected void setscope(ResourceScopeTP.ResourceScope val);

  abstract protected String getpackageParent();

  abstract protected void setpackageParent(String val);

  
  /**
   * A null result can come either from the subclass accessor or from a caught failure. After a
   * failure the session message stack holds an IlMessage with code 3009 wrapping the exception.
   */
  public ResourceTypeTP.ResourceType getresourceTypeVal() {
    try {
      return getresourceType();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * A failure here is recorded only on the session message stack; the method returns normally, so
   * the caller sees no sign that the value was not set.
   */
  public void setresourceTypeVal(ResourceTypeTP.ResourceType val) {
    try {
      setresourceType(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getexternalTypeVal() {
    try {
      return getexternalType();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setexternalTypeVal(String val) {
    try {
      setexternalType(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ResourceLevelTP.ResourceLevel getresourceLevelVal() {
    try {
      return getresourceLevel();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setresourceLevelVal(ResourceLevelTP.ResourceLevel val) {
    try {
      setresourceLevel(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public SelectionModeTP.SelectionMode getselectionModeVal() {
    try {
      return getselectionMode();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setselectionModeVal(SelectionModeTP.SelectionMode val) {
    try {
      setselectionMode(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * On failure this returns false, which cannot be told apart from a stored false without checking
   * the message stack; the same holds for isGuiding and isDisplayable.
   */
  public boolean getisManualVal() {
    try {
      return getisManual();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setisManualVal(boolean val) {
    try {
      setisManual(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public boolean getisGuidingVal() {
    try {
      return getisGuiding();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setisGuidingVal(boolean val) {
    try {
      setisGuiding(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public boolean getisDisplayableVal() {
    try {
      return getisDisplayable();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setisDisplayableVal(boolean val) {
    try {
      setisDisplayable(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The scope follows the same pattern: null on failure, with the exception recorded on the
   * session message stack.
   */
  public ResourceScopeTP.ResourceScope getscopeVal() {
    try {
      return getscope();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setscopeVal(ResourceScopeTP.ResourceScope val) {
    try {
      setscope(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * getpackageParent is a plain String here; a null result may mean either no parent or a caught
   * failure.
   */
  public String getpackageParentVal() {
    try {
      return getpackageParent();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setpackageParentVal(String val) {
    try {
      setpackageParent(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  
}
