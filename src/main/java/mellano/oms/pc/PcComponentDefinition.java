/*
 * Abstract persistent catalog entity for a component definition. Static helpers list cached
 * instances and find or create them by primary key through the data manager, and the class
 * declares abstract accessors for its persisted fields. The public *Val wrappers call those
 * accessors and turn any exception into an IlMessage on the session's message stack, returning a
 * fallback (null, false or -2147483647) instead of throwing. The other methods derive values from
 * those fields: the implemented component name, the service type, group membership and the
 * promotion period. Two methods build SQL where clauses from the current PC version and this
 * component's CID to find the relations and products that contain it.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

abstract public class PcComponentDefinition extends CompositeCatalogItem implements Persistent,NonTransactional,Serializable
{
    /**
     * Metadata constants named atch$<Class>$<Key>: they flag the entity as non-transactional, name
     * ObjName as its primary key attribute, and give the element class held in the CHANNELs set.
     */
    static public final String atch$PcComponentDefinition$NoTransaction = "yes";
    static public final String atch$PcComponentDefinition$PrimaryKey = "ObjName";
    static public final String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";

    static public ListSet getAllObjects()
    {
        // A new UniqueList is built on each call, so callers may modify the returned set without
        // touching the cache's contents.
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcComponentDefinition.class, retVal);
        return retVal;
    }

    static public IlEntity find(String pk)
    {
        // The key is the ObjName value named in atch$PcComponentDefinition$PrimaryKey; the data
        // manager's result is cast to IlEntity without a type check here.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcComponentDefinition.class, pk);
    }

    static public IlEntity create(String pk) throws DataManagerException
    {
        // Unlike the *Val accessors, failures here are not pushed to the message stack;
        // DataManagerException reaches the caller.
        return (IlEntity)DataManagerFactory.get().create(PcComponentDefinition.class, pk);
    }

    public abstract DynServiceTypeTP.DynServiceType getm_serviceType();
    public abstract void setm_serviceType(DynServiceTypeTP.DynServiceType value);
    public abstract String getimplementedComponentName();
    public abstract void setimplementedComponentName(String value);
    public abstract String getimplementedComponentId();
    public abstract void setimplementedComponentId(String value);
    protected abstract String getm_implementedClassName();
    protected abstract void setm_implementedClassName(String value);
    public abstract boolean getisGlobal();
    public abstract void setisGlobal(boolean value);
    public abstract ListSet getCHANNELs();
    public abstract void setCHANNELs(ListSet value);
    public abstract boolean addCHANNELs(OmsalesChannelRef value);
    public   ListSet  getChannelsVal()
    {
        try
        {
          // On failure this returns null, not an empty set, so callers must test for null before
          // iterating the channels.
          return getCHANNELs();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        return null;
    }
// abstract fields (getter/setter)
    protected abstract boolean getpromotionalOfferInd();
    protected abstract void setpromotionalOfferInd(boolean value);
    protected abstract int getpromotionDuration();
    protected abstract void setpromotionDuration(int value);
    protected abstract String getpromotionInterval();
    protected abstract void setpromotionInterval(String value);
    protected abstract Date getpromotionCutDate();
    protected abstract void setpromotionCutDate(Date value);
    protected abstract boolean getpreAcceptanceInd();
    protected abstract void setpreAcceptanceInd(boolean value);
// for isGrouping
    public abstract boolean getisGrouping();
    public abstract void setisGrouping(boolean value);
//  for isIgnored
    protected abstract boolean getisIgnored();
    protected abstract void setisIgnored(boolean value);
    public boolean getIsIgnoredVal(){
    	// This pair has no try/catch, so unlike the other *Val wrappers any exception from the
    	// abstract accessor propagates to the caller.
    	return getisIgnored();
    }
    public void setIsIgnoredVal(boolean isIgnored){
    	setisIgnored(isIgnored);
    }

// boolean field

    public boolean getpromotionalOfferIndVal()
    {
        try
        {
          // A read failure returns false, which looks the same as a stored false; only the 3009
          // message pushed on the session stack tells them apart.
          return getpromotionalOfferInd();
        }
        catch(Exception e)
        {
          // The exception is wrapped in the message together with the flag true and pushed on the
          // current session's stack rather than rethrown; the same three-argument form is used by
          // every wrapper below.
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        return false;
    }

    public void setpromotionalOfferIndVal(boolean val)
    {
        try
        {
          setpromotionalOfferInd(val);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
    }

//  int field

    public int getpromotionDurationVal()
    {
        try
        {
          // Every wrapper in this file follows the same pattern: delegate to the abstract
          // accessor, and on any exception push message 3009 and fall through to a fallback
          // return.
          return getpromotionDuration();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        // The failure fallback is Integer.MIN_VALUE + 1, the same figure the query methods below
        // use as the initial version id, so a caller can tell a failed read from a real duration
        // only by comparing with this value.
        return -2147483647;
    }

    public void setpromotionDurationVal(int val)
    {
        try
        {
          // On failure the setter returns normally after pushing the message, so callers get no
          // return code and must inspect the message stack.
          setpromotionDuration(val);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
    }

//  String field

    public String  getpromotionIntervalVal()
    {
        try
        {
          // Null is both the failure fallback and a legitimate stored value, since
          // getPromotionPeriod treats a null interval as having no promotion.
          return getpromotionInterval();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        return null;
    }

    public void setpromotionIntervalVal(String val)
    {
        try
        {
          setpromotionInterval(val);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
    }

//  Time field

    public Date  getpromotionCutDateVal()
    {
        try
        {
          // The Date comes straight from the abstract getter.
          return getpromotionCutDate();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        return null;
    }

    public void setpromotionCutDateVal(Date val)
    {
        try
        {
          setpromotionCutDate(val);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
    }
// boolean field

    public boolean getpreAcceptanceIndVal()
    {
        try
        {
          return getpreAcceptanceInd();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
        return false;
    }

    public void setpreAcceptanceIndVal(boolean val)
    {
        try
        {
          setpreAcceptanceInd(val);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
        }
    }
    // abstract field (isSuspendAllowed)
     protected abstract boolean getisSuspendAllowed();
     protected abstract void setisSuspendAllowed(boolean value);

    public boolean getisSuspendAllowedVal()
    {
      try
      {
        // The suspend flag is read through the same catch-and-push wrapper, with false on failure.
        return getisSuspendAllowed();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    return false;
    }
    
    public void setisSuspendAllowedVal(boolean newVal)
    {
      try
      {
        setisSuspendAllowed(newVal);
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }

    public ListSet getCompDisplayByProperty(String i_propertyId)
    {
      // Linear scan over all item properties; the first property whose id equals i_propertyId wins
      // and later duplicates are ignored.
      ListSet allProp = getAllItemPropertys();
      Iterator it = allProp.iterator();
      while (it.hasNext())
      {
        PcItemProperty prop = (PcItemProperty)it.next();
        // String.equals(null) is false, so a null i_propertyId matches nothing and the method
        // returns the shared empty set.
        if ( prop.getPropertyIdVal().equals(i_propertyId) )
        {
          return prop.getDisplayProp();
        }
      }
      // The shared EpiCollections.EMPTY_LISTSET is returned when nothing matches, so callers get
      // the same empty instance each time.
      return EpiCollections.EMPTY_LISTSET;
    }

    public boolean getIsGlobalVal()
    {
      try
      {
        // Only a read wrapper exists for isGlobal; writes go through the public abstract
        // setisGlobal directly.
        return getisGlobal();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    return false;
    }

    //abstract field (isCompositRoot)
    protected abstract boolean getisCompositRoot();
    protected abstract void setisCompositRoot(boolean value);

    public boolean getisCompositRootVal()
    {
      try
      {
        // The composite-root flag follows the same wrapper pattern, with false as the failure
        // fallback.
        return getisCompositRoot();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
    }
    
    public void setisCompositRootVal(boolean val)
    {
      try
      {
        setisCompositRoot(val);
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }

    public String getImplementedComponentNameVal()
    {
      try
      {
          // The result is derived from the stored implemented class name, not from the
          // implementedComponentName field that setImplementedComponentNameVal writes.
          String retVal = getm_implementedClassName();
          if (retVal == null)
          {
              return null;
          }
          StringHolder JavaNameH = new StringHolder() ;
          // hasJavaClassName decides which naming form the stored name is in; the holder it fills
          // is not read afterwards.
          boolean isSnapClassName = Uti.hasJavaClassName(retVal, JavaNameH);
          // Constant definitions get a suffix matching that form, e.g. a stored X becomes
          // X_CONSTANT when hasJavaClassName is true and XConstant otherwise.
          if (getIsConstantVal())
          {
            if (isSnapClassName)
            {
                retVal = retVal + "_CONSTANT";
            }
            else
            {
                retVal = retVal + "Constant";
            }
          }
          // The conversion runs after the suffix is added, so for the X example the whole
          // X_CONSTANT string is passed to ApFilter.getJavaNameFromClassicName.
          if (isSnapClassName)
          {
              retVal = ApFilter.getJavaNameFromClassicName(retVal);
          }
          return retVal;
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;

    }

    static public String getAPImplementedComponentName(String templateName)
    {
      try {
          if (templateName == null) {
              return null;
          } else {
              StringHolder templateNameH = new StringHolder(templateName);
              // The loop body is empty because replaceFirst does the work in the condition; it
              // replaces one space per pass until it returns -1. Only spaces are replaced, not
              // tabs or other whitespace.
              while (Ilstring.replaceFirst(templateNameH, " ", "_") != -1)
                  ; // replace whitespaces
              templateName = templateNameH.value;
              // turn to upper case...
              templateName = "AP" + templateName.toUpperCase(Locale.ROOT);
              return (Utils.strCast(templateName));
          }
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

      return null;
  }

    public void setImplementedComponentNameVal(String newVal)
    {
      try
      {
        // This writes implementedComponentName, which getImplementedComponentNameSimple reads
        // back. getImplementedComponentNameVal reads the class name instead, so this setter and
        // that getter are not a pair.
        setimplementedComponentName(newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
    }

    public void setImplementedClassName(String newVal)
    {
      try
      {
        // This sets the stored class name from which getImplementedComponentNameVal derives its
        // result.
        setm_implementedClassName(newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
    }

    public String getImplementedClassName()
    {
      try
      {
          return getm_implementedClassName();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;
    }

    public String getImplementedComponentIdVal()
    {
      try
      {
          return getimplementedComponentId();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;
    }
    public String getImplementedComponentNameSimple()
    {
      try
      {
          // This returns the raw implementedComponentName field with no suffix or name conversion,
          // unlike getImplementedComponentNameVal.
          return getimplementedComponentName();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;
    }


    public DynServiceTypeTP.DynServiceType getServiceType()
    {
      try
      {
          // This returns only the stored service type. getCompServiceType below lets a property
          // default take priority.
          return getm_serviceType();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;
    }

    public DynServiceTypeTP.DynServiceType getCompServiceType()
    {
      try
      {				
        // The default value of the serviceType property is tried first. If it is absent, or
        // findByCode yields no matching code, the stored m_serviceType is returned instead.
        String defaultValue = getDefaultValueOfProperty("serviceType");
        if (defaultValue != null){
        	DynServiceTypeTP.DynServiceType retVal = 
              (DynServiceTypeTP.DynServiceType)DynServiceTypeTP.def.findByCode(defaultValue);	  	
        	if (retVal != null){
        		return retVal;
          }
        }	        
        return getm_serviceType();
      }
      catch(Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
      return null;
    }

    public void setServiceType(DynServiceTypeTP.DynServiceType newVal)
    {
      try
      {
        // Stores the type in m_serviceType. getCompServiceType still returns a resolvable
        // serviceType property default ahead of this value.
        setm_serviceType(newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage (3009,e,true);
        IlSession.getSession().getMessageStack().push (msg);
      }
    }
		
	public ListSet getContainingRelation(boolean onlyMainProducts)	{
		try {
			// The initial version id is overwritten by VersionManager.ms_PcVersionId before the
			// clause is built, so the literal is never used in the SQL.
			int versionId = -2147483647;
			IlQuery ilQuery = null;
			String whereClause = null;
			List resultList = new TypedList(Object.class);
			// SYSDATE holds a date expression that is spliced into the SQL text and compared with
			// UNTIL_DATE in TBDATE rows.
			String SYSDATE = DateTime.getStartOfRequestedDateToOracle(null);
			versionId = VersionManager.ms_PcVersionId;
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			// The SELECT part comes from the named query PCgetContainingRelation; only its where
			// clause is built here, so that query must define the rel alias used below.
			if (IlQuery.getTheQuery("PCgetContainingRelation", ilQueryH) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1072));//cannot retrieve query
				return EpiCollections.EMPTY_LISTSET;
			}
			ilQuery = ilQueryH.value;
			// Selects rel rows from a parent of type OF to a child of type PR at the newest parent
			// version not above versionId, where a rel2 row links this component's CID as a CO
			// child under rel's child as root with association CN. The rel2 EXISTS is left open so
			// that each branch below can add its conditions and close it.
			whereClause = " rel.CHILD_ITEM_TYPE = 'PR' AND rel.PARENT_ITEM_TYPE = 'OF' AND rel.IS_DELETED = 0 AND "
					+ "\tPCVERSION_ID=(SELECT MAX(PCVERSION_ID) FROM  TBCATALOG_ITEM WHERE rel.PARENT_ID = TBCATALOG_ITEM.CID AND "
					+ "\tTBCATALOG_ITEM.PCVERSION_ID<=" + versionId + ")  AND "
					+ " EXISTs (SELECT '1' FROM TBRELATION rel2 WHERE rel2.CHILD_ID = '" + getCIdVal() +"' AND rel2.CHILD_ITEM_TYPE='CO' AND rel2.ROOT_CID=rel.CHILD_ID AND "
					+ " rel2.IS_DELETED='0' AND rel2.ASSOCIATION_TYPE ='CN' AND PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM "
					+ " TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel2.ROOT_CID AND TBCATALOG_ITEM.PCVERSION_ID<="
					+ versionId + ")";
			if (onlyMainProducts) {
				 // With onlyMainProducts, rel2's direct parent must itself be of type PR, and the
				 // closing parenthesis ends the rel2 EXISTS.
				 whereClause += " AND rel2.PARENT_ITEM_TYPE = 'PR')";
			 }else{
	 			// Otherwise the component must exist at its newest version and be either mandatory
	 			// on rel2 or still orderable. Orderable means either rel2 is not refined under rel
	 			// and an SL date row has UNTIL_DATE at or after SYSDATE, or a refining rel3 is
	 			// mandatory or allows a positive quantity and the same date check holds. The final
	 			// run of parentheses closes every nested EXISTS, including the rel2 one.
	 			whereClause += " and EXISTs (SELECT '1' FROM TBCOMPONENT comp WHERE comp.cid=rel2.CHILD_ID AND "
				+ "comp.PCVERSION_ID=(SELECT  MAX(PCVERSION_ID) FROM  TBCATALOG_ITEM WHERE rel2.CHILD_ID = TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID<="+versionId + ")"
				+ " AND (rel2.IS_MANDATORY = '1' OR "
				+ "(NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE ref.REFINED_RELATION_ID " 
				+ " = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel.RELATION_ID AND ref.PCVERSION_ID = rel.PCVERSION_ID) "
				+ " AND EXISTs ( SELECT '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid and dat1.PCVERSION_ID = comp.PCVERSION_ID and " 
				+ SYSDATE + " <= dat1.UNTIL_DATE "
				+ " AND dat1.CONTEXT='SL'  )) OR"
				+ " (EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE ref.REFINED_RELATION_ID " 
				+ " = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel.RELATION_ID AND ref.PCVERSION_ID = rel.PCVERSION_ID " 
				+ " AND EXISTs ( SELECT '1' FROM  TBRELATION rel3 WHERE rel3.RELATION_ID = ref.RELATION_ID AND ref.PCVERSION_ID = rel3.PCVERSION_ID " 
				+ " AND (rel3.IS_MANDATORY = '1' OR (rel3.MAXIMUM_QUANTITY > 0 AND EXISTs ( SELECT '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid and " 
				+ " dat1.PCVERSION_ID = comp.PCVERSION_ID and " + SYSDATE + " <= dat1.UNTIL_DATE AND dat1.CONTEXT='SL' ))))))))) ";
			 }
		  ilQuery.setwhereClause(whereClause);
		  if (ilQuery.executeQuery(resultList) == ErrorCode.successCN)
          {
			  // Results go through a UniqueList before wrapping, and a failed execution yields the
			  // shared empty set instead of an error message.
			  return new ProtectableListSet(new UniqueList(resultList),true);
          }
		  return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e)
	    {
	      IlMessage msg = new IlMessage (3009,e,true);
	      IlSession.getSession().getMessageStack().push (msg);
	    }
		return EpiCollections.EMPTY_LISTSET;
	}
	public ListSet getContainingProducts() {
		try {
			int versionId = -2147483647;
			IlQuery ilQuery = null;
			String whereClause = null;
			ListSet resultList = new TypedListSet(Object.class);
			String SYSDATE = DateTime.getStartOfRequestedDateToOracle(null);
			versionId = VersionManager.ms_PcVersionId;
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			// This uses a different named query, PCcatalogItemsByParameters, whose alias item must
			// be the catalog item row being selected.
			if (IlQuery.getTheQuery("PCcatalogItemsByParameters", ilQueryH) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1072));//cannot retrieve query
				return EpiCollections.EMPTY_LISTSET;
			}
			ilQuery = ilQueryH.value;
			// Selects PR catalog items at their newest version not above versionId that are
			// children of an OF relation containing this component as a CN child. Here rel2's
			// version is tied to item.PCVERSION_ID instead of a MAX subquery. There is no
			// onlyMainProducts switch, so the mandatory-or-orderable test is always applied.
			whereClause ="item.IS_DELETED = '0' AND PCVERSION_ID = ( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE item.CID  = TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID <= "+ versionId + ") " 
				+ " AND item.ITEM_TYPE='PR' AND "
				+ " EXISTs ( SELECT '1' FROM TBRELATION rel WHERE rel.CHILD_ID = item.CID AND rel.PARENT_ITEM_TYPE = 'OF' AND rel.IS_DELETED = 0 AND "
				+ "\tPCVERSION_ID=(SELECT MAX(PCVERSION_ID) FROM  TBCATALOG_ITEM WHERE rel.PARENT_ID = TBCATALOG_ITEM.CID AND "
				+ "\tTBCATALOG_ITEM.PCVERSION_ID<=" + versionId + ")  AND " 
				+ " EXISTs (SELECT '1' FROM TBRELATION rel2 WHERE rel2.CHILD_ID = '" + getCIdVal()+ "' AND rel2.CHILD_ITEM_TYPE='CO' AND rel2.ROOT_CID=rel.CHILD_ID AND "
				+ " rel2.IS_DELETED='0' AND rel2.ASSOCIATION_TYPE ='CN' AND rel2.PCVERSION_ID= item.PCVERSION_ID " 
				+ " and EXISTs (SELECT '1' FROM TBCOMPONENT comp WHERE comp.cid=rel2.CHILD_ID AND comp.PCVERSION_ID=(SELECT "
				+ " MAX(PCVERSION_ID) FROM  TBCATALOG_ITEM WHERE rel2.CHILD_ID = TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID<="+ versionId + ")" + " AND (rel2.IS_MANDATORY = '1' OR "
				+ "(NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE ref.REFINED_RELATION_ID " 
				+ " = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel.RELATION_ID AND ref.PCVERSION_ID = rel.PCVERSION_ID) "
				+ " AND EXISTs ( SELECT '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid and dat1.PCVERSION_ID = comp.PCVERSION_ID and "
				+ SYSDATE + " <= dat1.UNTIL_DATE "
				+ " AND dat1.CONTEXT='SL'  )) OR"
				+ " (EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE ref.REFINED_RELATION_ID " 
				+ " = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel.RELATION_ID AND ref.PCVERSION_ID = rel.PCVERSION_ID " 
				+ " AND EXISTs ( SELECT '1' FROM  TBRELATION rel3 WHERE rel3.RELATION_ID = ref.RELATION_ID AND ref.PCVERSION_ID = rel3.PCVERSION_ID " 
				+ " AND (rel3.IS_MANDATORY = '1' OR (rel3.MAXIMUM_QUANTITY > 0 AND EXISTs ( SELECT '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid and " 
				+ " dat1.PCVERSION_ID = comp.PCVERSION_ID and " + SYSDATE + " <= dat1.UNTIL_DATE AND dat1.CONTEXT='SL' )))))))))) ";

		  ilQuery.setwhereClause(whereClause);
		  if (ilQuery.executeQuery(resultList) == ErrorCode.successCN)
          {
			  // The query fills the TypedListSet directly, and that set is returned with no
			  // UniqueList or protection wrapper.
			  return resultList;
          }
		  return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e)
	    {
	      IlMessage msg = new IlMessage (3009,e,true);
	      IlSession.getSession().getMessageStack().push (msg);
	    }
		return EpiCollections.EMPTY_LISTSET;
	}

	public String getComponentName_translated() {
		MdComponentNameLanguage compNameLang=null;
		String objName=null;
	     // The language comes from the session's current language setting, not from a parameter.
	     LanguageTP.Language m_Language =  IlSession.getCorrectLanguage();
		 // The key joins the raw component id and the language with a double underscore, e.g. id
		 // C1 and a language casting to EN give C1__EN.
		 objName = getimplementedComponentId()+"__"+Utils.strCast(m_Language);
		 // GetOrCreateMem returns an in-memory entry for the key, creating one if needed; this
		 // method has no try/catch, so failures propagate to the caller.
		 compNameLang= (MdComponentNameLanguage)Factory.GetOrCreateMem(MdComponentNameLanguage.class, objName);
		 return compNameLang.getNameText();
	}
	
	public boolean isBelongToGroup(String iGroupName) {
		try
        {
            // The group name picks a dynamic domain, e.g. group Voice checks domain
            // DynServiceType_Voice.
            String lDomainName = "DynServiceType_" + iGroupName;
            String lServiceType;
			// A stored service type's code takes priority. Otherwise the serviceType property
			// default is used, which is the reverse of getCompServiceType's precedence.
			if (getm_serviceType()!= null){
				lServiceType = getm_serviceType().getCode();
			}else{
				lServiceType = Utils.strCast(getDefaultValueOfProperty("serviceType"));
			}		
			return DdsDynamicDomain.isValidForDomain(lDomainName, lServiceType);
        }catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009,e,true);
          IlSession.getSession().getMessageStack().push (msg);
         }
        return false;
	}
	
	public String getPromotionPeriod() {
		try
	    {
			String promotionPeriod = null;
		    // The raw abstract getters are used rather than the *Val wrappers, so any exception is
		    // caught by this method's own handler.
		    String promoteInterval = this.getpromotionInterval();
		    // A null interval means no promotion, and null is returned without reading the
		    // duration.
		    if(promoteInterval != null)
		    {
		    	int promoteDuration = this.getpromotionDuration();
		    	// Formatting the period from interval and duration is delegated to the shared
		    	// PcCatalogItem helper.
		    	promotionPeriod = PcCatalogItem.getPromotionPeriodCommon(promoteInterval, promoteDuration); 		  
		    }
		    return promotionPeriod;
	    }catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009, e,true);
          IlSession.getSession().getMessageStack().push (msg);
         }
		return null;
	}
	@Override
	public PcCatalogItem getOfferOfSellableItem(){
		PcCatalogItem offer = null;
		// Only sellable items search for an offer; a non-sellable component returns null at once.
		if(getSellableIndVal()){
			List<Relation> domRels = getDomRelations();
			if(domRels != null && !domRels.isEmpty()){
				for(Relation rel:domRels){
					PcCatalogItem parent = rel.getPARENTVal();
				  	// Only non-sellable parents of item type PR are followed. The recursive call
				  	// dispatches on the parent's own class, and the first non-null offer found in
				  	// relation order is returned.
				  	if(!parent.getSellableIndVal() && parent.getItemTypeVal() == CatalogItemTypeTP.PR){
				  		offer = parent.getOfferOfSellableItem();
				  		if(offer != null){	
				  			return offer;
				  		}
				  	}
				}
			}
		}
		// If no relation leads to an offer, the initial null is returned.
		return offer;
	}
}
