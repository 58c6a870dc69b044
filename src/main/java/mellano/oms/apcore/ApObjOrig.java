/*
 * Keeps the versions of one versioned object and answers which version applies to an order action
 * or a date. Subclasses hold four version collections (active versions, cancelled versions,
 * cleanup-cancelled versions and all versions) behind abstract accessors, and this class moves
 * versions between them when versions are added, cancelled, reanimated, scheduled or loaded from
 * the database. After most changes, VERSIONs and ALL_VERSIONs are rebuilt in ApVersion.before
 * order by doSortVersionsSet. The positional lookups (first, last, up to a date, by order action)
 * walk these lists and stop at the first version that starts later, so they depend on that sorted
 * order. Reads go through getVersionsVal, getAllVersions and getNonCancelledVersions, which filter
 * out versions without a primary key and, for all versions, to-be-cancelled versions that do not
 * suit the cancel details held in ApContext.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Methods here do not throw to their callers. Each catches its exceptions, pushes an IlMessage
 * onto the session's message stack and returns null, false, an empty set or ErrorCode.errorCN, so
 * callers must check the result and may inspect the stack.
 */
public abstract class ApObjOrig extends IlEntity implements OnCreate, AttributeStatus {
   public static final Log log = LogManagerFactory.get().find(ApObjOrig.class);
   /**
    * Element type names for the version collections, kept as strings; all four name the same
    * version interface.
    */
   public static final String atch$VERSIONs$ElementType = "mellano.oms.apcore.ApVersionInterface";
   public static final String atch$CANCELED_VERSIONs$ElementType = "mellano.oms.apcore.ApVersionInterface";
   /**
    * Attribute handle resolved against ApObj once, when this class is initialised.
    */
   public static final Attribute _CANCELED_VERSIONs = Utils.requireAttribute(ApObj.class, "CANCELED_VERSIONs");
   public static final String atch$CLEANUP_CANCELED_VERSIONs$ElementType = "mellano.oms.apcore.ApVersionInterface";
   public static final Attribute _CLEANUP_CANCELED_VERSIONs = Utils.requireAttribute(ApObj.class,
         "CLEANUP_CANCELED_VERSIONs");
   public static final String atch$ALL_VERSIONs$ElementType = "mellano.oms.apcore.ApVersionInterface";

   public ApObjOrig() {
   }

   /**
    * Subclasses supply the storage. This class reads and writes the collections only through these
    * accessors. There is no remover for ALL_VERSIONs, so a version leaves that set only when
    * setALL_VERSIONs replaces the whole set.
    */
   protected abstract String getAPId();
   protected abstract void setAPId(String val);
   protected abstract ListSet getVERSIONs();
   protected abstract void setVERSIONs(ListSet val);
   protected abstract boolean addVERSIONs(ApVersionInterface val);
   protected abstract boolean removeVERSIONs(ApVersionInterface val);
   protected abstract ListSet getCANCELED_VERSIONs();
   protected abstract void setCANCELED_VERSIONs(ListSet val);
   protected abstract boolean addCANCELED_VERSIONs(ApVersionInterface val);
   protected abstract boolean removeCANCELED_VERSIONs(ApVersionInterface val);
   protected abstract ListSet getCLEANUP_CANCELED_VERSIONs();
   protected abstract void setCLEANUP_CANCELED_VERSIONs(ListSet val);
   protected abstract boolean addCLEANUP_CANCELED_VERSIONs(ApVersionInterface val);
   protected abstract boolean removeCLEANUP_CANCELED_VERSIONs(ApVersionInterface val);
   protected abstract ListSet getALL_VERSIONs();
   protected abstract void setALL_VERSIONs(ListSet val);
   protected abstract boolean addALL_VERSIONs(ApVersionInterface val);

