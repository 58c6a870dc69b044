/*
 * Persistent description of one method: an Atr plus an ordered list of Parameter objects.
 * Reflection obtains a Function through getOrCreate, so repeated runs for the same key reuse one
 * stored object. It then calls setParameters, which rebuilds the parameter list from the reflected
 * parameter classes, element type names taken from the Signature attachment, and the declared
 * parameter names. Failures are pushed onto the session message stack, and callers get null or the
 * empty list set instead of an exception.
 */
package mellano.oms.infra.reflection;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class Function extends Atr
  implements BusinessObject, NonTransactional
{
  public static final String atch$Function$NoTransaction = "yes";
  public static final String atch$Function$PrimaryKey = "ObjName";
  public static final String atch$parameterList$ElementType = "mellano.oms.infra.reflection.Parameter";
  public static final String atch$getParameterListVal$Signature = "mellano.oms.infra.reflection.Parameter[] getParameterListVal( )";
  
  public static Variable find(String pk)
  {
    return (Variable)DataManagerFactory.get().findByPrimaryKey(Function.class, pk);
  }
  
  public static Variable create(String pk)
    throws DataManagerException
  {
    return (Variable)DataManagerFactory.get().create(Function.class, pk);
  }
  
  public abstract ListSet getparameterList();
  
  public abstract void setparameterList(ListSet parameterList);
  
  public abstract boolean addparameterList(Parameter parameter);
  
  /**
   * Looks up first and creates only when nothing is stored under the key; if creating throws, the
   * error is pushed and null is returned, which Reflection checks for.
   */
  static Function getOrCreate(String name)
  {
    try
    {
      Function func = null;
      
      func = (Function)find(name);
      if (func == null) {
        func = (Function)create(name);
      }
      return func;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public void setParameters(Class[] atrs, List sigParams, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp, List paramNames)
  {
    try
    {
      Parameter ilParam = null;
      String sigCls = null;
      List paramTypes = Arrays.asList(atrs);
      int counter = 0;
      
      // Starts from an empty list so that calling this again on a reused Function does not append
      // to the parameters of an earlier run.
      setparameterList(EpiCollections.EMPTY_LISTSET);
      
      Iterator pItr = paramTypes.iterator();
      while (pItr.hasNext())
      {
        Class paramCls = (Class)pItr.next();
        // Only collection parameters read the signature entry at the same position, cut before any
        // '[' so that 'java.lang.String[]' becomes 'java.lang.String'; if sigParams has fewer
        // entries, get throws and the catch ends the loop with the list built so far.
        if ((sigParams != null) && (!sigParams.isEmpty()) && (Collection.class.isAssignableFrom(paramCls)))
        {
          sigCls = (String)sigParams.get(counter);
          int index = sigCls.indexOf("[");
          if (index != -1)
            sigCls = Ilstring.left(sigCls, index);
        }
        ilParam = (Parameter)Parameter.create(IdGen.uniqueId());
        ilParam.setTypeVal(paramCls, sigCls, extTp, langTp);
        // paramNames must not be null; when it is shorter than the class array, the remaining
        // parameters stay unnamed.
        if (paramNames.size() > counter) {
          ilParam.setname((String)paramNames.get(counter));
        }
        addparameterList(ilParam);
        
        counter++;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public ListSet getParameterListVal()
  {
    try
    {
      return getparameterList();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
}
