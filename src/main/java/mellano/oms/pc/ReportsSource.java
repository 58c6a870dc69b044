/*
 * Abstract persistent record for a report source, keyed by its object name, whose field accessors
 * are left abstract. Static helpers return all cached instances, look one up by primary key, or
 * create one through the current data manager. Each ...Val getter calls the matching abstract
 * getter and catches any exception. On an exception it pushes message 3009 onto the current
 * session's message stack and returns null, so callers can read values without handling
 * exceptions.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

abstract public class ReportsSource implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional {

  /**
   * Fills a new UniqueList from Uti.getCachedObjects for this class, so each call returns its own
   * list.
   */
  static public ListSet getAllObjects() {
    ListSet retVal = new UniqueList();
    Uti.getCachedObjects(ReportsSource.class, retVal);
    return retVal;
  }
  /**
   * Names ObjName as the primary-key attribute; find and create take its value as their key.
   */
  public static final String atch$ReportsSource$PrimaryKey = "ObjName";
  public abstract String getObjName();

  public abstract void setObjName(String val) throws ReadOnlyAttributeException; 

  public static ReportsSource find(String key) {
     return (ReportsSource)DataManagerFactory.get().findByPrimaryKey(ReportsSource.class, key);
  }

  /**
   * Any failure of the data manager's create surfaces as DataManagerException to the caller.
   */
  public static ReportsSource create(String key) throws DataManagerException {
     return (ReportsSource)DataManagerFactory.get().create(ReportsSource.class, key);
  }

  public abstract String getreportName();

  public abstract void setreportName(String val);

  
  public abstract String getdescription();

  public abstract void setdescription(String val);

  
  public abstract String getsourceType();

  public abstract void setsourceType(String val);

  
  public abstract String getsourcePath();

  public abstract void setsourcePath(String val);
  
  
  public abstract LanguageTP.Language getlanguage();

  public abstract void setlanguage(LanguageTP.Language val);
  
  /**
   * The applicationId accessors are protected, so code outside the package and its subclasses
   * reads the value only through getApplicationIdVal.
   */
  protected abstract ExternalSystemTypeTP.ExternalSystemType getapplicationId(); 

  protected abstract void setapplicationId(ExternalSystemTypeTP.ExternalSystemType val);

  
  
  
  /**
   * A null result can mean either an unset value or a recorded error, because failures also return
   * null after pushing message 3009 with the caught exception.
   */
  public String getReportNameVal() {
    try {
      return getreportName();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ExternalSystemTypeTP.ExternalSystemType getApplicationIdVal() {
    try {
      return getapplicationId();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getDescriptionVal() {
    try {
      return getdescription();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  public String getSourceTypeVal() {
    try {
      return getsourceType();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  public String getSourcePathVal() {
    try {
      return getsourcePath();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  public LanguageTP.Language getLanguageVal() {
    try {
      return getlanguage();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009 , e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
}
