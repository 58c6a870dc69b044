/*
 * Maps feature codes to catalog feature codes and to groups through a non-transactional persistent
 * entity keyed by ObjName, whose pcFeatureCode attribute carries the result. Each static lookup
 * fetches a named IlQuery into a holder, adds one parameter, executes the query into a list of
 * entities and reads pcFeatureCode from the rows. Failures never throw: a missing input, a failed
 * query or an exception ends in null, false or an immutable empty list. Exceptions also push an
 * IlMessage with code 3009 on the session message stack.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class OmsFeatureCode
  implements Persistent, NonTransactional
{
  public static final String atch$OmsFeatureCode$NoTransaction = "yes";
  public static final String atch$OmsFeatureCode$PrimaryKey = "ObjName";
  
  public abstract String getObjName();
  
  public abstract void setObjName(String objName)
    throws ReadOnlyAttributeException;
  
  public static OmsFeatureCode find(String pk)
  {
    return (OmsFeatureCode)DataManagerFactory.get().findByPrimaryKey(OmsFeatureCode.class, pk);
  }
  
  public static OmsFeatureCode create(String pk)
    throws DataManagerException
  {
    return (OmsFeatureCode)DataManagerFactory.get().create(OmsFeatureCode.class, pk);
  }
  
  protected abstract DynFeatureCodeTP.DynFeatureCode getpcFeatureCode();
  
  protected abstract void setpcFeatureCode(DynFeatureCodeTP.DynFeatureCode pcFeatureCode);
  
  public DynFeatureCodeTP.DynFeatureCode getPcFeatureCodeVal()
  {
    try
    {
      return getpcFeatureCode();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Only the first row is used, so any further matches are ignored. An empty result makes get(0)
   * throw, and the catch turns that into a pushed message and a null return.
   */
  public static DynFeatureCodeTP.DynFeatureCode getCatalogFeatureCode(DynFeatureCodeTP.DynFeatureCode iOmsFeatureCode)
  {
    try
    {
      IlQuery ilQuery = null;
      List resultList = new TypedList(Object.class);
      OmsFeatureCode obj = null;
      if (iOmsFeatureCode == null) {
        return null;
      }
      // The holder starts out holding null; getTheQuery places the prepared query in its value,
      // which has to be read back before use.
      IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      if (IlQuery.getTheQuery("ACTGetCatalogFeatureCode", ilQueryH) != ErrorCode.successCN) {
        return null;
      }
      ilQuery = ilQueryH.value;
      ilQuery.addParameter(iOmsFeatureCode);
      if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
        return null;
      }
      obj = (OmsFeatureCode)resultList.get(0);
      if (obj == null) {
        return null;
      }
      return obj.getPcFeatureCodeVal();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public static List getGroupFeatureCodes(String iOmsGroupCode)
  {
    try
    {
      IlQuery ilQuery = null;
      List resultList = new TypedList(Object.class);
      OmsFeatureCode obj = null;
      List outSet = new TypedList(String.class);
      if (iOmsGroupCode == null) {
        // Collections.EMPTY_LIST is immutable, so callers must not add to the list returned on
        // these exits, unlike the TypedList built on success.
        return Collections.EMPTY_LIST;
      }
      IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      if (IlQuery.getTheQuery("OFC_getFeaturesByGroup", ilQueryH) != ErrorCode.successCN) {
        ilQuery = ilQueryH.value;
        return Collections.EMPTY_LIST;
      }
      ilQuery = ilQueryH.value;
      ilQuery.addParameter(iOmsGroupCode);
      if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
        return Collections.EMPTY_LIST;
      }
      // Codes are gathered as strings via getCode, in query order, and rows whose pcFeatureCode is
      // null are left out.
      Iterator iterator = resultList.iterator();
      while (iterator.hasNext())
      {
        Object row = iterator.next();
        obj = (OmsFeatureCode)row;
        DynFeatureCodeTP.DynFeatureCode code = obj.getPcFeatureCodeVal();
        if (code != null) {
          outSet.add(code.getCode());
        }
      }
      return outSet;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return Collections.EMPTY_LIST;
  }
  
  /**
   * Returns true only when Uti.strInList finds the string form of iExistValue among the group's
   * codes. A null group or a failed query leaves an empty list to search.
   */
  public static boolean isBelongToGroup(String iExistValue, String iOmsGroupCode)
  {
    try
    {
      List strList = getGroupFeatureCodes(iOmsGroupCode);
      return Uti.strInList(Utils.strCast(iExistValue), strList);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }
  
  /**
   * Runs the same catalog query as getCatalogFeatureCode but with a String parameter, and returns
   * the matched code through Utils.strCast. The same first-row and empty-result handling applies.
   */
  public static String getCatalogFeatureCodeStr(String iOmsFeatureCode) {
    try
    {
      IlQuery ilQuery = null;
      List resultList = new TypedList(Object.class);
      OmsFeatureCode obj = null;
      if (iOmsFeatureCode == null) {
        return null;
      }
      IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      if (IlQuery.getTheQuery("ACTGetCatalogFeatureCode", ilQueryH) != ErrorCode.successCN) {
        return null;
      }
      ilQuery = ilQueryH.value;
      ilQuery.addParameter(iOmsFeatureCode);
      if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
        return null;
      }
      obj = (OmsFeatureCode)resultList.get(0);
      if (obj == null) {
        return null;
      }
      return Utils.strCast(obj.getPcFeatureCodeVal());
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
}
