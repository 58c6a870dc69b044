/*
 * Extends the dynamic base with search execution. The two search methods and the emptiness check
 * forward, along with this object, to the shared DynamicSearchBase instance. Like the parent, they
 * catch any Exception, push a wrapping message on the session stack, and return errorCN or false.
 * The GUI attribute list is a protected hook with a public wrapper, and it yields an empty list
 * unless a subclass overrides it.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.ofc.foundation.DynamicSearch;
import mellano.ofc.foundation.DynamicSearchBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

public abstract class QsSearchBase extends QsDynamicBase implements BusinessObject, DynamicSearch
{
  static final public String atch$QsSearchBase$PrimaryKey = "ObjName";
  static final public String atch$executeSearch$Signature = "ErrorCode executeSearch( java.lang.Object[], java.lang.String)";
  static final public String atch$executeSearchStr$Signature = "ErrorCode executeSearch( java.lang.String[], java.lang.String[])";
  /**
   * Static and bound to QsSearchBase.class, so it hides the parent's find rather than overriding
   * it; create below works the same way.
   */
  static public IlEntity find(String pk)
  {
    return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(QsSearchBase.class, pk));
  }
  static public IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity)(DataManagerFactory.get().create(QsSearchBase.class, pk));
  }
  public mellano.oms.infra.ErrorCode executeSearch(mellano.epi.util.params.ListHolder ioSearchResults, String iQueryName)
  {
    try
    {
      // The helper receives this object, so it can read this entity's state while filling
      // ioSearchResults for the named query.
      return DynamicSearchBase.getSearchInstance().executeSearch(ioSearchResults,iQueryName,this);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  @Override
  public boolean checkObjIfEmpty(boolean iFromSave, ErrorCodeHolder oStatus)
  {
    try
    {      
      return DynamicSearchBase.getSearchInstance().checkObjIfEmpty(iFromSave,oStatus,this);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  public mellano.oms.infra.ErrorCode executeSearchStr(mellano.epi.util.params.ListHolder searchResultsH, List additionalAttrs)
  {
    try
    {
      // Forwards the extra attribute list together with this object; an exception gives errorCN.
      return DynamicSearchBase.getSearchInstance().executeSearchStr(searchResultsH,additionalAttrs,this);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
/** 
   * Get list of attributes for display in GUI<br></br>  <br></br> 
 * This method returns the attributes for gui display.
 */  
  public List getGuiAtrsListPublic()
  {
    return getGuiAtrsList();
  }                
/** 
   * Get list of attributes for display in GUI<br></br>  <br></br> 
 * This method returns the attributes for gui display.
 */  
  protected List getGuiAtrsList()
  {
    // Each call builds a fresh, empty, String-typed list, so a caller's changes never affect later
    // calls; subclasses override this to name their attributes.
    return new TypedList(String.class);    
  }
}
