/*
 * Describes a Java class's methods as persisted Function objects and lists business process names.
 * GetFunctionsByClassName loads the class and keeps either every public method or only those
 * carrying a named export attachment. For each kept method it fills a Function with its name,
 * static flag, access, return type, description, category hint and, when names are attached, its
 * parameters, parsing element type names out of the method's Signature attachment with paramSigPT.
 * GetBusinessProcessesNames asks the process manager for all processes and keeps the names of
 * those that begin with a subprocess step. Failures are pushed onto the session message stack, and
 * an empty collection is returned.
 */
package mellano.oms.infra.reflection;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.SubprocessStep;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attachment;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Reflection
{
  public static final String atch$Reflection$NoTransaction = "yes";
  /**
   * Group 1 is the first comma-terminated token without leading blanks or tabs and group 2 the
   * rest, e.g. 'int, java.util.List[] )' gives 'int' and ' java.util.List[] )'.
   */
  private static final String paramSigStr = "^[ \t]*([^ \t,]+),(.*)$";
  public static RE paramSigPT;
  private static List ms_additionalBusinessProcessesNames;
  public static final String atch$GetFunctionsByClassName$Signature = "mellano.oms.infra.reflection.Function[] GetFunctionsByClassName( java.lang.String, java.lang.String, mellano.oms.infra.domains.ExternalSystemTypeTP$ExternalSystemType, mellano.oms.infra.domains.LanguageCodeTP.LanguageCode)";
  public static final String atch$GetAttributesByClassName$Signature = "mellano.oms.infra.reflection.Atr[] GetAttributesByClassName( java.lang.String, java.lang.String, mellano.oms.infra.domains.ExternalSystemTypeTP$ExternalSystemType, mellano.oms.infra.domains.LanguageCodeTP.LanguageCode)";
  public static final String atch$GetBusinessProcessesNames$Signature = "java.lang.String[] GetBusinessProcessesNames()";
  
  static
  {
    try
    {
      paramSigPT = new RE("^[ \t]*([^ \t,]+),(.*)$");
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    ms_additionalBusinessProcessesNames = new TypedList(String.class);
  }
  
  public static ListSet GetFunctionsByClassName(String className, String attachNameForExport, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    try
    {
      ListSet ilFuncs = new TypedListSet(Function.class);
      Function ilFunc = null;
      Class cls = null;
      int access = 0;
      Attachment attached = null;
      String funcName = null;
      
      // An unknown class name makes forName throw, so the method ends in the catch and returns the
      // empty list set.
      cls = Class.forName(className);
      Class retType = null;
      String expName = null;
      String paramNames = null;

      // With no export name every public method is described; otherwise only methods with an
      // attachment named after the export name are.
      boolean attchExists = attachNameForExport != null;
      if (cls != null)
      {
        if (attchExists)
        {
          StringHolder strH = new StringHolder(attachNameForExport);
          // Replaces one space per pass until replaceFirst reports -1, so 'For Export' becomes
          // 'For_Export', which is the name matched against attachments.
          while (Ilstring.replaceFirst(strH, " ", "_") != -1) {}
          expName = strH.value;
        }
        // getMethods yields the public methods, inherited ones included.
        List funcs = Arrays.asList(cls.getMethods());
        Attachment.findAttachments(cls);
        Iterator fItr = funcs.iterator();
        while (fItr.hasNext())
        {
          Method func = (Method)fItr.next();
          // Reset per method so the attachment data of one method never carries into the next;
          // when several attachments match, the last one wins.
          attached = null;
          String sigCls = null;
          String sigParams = null;
          Collection funcAtchs = Attachment.findAttachments(cls, func.getName());
          Iterator aItr = funcAtchs.iterator();
          while (aItr.hasNext())
          {
            Attachment fAtch = (Attachment)aItr.next();
            if (fAtch.getName().equals(expName)) {
              attached = fAtch;
            }
            if (fAtch.getName().equals("Signature"))
            {
              sigParams = fAtch.getValue();
              sigCls = fAtch.getValue();
              
              int index;
              // Only the text after '(' is kept for parameter parsing, e.g. 'Parameter[]
              // getParameterListVal( )' leaves ' )'; a signature without '(' gives no parameter
              // types.
              if ((index = sigParams.indexOf("(")) != -1)
              {
                sigParams = Ilstring.right(sigParams, sigParams.length() - (index + 1));
              }
              else
              {
                sigParams = null;
              }
            }
          }
          if ((!attchExists) || (attached != null))
          {
            funcName = func.getName();
            // Keyed by class and method name, so overloads share one Function and a rerun updates
            // the stored one.
            ilFunc = Function.getOrCreate(className + "_" + funcName);
            if (ilFunc != null)
            {
              ilFunc.setname(funcName);
              int mods = func.getModifiers();
              ilFunc.setstaticInd(Modifier.isStatic(mods));
              // Codes follow setAccessVal: 0 public, 1 private, 2 protected.
              if (Modifier.isPublic(mods)) {
                access = 0;
              } else if (Modifier.isPrivate(mods)) {
                access = 1;
              } else if (Modifier.isProtected(mods)) {
                access = 2;
              }
              ilFunc.setAccessVal(access);
              retType = func.getReturnType();
              // The element type is kept only for collection return types:
              // "mellano.oms.infra.reflection.Parameter[] getParameterListVal( )" yields
              // "mellano.oms.infra.reflection.Parameter".
              if ((sigCls != null) && (Collection.class.isAssignableFrom(retType)))
              {
                int index = sigCls.indexOf("[");
                sigCls = Ilstring.left(sigCls, index);
              }
              else
              {
                sigCls = null;
              }
              ilFunc.setTypeVal(func.getReturnType(), sigCls, extTp, langTp);
              
              List paramList = new TypedList(String.class);
              if (sigParams != null)
              {
                // Each match peels off one comma-terminated type and drops any '[' suffix; with
                // 'int, java.util.List[] )' the loop adds 'int' and stops at ' java.util.List[]
                // )'.
                while (paramSigPT.match(sigParams))
                {
                  String param = paramSigPT.getParen(1);
                  sigParams = paramSigPT.getParen(2);
                  
                  int index = param.indexOf("[");
                  if (index != -1) {
                    param = Ilstring.left(param, index);
                  }
                  paramList.add(param);
                }
                // The last type sits before ')': the trimmed 'java.util.List[] )' gives
                // 'java.util.List', while an empty list ' )' gives '' and adds nothing.
                sigParams = sigParams.trim();
                int index = sigParams.indexOf(")");
                if (index != -1)
                {
                  String param = Ilstring.left(sigParams, index);
                  int bIndex = param.indexOf("[");
                  if (bIndex != -1) {
                    param = Ilstring.left(param, bIndex);
                  }
                  if (!param.equals("")) {
                    paramList.add(param);
                  }
                }
              }
              // Parameters are stored only when a PCE_Function_Attribute_Names attachment exists;
              // without it the parsed paramList goes unused and the Function keeps whatever
              // parameter list it already had.
              Collection descAtchs = Attachment.findAttachments(cls, funcName);
              if (!descAtchs.isEmpty())
              {
                Iterator dItr = descAtchs.iterator();
                while (dItr.hasNext())
                {
                  Attachment dAtch = (Attachment)dItr.next();
                  String dAtchName = dAtch.getName();
                  if (dAtchName.equals("PCE_Function_Attribute_Names"))
                  {
                    paramNames = dAtch.getValue();
                    // Names are split on commas and trimmed; StringTokenizer skips empty fields,
                    // so 'a,,b' gives two names and moves every later name one position forward.
                    List paramNamesList = parseStringToList(paramNames, ",", true);
                    ilFunc.setParameters(func.getParameterTypes(), paramList, extTp, langTp, paramNamesList);
                  }
                  else if (dAtchName.equals("PCE_Description"))
                  {
                    ilFunc.setDepictionVal(dAtch);
                  }
                  else if (dAtchName.equals("PCE_Category_Hint"))
                  {
                    ilFunc.setPCECategoryHint(dAtch.getValue());
                  }
                }
              }
              // A method is listed even when it has no descriptive attachments.
              ilFuncs.add(ilFunc);
            }
          }
        }
      }
      return ilFuncs;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  private static final List parseStringToList(String strToParse, String sDelimiter, boolean removeOuterSpaces)
  {
    try
    {
      // A null string or delimiter gives null rather than an empty list.
      if ((strToParse == null) || (sDelimiter == null)) {
        return null;
      }
      StringTokenizer t = new StringTokenizer(strToParse, sDelimiter);
      List resultList = new ArrayList();
      while (t.hasMoreTokens())
      {
        String value = t.nextToken();
        if ((removeOuterSpaces) && (value != null)) {
          value = value.trim();
        }
        resultList.add(value);
      }
      return resultList;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return Collections.EMPTY_LIST;
  }
  
  public static ListSet GetAttributesByClassName(String className, String attachNameForExport, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    // Always throws; the AssertionException is not caught here and reaches the caller.
    throw new AssertionException("Function mellano.oms.infra.reflection.Reflection.GetAttributesByClassName() is not migrated yet");
  }
  
  public static List GetBusinessProcessesNames()
  {
    try
    {
      BusProcManager bpaMgr = BusProcManagerFactory.get();
      List procs = Arrays.asList(bpaMgr.getAllBusProcs());
      List retVal = new TypedList(String.class);
      for (Iterator itr = procs.iterator(); itr.hasNext();)
      {
        BusinessProcess bp = (BusinessProcess)itr.next();
        // Only processes whose first step is a SubprocessStep count; their names are then sorted
        // in natural String order.
        if ((bp.getBeginStep() instanceof SubprocessStep)) {
          retVal.add(bp.getName());
        }
      }
      if (!retVal.isEmpty()) {
        Collections.sort(retVal);
      }
      return retVal;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // Collections.EMPTY_LIST is immutable, so callers must not add to this fallback.
    return Collections.EMPTY_LIST;
  }
}
