/*
 * Persistent description of a type as a GUI shows it: a display name, a domain flag, the allowed
 * values with their decodes, a default value, a mask and a length. newType builds a fresh object
 * from a Class and strips the package with the shared classPT pattern. For EncodedString types
 * that have an OmsDomain, it converts the domain's valid values through setValidValuesVal and
 * validValueForGUI and picks the default among them. classPT is compiled once when the class
 * loads. Errors are pushed onto the session message stack, so callers see null or an empty list
 * set rather than an exception.
 */
package mellano.oms.infra.reflection;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class IlType
  implements BusinessObject, NonTransactional
{
  public static final String atch$IlType$NoTransaction = "yes";
  public static final String atch$IlType$PrimaryKey = "ObjName";
  /**
   * Group 1 is greedy, so a match splits at the last dot: for 'java.lang.String' group 2 is
   * 'String'.
   */
  private static final String classStr = "^(.*)\\.(.*)";
  public static RE classPT;
  public static final String atch$validValues$ElementType = "mellano.oms.infra.GuiValidValue";
  public static final String atch$getValidValuesVal$Signature = "mellano.oms.infra.GuiValidValue[] getValidValuesVal( )";
  
  /**
   * Runs once when the class loads; a compile failure is pushed as a message, not thrown, and
   * leaves classPT null, after which newType fails inside its try and returns null.
   */
  static
  {
    try
    {
      classPT = new RE("^(.*)\\.(.*)");
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public abstract String getObjName();
  
  public abstract void setObjName(String objName)
    throws ReadOnlyAttributeException;
  
  public static IlType find(String pk)
  {
    return (IlType)DataManagerFactory.get().findByPrimaryKey(IlType.class, pk);
  }
  
  public static IlType create(String pk)
    throws DataManagerException
  {
    return (IlType)DataManagerFactory.get().create(IlType.class, pk);
  }
  
  public abstract String getname();
  
  public abstract void setname(String name);
  
  public abstract String getListClassName();
  
  public abstract void setListClassName(String listClassName);
  
  public abstract boolean getisDomain();
  
  public abstract void setisDomain(boolean isDomain);
  
  public abstract ListSet getvalidValues();
  
  public abstract void setvalidValues(ListSet validValues);
  
  public abstract boolean addvalidValues(GuiValidValue validValue);
  
  public abstract String getUImask();
  
  public abstract void setUImask(String uiMask);
  
  public abstract GuiValidValue getdefaultValidValue();
  
  public abstract void setdefaultValidValue(GuiValidValue defaultValidValue);
  
  public abstract int getlength();
  
  public abstract void setlength(int length);
  
  public ListSet getValidValuesVal()
  {
    try
    {
      return getvalidValues();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  public GuiValidValue getDefaultValidValueVal()
  {
    try
    {
      return getdefaultValidValue();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Replaces any earlier list; each element of ilValidValues must be an EncodedString, otherwise
   * the cast throws and the catch leaves the list with only the values added so far.
   */
  public void setValidValuesVal(Set ilValidValues, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    try
    {
      GuiValidValue guiVal = null;
      setvalidValues(EpiCollections.EMPTY_LISTSET);
      Iterator itr = ilValidValues.iterator();
      while (itr.hasNext())
      {
        EncodedStringType.EncodedString i = (EncodedStringType.EncodedString)itr.next();
        guiVal = validValueForGUI(i, extTp, langTp);
        // Values without a decode yield null from validValueForGUI and are left out.
        if (guiVal != null) {
          addvalidValues(guiVal);
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * A class name that Class.forName cannot load ends here with null and no IlType created; a null
   * name passes a null list class on.
   */
  public static IlType newType(Class typ, String listClsName, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    Class listCls = null;
    if (listClsName != null) {
      try
      {
        listCls = Class.forName(listClsName);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, 
        
          e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
    return newType(typ, listCls, extTp, langTp);
  }
  
  public static IlType newType(Class typ, Class listCls, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    try
    {
      OmsDomain domain = null;
      EncodedStringType.EncodedString defVal = null;
      // Each call creates a new IlType under a fresh unique id; nothing is reused, unlike
      // Function.getOrCreate.
      IlType ilType = create(IdGen.uniqueId());
      
      // Defaults are set before the early returns so that void and primitive types still carry
      // them.
      ilType.setisDomain(false);
      ilType.setvalidValues(EpiCollections.EMPTY_LISTSET);
      ilType.setUImask(null);
      ilType.setdefaultValidValue(null);
      ilType.setlength(-2147483647);
      // A null class is named 'void' and gets only the defaults.
      if (typ == null)
      {
        ilType.setname("void");
        return ilType;
      }
      // strip the package part, keeping the simple class name
      String name = typ.getName();
      // Repeats until the name has no dot left, e.g. 'java.util.List' becomes 'List' after one
      // match.
      while (classPT.match(name)) {
        name = classPT.getParen(2);
      }
      ilType.setname(name);
      if (typ.isPrimitive()) {
        return ilType;
      }
      if (EncodedStringType.EncodedString.class.isAssignableFrom(typ))
      {
        // The domain is looked up by the class first and by type as a fallback; without a domain
        // the type stays a plain non-domain type with no valid values.
        domain = (OmsDomain)OmsDomain.getInstance(typ);
        if (domain == null) {
          domain = (OmsDomain)OmsDomain.getInstanceByType(typ);
        }
        if (domain != null)
        {
          langTp.getCode();
          
          ilType.setisDomain(true);
          ilType.setValidValuesVal(domain.getValidValues(), extTp, langTp);
          defVal = (EncodedStringType.EncodedString)domain.getDefaultValue();
          // The default is the first converted value whose code equals defVal.toString(); if the
          // default was dropped for lacking a decode, or nothing matches, the default stays null.
          if (defVal != null)
          {
            Set vVals = ilType.getvalidValues();
            GuiValidValue v;
            for (Iterator itr = vVals.iterator(); itr.hasNext();) {
              if (((GuiValidValue)(v = (GuiValidValue)itr.next())).getcode().equals(defVal.toString()))
              {
                ilType.setdefaultValidValue(v);
                break;
              }
            }
          }
        }
      }
      else if (listCls != null)
      {
        ilType.setname("List/Set of " + ilType.getname());
      }
      return ilType;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  private static GuiValidValue validValueForGUI(EncodedStringType.EncodedString val, ExternalSystemTypeTP.ExternalSystemType extTp, LanguageCodeTP.LanguageCode langTp)
  {
    try
    {
      GuiValidValue guiVal = null;
      // The decode comes from the JVM default locale, and an empty or null decode returns null so
      // the caller skips the value.
      String decode = val.getDecode(Locale.getDefault());
      if ((decode == null) || (decode.equals(""))) {
        return null;
      }
      // Every kept value becomes a new GuiValidValue with its own unique id.
      guiVal = (GuiValidValue)GuiValidValue.create(IdGen.uniqueId());
      
      guiVal.setcode(val.getCode());
      guiVal.setdecode(decode);
      
      return guiVal;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, 
      
        e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
}
