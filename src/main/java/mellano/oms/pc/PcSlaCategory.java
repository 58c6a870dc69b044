/*
 * Defines a cached, persistent, non-transactional SLA category identified by ObjName and carrying
 * a cid, a category code and a version id. Its find and create methods return PcSlaCategory
 * directly rather than IlEntity. Storage lives in protected abstract accessors. The public ...Val
 * wrappers record any exception on the session message stack and return a fallback value.
 * compareSLACategories supplies the ordering that PcSla uses when it sorts its categories.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.SLACategoryTP;

import java.io.Serializable;
import java.util.Locale;

abstract 
public class PcSlaCategory 
implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional {

  static public final String atch$PcSlaCategory$PrimaryKey = "ObjName";
  public static mellano.epi.util.ListSet getAllObjects() {
    ListSet retVal = new UniqueList();
    Uti.getCachedObjects(PcSlaCategory.class, retVal);
    return retVal;
  }

  /**
   * ObjName is the primary key; its setter may throw ReadOnlyAttributeException, which callers
   * must handle since no wrapper catches it.
   */
  abstract public String getObjName();

  abstract public void setObjName(String val)
  throws mellano.epi.error.ReadOnlyAttributeException;

  /**
   * The lookup result is cast to PcSlaCategory, so an object of another type would raise
   * ClassCastException here.
   */
  public static PcSlaCategory find(String pk) {
    return (PcSlaCategory)DataManagerFactory.get().findByPrimaryKey(PcSlaCategory.class, pk);
  }

  public static PcSlaCategory create(String pk)
  throws mellano.epi.datamanager.DataManagerException {
    return (PcSlaCategory)DataManagerFactory.get().create(PcSlaCategory.class, pk);
  }
  
  abstract protected String getcId();

  abstract protected void setcId(String val);

  abstract protected SLACategoryTP.SLACategory getcategoryCode();

  abstract protected void setcategoryCode(SLACategoryTP.SLACategory val);

  abstract protected int getversionId();

  abstract protected void setversionId(int val);

  
  /**
   * On failure this returns -2147483647, one above Integer.MIN_VALUE, which cannot be told apart
   * from a stored version of that value.
   */
  public int getVersionIdVal() {
    try {
      return getversionId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  public String getCIdVal() {
    try {
      return getcId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public static final String atch$CategoryCodeVal$ExportAsMethod = null;
  
  /**
   * A null here, from a missing code or a caught failure, makes compareSLACategories place this
   * category ahead of any category that has a code.
   */
  public SLACategoryTP.SLACategory getCategoryCodeVal() {
    try {
      return getcategoryCode();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setVersionIdVal(int newval) {
    try {
      setversionId(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setCIdVal(String newval) {
    try {
      setcId(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setCategoryCodeVal(SLACategoryTP.SLACategory newval) {
    try {
      setcategoryCode(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  //compares categories by the decode value of their category code in the session locale
  static public int compareSLACategories(PcSlaCategory val1, PcSlaCategory val2) {
    
    try {
      // The session is fetched before the null checks, so a failure to obtain it is caught below
      // even when both arguments are null.
      IlSession session = IlSession.getSession();
      Locale locale = session.getLocale();
      // A null argument sorts before a non-null one; two null arguments compare equal.
      if (val1 == null || val2 == null || !(val1 instanceof PcSlaCategory) || !(val2 instanceof PcSlaCategory))
        return val1 == val2 ? 0 : (val1 == null ? -1 : 1);
      // getCategoryCodeVal returns null when the code is missing or on failure; such a category
      // sorts before one with a code, and two of them compare equal.
      SLACategoryTP.SLACategory code1 = val1.getCategoryCodeVal();
      SLACategoryTP.SLACategory code2 = val2.getCategoryCodeVal();
      if (code1 == null || code2 == null)
        return code1 == code2 ? 0 : (code1 == null ? -1 : 1);
      // Decodes depend on the locale, so the same two categories can sort in different orders for
      // sessions with different locales.
      String decode1 = code1.getDecode(locale);
      String decode2 = code2.getDecode(locale);
      // String.compareTo compares UTF-16 char values and is case-sensitive. For example, "Gold"
      // sorts before "bronze" because 'G' (71) is below 'b' (98). A null decode1 would throw a
      // NullPointerException, which is caught below.
      return decode1.compareTo(decode2);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // The fallback is negative, so after a failure val1 is treated as sorting before val2
      // whatever the argument order.
      return -2147483647;
    }
  }
  
}
