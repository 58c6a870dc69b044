/*
 * Stores the secret indicator, maintenance line count, general directory number (GDN) and operator
 * number of an in-dialling switched service item as named attributes. It answers queries by
 * walking the item's subordinates: range items reached through CN associations in the RA role, and
 * subscription-number (SN) items beneath each range in the SN role. From these it finds the main
 * SN by matching the GDN, builds the display tabs and pushes the secret indicator down to ranges
 * and SNs. It also gathers component sets, builds the back-association sets, detects a changed
 * GDN, and clears or copies the numbers on clone and migration. Most methods catch any exception,
 * push an IlMessage wrapping it onto the session message stack, and return a fallback such as
 * null, false, an empty collection or errorCN.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent item; the string constants below are the attribute keys that the accessors
 * hand to the inherited attribute getters and setters.
 */
public abstract class ApSwitchSrvInDialling extends ApSwitchedService implements Persistent {
   public static final String atch$ApSwitchSrvInDialling$PrimaryKey = "ObjName";
   /**
    * Each of these names is read and written only through its matching get…Val/set…Val pair
    * further down.
    */
   public static final String maintenanceLines = "maintenanceLines";
   public static final String generalDirectoryNumber = "generalDirectoryNumber";
   public static final String operatorNumber = "operatorNumber";
   public static final String secretInd = "secretInd";
   /**
    * Asks the current data manager for the stored item of this type with the given primary key and
    * casts the result to IlEntity.
    */
   public static IlEntity find(String pk)
   {
       return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApSwitchSrvInDialling.class, pk);
   }

   /**
    * Unlike most methods in this type, this has no catch block, so a DataManagerException reaches
    * the caller instead of being turned into a stack message.
    */
   public static IlEntity create(String pk) throws DataManagerException
   {
       return (IlEntity) DataManagerFactory.get().create(ApSwitchSrvInDialling.class, pk);
   }

   /**
    * A failed read returns false after pushing the message, so a false result alone does not tell
    * a stored false apart from a failure.
    */
   public boolean getSecretIndVal()
   {try{

      return getBooleanAttribute(secretInd);
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return false;
   }
    }
    
   /**
    * Returns nothing, so a failed write shows only as the message pushed on the session stack.
    */
   public void setSecretIndVal(boolean newval)
   {try{

      setBooleanAttribute(secretInd,newval);
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    }
    
   /**
    * On failure returns -2147483647, the same value getNoOfMaintananceLines puts in its holder
    * when no maintenance lines exist.
    */
   public int getMaintenanceLinesVal()
   {try{

      return getIntegerAttribute(maintenanceLines);
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return -2147483647;
   }
    }
    
   /**
    * Returns successCN once the attribute is written, and errorCN after pushing the exception
    * message.
    */
   public ErrorCode setMaintenanceLinesVal(int newval)
   {try{

      setIntegerAttribute(maintenanceLines,newval);
    return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   /**
    * Returns null both when no number is stored and when the read fails.
    */
   public String getGeneralDirectoryNumberVal()
   {try{

      return getAttributeWithNull(generalDirectoryNumber);
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
    }
    
   public ErrorCode setGeneralDirectoryNumberVal(String newval)
   {try{

      // The literal "unknown" is stored as null. For example, set("unknown") followed by get
      // returns null, not "unknown".
      if(newval!=null && newval.equals("unknown"))
      	newval=null;
      	
      setAttribute(generalDirectoryNumber,newval);
    return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   public String getOperatorNumberVal()
   {try{

      return getAttributeWithNull(operatorNumber);
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
    }
    
   public ErrorCode setOperatorNumberVal(String newval)
   {try{

      // Same mapping as for the general directory number: passing "unknown" clears the stored
      // operator number.
      if(newval!=null && newval.equals("unknown"))
      	newval=null;
      setAttribute(operatorNumber,newval);
    return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   public List getRanges()
   {try{
      // This placeholder is always replaced by the subordinate query below.
      ListSet apItems = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
      List retVal = new TypedList(ApRange.class);
	  APStatusTP.APStatus apStatus = null;
      ApVersion lastVersion = null;
      OmOrderAction oa = null;
      // The item's own status is passed as the status filter, so only ranges in the same status as
      // this service are fetched.
      apStatus = getItemStatusVal();
      apItems =   new ProtectableListSet(getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.RA) , 
                new TypedList(CatalogItemTypeTP.CatalogItemType.class) , 
                null , 
                apStatus));    
      // For a ceased service, only ranges ceased by the same order action are kept. If this item's
      // last version came from order action A, a range whose last version came from B is dropped.
      // The comparison is by object identity, not by equals.
      if(apStatus == APStatusTP.CE) {
          lastVersion = getLastVersion();
          oa = lastVersion.getOrderAction(); // get the order action that responsible for the ceased version
          for (Iterator itemIter = apItems.iterator(); itemIter.hasNext();) {
	            ApItem item = (ApItem) itemIter.next();
	            if( item.getLastVersion().getOrderAction() != oa)
	                apItems.remove(item);
            }
        }
        // Each kept item is cast to ApRange. An item of another type throws, which the catch turns
        // into an empty list.
        for (Iterator itemIter = apItems.iterator(); itemIter.hasNext();) {
            ApItem item = (ApItem) itemIter.next();
            retVal.add((ApRange)item );
      }      
      return retVal;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return Collections.EMPTY_LIST;
   }
    }
    
   /**
    * The result holds the ceased ranges of this item's order action, followed by every range
    * returned by getRanges.
    */
   public List getAllRangesForOA()
   {try{
      ListSet apItems = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
      List ranges = Collections.EMPTY_LIST;
      List retVal = new TypedList(ApRange.class);
      APStatusTP.APStatus apStatus = APStatusTP.CE;
      OmOrderAction oa = null;
      ApRange range = null;
      Boolean boolObj = null;
      
      //get all the ranges that should be released
      ranges = new ProtectableList(getRanges());   	
      
      //get the ceased ranges
      apItems =   new ProtectableListSet(getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.RA) , 
                new TypedList(CatalogItemTypeTP.CatalogItemType.class) , boolObj , apStatus));    
      oa = getOrderAction();
      for (Iterator apItemIter = apItems.iterator(); apItemIter.hasNext();) {
            ApItem item = (ApItem) apItemIter.next();
            range = (ApRange)item;
            // A ceased range survives only if its porting indicator is E and its order action is
            // the same object as this item's. A range with indicator E but a different order
            // action is removed by the second check.
            if(range.getPortingIndVal() != OperatorPortingTP.E)
            	apItems.remove(item);
            if(item.getOrderAction() != oa )
            	apItems.remove(item);
      }
      for (Iterator retItemIter = apItems.iterator(); retItemIter.hasNext();) {
           ApItem item = (ApItem) retItemIter.next();
           retVal.add((ApRange)item);
      }
      //put all the ranges that should be released together in the output 
      for(Iterator rangeIter = ranges.iterator();rangeIter.hasNext();){
      	  ApRange r = (ApRange)rangeIter.next();
      	  retVal.add(r);
      }
      return retVal;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return Collections.EMPTY_LIST;
   }
    }
    
/**
 Gets SNs (ApSubscriptionNumber)
 */
   @Override
   public List getSNs()
   {try{
      // Walks two levels. It first fetches the ranges in this item's status, then for each range
      // the SN subordinates in that same status, and casts each SN to ApSubscriptionNumber into
      // one flat list.
      ListSet apItems = EpiCollections.EMPTY_LISTSET;
      List retVal = new TypedList(ApSubscriptionNumber.class);
      ListSet sns = new TypedListSet(ApItem.class);
	  APStatusTP.APStatus apStatus = null;
      Boolean boolObj = null;
      
      apStatus = getItemStatusVal();
      apItems =   new ProtectableListSet(getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.RA) , 
                new TypedList(CatalogItemTypeTP.CatalogItemType.class) , 
                boolObj , 
                apStatus));
      for (Iterator itemIter = apItems.iterator(); itemIter.hasNext();) {
            ApItem item = (ApItem) itemIter.next();
            // The SN set is rebuilt for every range, so the result keeps the order of ranges and,
            // within each range, the order of its SNs.
            sns =   new ProtectableListSet(item.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN) , 
                new TypedList(CatalogItemTypeTP.CatalogItemType.class)  , 
                boolObj , 
                apStatus));
      for (Iterator snIter = sns.iterator();
                        snIter.hasNext(); ) {
                     ApItem sn = (ApItem)snIter.next();
                     retVal.add((ApSubscriptionNumber)sn);
                }
      }      
      return retVal;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return Collections.EMPTY_LIST;
   }
    }
    
   public ApRange addRange(PcCatalogItem iPcRange)
   {try{
      ErrorCode stat = null;
      ApRange newApRange = null;
      // The holder lets createNewSubordinate report its status alongside the new item.
      ErrorCodeHolder statH = new ErrorCodeHolder(stat);
      newApRange = (ApRange)(createNewSubordinate(iPcRange,statH));
      stat = statH.value;
      // Only an explicit errorCN gives null. If the status is left null or set to anything else,
      // the created range is returned.
      if(stat != ErrorCode.errorCN) return newApRange;
         else return null;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
    }
    
   public ErrorCode removeRange(ApRange iApRange)
   {try{
      ErrorCode stat = null;
      // Passes on whatever status removeAssociatedItem reports, without checking it.
      stat = removeAssociatedItem(iApRange);
    return stat;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
/**
The method returns the main paragraph of the DDI for the SsM order,
i.e. the SN that the service is connected to.

The method assumes that the GDN is unique.
*/
   @Override
   public ErrorCode getMainParagraph(ApSubscriptionNumberHolder oSubscriptionNumber)
   {try{
      List sns = new TypedList(ApSubscriptionNumber.class);
      String gdn = null;
      List subIds = new TypedList(String.class);
      
      // The holder is cleared first, so on any error path the caller sees null rather than an
      // earlier value.
      oSubscriptionNumber.value = null;
      gdn = Utils.strCast(getGeneralDirectoryNumberVal());
      // Without a GDN the SNs are not read at all and the method returns errorCN.
      if(gdn != null){
        sns = new ProtectableList(getSNs());
        for (Iterator snIter = sns.iterator();
                    snIter.hasNext(); ) {
                     ApSubscriptionNumber sn = (ApSubscriptionNumber)snIter.next();
                     // The first SN whose service id equals the GDN wins. With GDN "100" and SNs
                     // "099", "100", the second SN is returned. An SN with a null service id
                     // throws, and the catch then returns errorCN.
                     if(sn.getServiceIdVal().equals(gdn)){
                     	oSubscriptionNumber.value = sn;
                     	return ErrorCode.successCN;
                     }
                     
                }
      }
      return ErrorCode.errorCN; // no relevant SN was found
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   @Override
   public ListSet getDisplayTabs()
   {try{
      // Tabs are added in a fixed order: BP (main item only), then ID, then DI (only when a
      // directory listing exists).
      ListSet tabs = new TypedListSet(DisplayedTab.class);
    DisplayedTab prpTab = null;
    DisplayedTab dDITab = null;
    DisplayedTab dIRTab = null;
      ErrorCode stat = null;
      IlMessageStack msgStack;
      msgStack = 
         IlSession.getSession().getMESSAGE_STACKVal();
      List msgParam = new TypedList(String.class);
      List msgParams = new TypedList(String.class);
      List productSNs = new TypedList(ApItem.class);
      ApDirectoryListing directoryListing = null;
      IlEntityHolder dDITabH = new IlEntityHolder(dDITab);
      // If the factory fails to create either tab entity, a message naming the entity class is
      // pushed and an empty set is returned. No partial tab list is returned.
      if (Factory.createEntity("mellano.oms.apqs.DisplayedTab", dDITabH) != ErrorCode.successCN) {
          msgParams.add("mellano.oms.apqs.DisplayedTab");
          IlSession.getSession().getMESSAGE_STACKVal().push(
                                602,
                                msgParams, 
                                null, null, null, 
                                null, 0);
          return EpiCollections.EMPTY_LISTSET;
      }      
      dDITab = (DisplayedTab) dDITabH.value; 
      IlEntityHolder dIRTabH = new IlEntityHolder(dIRTab);
      if (Factory.createEntity("mellano.oms.apqs.DisplayedTab", dIRTabH) != ErrorCode.successCN) {
          msgParams.add("mellano.oms.apqs.DisplayedTab");
          IlSession.getSession().getMESSAGE_STACKVal().push(
                                602,
                                msgParams, 
                                null, null, null, 
                                null, 0);
          return EpiCollections.EMPTY_LISTSET;
      }      
      dIRTab = (DisplayedTab) dIRTabH.value;   	
      // Covers a factory call that reports success but leaves the holder empty.
      if (dDITab == null || dIRTab == null) {
          msgParam.add("mellano.oms.apqs.DisplayedTab");
          msgParam.add("anonymous");
          msgStack.push(
            394, 
            msgParam, null, null, null, null, 0);
          return EpiCollections.EMPTY_LISTSET;
      }
          
      // Only the main item gets a BP tab, created here and added before ID so that it comes first
      // in the set.
      if(isMain()){
          IlEntityHolder prpTabH = new IlEntityHolder(prpTab);
          if (Factory.createEntity("mellano.oms.apqs.DisplayedTab", prpTabH) != ErrorCode.successCN) {
              msgParams.add("mellano.oms.apqs.DisplayedTab");
              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(602, msgParams));
              return EpiCollections.EMPTY_LISTSET;
          }      
          prpTab = (DisplayedTab) prpTabH.value;
          stat = prpTab.setTabNameVal(APTabNameTP.BP);
          if (stat != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(
		                    new IlMessage(283, " BP "));
              return EpiCollections.EMPTY_LISTSET;
          }
          tabs.add(prpTab);  // add BP tab before ID
      }
      // The ID tab is always present when the method succeeds.
      stat = dDITab.setTabNameVal(APTabNameTP.ID);
      if (stat != ErrorCode.successCN) {		
          msgStack.push(
              283, 
              EpiCollections.singletonTypedList(String.class,"ID"), null, null, null, null, 0);
          return EpiCollections.EMPTY_LISTSET;
      }
      tabs.add(dDITab);
      productSNs = new ProtectableList(getSNs());
      // The scan stops at the first SN that has a directory listing. The DI tab then needs only
      // one SN with a listing, not all of them.
      for (Iterator snIter = productSNs.iterator(); snIter.hasNext(); ) {
          ApSubscriptionNumber apSN = (ApSubscriptionNumber) snIter.next();
          directoryListing = apSN.getDirectoryListing();
          if(directoryListing != null)
          	break;
      }
         
      if(directoryListing != null){
	      stat = dIRTab.setTabNameVal(APTabNameTP.DI);
	      if (stat != ErrorCode.successCN) {		
	          msgStack.push(
	              283, 
	              EpiCollections.singletonTypedList(String.class,"ID"), null, null, null, null, 0);
	          return EpiCollections.EMPTY_LISTSET;
	      }
	      tabs.add(dIRTab);
      }
          
    return tabs;
   }
   catch (Exception e) {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return EpiCollections.EMPTY_LISTSET;
   }
    }

   @Override
   public ErrorCode searchRelParaAndBuildSetOfNextAssocItems(ApItemHolder o_relevantParagraph,
       ListSetHolder io_nextAssociatedItemsToNonLeading, StringHolder o_ban,
       StringHolder o_paymentAgreement)
   {try{
	   // The incoming set is wrapped and then cleared, so on every path after this point the
	   // caller receives an empty next-associated-items set.
	   io_nextAssociatedItemsToNonLeading.value = new ProtectableListSet(io_nextAssociatedItemsToNonLeading.value);
      ApSubscriptionNumber mainSN = null;
      ErrorCode stat = null;
      io_nextAssociatedItemsToNonLeading.value.clear();
      ApSubscriptionNumberHolder mainSNH = new ApSubscriptionNumberHolder(mainSN);
      // The relevant paragraph is the main SN found by matching the GDN. If no SN matches, the
      // method returns errorCN before touching the BAN or the payment agreement.
      stat = getMainParagraph(mainSNH);
      mainSN = mainSNH.value;
      if(stat != ErrorCode.successCN) return ErrorCode.errorCN;
      o_relevantParagraph.value = mainSN;
      ErrorCodeHolder statH = new ErrorCodeHolder(stat);
      // The payment agreement travels through a copy holder so getSNban can both read and replace
      // it. The result is copied back into the caller's holder afterwards.
      StringHolder o_paymentAgreement_valueH = new StringHolder(o_paymentAgreement.value);
      o_ban.value = ActivityServices.getSNban(mainSN, statH, o_paymentAgreement_valueH);
      stat = statH.value;
      o_paymentAgreement.value = o_paymentAgreement_valueH.value;
      // Only an explicit errorCN from getSNban counts as failure. Any other status, including
      // null, gives successCN.
      if(stat == ErrorCode.errorCN) return ErrorCode.errorCN;
      return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   //Sets the holder to the number of maintanance lines,
   //or to -2147483647 when there are none
   @Override
   public ErrorCode getNoOfMaintananceLines(IntegerHolder o_noOfMaintananceLines)
   {try{
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      Boolean boolObj = null;
      // Counts active RE associations of this item whose role is ML. With three such associations
      // the holder is set to 3.
      associations =   new ProtectableListSet(getAssociations(true,
                                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.RE),
                                    EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.ML) , 
                                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                    boolObj , 
                                    APStatusTP.AC));
      
      // An empty result is reported with the fixed value instead of 0, and the method still
      // returns successCN.
      if(!associations.isEmpty()){
          o_noOfMaintananceLines.value = associations.size();
      } else {
    	   o_noOfMaintananceLines.value = -2147483647;
      }
      return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   public ErrorCode setSecretIndInSubordinates(boolean iSecretInd)
   {try{
      ListSet apItems = new TypedListSet(ApItem.class);
      ListSet sns = new TypedListSet(ApItem.class);
      // Maps the flag to "Y" for true and "N" for false.
      String lIsSecret = "N";
      Boolean boolObj = null;
      if(iSecretInd)
         lIsSecret = "Y";
      apItems =  new ProtectableListSet(getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                                    EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.RA) , 
                                    new TypedList(CatalogItemTypeTP.CatalogItemType.class) , 
                                    boolObj , 
                                    APStatusTP.AC));
      // With no active ranges there is nothing to update, and the method reports success.
      if(apItems.isEmpty())
         return ErrorCode.successCN;
         
      //don't do anything if the secret Ind value is not changed
      String apItemSecretInd = ((ApItem)apItems.get(0)).getSecretIndicatorVal();
      if(apItemSecretInd != null && apItemSecretInd.equals(lIsSecret))
         return ErrorCode.successCN;
         
      for (Iterator itemIter = apItems.iterator();
                itemIter.hasNext(); ) {
                ApItem item = (ApItem)itemIter.next();
                // Each active range gets the new indicator, and so does each of its active SNs.
                // Ranges and SNs in other statuses are not touched.
                item.setSecretIndicatorVal(lIsSecret);
                sns =  new ProtectableListSet(item.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) ,
                EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN) , 
                new TypedList(CatalogItemTypeTP.CatalogItemType.class) , 
                boolObj , 
                APStatusTP.AC));
          for (Iterator snIter = sns.iterator();
                        snIter.hasNext(); ) {
                     ApItem sn = (ApItem)snIter.next();
                     sn.setSecretIndicatorVal(lIsSecret);
                }                
            }                          
      return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
   @Override
   public ListSet getAllComponentsExceptSNsons(APStatusTP.APStatus iStatus)
   {try{
      // Direct components with the given status are included first. Then, for each one, everything
      // beneath it is added, except what lies below SN items that hang under a range.
      ListSet directComponents =  getComponents(iStatus);
      ListSet components = new TypedListSet(ApItem.class);
      ListSet allComponents = new  TypedListSet(ApItem.class);
      ListSet compsBelowSwitchFeaturesOfRanges = new  TypedListSet(ApItem.class);
      if(!directComponents.isEmpty()){
	      allComponents.addAll(directComponents);
	      for(Iterator compIter = directComponents.iterator(); compIter.hasNext(); ){
	      	ApItem c = (ApItem)compIter.next();
	      	// For a component that is not a range, the whole subtree is taken through
	      	// getAllComponents.
	      	if(!c.isBelongToGroup("Range")){
	      		components = new ProtectableListSet(c.getAllComponents(iStatus));
	      		 if(!components.isEmpty())
		      		allComponents.addAll(components);
	      	}else{
	      		// For a range, only its direct children are added, which includes its SNs. The
	      		// descent then continues only through children outside the SN group, so SNs are
	      		// kept but their subtrees are left out.
	      		components = new ProtectableListSet(c.getComponents(iStatus));
	      		 if(!components.isEmpty())
		      		allComponents.addAll(components);
	      		for(Iterator coIter = components.iterator(); coIter.hasNext(); ){
	      			ApItem co = (ApItem)coIter.next();
	      			if(!co.isBelongToGroup("SN")){
	      				compsBelowSwitchFeaturesOfRanges = new ProtectableListSet(co.getAllComponents(iStatus));
 		      		    allComponents.addAll(compsBelowSwitchFeaturesOfRanges);
	      			}
	      		}
	      	}
	      }	      
      }
      return allComponents;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return EpiCollections.EMPTY_LISTSET;
   }
    }

   public ListSet getAllComponentsExceptSNsandTheirSubs()
   {try{
      // Works like getAllComponentsExceptSNsons, but always with active status. It also leaves out
      // the SNs under ranges, not only their subtrees, and it adds this item itself at the end.
      ListSet directComponents =  getComponents(APStatusTP.AC);
      ListSet components = new TypedListSet(ApItem.class);  
      // Every collected item is cast to ApTech. An item of another type throws, and the catch
      // returns an empty set.
      ListSet allComponents = new  TypedListSet(ApTech.class);  //the output
      ListSet compsBelowSwitchFeaturesOfRanges = new  TypedListSet(ApItem.class); 
      if(!directComponents.isEmpty()){
            for(Iterator compIter = directComponents.iterator(); compIter.hasNext(); ){
	      	    ApItem c = (ApItem)compIter.next();
	      	    // Each direct component, ranges included, is added before its descendants.
	      	    allComponents.add((ApTech)c);	      	    
	      	    if(!c.isBelongToGroup("Range")){
	      		    components = new ProtectableListSet(c.getAllComponents(APStatusTP.AC));
	      		    if(!components.isEmpty())
	      		    {
	      		    	for(Iterator compIter2 = components.iterator(); compIter2.hasNext(); ){
	      		    		ApItem comp = (ApItem)compIter2.next();
	      			        allComponents.add((ApTech)comp);	
	      		    	}
	      		    }    		
	      	   }
	      	   else{
	      		    components = new ProtectableListSet(c.getComponents(APStatusTP.AC));
	      		    for(Iterator coIter = components.iterator(); coIter.hasNext(); ){
	      			  ApItem co = (ApItem)coIter.next();
	      			  // Range children in the SN group are skipped entirely. Other range children
	      			  // are added together with all of their active descendants.
	      			  if(!co.isBelongToGroup("SN")){
	      				allComponents.add((ApTech)co);
	      				compsBelowSwitchFeaturesOfRanges = new ProtectableListSet(co.getAllComponents(APStatusTP.AC));
	      				if(!compsBelowSwitchFeaturesOfRanges.isEmpty())
	      				{
	      		    		for(Iterator compIter3 = compsBelowSwitchFeaturesOfRanges.iterator(); compIter3.hasNext(); ){
	      		   				ApItem comp = (ApItem)compIter3.next();
	      			            allComponents.add((ApTech)comp);
	      		    		} 
	      				}
	      			  }
	      		    }
	      	   }
	      }	      
      }      
      // The service itself is added last, so the result is never empty when the method succeeds.
      allComponents.add(this); //the switch service in dialing instance
      return allComponents;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return EpiCollections.EMPTY_LISTSET;
   }
    }    
/**
Looks up the future order action and the forced reference associations of this item
and counts the associations; the set of back associated items is left unchanged.
*/    
   @Override
   public ErrorCode buildSetOfBackAssociatedItems(ListSetHolder io_backAssociatedItems)
   {try{
      APStatusTP.APStatus stat = APStatusTP.AC;
      ListSet dominantItems = new TypedListSet(ApItem.class);
      ListSet associations = new TypedListSet(ApAssociation.class);
      int counter = 0;
      ListSet relatedAssociations = new TypedListSet(ApAssociation.class);
      ActionTypeTP.ActionType orderTypeName = null;
      boolean hasOrderedVersion = false;
      OmOrderAction futureOA = null;
      
      ListSet relatedItems = new TypedListSet(ApItem.class);
      Boolean boolObj = null;
 
      // A main item is judged by its final status and a non-main item by its item status. Either
      // way, a ceased value switches the status to CE.
      if(isMain()){
      	if(getFinalStatusVal() == APStatusTP.CE)
      	 stat = APStatusTP.CE;
      }
      else
         if(getItemStatusVal() == APStatusTP.CE)
      	   stat = APStatusTP.CE;
      
      BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
      // If no future order action is found and null is returned, reading its order type throws,
      // and the method returns errorCN through the catch.
      futureOA = ((ApTech)this).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
      hasOrderedVersion = hasOrderedVersionH.value;
      orderTypeName = futureOA.getOrderTypeNameVal();
      	
      ListSetHolder associationsH = new ListSetHolder(associations);
      // The forced reference associations are read into the holder and then copied into a new set.
      dominantItems =  new ProtectableListSet(getForcedRefAssociations(false,
                                    new TypedList(RoleTP.Role.class),
                                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                    boolObj , 
                                    APStatusTP.AC, 
                                    associationsH));	
      associations = new ProtectableListSet(associationsH.value);
      // Counts the associations one by one.
      for (Iterator assocIter = associations.iterator(); assocIter.hasNext();){
      	ApAssociation assoc = (ApAssociation)assocIter.next();
      	counter ++;
      }     
      return ErrorCode.successCN;
      
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
    
/**
Collects the dominant items and associations of the previous version, taking the next
version of an association when it is ordered and points to another item or is ceased,
and counts them; the set of back associated items is left unchanged.
*/    
   @Override
   public ErrorCode buildSetOfBackAssociatedItemsForChangeOwnershipFree(ListSetHolder io_backAssociatedItems)
   {try{
      APStatusTP.APStatus stat = APStatusTP.AC;
      ListSet dominantItems = new TypedListSet(ApItem.class);
      ListSet associations = new TypedListSet(ApAssociation.class);
      int counter = 0;
      ListSet relatedAssociations = new TypedListSet(ApAssociation.class);
      ActionTypeTP.ActionType orderTypeName = null;
      boolean hasOrderedVersion = false;
      OmOrderAction futureOA = null;
      
      ListSet relatedItems = new TypedListSet(ApItem.class);
      ApItem previousItem = null;
      ListSet preDominantItems = EpiCollections.EMPTY_LISTSET;
      ListSet preAssociations =  new TypedListSet(ApAssociation.class);
      ApAssociation nextAssociation = null;
	  Boolean boolObj = null;
      
      // As in buildSetOfBackAssociatedItems, a missing future order action leads to errorCN
      // through the catch.
      BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
      futureOA = ((ApTech)this).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
      hasOrderedVersion = hasOrderedVersionH.value;
      orderTypeName = futureOA.getOrderTypeNameVal();
      
      // Associations are taken from the previous version of this item. Without a previous version
      // the call below throws, and the method returns errorCN.
      previousItem = (ApItem)this.getPreviousVersion();
      ListSetHolder preAssociationsH = new ListSetHolder(preAssociations);
	      
      preDominantItems = new ProtectableListSet(previousItem.getForcedRefAssociations(false,
                                    new TypedList(RoleTP.Role.class),
                                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                    boolObj , 
                                    APStatusTP.AC, 
                                    preAssociationsH)
      );	
      preAssociations = new ProtectableListSet(preAssociationsH.value);
      for (Iterator preAssocIter = preAssociations.iterator(); preAssocIter.hasNext();){
      	ApAssociation assoc = (ApAssociation)preAssocIter.next();
      	nextAssociation = (ApAssociation)assoc.getNextVersion();
      	// An association with no next version is kept as it is, together with its dominant item.
      	if(nextAssociation == null){
      		dominantItems.add(assoc.getDominantItem());
      		associations.add(assoc);
      		continue;
      	}
      	// The next version replaces the association only when it is ordered (OR) and either names
      	// a different subordinate AP id or is ceased. An ordered next version that still points at
      	// this item and is not ceased is dropped together with its dominant item.
      	if((nextAssociation.getVersionStateVal() == APStateTP.OR) && (!nextAssociation.getSubordinateItem().getAPId().equals(this.getAPId()) || (nextAssociation.getItemStatusVal() == APStatusTP.CE))){
      		dominantItems.add(nextAssociation.getDominantItem());
      		associations.add(nextAssociation);
      		
      	}
      }
      // Counts the collected associations one by one.
      for (Iterator assocIter = associations.iterator(); assocIter.hasNext();){
      	ApAssociation assoc = (ApAssociation)assocIter.next();
      	counter ++;
      }     
      return ErrorCode.successCN;
   }
   catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
   }
    }
    
/**
 Checks whether the general directory number differs from the one of the previous version.
 */  
   @Override
   public boolean checkIfGDNreplaced(){
   	
   	try{
      String gDNinPreviousVersion = null;
      String currentGDN = null;
      ApSwitchSrvInDialling preDDI = null;
      ApSwitchSrvInDialling currentVersionOfDDI = null;
      ActionTypeTP.ActionType actionType = null;
      
      
      // The order action and previous version must both exist. A missing one throws, and the catch
      // returns false, the same result as an unchanged GDN.
      actionType = getOrderAction().getOrderTypeNameVal();
      currentVersionOfDDI = this;
      preDDI = (ApSwitchSrvInDialling)currentVersionOfDDI.getPreviousVersion();
      gDNinPreviousVersion = preDDI.getGeneralDirectoryNumberVal();
      currentGDN = currentVersionOfDDI.getGeneralDirectoryNumberVal();
      // Returns false when Ilstring.compare reports a match between the two numbers, and true
      // otherwise.
      if(Ilstring.compare(currentGDN, gDNinPreviousVersion))
      	return false;
      else
      	return true;
     }  catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);}
      return false;
      
	}
	
	/**
	 * Clears the generalDirectoryNumber and operatorNumber after cloning.
	 */
	@Override
	protected ErrorCode deleteAttrsAfterClone(){
           try
           {
                // Each setter catches its own exceptions and reports them on the message stack.
                // The ErrorCodes they return are not checked, so this method returns successCN
                // after both calls.
                setOperatorNumberVal(null);
                setGeneralDirectoryNumberVal(null);
	        return ErrorCode.successCN;
            }
           catch (Exception e){
                  IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
            }
	}
	
    /**
      Copies the general directory number and the operator number from the other
      item when it is a switch service in dialling, then runs the inherited migration.
    */
    @Override
    public ErrorCode migrateItem(ApItem iOtherItem, boolean iCopyAddress){
    	// Only another in-dialling service carries these two numbers. For any other item type,
    	// only the inherited migration runs.
    	if (iOtherItem instanceof ApSwitchSrvInDialling) {
    		ApSwitchSrvInDialling other = (ApSwitchSrvInDialling)iOtherItem;
  			// These go through the setters, so a source value of "unknown" is stored here as null.
  			setGeneralDirectoryNumberVal(other.getGeneralDirectoryNumberVal());
  			setOperatorNumberVal(other.getOperatorNumberVal());
    	}
        // The two numbers are copied before the inherited migration runs, and its status is what
        // this method returns.
        return super.migrateItem(iOtherItem, iCopyAddress);
    }
}
