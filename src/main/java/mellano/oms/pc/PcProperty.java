package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Description: This class holds the properties belong to the Objects(FU,Vas,etc...) </p>
 */


/*
------------------------------------------
the Abstract class for pc property attributes definition
-----------------------------------------------------------
 */
public abstract class PcProperty extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, ValueMapFilter, OptimizedMemory {
  /**
   * These "atch$" constants attach settings to the class by name: no transaction, and "ObjName" as
   * the primary key. Renaming the class or an attribute must rename the matching constant.
   */
  public static final String atch$PcProperty$NoTransaction="yes";
  public static final String atch$PcProperty$PrimaryKey="ObjName";
  /**
   * Both the static and the dynamic template lists hold StaticPropertyValues.
   * TBMD_PROPERTYtoStaticDynamicSets picks the list by the value's dynamic flag, not by its type.
   */
  public static final String atch$m_STATIC_PROP_TMPL_VALUEs$ElementType="mellano.oms.pc.StaticPropertyValues";
  public static final String atch$m_DYN_PROP_TMPL_VALUEs$ElementType="mellano.oms.pc.StaticPropertyValues";
  public static final String atch$m_ITEM_OPTIONAL_DOMAINs$ElementType="mellano.oms.pc.DdsDynamicDomain";
  public static final String atch$LOCALIZED_PROPs$ElementType="mellano.oms.pc.LocalizedProp";

  /**
   * Builds a new UniqueList on every call and fills it from the objects Uti holds in cache for
   * this class.
   */
  public static ListSet getAllObjects() {
      ListSet retVal = new UniqueList();
      Uti.getCachedObjects(PcProperty.class, retVal);
      return retVal;
  }

  /**
   * The key is the "ObjName" primary key declared above.
   */
  public static IlEntity find(String pk) {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcProperty.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
      return (IlEntity)DataManagerFactory.get().create(PcProperty.class, pk);
  }


  /**
   The Property  Id
    */
  protected abstract String getpropertyId();

  /**
   set The Property  Id
    */
  protected abstract void setpropertyId(String propertyId);


  /**
   The Property name
    */
  protected abstract String getpropertyName();

  /**
   set The Property name
    */
  protected abstract void setpropertyName(String propertyName);

  /**
   Is Mandetory property
    */
  protected abstract boolean getisMandatory();

  /**
   set Is Mandetory property
    */
  protected abstract void setisMandatory(boolean isMandatory);

  /**
   Is Constant property
    */
  protected abstract boolean getisConstant();

  /**
   set Is Constant property
    */
  protected abstract void setisConstant(boolean isConstant);

  /**
   Reference to default domain
    */
  protected abstract DdsDynamicDomain getDEFAULT_DOMAIN();

  /**
   Set Reference to default domain
    */
  protected abstract void setDEFAULT_DOMAIN(DdsDynamicDomain defaultDomain);

  /**
   List of static Prop Template Values
    */
  protected abstract ListSet getm_STATIC_PROP_TMPL_VALUEs();

  /**
   Set List of static Prop Template Values
    */
  protected abstract void setm_STATIC_PROP_TMPL_VALUEs(ListSet m_STATIC_PROP_TMPL_VALUEs);

  /**
   Add Static Prop Template Value
    */
  protected abstract boolean addm_STATIC_PROP_TMPL_VALUEs(StaticPropertyValues staticVal);


  /**
   List of dynamic Prop Template Values
    */
  protected abstract ListSet getm_DYN_PROP_TMPL_VALUEs();

  /**
   Set List of dynamic Prop Template Values
    */
  protected abstract void setm_DYN_PROP_TMPL_VALUEs(ListSet m_DYN_PROP_TMPL_VALUEs);


  /**
   Add Dynamic Prop Template Value
    */
  protected abstract boolean addm_DYN_PROP_TMPL_VALUEs(StaticPropertyValues staticVal);


  /**
   List of optional domains
    */
  protected abstract ListSet getm_ITEM_OPTIONAL_DOMAINs();

  /**
   Set List of optional domains
    */
  protected abstract void setm_ITEM_OPTIONAL_DOMAINs(ListSet m_ITEM_OPTIONAL_DOMAINs);

  /**
   Add optional domain
    */
  public abstract boolean addm_ITEM_OPTIONAL_DOMAINs(DdsDynamicDomain domain);

  /**
   List of Localized PROPS
    */
  protected abstract ListSet getLOCALIZED_PROPs();