   /**
    * Returns the object of the given type and id, but only if it already has at least one version
    * visible through getAllVersions; an object with none counts as not found. A null type, no
    * versions, and any exception all give null, with a message pushed on the session stack.
    */
   public static ApObj getObjByIdAndType(String iId, String iObjType) {
      try {
         if (iObjType == null) {
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
         }

         ApObj obj = null;
         try {
            // The lookup or anonymous creation runs with the caller's transaction suspended. The
            // finally block resumes that transaction even when the lookup throws.
            Transaction.suspend();
            obj = (ApObj) Uti.getOrCreateAnonObj(iObjType,iId);            
         } finally {
            Transaction.resume();
         }
            // Only emptiness is checked here. Versions without a primary key, and to-be-cancelled
            // versions that do not suit the current cancel details, do not count.
            ListSet versions = new ProtectableListSet(obj.getAllVersions());
            boolean no_err = !versions.isEmpty();
           if (no_err)
                return obj;
           else {
                log.error ( "\n\nApObj.getObjByIdAndType: DeleteFast( "+obj+")\n\n" )  ;
            
               IlMessage msg = new IlMessage(174, iId);
               IlSession.getSession().getMessageStack().push(msg);
               return null;
            }
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Builds a new UniqueList from VERSIONs in stored order, skipping versions whose primary key is
    * null. Callers get a separate list, so adding to or removing from it leaves VERSIONs as it is.
    */
   public ListSet getVersionsVal() 
   {
   	assert(Ilinitializer.isAllowOldApVersionAPIs());
       ListSet versions = new UniqueList();
       Iterator changeIt = getVERSIONs().iterator();
        while (changeIt.hasNext()) 
        {
            ApVersion ver = (ApVersion) changeIt.next();
            // only versions that have a primary key
            if (ver.getPrimaryKey() != null)
            {
               versions.add(ver);
            }                
        }        
        return versions;	
   }
   
  /**
   * Returns CANCELED_VERSIONs as the subclass gives it, without the primary-key filter that
   * getVersionsVal applies.
   */
  public ListSet getCancelledVersions() 
  {
 	assert(Ilinitializer.isAllowOldApVersionAPIs());
      return getCANCELED_VERSIONs();	
  }
   
  /**
   * Accepts only a version whose owning object is this instance; for any other it pushes an error
   * and changes nothing. The version goes into both VERSIONs and ALL_VERSIONs without re-sorting,
   * so positional lookups see it wherever the add placed it until a later sort.
   */
  public void addVersion(ApVersion iVersion) {
      try {
          
         if (iVersion.getObjVal() != this) {
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
         }
          
         addVERSIONs(iVersion);
         addALL_VERSIONs(iVersion);
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * Moves a version out of VERSIONs into CANCELED_VERSIONs; it stays in ALL_VERSIONs. Both sets
    * are then rebuilt from the filtered getters, so versions without a primary key are also
    * dropped from the stored sets. ALL_VERSIONs also loses to-be-cancelled versions that do not
    * suit the current cancel details.
    */
   public void removeVersion( ApVersion iVersion) 
   {
      try 
      {
         removeVERSIONs(iVersion);
         addCANCELED_VERSIONs(iVersion);
            
         // re-sort and store the version sets
         ListSetHolder versionsH = new ListSetHolder( getVersionsVal() );
         doSortVersionsSet(versionsH);
         setVERSIONs( versionsH.value );
         
         ListSetHolder allVersionsH = new ListSetHolder( getAllVersions() );
         doSortVersionsSet(allVersionsH);
         setALL_VERSIONs(allVersionsH.value);
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * Reverse of removeVersion: takes the version out of CANCELED_VERSIONs, puts it back into
    * VERSIONs and rebuilds both sorted sets the same way, with the same filtering.
    */
   public void reanimateVersion( ApVersion iVersion)
   {
      
      try 
      {
         removeCANCELED_VERSIONs(iVersion);
         addVERSIONs(iVersion);
            
         // re-sort and store the version sets
         ListSetHolder versionsH = new ListSetHolder( getVersionsVal() );
         doSortVersionsSet(versionsH);         
         setVERSIONs( versionsH.value );
            
         ListSetHolder allVersionsH = new ListSetHolder( getAllVersions() );
         doSortVersionsSet(allVersionsH);
         setALL_VERSIONs(allVersionsH.value);
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * Earliest non-cancelled version, proposals included, by the sorted order of
    * getNonCancelledVersions. Returns null when there is none or on error.
    */
   public ApVersion getFirstVersion() 
   {
      try 
      {
         ListSet versions = getNonCancelledVersions(); 
         if (versions.size() == 0)
         {
            return null;
         } 
         else 
         {
            return ((ApVersion) versions.get(0));
         }                
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Latest non-cancelled version, proposals included. It is the last element of the sorted list
    * from getNonCancelledVersions, or null when that list is empty.
    */
   public ApVersion getLastVersion() 
   {
      try 
      {
         ListSet versions = getNonCancelledVersions();
         int num = versions.size();
         if (num == -2147483647 || num == 0) 
         {
            return null;
         } 
         else 
         {
            return ((ApVersion) versions.get(num - 1));
         }          
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Reads the sorted getAllVersions list from the end and returns the latest version whose state
    * is not CA. For example, with v1 AS, v2 in any other non-CA state and v3 CA, it returns v2; it
    * returns null if every version is CA.
    */
   public ApVersion getLastVersionWithProposals() 
   {
      try 
      {
         ListSet versions = getAllVersions();
         int num = versions.size();
         if (num == -2147483647 || num == 0) 
         {
            return null;
         } 
         else 
         {
            // i runs from num down to 1, so get(i-1) visits indices num-1 down to 0.
            for (int i=num;i>0;i--)
            {
               if ( ((ApVersion) versions.get(i-1)).getVersionStateVal() != APStateTP.CA)
                  return ((ApVersion) versions.get(i-1));
            }
            return null;
         }          
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Last element of CANCELED_VERSIONs in that set's own order. No method in this class sorts
    * CANCELED_VERSIONs, so this is not necessarily the latest by date.
    */
   public ApVersion getLastCancelledVersion() 
   {
      try 
      {
         ListSet versions = getCancelledVersions();
         int num = versions.size();
         if (num == 0) {
            return null;
         } 
         else 
         {
            return ((ApVersion) versions.get(num - 1));
         }          
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Searches active versions (those with a primary key) first, then cancelled versions, and
    * returns the first whose id equals iVersionId. A null argument matches nothing.
    */
   public ApVersion getVersion(String iVersionId) 
   {
     try 
     {
         ApVersion v;
            for (Iterator versionIt = getVersionsVal().iterator(); versionIt.hasNext(); ) {
            v = (ApVersion) versionIt.next() ;
            if (v.getVersionIdVal().equals(iVersionId))
                 return v;
            }
      
         // check the cancelled versions too
         for (Iterator cancelledIt = getCANCELED_VERSIONs().iterator();cancelledIt.hasNext(); )  
         {
               v = (ApVersion) cancelledIt.next();
            if (v.getVersionIdVal().equals(iVersionId))
                return v;
         }
         return null;
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    * Finds the version that comes before an order action's version. If the action has a main item
    * and the first version is not itself main, it returns the last version that before() places no
    * later than the main item. Otherwise it falls back to the version in effect at the action's
    * due date. With no versions at all it returns null.
    */
   public ApVersion calculatePreVersion( OmOrderAction iOrderAction,boolean iIncludeProposals ) 
   {
      try 
      {
         ListSet versions = EpiCollections.EMPTY_LISTSET;         
         ApVersion version = null;
         ApItem mainItem = null; 

         Date startDate= getOAStartDate(iOrderAction);         
         ApVersion firstVersion = getFirstVersion();         
            
         // no previous for first version in the object 
         if (firstVersion == null )
                return null;   

         // The main-item read runs under a context user set for this call and reset right after
         // it.
         ApContext.setUser("calculatePreVersion");          
         mainItem = iOrderAction.getAPITEM_RELVal();
         ApContext.resetUser(); 
            
         if (mainItem != null && !firstVersion.isMain())
         {     
            if ( iIncludeProposals )
               versions = new ProtectableListSet(getNonCancelledVersions());
            else
                versions = new ProtectableListSet(getVersionsVal());
                
            // last version ordered before the main item
            for (Iterator versionIt = versions.iterator(); versionIt.hasNext(); ) 
            {
                ApVersion v = (ApVersion) versionIt.next();                    
               if ( ApVersion.before(v,mainItem) > 0)
               {
                  return version;
                }
                else
               {
                    version = v;
               }
            }
            return version;                                
         }
         else
         {
            // fall back to the version valid at the order action start date
            return getVersionUpToDate(startDate, iIncludeProposals);                            
         }
    } 
    catch (Exception e) 
    {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return null;
    }
   }

  /**
   * Moves iVersion to start at iDate and re-chains the date ranges. It classifies the move against
   * its neighbours (proposals included), and if the move crosses a neighbour it first pushes
   * iVersion's changes into the previous delivery version. It then sets the date and re-sorts,
   * rebuilds iVersion from its new neighbour and reapplies its own changes, and finally adjusts
   * end dates so each version ends where the next starts and the last ends at maxDate.
   */
  public ErrorCode schedule(ApVersion iVersion, Date iDate) {
      try {
         // Neighbours are read before the date changes. The previous and next neighbours with
         // proposals are fetched again further down, after sorting, to find the new neighbours.
         ApVersion previousDeliveryVersion = iVersion.getPreviousVersion();
         ApVersion previousVersion = iVersion.getPreviousVersionWithProposals();
         ApVersion nextVersion = iVersion.getNextVersionWithProposals();
         ErrorCode oStatus = ErrorCode.successCN;
         ApVersion lastVersion = null;
         PropogationType propogationType;

         if (iDate == null) 
         {
             IlMessage msg = new IlMessage(164);
             IlSession.getSession().getMessageStack().push(msg);            
            return ErrorCode.errorCN;
         }

         // Example: previous neighbour starts on day 1 and next on day 10. A new date of day 5
         // gives noneCN, day 12 gives upCN and day 0 gives downCN.
         propogationType = getPropogationType(previousVersion, nextVersion, iDate);
        if (propogationType == PropogationType.invalidCN)
        {
            String sDate = DateTime.toGUIDateFormat(iDate);                         
            IlMessage msg = new IlMessage(167,iVersion.getVersionIdVal(),iVersion.getAPId(),sDate); 
            IlSession.getSession().getMessageStack().push(msg);                           
            
            return ErrorCode.errorCN;
        }
    
        // When the version jumps past a neighbour, each of its value changes is first applied
        // through ApValueChange.propogate against the previous delivery version (proposals
        // excluded), before iVersion leaves its old place.
        if (propogationType == PropogationType.upCN || propogationType  == PropogationType.downCN)
        {                
            if (previousDeliveryVersion != null) 
            {
               oStatus = propogate(iVersion, previousDeliveryVersion);
               if (oStatus != ErrorCode.successCN)
               {                      
                   IlMessage msg = new IlMessage(381);
                   IlSession.getSession().getMessageStack().push(msg);                   
                  return oStatus;
               }
            }
        }            
            
         // set after propogate and before copyNextOrPrevious
         iVersion.setStartDateVal(iDate);

         // versions must be sorted before copyNextOrPrevious
         ListSetHolder versionsH = new ListSetHolder( getVersionsVal() );
         doSortVersionsSet(versionsH);         
         setVERSIONs( versionsH.value );
            
         ListSetHolder allVersionsH = new ListSetHolder( getAllVersions() );
         doSortVersionsSet(allVersionsH);         
         setALL_VERSIONs( allVersionsH.value );            

        if (propogationType== PropogationType.upCN || propogationType  == PropogationType.downCN)
        {                
            // copyNextOrPrevious reloads iVersion from its new previous version, or from the next
            // one if there is no previous. propogate(iVersion, iVersion) then applies iVersion's
            // own recorded changes to itself.
            oStatus = copyNextOrPrevious(iVersion);
             if (oStatus != ErrorCode.successCN)
             {                   
                 IlMessage msg = new IlMessage(381);
                 IlSession.getSession().getMessageStack().push(msg);                   
                 
                 return oStatus;
             }
            oStatus = propogate(iVersion, iVersion);
             if (oStatus != ErrorCode.successCN)
             {                      
                 IlMessage msg = new IlMessage(381);
                 IlSession.getSession().getMessageStack().push(msg);                   
                return oStatus;
             }
        }
        if (propogationType == PropogationType.upCN || propogationType == PropogationType.downCN)
        {   
           // Reasserts the new start date and re-sorts both sets after copyNextOrPrevious has
           // copied a neighbour's members into iVersion.
           iVersion.setStartDateVal(iDate);
           
           versionsH = new ListSetHolder( getVersionsVal() );
           doSortVersionsSet(versionsH);         
           setVERSIONs( versionsH.value );
               
           allVersionsH = new ListSetHolder( getAllVersions() );
           doSortVersionsSet(allVersionsH);         
           setALL_VERSIONs( allVersionsH.value );            
        }            

        // Closes the gap left at the old position: the old previous neighbour now runs up to the
        // old next neighbour's start date.
        if (previousVersion != null && previousVersion.getVersionStateVal() != APStateTP.AS && nextVersion != null)
            // only for non-assigned previous versions to respect next startdate
            previousVersion.setEndDateVal(nextVersion.getStartDateVal());

        // The new neighbours are read from the re-sorted lists. The new previous version ends at
        // iDate, and iVersion ends where its new next version starts.
        previousVersion = iVersion.getPreviousVersionWithProposals();
        if (previousVersion != null && previousVersion.getVersionStateVal() != APStateTP.AS)
            // only for non-assigned previous versions to respect next startdate
            previousVersion.setEndDateVal(iDate);

        nextVersion = iVersion.getNextVersionWithProposals();
        if (nextVersion != null)
            iVersion.setEndDateVal(nextVersion.getStartDateVal());
        
         // the last version always ends at the max date
         lastVersion = getLastVersion();
         if (lastVersion!=null)
         {
             // Only a last version whose end date differs from maxDate is written.
             if (ApDatetime.compare(lastVersion.getEndDateVal(),ApDatetime.maxDate)!=0) 
                 lastVersion.setEndDateVal(ApDatetime.maxDate);
         }         
         
         return oStatus;
         
      } catch (Exception e) {
                      
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);                     
            return ErrorCode.errorCN;
      }
   }

   /**
    * Cancels iVersion and moves it into CANCELED_VERSIONs through removeVersion. When it has both
    * a previous delivery version and a next version, its changes are first propagated into the
    * previous version unless its order action is an amendment. The closest previous version,
    * proposals included, then ends at the next version's start unless it is AS. In every other
    * case the closest previous version ends at the next start, or at maxDate when there is no next
    * version.
    */
   public ErrorCode cancel(ApVersion iVersion) 
   {
      try 
      {    
         ApVersion previousVersion = iVersion.getPreviousVersion();
         ApVersion mostPreviousVersion = iVersion.getPreviousVersionWithProposals();
         ApVersion nextVersion = iVersion.getNextVersionWithProposals();

         OmOrderAction orderAction = null;
         OrderActionParentRelationTP.OrderActionParentRelation parentRelation =null;
         ErrorCode oStatus = null;

         // Both neighbours present means the version sits mid-chain. Only in this case is a
         // missing order action or parent relation an error.
         if (previousVersion!= null &&  nextVersion!=null) 
         {
            orderAction = iVersion.getOrderAction();
            if (orderAction != null)
                parentRelation = orderAction.getParentRelationVal();

            if (parentRelation == null) 
            {
                IlMessage msg = new IlMessage(164);                        
                IlSession.getSession().getMessageStack().push(msg);                     
                return ErrorCode.errorCN;
            }

            // amendment versions are not propogated to the previous version
            if (parentRelation != OrderActionParentRelationTP.AM)
            {
               oStatus = propogate(iVersion, previousVersion);
                if (oStatus != ErrorCode.successCN)
                {                      
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);                      
                    return oStatus;
                }
            }
               
            if (mostPreviousVersion.getVersionStateVal() != APStateTP.AS)
                mostPreviousVersion.setEndDateVal(nextVersion.getStartDateVal());
            }
            else
            {
                //set most previous version end date to next version start date or max date if doesn't exist
                if (mostPreviousVersion!= null) 
                {
                    if (nextVersion!=null)
                        mostPreviousVersion.setEndDateVal(nextVersion.getStartDateVal());
                    else
                        mostPreviousVersion.setEndDateVal(ApDatetime.maxDate);                
                }   
            }
         this.removeVersion(iVersion);
            
         return ErrorCode.successCN;
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);                 
         return ErrorCode.errorCN;
      }
   }

   /**
    * Uses the order action's due date as its start date. A null action or a null due date both
    * give minDate, so date comparisons treat it as the earliest possible date. Null is returned
    * only on an exception.
    */
   public static Date getOAStartDate(OmOrderAction iOrderAction) {
      try {
              if (iOrderAction != null) {
               Date date = iOrderAction.getDueDateVal();
               if (date != null) {
                  return date;
               }
            }
            return ApDatetime.minDate;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }    
   }

   /**
    * Protected pass-through that lets subclasses reach the private order-action lookup.
    */
   protected ApVersion getVersionByOAProtected(OmOrderAction iOrderAction) {
         return getVersionByOA(iOrderAction);
   }

   /**
    * Finds the version for an order action in three stages over getAllVersions. It first tries a
    * version owned by the action itself. For an action whose parent relation is CA, it next tries
    * a version owned by the parent action. Otherwise, or when the parent has none, it takes the
    * last qualifying version whose start date is not after the action's due date, with ties on
    * start date decided by last scheduling date.
    */
   private ApVersion getVersionByOA(OmOrderAction iOrderAction) {
            try {
      Iterator versionIt;   
      ApVersion v;
      ApVersion version = null;
      boolean getActive = false;
     OmOrderAction actualOA = null;
      int compareStartDateResult = -2147483647;
      int compareLastSchedulingDateResult = -2147483647;
      Date startDate;
      Date lastDate = null;
      ApItem mainItem = null;
     OmOrderActionHolder actualOAH;
      DynOrderModeTP.DynOrderMode mode=null;
      OmOrder order = null;

		ListSet versions = getAllVersions();

			versionIt = versions.iterator();

			// version belonging to the order action itself
			while (versionIt.hasNext()) {
				v = (ApVersion) versionIt.next();

					// A version owned by the action qualifies if it is not CA. A CA version still
					// qualifies when the action is not active and its status is not DO.
					if (v.getOrderAction() == iOrderAction
								&& ((!iOrderAction.isActiveOA()
									&& iOrderAction.getOrderActionStatusVal() != OrderActionStatusTP.DO)
									|| v.getVersionStateVal() != APStateTP.CA)) {
							return v;
						}
			}

			// For a CA parent relation, the parent order action is fetched by the parent unit id;
			// a missing parent is an error and returns null. If the parent is found but owns no
			// qualifying version, the date walk below runs for the parent.
			if (iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
				actualOAH = new OmOrderActionHolder(actualOA);
			OmOrderAction.getOrderActionByUnitId(iOrderAction.getParentOrderUnitIdVal(),getActive, actualOAH);
				actualOA = actualOAH.value;

						if (actualOA == null) 
      {
         IlMessage msg = new IlMessage(381);
         IlSession.getSession().getMessageStack().push(msg);
						return null;
				}

      // version belonging to the parent order action
      for (versionIt = versions.iterator(); versionIt.hasNext();) 
      {
				v = (ApVersion) versionIt.next();

								if (v.getOrderAction() == actualOA
										&& ((!actualOA.isActiveOA() && actualOA
												.getOrderActionStatusVal() != OrderActionStatusTP.DO)
												|| v.getVersionStateVal() != APStateTP.CA)) {
									return v;
								}
            }
         }
         else {
				actualOA = iOrderAction;
			}

			// From here actualOA is the parent action for CA relations, or else the action itself.
			startDate = getOAStartDate(actualOA);

      // otherwise the last matching version up to the order action start date
      for (versionIt = versions.iterator(); versionIt.hasNext();) 
      {
				v = (ApVersion) versionIt.next();
    
				// The walk relies on getAllVersions being in before() order.
				compareStartDateResult = ApDatetime.compare(v.getStartDateVal(),
						startDate);
							
				// When start dates are equal, the tie is decided by comparing the version's last
				// scheduling date with the main item's. That date is fetched once and cached in
				// lastDate; with no main item, maxDate is used instead.
				if (compareStartDateResult == 0) 
      {
												if (lastDate == null) {
													if (mainItem == null) {
														// The main-item read runs under a freshly generated
														// unique context user.
														ApContext.setUser(IdGen
																.uniqueId());
														mainItem = actualOA.getAPITEM_RELVal();
														ApContext.resetUser();
													}

													if (mainItem != null) {
														lastDate = mainItem
																.getLastSchedulingDateVal();
													} else {
														// no main item: use the max date
														lastDate = ApDatetime.maxDate;
													}
												}

												compareLastSchedulingDateResult = ApDatetime
														.compare(
																v
																		.getLastSchedulingDateVal(),
																lastDate);

											}
											// Stops at the first version that starts later, or
											// starts on the same date but is scheduled later, and
											// returns the best candidate so far. Example: due date
											// day 5, versions starting days 1, 3 and 7; day 7 ends
											// the walk and the day-3 version is returned if it
											// qualified.
											if (compareStartDateResult > 0
													|| (compareStartDateResult == 0 && compareLastSchedulingDateResult > 0)) 
         {
            return version;
         }

         // Among non-CA versions, a version tied to the action's own unit id counts only in
         // delivery mode. Any other version counts when the order's mode is not delivery mode, or
         // when the version itself is in delivery mode.
         if ( v.getVersionStateVal() != APStateTP.CA ) {
       
                    if (v.isOAofMyProduct(actualOA.getOrderUnitIdVal())) {

                        if (v.isInDeliveryMode()) {
                              version = v;
                        }
                        } else {
        
                          order = actualOA.getOrderVal(false);
               mode = order.getOrderModeVal();

                if ( !ApVersion.thisIsDeliveryMode(mode) )
                {
                     version = v;
                } else if (v.isInDeliveryMode()) {
								        version = v;
                }
              }
            }
            }
      return version;
            }
            catch (Exception e) 
            {
              
               IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            }

   /**
    * Protected pass-through that lets subclasses reach the private date lookup.
    */
   protected ApVersion getVersionUpToDateProtected(Date iDate, boolean iIncludeProposals)
   {
            return getVersionUpToDate(iDate, iIncludeProposals);
   }

   /**
    * Returns the last version from a sorted list whose start date is not after iDate. With
    * proposals, all non-cancelled versions count; without them, only active versions in delivery
    * mode count. Example: starts on days 1, 4 and 9 with iDate day 4 returns the day-4 version if
    * it counts, since only a strictly later start ends the walk.
    */
   private ApVersion getVersionUpToDate(Date iDate, boolean iIncludeProposals)                                                          
   {
    try 
    {
        ApVersion version = null;
        ListSet versions = EpiCollections.EMPTY_LISTSET; 
            
        if (iIncludeProposals)
            versions = getNonCancelledVersions();        
        else
            versions = getVersionsVal();
            
        for (Iterator versionIt = versions.iterator(); versionIt.hasNext(); ) 
        {
            ApVersion v = (ApVersion) versionIt.next();                 
            if (ApDatetime.compare(v.getStartDateVal(), iDate) > 0) 
         {
               return version;    
            }
            else if (iIncludeProposals || v.isInDeliveryMode()) 
            {
               version = v;
            }
         }

         return version;       
    } 
    catch (Exception e) 
    {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return null;
    }
   }

   // Get version up to date including cancelled versions

   public ApVersion getVersionUpToDateIncludingCancelledBySuper(Date iDate, boolean iIncludeProposals)
   {
        return getVersionUpToDateIncludingCancelled(iDate, iIncludeProposals);
   }

   /**
    * Same walk as getVersionUpToDate, but over getAllVersions, so a cancelled version can be
    * returned too. The chosen version also has its context set to iDate before it is returned.
    */
   public ApVersion getVersionUpToDateIncludingCancelled(Date iDate, boolean iIncludeProposals) {

         try 
         {
            ApVersion version = null;
            ListSet versions = getAllVersions();

            for (Iterator versionIt = versions.iterator(); versionIt.hasNext(); ) 
            {
               ApVersion v = (ApVersion) versionIt.next();                 
               if (ApDatetime.compare(v.getStartDateVal(), iDate) > 0) 
               {
                  break;
               }
               else if (iIncludeProposals || v.isInDeliveryMode()) 
               {
                  version = v;
               }

            }


            if (version != null)
               version.setContext(null, iDate, false);
            return version;

         } catch (Exception e) {
           
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
         }
   }

   /**
    * Protected pass-through that lets subclasses reach the private assigned-version lookup.
    */
   protected ApVersion getAssignedVersionProtected(Date iDate){
         return getAssignedVersion(iDate);
   }

   /**
    * Last AS version among active versions (those with a primary key) that start at or before
    * iDate. Non-AS versions are passed over, but they do not end the walk.
    */
   private ApVersion getAssignedVersion(Date iDate) {
            try {
                ApVersion v;
      ApVersion version = null;
      ListSet versions = getVersionsVal();

      for (Iterator versionIt = versions.iterator(); versionIt.hasNext(); ) 
      {
        v = (ApVersion) versionIt.next();    
             
        if(ApDatetime.compare( v.getStartDateVal(), iDate) > 0)
        {
           return version;
         }
        if(v.getVersionStateVal() == APStateTP.AS)
        {
           version=v;
        }
      }
      // null if no assigned version was found
      return version;
            
         } catch (Exception e) {
                
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
         }
   }

   /**
    * Protected pass-through that lets subclasses reach the private propogate.
    */
   protected  ErrorCode propogateBySuper (ApVersion iWhere, ApVersion iWhat)
   {
         return propogate(iWhere, iWhat);
   }

   /**
    * Applies each value change recorded on iWhere through ApValueChange.propogate with target
    * iWhat. It stops at the first non-success status and returns it after pushing a message. With
    * no changes the result is success.
    */
   private ErrorCode propogate(ApVersion iWhere, ApVersion iWhat) {
        
    try 
    {
      ListSet changes = iWhere.getValueChanges();
      ErrorCode oStatus = ErrorCode.successCN;            
            
      for (Iterator changeIt = changes.iterator(); changeIt.hasNext(); ) 
      {
        ApValueChange c = (ApValueChange) changeIt.next();
                
        oStatus = c.propogate(iWhere, iWhat);
        if (oStatus != ErrorCode.successCN)
            break;                
      }
            
      if (oStatus != ErrorCode.successCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            
        return oStatus;
      }
            
      return oStatus;
    } 
    catch (Exception e) 
    {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
    }
   }

   /**
    * Protected pass-through that lets subclasses reach the private classification.
    */
   protected PropogationType getPropogationTypeBySuper( ApVersionInterface iPre,  ApVersionInterface iSuc, Date iNewDate)
   {
        return getPropogationType( iPre, iSuc, iNewDate);
   }

   /**
    * Returns noneCN when the new date stays within the range from the predecessor's start
    * (inclusive) to the successor's start (exclusive); a missing neighbour leaves that bound open.
    * It returns downCN when the date falls before the predecessor's start, and upCN when it
    * reaches or passes the successor's start. A date both before the predecessor and at or after
    * the successor gives downCN. Null is returned only on an exception.
    */
   private PropogationType getPropogationType(ApVersionInterface iPre, ApVersionInterface iSuc, Date iNewDate)
   {
      
		try {
			Date preDate = null;
			Date sucDate = null;

			if (iPre != null)
				preDate = iPre.getStartDateVal();
			if (iSuc != null)
				sucDate = iSuc.getStartDateVal();
			if ((iPre == null && iSuc == null)
					|| (iPre != null && iSuc == null && ApDatetime.compare(
							preDate, iNewDate) <= 0)
					|| (iPre == null && iSuc != null && ApDatetime.compare(
							iNewDate, sucDate) < 0)
					|| (iPre != null
							&& iSuc != null
							&& ApDatetime.compare(preDate, iNewDate) <= 0 && ApDatetime
							.compare(iNewDate, sucDate) < 0))
				return PropogationType.noneCN;
                else if (iPre == null && ApDatetime.compare(iNewDate, sucDate) >= 0) 
                {
				return PropogationType.upCN;
			} else if (iPre != null && ApDatetime.compare(preDate, iNewDate) > 0) {
				return PropogationType.downCN;
			} else {
				return PropogationType.upCN;

		}
		} catch (Exception e) 
      {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
      }
   }

   /**
    * Copies the holder's set into a list, sorts it with ApVersion.before as the comparator and
    * puts a new TypedListSet of ApVersion in that order into the holder. The set passed in is not
    * modified. Collections.sort is stable, so versions that before() ranks equal keep their input
    * order.
    */
   public void doSortVersionsSet(ListSetHolder io_iVSet ) {  	  
      try {
         List ul = new ArrayList( io_iVSet.value ); 
         Collections.sort(ul, new Comparator() {
                                    public int compare(Object o1, Object o2){
                                  	return ApVersion.before( (ApVersion)o1, (ApVersion)o2 );
                                }});
     
         
         io_iVSet.value = new TypedListSet( ApVersion.class );
         io_iVSet.value.addAll(ul);
      }catch (Exception e) {
             
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        
      }
        
  }

   /**
    * Re-sorts VERSIONs only. The stored set is rebuilt from getVersionsVal, so versions without a
    * primary key are dropped from it.
    */
   public void sortVersions() {
        
    try 
    {
        ListSet versions = new TypedListSet(ApVersion.class);    
        versions.addAll( getVersionsVal() );         
        ListSetHolder versionsH = new ListSetHolder( versions );
        doSortVersionsSet(versionsH);         
        setVERSIONs( versionsH.value );
    } 
    catch (Exception e) 
    {
              
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
            
       return;
    }
   }


   /**
    * Re-sorts ALL_VERSIONs only, rebuilding it from getAllVersions with that method's filtering.
    */
   public void sortAllVersions() 
   {
        
      try 
      {
         ListSet versions = new TypedListSet(ApVersion.class);
         versions.addAll( getAllVersions() );

         ListSetHolder allVersionsH = new ListSetHolder( versions );
         doSortVersionsSet(allVersionsH);          
         setALL_VERSIONs( allVersionsH.value );
      } 
      catch (Exception e) 
      {
              
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);            
         return;
      }
   }

   /**
    * Builds a new typed list from ALL_VERSIONs in stored order. It skips versions without a
    * primary key, and skips versions in sub-state TC unless isSuitableToBeCancelledVersion accepts
    * them for the cancel details currently in ApContext. On error it returns the shared
    * EMPTY_LISTSET.
    */
   public ListSet getAllVersions() 
   {    
		assert (Ilinitializer.isAllowOldApVersionAPIs());
       try 
      {
         ListSet allvers = new TypedListSet(ApVersion.class);
         String[] cancelOrderActionDetails = ApContext.getCancelOrderActionDetails();      
         Iterator changeIt = getALL_VERSIONs().iterator();
         while (changeIt.hasNext()) 
         {
            ApVersion ver = (ApVersion) changeIt.next();
            // only versions that have a primary key
            if (ver.getPrimaryKey() != null) 
            {
               if (ver.getVersionSubStateVal() != APStateTP.TC ||
                  ver.isSuitableToBeCancelledVersion(cancelOrderActionDetails))
                  {
                     allvers.add(ver);
                  }   
            }                
         }

         return allvers;
       } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Non-cancelled versions in sorted order. When CANCELED_VERSIONs is empty, it returns
    * getVersionsVal directly, which applies only the primary-key filter and not the TC check.
    * Otherwise it filters getAllVersions down to versions whose state is not CA.
    */
   public ListSet getNonCancelledVersions() {
      assert (Ilinitializer.isAllowOldApVersionAPIs());
      try {
         if ( getCANCELED_VERSIONs().isEmpty() ) 
         {
            return getVersionsVal();
         }
         ListSet nonCanceled = new TypedListSet(ApVersion.class);
         ListSet versions = getAllVersions();
         ApVersion version;
         String[] cancelOrderActionDetails = ApContext.getCancelOrderActionDetails();

         int n = versions.size();
         for (int i = 0; i < n; i++) 
         {
           version = (ApVersion)versions.get(i);
            if (version.getPrimaryKey() != null && version.getVersionStateVal() != APStateTP.CA) 
            {
                if (version.getVersionSubStateVal() != APStateTP.TC ||
                        version.isSuitableToBeCancelledVersion(cancelOrderActionDetails)) {
                    nonCanceled.add( version );
                }
            }
         }
         return nonCanceled;
      } 
      catch (Exception e) 
      {
            
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }
   
   /**
    * Computes the next version id as a string, counting cleanup-cancelled versions as well as
    * those from getAllVersions. Returns null on error.
    */
   public String getNextVersionId() {
      try 
      {
         ListSet versions = getAllVersions();
         
         if ( !getCLEANUP_CANCELED_VERSIONs().isEmpty()) {
             versions.addAll( getCLEANUP_CANCELED_VERSIONs());
         	 }
             
         // Example with versions whose ids are 1, 2 and 5: the count rule gives 3, while the
         // highest-plus-one rule gives 6.
         int lastVal=0;
         
         /*
          * Without deletion support the next id is the number of versions;
          * with deletion support it is the highest existing version id plus one.
          */   
         
         if (!OmHooks.isAPDeletionSupportEnabled())
            lastVal = versions.size();
         else // deletion support is on
         {
            for(Iterator it = versions.iterator();it.hasNext();)
            {
                ApVersion currApVersion = (ApVersion)it.next();
                // Ids must parse as integers. A non-numeric id throws, and the method then returns
                // null with a message.
                int currApVersionId     = Integer.valueOf(currApVersion.getVersionIdVal());
                
                if ( lastVal < currApVersionId)
                    lastVal = currApVersionId;
            }    
             
            lastVal++;
         }      
       
       return Utils.strCast(lastVal);
                
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return null;

       }
    }

   /**
    * Protected pass-through that lets subclasses reach the private copy routine.
    */
   protected ErrorCode copyNextOrPreviousProtected(ApVersion iVersion) 
   {
      return copyNextOrPrevious(iVersion);
   }

   /**
    * Rebuilds iVersion from a neighbour while keeping its own changes. It snapshots iVersion into
    * a temporary object, overwrites iVersion with the previous version's members (or the next
    * version's when there is no previous) and re-initialises it. For items it then copies
    * attribute values from that neighbour, except those iVersion itself changed. Finally it
    * restores each changed non-dynamic attribute from the snapshot.
    */
   private ErrorCode copyNextOrPrevious(ApVersion iVersion) {
   
      try {
         ListSet changes = iVersion.getValueChanges();
         Uti.GetClassNameFromMem(iVersion);
         ApVersion nextVersion = iVersion.getNextVersion();
         ApVersion preVersion = iVersion.getPreviousVersion();
         ApVersion tempVersion = null;
         getOAStartDate(iVersion.getOrderAction());
         ErrorCode stat = null;
         Attribute atr = null;

         String attrName;
         List msgParams = new TypedList(String.class);
         DataManager dm = IlQuery.getDm();

         Apattribute exAtrObj;
         String exAtrName = null;

         boolean hasToCopy = true;

         ApVersion versionToCopyFrom = preVersion;

         Apattribute atrToCopyFrom = null;
         ApValueChange c;


         Uti.ObtainMemAtrs(iVersion);
         // The temporary object from the data manager keeps iVersion's pre-copy state; every later
         // restore reads from it.
         tempVersion = (ApVersion) dm.createTemporary(iVersion.getClass());

         Uti.copyMem(tempVersion, iVersion);


       // With no previous version, the next version is the source of both the member copy and the
       // attribute values.
       if (preVersion == null) 
       {
          Uti.ObtainMemAtrs(nextVersion);
          Uti.copyMem(iVersion, nextVersion);
          versionToCopyFrom = nextVersion;
      } 
      else 
         {
                Uti.ObtainMemAtrs(preVersion);
                Uti.copyMem(iVersion, preVersion);
         }


      // Records the id the version had before the copy, read back from the snapshot.
      iVersion.setCopiedVersionId( tempVersion.getVersionIdVal() );
         
         // Re-initialises with the snapshot's order action. A non-success status only pushes a
         // message; the method carries on.
         stat = iVersion.initVersion(tempVersion.getOrderAction(), Boolean.TRUE, Boolean.FALSE);
         

       if (stat != ErrorCode.successCN) 
       {
         IlMessage msg = new IlMessage(258);
         IlSession.getSession().getMESSAGE_STACKVal().push(msg);
      }


      // main items take the final status of the version copied from
       if (iVersion instanceof ApItem  &&  ((ApItem) iVersion).isMain()) 
       {
           
            if (preVersion == null)
                  ((ApItem)iVersion).setFinalStatusVal( ((ApItem)nextVersion).getFinalStatusVal( ) );
            else
               ((ApItem)iVersion).setFinalStatusVal( ((ApItem)preVersion).getFinalStatusVal( ) );
      }
   
            
       // initFromPrevious runs only when a previous version exists; a version rebuilt from its
       // next version skips it.
       if (preVersion != null)    
           iVersion.initFromPrevious(preVersion);
            
         // re-sort and store the version sets
         ListSetHolder versionsH = new ListSetHolder( getVersionsVal() );
         doSortVersionsSet(versionsH);         
         setVERSIONs( versionsH.value );
            
         ListSetHolder allVersionsH = new ListSetHolder( getAllVersions() );
         doSortVersionsSet(allVersionsH);         
         setALL_VERSIONs( allVersionsH.value );
      
       if (iVersion instanceof ApItem) 
       {

                 // Attribute lists are taken back from the snapshot; their values are then
                 // overwritten from the source version below.
                 iVersion.setItemAttributeList(tempVersion.getItemAttributeList());
                 iVersion.setRelationAttributeList(tempVersion.getRelationAttributeList());

          // copy item attribute values, except those changed by this version
                for (Iterator atrIt = iVersion.getItemAttributeList().iterator(); atrIt.hasNext();) 
                {
                  hasToCopy = true;
                  exAtrObj = (Apattribute) atrIt.next();
                  exAtrName = exAtrObj.getName();
                        
                    for (Iterator changeIt = changes.iterator(); changeIt.hasNext(); ) 
                    {
                        c = (ApValueChange) changeIt.next();
                        attrName = c.getAttributeNameVal();
                        
                        // The item loop matches context "I" and the relation loop matches "R", so
                        // a same-named change in the other context does not stop the copy.
                        if ((attrName.equals(exAtrName)) && (c.getatrContext().equals("I"))) 
                        {
                            hasToCopy = false;
                        break;
                        }
                    }
                       
                  if (hasToCopy) 
                  {                      

                        atrToCopyFrom = versionToCopyFrom.getItemAttribute(exAtrName);  
                       // An attribute the source version does not have keeps its current value.
                       if (atrToCopyFrom != null) 
                       {
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                         }                                              
                   }
                }

                // same for relation attributes
                for (Iterator relAtrIt = iVersion.getRelationAttributeList().iterator(); relAtrIt.hasNext(); ) 
                {
                  hasToCopy = true;
                  exAtrObj = (Apattribute) relAtrIt.next();
                  exAtrName = exAtrObj.getName();
                        
                    for (Iterator changeIt = changes.iterator(); changeIt.hasNext(); ) 
                    {
                        c = (ApValueChange) changeIt.next();
                    attrName = c.getAttributeNameVal();
                        
                        if ((attrName.equals(exAtrName)) && (c.getatrContext().equals("R"))) 
                        {
                            hasToCopy = false;   
                        break;
                        }
                    }
               
                  if (hasToCopy) 
                  {
                            atrToCopyFrom = versionToCopyFrom.getRelationAttribute(exAtrName);

                       if (atrToCopyFrom != null) 
                       {
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                        }
                   }
                }

            }

            // restore the values changed by this version
            for (Iterator changeIt = changes.iterator(); changeIt.hasNext(); ) 
            {
               c = (ApValueChange) changeIt.next();
                attrName = c.getAttributeNameVal();
                               
                // Dynamic changes are skipped here. For each other change, the value is read from
                // the snapshot and written onto iVersion through the attribute's accessor. A
                // change without an attribute pointer pushes a message naming the attribute and
                // returns errorCN.
                if (!c.getisDynamic())
                {
                  atr = c.getAtrPointerVal();
                
                   if (atr == null) 
                   {                       
                     msgParams.add(attrName);
                     IlSession.getSession().getMESSAGE_STACKVal().push(239 , msgParams, null,null,null,null, 0);
                     return ErrorCode.errorCN;                     
                  }
                
                  Object tempAtr = atr.getAccessor().get (tempVersion);
                  atr.getAccessor().set(iVersion, tempAtr);
               
                } 
            }

            // The changed-attribute record comes from the snapshot, so iVersion keeps its own
            // record rather than the source's.
            iVersion.setallChangedAttributes( tempVersion.getallChangedAttributes() );
            return ErrorCode.successCN;
            
      } 
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);


         return ErrorCode.errorCN;
      } 

     }
        
   /**
    * Compares by identity (==) against CANCELED_VERSIONs, so an equal but distinct instance is not
    * found.
    */
   public boolean isCanceledVersion(ApVersion version) 
   {
            try {
                ApVersion cv;

     ListSet cancelledVersions = getCancelledVersions();

     for (Iterator cancelledIt = cancelledVersions.iterator(); cancelledIt.hasNext();) 
     {
        cv = (ApVersion) cancelledIt.next();
        if (cv == version)
        {
           return true;
        }
     }
      return false;


            } catch (Exception e) {


      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return false;

            }
   }

   /**
    * Returns the first version in getAllVersions owned by this exact order action instance, in any
    * state. Versions removed by that method's filter are never seen.
    */
   public ApVersion getVersionByInputOA( OmOrderAction iOrderAction )
   {
      try 
      {
         ApVersion v;
         ListSet versions = getAllVersions();
         for (Iterator versionIt = versions.iterator(); versionIt.hasNext();) 
         {
            v = (ApVersion) versionIt.next();
            if (v.getOrderAction() == iOrderAction)
            { 
               return v;
            }               
         }
         return null;
      } 
      catch (Exception e) 
      {            
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * True only when exactly one non-cancelled version exists; zero or several give false.
    */
   public boolean hasSingleVersion()
   {
        try
        {
        ListSet ncVerSet = getNonCancelledVersions();
       
        if (!ncVerSet.isEmpty())
        {
        if(ncVerSet.size()==1) {
            return true;
        }
      }
        return false;
    } 
    catch (Exception e) 
    {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);

       return false;
    }
   }

   /**
    * Files a version loaded from the database. A non-CA version in delivery mode goes into
    * VERSIONs, which is re-sorted. A non-CA version in another mode goes into CANCELED_VERSIONs,
    * as does a CA version with an order action, whose main version is first forced as that
    * action's item. A CA version without an order action is kept in CLEANUP_CANCELED_VERSIONs.
    * ALL_VERSIONs is then rebuilt sorted.
    */
   public void addVersionFromDB(ApVersion iVersion)
   {
        try
        {
       
       OmOrderAction cancelOA = null;      
       if (iVersion.getVersionStateVal()!= APStateTP.CA && ApVersion.thisIsDeliveryMode(iVersion.getOrderModeVal()))
       {
         addVERSIONs(iVersion);
         
         ListSetHolder versionsH = new ListSetHolder( getVersionsVal() );
         doSortVersionsSet(versionsH);
         setVERSIONs( versionsH.value );               
       }
       else
       {
      	 // a cancelled version without its order action is kept as cleanup version only;
      	 // a cancelled main item is registered as the order action's item
         if (iVersion.getVersionStateVal()==APStateTP.CA) 
         {
            cancelOA = iVersion.getOrderAction();            
           if(cancelOA==null)
            {
            	 addCLEANUP_CANCELED_VERSIONs(iVersion);
            	 iVersion = null;
               }	                  	
           else if(iVersion.isMain())
                    cancelOA.setForcedAPITEM_REL((ApItem)iVersion);
         }
         addCANCELED_VERSIONs(iVersion);
       }
       addALL_VERSIONs(iVersion);

               getVERSIONs();
      

         ListSetHolder allVersionsH = new ListSetHolder( getAllVersions() );
         doSortVersionsSet(allVersionsH);
         setALL_VERSIONs( allVersionsH.value );
               
        } 
        catch (Exception e) 
        {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
        }
   }

      /**
       * True when getVersionByInputOA finds a version owned by this exact action.
       */
      public boolean hasVersion( OmOrderAction iOrderAction )
      {
        try 
        {
           ApVersion version = getVersionByInputOA(iOrderAction);
            if (version == null)
               return false;
            else
               return true;
        } 
        catch (Exception e) 
        {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
        }            
      }

   /**
    * Picks a lookup. With iIsAssigned, it uses the assigned lookup by date, and an order action
    * given without a date is rejected with a message. Otherwise it uses the order-action lookup
    * when an action is given, or the date lookup when only a date is given. With neither an action
    * nor a date it returns null.
    */
   public ApVersion findVersionByContext(OmOrderAction iOrderAction , Date iDate , boolean iIsAssigned , boolean iIncludeProposals) {
      
             try {
                ApVersion version = null;

                if (iIsAssigned && iIsAssigned) {
                    if (iOrderAction == null || iDate != null)
                           version = getAssignedVersion (iDate);
                     else {
                        IlMessage msg = new IlMessage(164);                                  
                        IlSession.getSession().getMessageStack().push(msg);                     
                        
                        return null;
                     }
               } else if(iOrderAction != null)
                     version = getVersionByOA (iOrderAction);
               else if(iOrderAction == null && iDate != null)
                     version = getVersionUpToDate (iDate, iIncludeProposals);
                else {
                     return null;
                }

               return version;
        } 
        catch (Exception e) 
        {  
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);

           return null;
        }            
    }

   /**
    * Returns a new UniqueList. A TC version is kept only when it suits the cancel details. Any
    * other version is kept unless tbcVersionsOnly is true, in which case only suitable TC versions
    * remain. Null or empty input is returned as it is.
    */
   protected ListSet filterToBeCancelledVersions( ListSet versions, String[] cancelOrderActionDetails, boolean tbcVersionsOnly ) 
   {    
      if ( versions == null || versions.isEmpty() ) 
      {
         return versions;
      }
    
      ListSet out = new UniqueList();
      ApVersionInterface vh;
      
      for (Iterator itr_h = versions.iterator(); itr_h.hasNext(); ) 
      {
         vh = (ApVersionInterface) itr_h.next();    
         
         if (vh.getVersionSubStateVal() == APStateTP.TC) 
         {
            if (vh.isSuitableToBeCancelledVersion ( cancelOrderActionDetails )) 
            {
               out.add ( vh );
            }  
         }
         else if (tbcVersionsOnly == false) 
         {
            out.add ( vh );
         }            
      } 
      
      return out;       
   }

}
