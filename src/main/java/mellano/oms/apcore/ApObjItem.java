package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oshooks.ApPartitionHooks;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ApObjItem extends ApObjItemBO implements Persistent {
	public static final String atch$ApObjItem$CacheManagedClass = "Yes";
	public static final String atch$ApObjItem$PrimaryKey = "ObjName";

	
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApObjItem.class, pk);
	}
	
	public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(ApObjItem.class, pk);
    }

	public ApObjItem() {
		super();
	}
	
	protected abstract String getdummyUpdate();
    protected abstract void setdummyUpdate(String value);
    
    /**
	* Java getter for the primitive attribute dummyUpdate of type String.
	*/
    public String getDummyUpdateVal() {
    	return getdummyUpdate();
	}
	
	public void setDummyUpdateVal(String val){
		setdummyUpdate(val);
	}

  public abstract Set getMainItemIDs();

  public abstract void setMainItemIDs(Set ids);

  public abstract boolean addMainItemIDs(String mainItemId);

    @Override
    public ListSet getCancelledVersionsVal() {
      return obtainVersionHeaders(ApObj._CANCELED_VERSIONs);
    }
    
    @Override
    public ListSet getCancelledVersionHeaders(){
      return getCancelledVersionsVal();    
    }

  @Override
  public ListSet getVersionHeaders() {
		obtainVersionHeaders(ApObj._VERSIONs);
		return super.getVersionHeaders();
	}
  
  /**
	 * When the version headers are not yet determined, obtain them from the db by invoking obtainObj.
	 */
  @Override
  public ListSet obtainVersionHeaders(Attribute versions) {
    // Double-checked: the unlocked test skips the lock once versions are loaded, and the second
    // test inside the lock keeps two threads from both running obtainObj for the same object.
    if (!isDetermined(versions))
		synchronized (this) {
			if (!isDetermined(versions)) {
					obtainObj(getAPIdVal());
			}
		}
    
    
	return super.obtainVersionHeaders(versions);
    
  }
  
  @Override
  public ListSet getAllVersionHeaders() {
		return obtainVersionHeaders(ApObj._ALL_VERSIONs);
	}
	  
	  
	  /**
	   * The key must hold the AP id and the version id joined by "__". For example, "A1__3" looks
	   * up version "3" of object "A1".
	   */
	  public static ApItem queryByPrimaryKey(String pk) {
	    	
	    	String[] ids=pk.split("__");
	    	return queryByPrimaryKey(ids[0],ids[1]);
	    }
	  
	  /**
	   * Returns null when the object cannot be found or none of its version headers carries the
	   * given version id.
	   */
	  public static ApItem queryByPrimaryKey(String apID, String version_id) {
		  ApObjItemBO obj= getApObjItemByPrimaryKey( apID);
		  if (obj==null)
			  return null;
		  List<ApVersionInterface> headers= obj.getAllVersionHeaders();
		  for (ApVersionInterface h:headers){
			  if (h.getVersionIdVal().equals(version_id))
				  return (ApItem)(h instanceof ApItemHeaderBO ? ((ApItemHeaderBO)h).getVersionVal() : h);
		  }
		  return null;
	    }

	    /**
	     * Looks in memory first and queries only on a miss. Returns null if the query is not
	     * defined or finds no row; if several rows come back, only the first is used.
	     */
	    public static ApObjItemBO getApObjItemByPrimaryKey(String apID) {

	    	ApObjItemBO obj= (ApObjItemBO)Uti.isMem(ApObjItemBO.class, apID);
	    	if (obj == null){
	    		IlQueryHolder queryHolder=new IlQueryHolder();
	     		ErrorCode status = IlQuery.getTheQuery("APOBJtoApObjItem", queryHolder);
	    		if (status != ErrorCode.successCN || queryHolder.value == null) {
	    			return null;
	    		}
	    		queryHolder.value.addParameter(apID);
	    		List objs=new TypedList(ApObjItem.class);
	    		queryHolder.value.executeQuery(objs);
	    		if (objs==null||objs.isEmpty())
	    			return null;
	    		obj=(ApObjItem)objs.get(0);
	    	}
	    	return obj;
	    }
	    
    

    /**
     * Loads every version and header of this object, plus its customer references, within a
     * suspended transaction. Failures are pushed to the session message stack as message 3009
     * rather than thrown to the caller.
     */
    public void obtainObj(String apID) {
		
    	
		ErrorCode status = null;
    	
    	String queryName="APSUB_ITEMHeaders";
    	String TABLE_NAME="tbap_item";
    	boolean resumeTransaction = false;
		List partitionKeys = new ArrayList();
		StringBuffer whereClause = new StringBuffer();
		StringHolder pk_condition = new StringHolder();						
		StringBuffer whereClauseBase = new StringBuffer("xx.AP_ID = %s and ");
		String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
    	
    	try{
    		// The partition keys and pk_condition from this first call are reused by the header
    		// query below. The anonymous-customer retry does not change them.
    		List apItems=queryForObtainObj(apID, partitionKeys, pk_condition, false);
    		String[]p_keys=(String[])partitionKeys.toArray(new String[partitionKeys.size()]);
    		
        	//queyForObtainObj ignore the created items.
    		//in the case of an anonymous order we need the item also before it's created.
    		if(apItems.isEmpty())
    		{
    			//this is the case where we have an anonymous customer
    			StringHolder pk_conditionForAnonCust=new StringHolder();
    			List partitionKeysForAnonCust = new ArrayList();
    			apItems= queryForObtainObj(apID, partitionKeysForAnonCust, pk_conditionForAnonCust, true);
    		}
    		
    		//Add here more data (specific to item) for the query
    		if (additionalObtainObj(apItems, p_keys[0])!= ErrorCode.successCN){
    			log.error("Failed additionalObtainObj");
    			return;
    		}
    		
    		// The placeholders are filled in order: "%s" for AP_ID first, then one for each
    		// partition key. The parameters added below follow the same order.
    		whereClauseBase.append(pk_condition.value);
    		
    		// Suspends only a transaction that is not already suspended, and resumes in finally
    		// only what was suspended here.
    		if (!Transaction.isSuspended()) {
    	   		resumeTransaction = true;
            	Transaction.suspend();	
            }
    		IlQueryHolder queryHolder=new IlQueryHolder();
    		status = IlQuery.getTheQuery(queryName, queryHolder);
    		if (status != ErrorCode.successCN) {
    			log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
    			return;
    		}
    		
    		whereClause = new StringBuffer();
			
			// Selects the headers of closed, non-'OR' versions that ended before the adjusted max
			// date and are either dominated or of product definition GLPRDEF.
			whereClause.append(new StringBuilder().append(" and xx.state <> 'OR' ")
				.append("and xx.end_date < TO_date('")
				.append(oracleMaxDate)
				.append("','YYYYMMDDHH24MISS') ")
				.append("and (xx.ap_id_dominant is not null or xx.product_def_id='")
				.append("GLPRDEF")
				.append("')")
				.toString());
					
				
			queryHolder.value.setwhereClause((whereClauseBase.toString()+whereClause.toString()).replace("xx", TABLE_NAME));
    		
    		queryHolder.value.addParameter(apID);
    		
    		for (String k:p_keys)
    			queryHolder.value.addParameter(k);
    		
    		List apVersionHeaders=new TypedList(ApVersionInterface.class);
    		queryHolder.value.executeQuery(apVersionHeaders);
    		
    		if (apVersionHeaders!=null&&!apVersionHeaders.isEmpty())
    			apItems.addAll(apVersionHeaders);
    		
    		//Important - without this, obtaining the customers of partially-connected ApObjItems
    		//will cause a load of the DB in operations like obtainVersion, getConnection
    		//and more...
    		ApService_CorrespondingItems.setNullToNotObtainedLists(this);
    		
    		Iterator itr_item=apItems.iterator();
    		
    		while(itr_item.hasNext()){
    			ApVersionInterface apItem=null;
    			apItem=(ApVersionInterface)itr_item.next();
    			
    			// Headers are only registered. The value-change handling below applies to full
    			// versions only.
    			if (apItem.isHeader()){
    				ApFilter.idToVersions((ApItemHeader)apItem);
    				continue;
    			}
    			
    			ApFilter.idToVersions((ApItem)apItem);
    			
    			// Value changes are reset only while still undetermined, so changes gathered from
    			// earlier versions in this loop are kept.
    			if (!isDetermined(ApObj._VALUE_CHANGEs))
    				setVALUE_CHANGEs(null);
    			
    			ApFilter.allChangedAttributeToValueChanges(apID,apItem.getVersionIdVal(),apItem.getClass().getName(),((ApVersion)apItem).getallChangedAttributes(),this);
    			
    		}
    		
    		checkAndCorrectSortingVersions("ApObjItem::obtainObj");
    		
    		if (isObtainCustomerRef())
    		 {
        		//clear the OWNER/PAYER/USER Object Collections in order to avoid the following vicious cycle:
        		// 1. the OWNER/PAYER/USER Object associated with an ApObjItem is loaded to memory
        		// 2. the Object is destroyed but the element in the collection of the ApObjItem still remain.
        		// 3. Each invocation of obtainObj() on all ApObjItem which are associated with the destroyed Object
        		//    will add new elements in the references collection of that Object. These elements might point
        		//    to inexistent ApObjItem.
        		// 4. on obtainServiceRefs of the Object, we iterating on elements which do not have ApObjCID key, i.e.
        		//   which might belong to the same Object (when updateState_After is called), but the ApObjItem was not
        		//   destroyed. In this situation, the Object (with no ApObjCID key) will be destroyed after
        		//   updateState_Before on Object update_state_before. This will result to erroneously destroying so Object which was not
        		//   updated.
        		//Note that in the above scenario the destroyed element of the collection are those which have ApObjID key, as the are
        		//associated with an ApObjItem which does not exist.
        		
        		setOwnerVal(null); 
        		setPAYERs(null);
        		setUSERs(null);
        		obtainCustomerRef_Template(apID,"CUSTOMER_REFsObtainObj",null,null);
    		}
    		// Offers stop here, so they may have no items. Any other type with an empty list
    		// (also an object of no type, as the lookup of an unknown id makes) throws, and the
    		// catch below turns that into message 3009.
    		boolean isOffer = CatalogItemTypeTP.OF.getCode().equals(getapObjtype());
    		if(isOffer){
				return;
			}
			if (apItems.isEmpty()) {
				log.error("ApObjItem.obtainObj returned empty list");
				throw new RuntimeException("ApObjItem.obtainObj returned empty list");
			}
			// Only the first item is checked for a main or dominant item. All items are then
			// linked to the same dominant.
			ApItemInterface item = (ApItemInterface) apItems.get(0);
				
				if(item.isMain())
					return;
				if (item.getDominantApId()==null)
					return;
				//check if the dominant obj is in memory for this transaction
    			ApObj domItemObj=item.getDominantObj();
    			if (domItemObj==null)
    			 //obtain a dominant obj
    			{
    				String domApID=item.getSavedDominantIDVal();
    				
    				domItemObj=getApObjItemByPrimaryKey(domApID);
    				//in case this item is a primary key for another order item
    				//(happens when we have an offer where a BSS appears both as a child and as a grandchild), then its dominant item will be a group component.
    				//in such a case we need to consult with the group component service so that the real dominant will be found. (AS we need to set the real dominant)
    				ListSet domVersions=domItemObj.getAllVersionHeaders();
    				GroupComponentService groupCompSrv=GroupComponentService.getInstance();
    				String groupDomApId=null;
    				Iterator domVersionsIterator = domVersions.iterator();
        			while(domVersionsIterator.hasNext()){
        				ApItemHeader itemHeader=(ApItemHeader)domVersionsIterator.next();
        				groupDomApId=groupCompSrv.findGroupDominantItemID(itemHeader, getAPIdVal());
        				if (groupDomApId!=null)
        					break;
        			}
        			// A group dominant is taken from memory only. Otherwise the saved dominant is
        			// used.
        			ApObjItemBO realDomItem=null;
    				if(groupDomApId!=null){
    					realDomItem=(ApObjItemBO)Uti.isMem(ApObjItemBO.class, groupDomApId);
    				}
    				else{
    					realDomItem= (ApObjItem)domItemObj;
    				}
    				//link this group comp item to it's new dominant.
    				Iterator itr_item1=apItems.iterator();
    				while(itr_item1.hasNext()){
            			ApItemInterface apItem=(ApItemInterface)itr_item1.next();
            			apItem.setDOM_ITEMVal(realDomItem);
            		}
        			
    				return;
    			}
		
    	
    	}
    	catch (Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return;
    	}
    	finally {
     		if (resumeTransaction)
     			Transaction.resume();
    	}
    	
    	
    	
	}

    //In order to allow ApObjItem subclasses to decide if they want we implement a new method that decides if 
    //we will validate (for all versions): 
    // (1) assert that the number of allVersions is what we expect according to allVersionsInDB.
    // (2) assert all offervers contain the correct number of obtained versions.
    //currently we implement it as abstraction method which we can overide in an ApObjItem subclass
    protected void checkAndCorrectSortingVersions(String iMethodName){
        
    	//if this object has loaded some APItem elements to its sub-objects (instead of loading to the entire object)
    	//then there are some elements in its versionLists that are not part of the allVersions list (being that it is not sorted)
    	//in these case we sort the allVersions so that we know all new objects loaded are returned.
    	if (getCurrLoadingVersionCount()!=0){
    		    	
    		StringBuffer logMessage = new StringBuffer(iMethodName);
    		logMessage.append(" - Object ").append(this);
            logMessage.append(": getCurrLoadingVersionCount =").append(getCurrLoadingVersionCount());
            logMessage.append(", allVersionsInDBCount =").append(getAllVersionsInDBCount(false));
            logMessage.append(", getAllVersionsSize =").append(getAllVersionsSize());
            log.info(logMessage.toString());  
    		
    		
    		sortVersions();
    		
    		 sortAllVersions();
    		 
    		 resetAllVersionsInDBCount();
    		
    		 setCurrLoadingVersionCount(0);
    	}
    	
    }
    
    /**
     * Hook: a subclass returns false to skip reloading owner, payers and users in obtainObj.
     */
    protected boolean isObtainCustomerRef(){
    	return true;
    }
  
	/**
	 * Builds a version-id list straight into the SQL. Versions 5 and 7 give " in (5,7)", and a
	 * single version 5 gives " = 5". An empty or null list does nothing and succeeds.
	 */
	protected ErrorCode additionalObtainObjTemplate(List<ApItem> apItems,String p_key
			,String current_table_name
			,String queryName){
		if (apItems==null || apItems.isEmpty())
			return ErrorCode.successCN;
		//obtain extra specific data for the item using it's tree
		//create a query, based on the order items version list (display version) and execute it
		IlQueryHolder queryHolder=new IlQueryHolder();
		ErrorCode status = IlQuery.getTheQuery(queryName, queryHolder);
		if (status!=ErrorCode.successCN){
			log.error("Failed to get query :"+queryName);
			return status;
		}
		StringBuffer whereClause = new StringBuffer(" yy.partition_key = %s and yy.AP_ID = %s and yy.ap_version_id ");
		if (apItems.size()>1)
			{
				whereClause.append(" in (");
				int counter=0;
				for (ApItem i:apItems){
					whereClause.append(i.getVersionIdVal());
					counter++;
					if (counter==apItems.size())
						whereClause.append(")");
					else
						whereClause.append(",");
				}
			}
		else
			whereClause.append(" = "+apItems.get(0).getVersionIdVal());
		
		queryHolder.value.setwhereClause(whereClause.toString().replace("yy", current_table_name));
		// Parameter order matches the placeholders: partition key, then the AP id of the first
		// item.
		queryHolder.value.addParameter(p_key);
		queryHolder.value.addParameter(apItems.get(0).getAPIdVal());
		List<ApItem> components=new ArrayList<ApItem>();
		
		status=queryHolder.value.executeQuery(components);
		if (status!=ErrorCode.successCN){
			log.error("Failed to get query :"+queryName);
			return status;
		}
		
	    return ErrorCode.successCN;
	}
	
	/**
	 * Hook for subclasses to load item-specific data; the default does nothing and succeeds.
	 */
	public ErrorCode additionalObtainObj(List apItems,String p_key){
		return ErrorCode.successCN;
	}
	 
	 /**
	  * Registers each customer reference's version and value changes, and links it to its item as
	  * payer, user or owner.
	  */
	 protected ErrorCode obtainCustomerRef_Template(String apID,String queryName
	 		,String pk_condition,String[] p_keys
	 		){
		IlQueryHolder queryHolder=new IlQueryHolder();
		ErrorCode status = IlQuery.getTheQuery(queryName, queryHolder);
		if (status!=ErrorCode.successCN){
			log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
			return status;
		}
		//extend the query's own where clause with the partition key condition
		if (pk_condition!=null){
			StringBuffer wc = new StringBuffer(queryHolder.value.getwhereClause());
			wc.append(" and ");
			wc.append(pk_condition);
			queryHolder.value.setwhereClause(wc.toString());
		}
		// The AP id is bound first, then any partition keys, to match the placeholder order.
		queryHolder.value.addParameter(apID);
		if (p_keys!=null){
			for (String key:p_keys)
				queryHolder.value.addParameter(key);
		}
	 	List<ApCustomerReference> refCustoms=new ArrayList<ApCustomerReference>();
	 	status=queryHolder.value.executeQuery(refCustoms);
		if (status!=ErrorCode.successCN){
			log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
			return status;
		}
		 if (refCustoms!=null && !refCustoms.isEmpty()){
			 for (ApCustomerReference r:refCustoms){
				 	
				 	ApService_CorrespondingItems.setNullToNotObtainedLists(r.getObjVal());
				 	
				 	ApFilter.idToVersions(r.getAPIdVal(),r.getVersionIdVal(),r.getClass().getName(),r.getOrderModeVal()==null?null:r.getOrderModeVal().getCode(),r.getVersionStateVal().getCode(),r.getITEM().getAPIdVal(),new Timestamp(r.getEndDateVal().getTime()),r.getOrderActionIdVal(),new Timestamp(r.getStartDateVal().getTime()),r.getItemStatusVal().getCode(),(ApObjCustomerRef) r.getObjVal());
			 		
				 	updateCustomerRefInstances(r);
			 		if (!r.getObjVal().isDetermined(ApObj._VALUE_CHANGEs))
			 			r.getObjVal().setVALUE_CHANGEs(null);
			 		ApFilter.allChangedAttributeToValueChanges(r.getAPIdVal(),r.getVersionIdVal(),r.getClass().getName(),r.getallChangedAttributes(),r.getObjVal());
			 }
		 }
		 return ErrorCode.successCN;
	 }
	 
	 /**
	  * Fills partitionKeys and partitionKeyCondition for the caller. Returns items in state 'OR',
	  * open-ended 'AS' or 'FI' versions, and the 'AS' version that ends where the current open
	  * 'CE' or 'SU' version starts.
	  */
	 protected List<String> queryForObtainObj(String apID, List partitionKeys, StringHolder partitionKeyCondition, boolean includeAnonCustPartitionKey){
  		ErrorCode status = null;
     	
     	String queryName="APSUB_ITEMsTreeSearch";
     	String TABLE_NAME="tbap_item";
 				
		StringBuffer whereClauseBase = new StringBuffer("xx.AP_ID = %s and ");
 		
 		String[] pKeys = ApService_CorrespondingItems.buildPartitionKeyCondition(this, partitionKeyCondition);
 		//add partition_keys to query parameters.
 		partitionKeys.addAll(Arrays.asList(pKeys));
 		
 		// Widens the partition condition to also match the anonymous-customer key. For example,
 		// "xx.partition_key = %s" becomes "xx.partition_key  IN (%s,%s) ", and an existing "IN
 		// (%s,%s)" becomes "IN (%s,%s ,%s) ".
 		if(includeAnonCustPartitionKey) { //this is the case of an anonymous order, so we also want to get the item created for an anonymous order
 			String anonCustPartitionKey=ApPartitionHooks.generatePartitionKeyForAnonymousCustomer();
 			partitionKeys.add(anonCustPartitionKey);
 			
 			if(partitionKeyCondition.value.indexOf("IN (")==-1)
 				partitionKeyCondition.value=partitionKeyCondition.value.replaceAll("= %s", " IN (%s,%s) ");
    		else
    			partitionKeyCondition.value=partitionKeyCondition.value.replaceAll("\\)", " ,%s\\) ");
 		 		
 		}
     
		whereClauseBase.append(partitionKeyCondition.value);

		// The same condition is repeated inside the subquery under alias i2, so its placeholders
		// come after those of the outer clause.
		String aliasPartitionKeyCondition = partitionKeyCondition.value.replace("xx","i2");
		
        //obtain all the items that have initial or active state or have  not ended active state and are the last version according to end_date.
        String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);

        StringBuffer whereClause = new StringBuffer();
       
        whereClause.append(" and ( xx.state = 'OR' ");
        whereClause.append(" \t   ").append("or (xx.state in ('AS','FI')")
        		.append(" and xx.end_date >= TO_date('" + oracleMaxDate + "','YYYYMMDDHH24MISS'))");
        
        whereClause.append("       or (xx.state = 'AS' and xx.end_date = (")
	        	.append("select i2.start_date from tbap_item i2 where i2.ap_id = xx.ap_id and ")
	        	.append(aliasPartitionKeyCondition);
        
        whereClause.append("             and i2.state = 'AS' and (i2.status = 'CE' OR i2.status = 'SU')")
        		.append(" and i2.end_date >= TO_date('" + oracleMaxDate + "','YYYYMMDDHH24MISS'))))");
     	
    	IlQueryHolder queryHolder=new IlQueryHolder();
     	status = IlQuery.getTheQuery(queryName, queryHolder);
 		if (status != ErrorCode.successCN) {
 			log.error("ApObjItem.queryForObtainObj: failed to get query :"+queryName);
 			return Collections.EMPTY_LIST;
 		}
 		// Replacing "xx" turns every alias into the table name. The i2 alias of the subquery is
 		// kept.
 		queryHolder.value.setwhereClause((whereClauseBase.toString()+whereClause.toString()).replace("xx",TABLE_NAME));
 		
 		queryHolder.value.addParameter(apID);
 		
 		// The partition keys are bound twice: first for the outer condition, then for the
 		// subquery's copy. This keeps the count equal to the "%s" placeholders.
 		for (Iterator it = partitionKeys.iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            queryHolder.value.addParameter(key);
        }
        for (Iterator it1 = partitionKeys.iterator(); it1.hasNext(); ) {
            String key = (String) it1.next();
            queryHolder.value.addParameter(key);
        }
 		
 		List apItems=new TypedList(ApItemInterface.class);
 		
 		queryHolder.value.executeQuery(apItems);
 		return apItems;
 	}
     
     @Override
     public ListSet getSUB_ITEMsVal() {
 		// Only offers build their sub-items from the main item ids. Other types keep the inherited
 		// behaviour.
 		if (!isOffer()) 
 			return super.getSUB_ITEMsVal();
 		ListSet subItems = new UniqueList();
 		
 		if (isDetermined(_SUB_ITEMs))
 			return getSUB_ITEMs();
 		
 		synchronized(this){
 			if (isDetermined(_SUB_ITEMs))
				return getSUB_ITEMs();
 			// Suspends only a transaction that is not already suspended, and resumes in finally
 			// only what was suspended here.
 			boolean resumeTransaction = false;
 			if (!Transaction.isSuspended()) {
 				resumeTransaction = true;
 				Transaction.suspend();
 			}
 			try{
 				
 				Set<String> childIds = getMainItemIDs();
 				if (!Utils.isNullOrEmpty(childIds)){
 					for (String main_ap_id : childIds) {
					    ApObjItem main_obj = (ApObjItem) getApObjItemByPrimaryKey(main_ap_id);
					    subItems.add(main_obj);
					}
 					setSUB_ITEMs(subItems);
 				}
 				
 				// With no main item ids, sub-items are fixed to an empty set so later calls return
 				// early.
 				if (!isDetermined(_SUB_ITEMs))
					setSUB_ITEMs(EpiCollections.EMPTY_LISTSET);
 			
 			}
 			catch (Exception e){
 	    		IlMessage msg = new IlMessage(3009, e, true);
 	    		IlSession.getSession().getMessageStack().push(msg);
 	    		// On failure the error goes to the session message stack and null is returned,
 	    		// leaving sub-items undetermined.
 	    		return null;
 	    	}
 			finally{
 				if (resumeTransaction)
 					Transaction.resume();
 			}
 		}
 		return subItems;
 	}

 	protected boolean isOffer(){
 		return (CatalogItemTypeTP.OF.getCode().equals(getapObjtype()));
 	}
 	/**
 	 * A payer or user is added to the item's collection. An owner replaces the single owner value.
 	 */
 	protected void updateCustomerRefInstances(ApCustomerReference val) {
    if(val instanceof ApPayerReference) {
        ((ApObjItem)val.getITEM()).addPayer((ApObjCustomerRef) val.getObjVal());
    }
    else if(val instanceof ApUserReference) {
        ((ApObjItem)val.getITEM()).addUser((ApObjCustomerRef) val.getObjVal());
    }
    else if(val instanceof ApOwnerReference) {
        ((ApObjItem)val.getITEM()).setOwnerVal((ApObjCustomerRef) val.getObjVal());
    }
}

 	volatile boolean areSUB_ITEMsLoaded = false;
}