  /**
   Set List of Localized PROPS
    */
  protected abstract void setLOCALIZED_PROPs(ListSet localizedProps);

  /**
   Add Localized Property
    */
  protected abstract boolean addLOCALIZED_PROPs(LocalizedProp localizedProp);

  /**
   Is the property shared with other business entities
    */
  protected abstract boolean getisShared();

  /**
   Set Is the property shared with other business entities
    */
  protected abstract void setisShared(boolean isShared);

  /**
   Is Pre Acceptence indicator set to On
    */
  protected abstract boolean getpreAcceptanceIndicator();

  /**
   Set Is Pre Acceptence indicator set to On
    */
  protected abstract void setpreAcceptanceIndicator(boolean preAcceptanceIndicator);


  /**
   Corespondent extrnal File id
    */
  protected abstract int getexternalId();

  /**
   Set Corespondent extrnal File id
    */
  protected abstract void setexternalId(int externalId);


  /**
   The index of the property in the property group
    */
  protected abstract int getindexInGroup();

  /**
   Set The index of the property in the property group
    */
  protected abstract void setindexInGroup(int indexInGroup);


  // NON GENERIC CLASS RULES :
  public static final String ITEM_TYPE = BillElementType.PTCN.toString();
  /**
   * Element type for the getdynBillProps list. It must stay in step with the PcDynBillProp class
   * name.
   */
  public static final String atch$dynBillProps$ElementType="mellano.oms.pc.PcDynBillProp";



/**
   Is Shared
    */
  public boolean getisSharedVal()
  {
    // Every *Val wrapper below follows one rule. It never throws; on any exception it pushes
    // message 3009 with the cause onto the session stack and returns a fallback. A false, null or
    // empty result may mean failure, so check the message stack.
    try
    {
      return this.getisShared();
    }
    catch(Exception e)
    {
    	IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


public void setisSharedVal(boolean val)
{
	try
	{
		// A failed set is reported only on the message stack; the caller gets no return value or
		// exception.
		this.setisShared(val);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
   Is Pre Acceptence indicator set to On
    */
public boolean getpreAcceptanceIndicatorVal()
{
	try
	{
		return this.getpreAcceptanceIndicator();
	}
	catch(Exception e)
	{

		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);

		return false;

	}
}


public void setpreAcceptanceIndicatorVal(boolean val)
{
 try
 {
   this.setpreAcceptanceIndicator(val);
 }
 catch(Exception e)
 {
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

 }
}


/**
   Corespondent extrnal File id
    */
public int getexternalIdVal()
{
	try
	{
		return this.getexternalId();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		// -2147483647 is Integer.MIN_VALUE + 1, not MIN_VALUE. A stored id equal to it looks the
		// same as a failed read.
		return -2147483647;
	}
}


public void setexternalIdVal(int val)
{
	try
	{
		this.setexternalId(val);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}


/**
   The index of the property in the property group
    */
public int getindexInGroupVal()
{
	try
	{
		return this.getindexInGroup();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		// Same fallback as getexternalIdVal, so an index of -2147483647 looks the same as a
		// failure.
		return -2147483647;
	}
}

public void setindexInGroupVal(int val)
{
	try
	{
		this.setindexInGroup(val);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * Returns the first localized prop whose language matches, or null when none matches or the read
 * fails.
 */
public LocalizedProp getLocalizedPropByLanguage(LanguageTP.Language iLanguage)
  {
	try
	{
   /*
   Get the localized PROP according to the Language
    */
    ListSet tmpLocalProp = this.getLOCALIZED_PROPsVal();

    // A null language falls back to the session's language, so null never means "any language".
    if(iLanguage ==null){
      iLanguage = IlSession.getCorrectLanguage();
    }

    for (java.util.Iterator itr = tmpLocalProp.iterator(); itr.hasNext(); )
    {
      LocalizedProp ip = (LocalizedProp)itr.next();
      // Compared with ==, so a match needs the same Language instance, not just an equal one.
      if (ip.getLanguageVal() == iLanguage) {
        return ip;
      }
    }
    return null;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
  }

/**
   Get Property Name
 */
public String getPropertyNameVal()
{
	try
	{
		return this.getpropertyName();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

/**
   LOCALIZED_PROPs
    */

public ListSet getLOCALIZED_PROPsVal()
{
	try
	{
		return this.getLOCALIZED_PROPs();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		// An empty set, not null, is returned on failure so that callers such as
		// getLocalizedPropByLanguage can iterate without a null check.
		return EpiCollections.EMPTY_LISTSET;
	}
}



/**
   The Property  Id
    */
public String getPropertyIdVal()
{
	try
	{
		return this.getpropertyId();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void setPropertyIdVal(String newval)
{
	try
	{
		this.setpropertyId(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}


/**
   List of dynamic Prop Template Values
    */
public ListSet Get_DYN_PROP_TMPL_VALUEs()
{
	try
	{
		return this.getm_DYN_PROP_TMPL_VALUEs();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}

/**
   Set List of dynamic Prop Template Values
    */


public void Set_DYN_PROP_TMPL_VALUEs(ListSet newval)
{
	try
	{
		this.setm_DYN_PROP_TMPL_VALUEs(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
   List of static Prop Template Values
    */
public ListSet Get_STATIC_PROP_TMPL_VALUEs()
{

	try
	{
		return this.getm_STATIC_PROP_TMPL_VALUEs();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}

}

/**
   is mandatory
    */
public boolean getIsMandatoryVal()
{
	try
	{
		return this.getisMandatory();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
   is Constant
    */
public boolean getIsConstantVal()
{
	try
	{
		return this.getisConstant();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
   Default DOMAIN
    */
public DdsDynamicDomain getDEFAULT_DOMAINVal()
{
	try
	{
		return this.getDEFAULT_DOMAIN();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

/**
Set mandatory
 */
public void setIsMandatoryVal(boolean newval)
{
	try
	{
		this.setisMandatory(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 Set Constant
  */
 public void setIsConstantVal(boolean newval)
 {
	 try
	 {
		 this.setisConstant(newval);
	 }
	 catch(Exception e)
	 {
		 IlMessage msg = new IlMessage(3009,e,true);
		   	IlSession.getSession().getMessageStack().push(msg);
	 }
 }

/**
   Default DOMAIN
    */
public void setDEFAULT_DOMAINVal(DdsDynamicDomain newval)
{
	try
	{
		this.setDEFAULT_DOMAIN(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}


/**
   Set List of static Prop Template Values
    */
public void Set_STATIC_PROP_TMPL_VALUEs(ListSet newval)
{
	try
	{
		this.setm_STATIC_PROP_TMPL_VALUEs(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	}
}

/* Get All Static and Dynamic PROP_TMPL_VALUEs of the PC Property.
 * @return a ListSet containing all the PROP_TMPL_VALUEs related to the PC Property.
 */
public ListSet GetAllPROP_TMPL_VALUEs()
{
	try
	{
		// Static values are added first, then dynamic ones. Uses the raw getters, so a failure in
		// either list drops both and returns the empty set rather than a partial one.
		ListSet retVal = new TypedListSet(StaticPropertyValues.class);
		retVal.addAll(this.getm_STATIC_PROP_TMPL_VALUEs());
		retVal.addAll(this.getm_DYN_PROP_TMPL_VALUEs());
		return retVal;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}


/**
* Does PROP_TMPL_VALUE component have Implemented Component with defiened Id
* @param iImplementedComponentId
* @return boolean
*/
public boolean isImplemetedComponent(String iImplementedComponentId)
{
	try
	{
       ListSet propVals = this.GetAllPROP_TMPL_VALUEs();

       for (Iterator _itr_prop=propVals.iterator(); _itr_prop.hasNext();){
         StaticPropertyValues prop=(StaticPropertyValues)_itr_prop.next();
         // Matches on the template id. A null argument never matches. A value with a null template
         // id throws, which is caught, so the method returns false with message 3009.
         if(prop.getTemplateIdVal().equals(iImplementedComponentId))
         {
      	   return true;
         }
      }
      return false;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}


/**
   List of optional domains
    */
public ListSet getITEM_OPTIONAL_DOMAINs()
{
	try
	{
		return this.getm_ITEM_OPTIONAL_DOMAINs();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}



/*
 -------------------------------------
* Method: pIdLanguageToLocalizedPropSet
* Package Fat : pc
* Description: get the localized property object
-----------------------------------------
*/
public static void pIdLanguageToLocalizedPropSet(String io_languageOrc, String io_propertyIdOrc,
                                                PcProperty trgObj)
                                                throws Exception
 {
 	try
 	{
	 	LocalizedProp localizedProp = null;
	 	String objName = null;

    if (io_propertyIdOrc != null && io_languageOrc != null)
    {
    	// The object name is the property id and language joined by "__", e.g. "P7" and "EN" give
    	// "P7__EN". If either part is null, nothing is added.
    	objName = io_propertyIdOrc + "__" + io_languageOrc;
    	localizedProp = (LocalizedProp)DataMap.findOrLoad(LocalizedProp.class, objName);
    	// Each call adds at most one localized prop, so one target can be filled by many calls.
    	trgObj.addLOCALIZED_PROPs(localizedProp);
    }
    // Runs even when nothing was added. A target that never received a localized prop gets an
    // empty set, so the attribute counts as determined.
    Attribute atr= Attribute.getAttribute(PcProperty.class,"LOCALIZED_PROPs");
    if (!(trgObj.isDetermined(atr)))
    {
      trgObj.setLOCALIZED_PROPs(EpiCollections.EMPTY_LISTSET);
    }
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	   	// Unlike the accessors, this rethrows after pushing the message, so the caller sees the
	   	// failure.
	   	throw e;
	}
 }



/*
 -------------------------------------
* Method: TBMD_PROPERTYtoStaticDynamicSets
* Package Fat : pc
* Description: sorts the property template value into the static or dynamic set
-----------------------------------------
*/
public static void TBMD_PROPERTYtoStaticDynamicSets(String io_propertyIdOrc, String io_tcIdOrc, String io_relationIdOrc,
                                                PcProperty trgObj)
                                                throws Exception
 {
 	try
 	{
	 	String objName = null;
	 	StaticPropertyValues tempPropVal = null;

    // All three ids must be non-null, and a template id of "-1" is skipped.
    if (io_tcIdOrc != null && io_propertyIdOrc != null &&
        io_relationIdOrc != null && !(io_tcIdOrc.equals("-1")))
    {
    	objName = Pcfilter.TBMD_PROPERTYtoObjectName(io_propertyIdOrc, io_tcIdOrc, io_relationIdOrc);
    	// Pcfilter may give no name; then nothing is loaded or added.
    	if(objName != null){
	    	tempPropVal = (StaticPropertyValues)DataMap.findOrLoad(StaticPropertyValues.class, objName);
	    	// The value's dynamic flag decides which of the two sets receives it; it never goes
	    	// into both.
	    	if (tempPropVal.getIsDynamic())
	    		trgObj.addm_DYN_PROP_TMPL_VALUEs(tempPropVal);
	    	else
	    		trgObj.addm_STATIC_PROP_TMPL_VALUEs(tempPropVal);
    	}
    }
    Attribute atr_mDYNPROPTMPLVALUEs = Attribute.getAttribute(PcProperty.class, "m_DYN_PROP_TMPL_VALUEs");
    Attribute atr_mSTATICPROPTMPLVALUEs = Attribute.getAttribute(PcProperty.class, "m_STATIC_PROP_TMPL_VALUEs");
    // Each set is defaulted on its own, so one can be filled while the other is set empty.
    if (!(trgObj.isDetermined(atr_mDYNPROPTMPLVALUEs)))
    {
    	trgObj.setm_DYN_PROP_TMPL_VALUEs(EpiCollections.EMPTY_LISTSET);
    }
    if (!(trgObj.isDetermined(atr_mSTATICPROPTMPLVALUEs)))
    {
    	trgObj.setm_STATIC_PROP_TMPL_VALUEs(EpiCollections.EMPTY_LISTSET);
    }
 	}
 	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
	   	throw e;
	}
 }




  /**
   * Plain List, not ListSet, unlike the other collections here.
   */
  public abstract List getdynBillProps() ;

  public abstract void setdynBillProps(List dynBillProps) ;

  public List getDynBillPropsVal()
  {
  	try
  	{
     return this.getdynBillProps();
  	}
  	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		// Returns null on failure, not an empty collection, so callers must check for null.
		return null;
	}
  }

  /**
   * Unlike the other setters, this reports the outcome: errorCN on failure (with message 3009
   * pushed), successCN otherwise.
   */
  public ErrorCode setDynBillPropsVal(List val)
  {
  	try
  	{
      this.setdynBillProps(val);
  	}
  	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
	   	IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
    return ErrorCode.successCN;
  }

  public abstract boolean adddynBillProps(PcDynBillProp pcDynBillProp);

  public abstract boolean removedynBillProps(PcDynBillProp pcDynBillProp);
}
