/*
 * Negotiates values for a product's active resources within an order-action activity. load splits
 * the resources into manual and automatic top-level entries, with packages carrying their members.
 * It then asks the OSS interface for available values for the automatic entries, reserves them,
 * records the outcome and stores the entries a user must still handle as the resource list. save
 * writes that list back to the resources and may restrict cancellation, and resetResource releases
 * and rolls back one entry. primaryResourceCid, found by load, lets saveResourceValue copy the
 * primary resource's value onto the product's identifiers, so load must run before that step can
 * apply.
 */
package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apbiz.ApResource;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CaseExternalSystemTP;
import mellano.oms.infra.domains.ResourceActionTypeTP;
import mellano.oms.infra.domains.ResourceStatusTP;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.osswitch.SnCriteria;
import mellano.oms.osmediation.CrmCase;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcResource;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses supply storage for the SN criteria and the resource list. Most methods catch
 * exceptions, push message 3009 on the session message stack and return null or errorCN.
 */
public abstract class NegotiateResourceValue  extends AutomaticActivity  implements BusinessObject, NonTransactional, OnCreate, Persistent {

	private static final Log log =  LogManagerFactory.get().findPerformance(NegotiateResourceValue.class);
	
 	/**
 	 * Search criteria passed with each availability query to the OSS interface; createSNCriteria
 	 * fills them.
 	 */
 	public abstract SnCriteria getSNCriteria();  
	public abstract void setSNCriteria(SnCriteria v);  

	//CID of the resource that is the primary identifier
	private String primaryResourceCid;

	/**
	 * The two filtering calls build separate DispResource objects from the same resources, so a
	 * resource appears at most once in each list. Automatic entries that are displayable are also
	 * put at the head of the manual list, which becomes the stored resource list.
	 */
	public ErrorCode load(BooleanHolder arg0) {
		List lResources = getRelatedResources();
		log.info("Total number of resources - "+  lResources.size());

        // Must be set before saveResourceValue runs further down, because that method reads it.
        primaryResourceCid = getPrimaryResourceCid();

		List automaticResources = getManualOrAutomaticResourcesForHandle(lResources,false);
		log.info("Number of automatic resources - "+  automaticResources.size());
		int countAutomaticDisplayableResources = 0; 
		List manualResources = getManualOrAutomaticResourcesForHandle(lResources,true);
		// Each displayable automatic entry is prepended, so these end up ahead of the manual ones,
		// in reverse order of the automatic list.
		for (int i=0; i< automaticResources.size(); i++) {
			DispResource dispResource = (DispResource)automaticResources.get(i);
			if (dispResource.getisDisplayable()) {
				manualResources.add(0, dispResource);
			}
		}
		
		for (Iterator i = automaticResources.iterator(); i.hasNext();) {
			DispResource res = (DispResource) i.next();
			ApResource ap =  (ApResource) res.getitemVal();
			// Only automatic entries with status NE, or whose external type is permitted for this
			// order type, are negotiated; the others keep their current value.
			if ((res.getResourceStatus().equals(ResourceStatusTP.NE)) ||
				(isAllowedToChange(res))) {
			
				if (((PcResource)ap.getCatalogItem()).getisDisplayableVal() == true) {
					countAutomaticDisplayableResources++;
				}

				// A null result (failed query) and an empty result are handled alike: the entry
				// falls through to the manual list.
				List lDispResources = getValidResourceValueList(res);
				if(lDispResources!=null && !lDispResources.isEmpty()){// if not null might be more than one
					// The first offered value is taken. For example, if OSS offers 100 and 101,
					// the new value becomes 100 with new status NE, and each package member gets
					// the same value and status.
					res.setNewValue( ((DispResource)lDispResources.get(0)).getvalueVal());
					res.setNewResourceStatus( ResourceStatusTP.NE );
	
					// now check if  thsi is package with items
					List childs = res.getchildrenResources();
					if (!childs.isEmpty()){
						int num = 1;
						for (Iterator it = childs.iterator(); it.hasNext(); ) {
							DispResource child = (DispResource) it.next();
							child.setNewValue(res.getNewValue());
							child.setNewResourceStatus( ResourceStatusTP.NE );
							num++;
						}
					}
				}
				else{//move it to the manual list. must not be empty
					// The entry is marked manual and displayable so a value can be picked. The
					// contains check avoids a second copy when the entry was already prepended as
					// displayable.
					res.setisManual(true);
					res.setisDisplayable(true);
					if(!manualResources.contains(res)){
						manualResources.add(0,res);
					}
				}
			}
		}

		if (manualResources.size() == 0 && countAutomaticDisplayableResources == 0 && automaticResources.size() != 0) {			
			// Reserves first and then reconciles. The returned list holds the requested entries in
			// their own order, with accepted reservations marked RE.
			automaticResources = handleResponse(reserveResourceList(automaticResources), automaticResources);

		} 
		else {
			automaticResources = handleResponse(reserveResourceList(automaticResources),automaticResources);
		}

		// A null here means a message is already on the stack, and load stops with errorCN before
		// anything is saved.
		if (automaticResources == null)
			return ErrorCode.errorCN;

		// Writes the values and statuses of the automatic entries into their AP resources, using
		// this order action's versions unless the order type is PR.
		saveResourceValue(automaticResources);

		// For order types other than PR, manual entries whose external type is not permitted lose
		// their manual flag.
		if (!getOrderAction().getorderTypeName().equals(ActionTypeTP.PR))
				applySelectionFilter(manualResources);

		setResourceList(manualResources);					

		return ErrorCode.successCN;

		
	}

	private void applySelectionFilter(List manualResources) {
		Iterator it = manualResources.iterator();
		while (it.hasNext()) {
			DispResource dispResource = (DispResource) it.next();
			if (!isAllowedToChange(dispResource))
				dispResource.setisManual(false);
		}
	}	

	/**
	 * Permission is a query by example on OaAllowResource, using the entry's external type and the
	 * order type. Any matching row allows the change; a failed query pushes message 3009 and
	 * denies it.
	 */
	private boolean isAllowedToChange(DispResource res) {
		OaAllowResource oaAllowResource = (OaAllowResource) Factory.CreateAnon(OaAllowResource.class);
		oaAllowResource.setexternalTypeVal(res.getexternalTypeVal());
		oaAllowResource.setactionTypeVal(getOrderAction().getorderTypeName());
		List dataList = new ArrayList();
		try {
			DataManagerFactory.get().queryByExample(oaAllowResource, dataList);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		if (dataList.size() != 0)
			return true;
		else
			return false;
	}

	/**
	 * Persists the stored list first. Then, unless cancellation is already LI, it switches
	 * cancellation to LI as soon as one entry has status RE or CO. Completion is reported as
	 * Success in every case.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
		saveResourceValue(getResourceList());
		if (!getOrderAction().getCancelAllowedVal().equals(CancelAllowedTP.LI))
		{
			for (int i=0; i< getResourceList().size(); i++){
		 		DispResource dispResource = (DispResource)getResourceList().get(i);
				if ((dispResource.getResourceStatus().equals(ResourceStatusTP.RE)) ||
					(dispResource.getResourceStatus().equals(ResourceStatusTP.CO))
					){
					getOrderAction().setCancelAllowedVal(CancelAllowedTP.LI);
					break;
				}
				  	
			}
		}
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}
		
	public abstract List getResourceList();

	public abstract void setResourceList(List l);
	
	/**
	 * Returns the entries sent to OSS, including any added package members and release entries,
	 * followed by the skipped ones. On failure it pushes message 3009 and returns null.
	 */
	public List reserveResourceList(
		List dResources
		){
	
		try {
            List noToBeReservedResources = new ArrayList();
            List toBeReservedResources = new ArrayList();
            for (int i = 0; i < dResources.size(); i++)
            {
                    DispResource dispResource = (DispResource) dResources.get(i);
                    // An entry is sent only if it has a non-blank new value that either differs
                    // from the current service id or belongs to a resource still in status NE. For
                    // example, new value 5551234 equal to service id 5551234 on a resource in RE
                    // is skipped, while the same values on a resource in NE are sent.
                    if (dispResource.getNewValue() != null
                                    && (!dispResource.getNewValue().trim().equals("")))
                    {
                        if ((dispResource.getNewValue().equals(((ApResource) dispResource.getitemVal()).getServiceIdVal()))
                             && (!(((ApResource) dispResource.getitemVal()).getResourceStatus()).equals(ResourceStatusTP.NE)))
                            noToBeReservedResources.add(dispResource);
                        else
                            toBeReservedResources.add(dispResource);
                    } else
                        noToBeReservedResources.add(dispResource);
            }            

			for (Iterator i = dResources.iterator(); i.hasNext();) {
				DispResource dres = (DispResource) i.next();
				ApResource apres = (ApResource) dres.getitemVal();
				PcResource pcres = (PcResource) apres.getCatalogItem();
				//add the children of package parents that are to be reserved
				if (pcres.getpackageParentVal() != null && pcres.getCIdVal().equals(pcres.getpackageParentVal()) && toBeReservedResources.contains(dres)) {
					// Only a package parent, whose CID is its own package parent, carries its
					// members as children, and they follow it into the reservation.
					toBeReservedResources.addAll(dres.getchildrenResources());
				}
			}

            // Sets each entry's action and moves the new value and status into place. For entries
            // already in RE, it also appends a release entry for the old value to the same list.
            toBeReservedResources = setActionForResources(toBeReservedResources);
			
            // With nothing to send, an empty list is returned and the skipped entries are left out
            // of it.
            if (toBeReservedResources.size() == 0)
                    return toBeReservedResources;

            // Outside PR orders, entries still pointing at another order action's version are
            // switched to a version this order action can change before OSS sees them.
            if (!getOrderAction().getorderTypeName().equals(ActionTypeTP.PR))
            	updateApVersionForDisps(toBeReservedResources);

            // handleResponse later reads the action and resource manager status from these same
            // entry objects.
            OssInterface.getOssInstance().handleResources(toBeReservedResources);
            toBeReservedResources.addAll(noToBeReservedResources);

			return toBeReservedResources ;
	
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	

	/**
	 * Compares the order action id of each entry's item with this activity's. Only foreign entries
	 * are replaced through getVersionForChange, so repeated calls leave entries that were already
	 * switched alone.
	 */
	private void updateApVersionForDisps(List toBeReservedResources) {
		Iterator it = toBeReservedResources.iterator();
		while (it.hasNext()) {
			DispResource dispResource = (DispResource) it.next();
			if (!dispResource.getitemVal().getOrderActionVal().getId().equals(this.getOrderAction().getId()))
				dispResource.setitemVal((ApItem)dispResource.getitem().getVersionForChange());
		}
	}	

	/**
	 * Single-entry form of reserveResourceList. If the entry was sent, it is the first element of
	 * the result and is returned. If it was skipped, or the call failed, null is returned.
	 */
	public DispResource reserveResource(
		DispResource dispResource
		){
	
		try {
			ArrayList inputList = new ArrayList();
			inputList.add(dispResource);
			List result = reserveResourceList(inputList);
			if (result!=null){
				if (result.size()>0){
					return (DispResource) result.get(0);
				}
				else{//no results
					return null;
				}
			}
			else{
				return null;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Changes each entry in place and returns the same list with release entries appended. An
	 * entry with new status NE and no status, or with status NE or CO, is simply set to reserve.
	 * Status RE first queues a REL entry for the held value and then reserves the new one.
	 */
	private List setActionForResources(List dispResources) {
	    List newDisps = new ArrayList();
	   
		for (Iterator i = dispResources.iterator(); i.hasNext();) {
			DispResource resource = (DispResource) i.next();
			
			if(resource.getNewResourceStatus().equals(ResourceStatusTP.NE) && (resource.getResourceStatus() == null || resource.getResourceStatus().equals("")))
			{
				//let the handle interface know that this resource should be reserved (commited ...)
				resource.setactionVal(ResourceActionTypeTP.RES);
				
				// The old value and status are kept before they are overwritten. The RE branch
				// below reads OldValue for PR orders.
				resource.setOldValue(resource.getvalueVal());
				resource.setvalueVal(resource.getNewValue());		
				resource.setOldResourceStatus(resource.getResourceStatus());
				resource.setResourceStatus(resource.getNewResourceStatus());
			}

			else
			{
				if (resource.getResourceStatus() != null && (resource.getResourceStatus().equals(ResourceStatusTP.NE) || resource.getResourceStatus().equals(ResourceStatusTP.CO) ) )
				{
					resource.setactionVal(ResourceActionTypeTP.RES);
					
					resource.setOldValue(resource.getvalueVal());
					resource.setvalueVal(resource.getNewValue());		
					resource.setOldResourceStatus(resource.getResourceStatus());
					resource.setResourceStatus(resource.getNewResourceStatus());
				}

				else
					if(resource.getResourceStatus().equals(ResourceStatusTP.RE))
					{
						//create a release DR then reserve anew
						
						//select the old value as the value
						DispResource oldDisp = DispResource.createDispByApResource((ApResource) resource.getitem());
						// This runs before the resource's own value is shifted, so the release
						// carries the value held before this negotiation: the old value for PR
						// orders, otherwise the current one.
						if (getOrderAction().getOrderTypeNameVal().equals(ActionTypeTP.PR))
							oldDisp.setvalueVal(resource.getOldValue());
						else
							oldDisp.setvalueVal(resource.getvalueVal());
						oldDisp.setactionVal(ResourceActionTypeTP.REL); 
						// The release entry exists only for OSS. Because it is not to be saved,
						// saveResourceValue skips it and handleResponse does not set its status.
						oldDisp.setshouldBeSaved(false);
						
						newDisps.add(oldDisp);
						
						resource.setaction(ResourceActionTypeTP.RES);

						//set status and deltas from the NRV result
						resource.setOldValue(resource.getvalueVal());
						resource.setvalueVal(resource.getNewValue());		
						resource.setOldResourceStatus(resource.getResourceStatus());
						resource.setResourceStatus(resource.getNewResourceStatus());

					}
			}
		}
	
		dispResources.addAll(newDisps);
		return dispResources;
	}
	

	
	/**
	 * Asks OSS for the values available to this resource under the SN criteria. A
	 * ResourceManagerStatus with code 00, or any result that is neither such a status nor an
	 * ErrorCode, yields the filled list. Any other code is logged and yields null, as does an
	 * ErrorCode.
	 */
	public List getValidResourceValueList(
		ApResource resource
		){
		ResourceManagerStatus status = null; 
	
		try {
			List lDispResources = new ArrayList();
			DispResource aResource = DispResource.createDispByApResource(resource);
			Object o = OssInterface.getOssInstance().getAvailableResources(this.getorderActionRef(), getSNCriteria(), aResource, lDispResources);
			if (o instanceof ResourceManagerStatus) { 
				status = (ResourceManagerStatus) o; 
				if (status.getcode() != null && status.getcode().equals("00"))
					return lDispResources;   
				else { 
					log.error(status.getmessage());
					return null;
				}
			}
			if (o instanceof ErrorCode) {
				return null;
			}
			return lDispResources;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}   
	
	}
	/**
	 * Runs the same query for an existing entry instead of building a new one from the AP
	 * resource.
	 */
	public List getValidResourceValueList(
		DispResource aResource
		){
		ResourceManagerStatus status = null; 
	
		try {
			List lDispResources = new ArrayList();
			Object o = OssInterface.getOssInstance().getAvailableResources(this.getorderActionRef(), getSNCriteria(), aResource, lDispResources);
			if (o instanceof ResourceManagerStatus) { 
				status = (ResourceManagerStatus) o; 
				if (status.getcode() != null && status.getcode().equals("00"))
					return lDispResources;   
				else { 
					log.error(status.getmessage());
					return null;
				}
			}
			if (o instanceof ErrorCode) {
				return null;
			}
			return lDispResources;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}   
	
	}
	
	/**
	 * Only entries marked to be saved are written, so the release entries built in
	 * setActionForResources are skipped.
	 */
	public void saveResourceValue(List dispResources){
		// to save the resource value we need to use the ApResourceVersion
		if (!getOrderAction().getorderTypeName().equals(ActionTypeTP.PR))
			updateApVersionForDisps(dispResources);
		for (Iterator i = dispResources.iterator(); i.hasNext();) {
			DispResource dr = (DispResource) i.next();
			if (dr.getshouldBeSaved()) { 
				ApResource res = (ApResource) dr.getitem();
				ApResource resForChange = res;
				resForChange.setserviceId(dr.getvalueVal());
				resForChange.setResourceStatusVal(dr.getResourceStatus());

				//the primary identifier resource also sets the primary identifier of the main component and of its parent
				if (primaryResourceCid != null && ((PcResource)resForChange.getCATALOG_ITEM()).getcId().equals(primaryResourceCid)) {
					
					ApItemHolder productHolder = new ApItemHolder();
					getProduct(productHolder);
					ApItem mainComp = productHolder.value.getMainItem();
					mainComp.setprimaryIdentifier(resForChange.getServiceIdVal());
					resForChange.getParent().setprimaryIdentifier(resForChange.getServiceIdVal());
				
				}
			}
    } 
	
	}

	/**
	 * Walks the active components of the product's main item and their catalog relations. It
	 * returns the child id of the first relation flagged as primary identifier, or null when no
	 * relation is flagged.
	 */
	private String getPrimaryResourceCid() {

		//all components list (active)
		ApItemHolder productHolder = new ApItemHolder();
		getProduct(productHolder);
		List componentList = productHolder.value.getMainItem().getAllComponents(APStatusTP.AC);

		//iterate over all the comonent list
		for (Iterator it = componentList.iterator(); it.hasNext();) {
			ApItem item = (ApItem) it.next();

			//getcatalogItem
			PcCatalogItem catalogItem = item.getCATALOG_ITEM();

			//getrelations by paren ID in the Relation tables
			List relationList = catalogItem.getRelationsByNativeQuery(false);

			//look for a primaryIdentifier set to true
			for (Iterator relationItr = relationList.iterator(); relationItr.hasNext();) {
				Relation relation = (Relation) relationItr.next();
				if (relation.getPrimaryIdentifierVal())
					return relation.getchildId();
			}		 
		}
		return null;
	}
    
    /**
     * Builds the SN criteria through the factory, starting from the current ones. The holder's
     * value is stored in both outcomes; on failure, message 602 naming the entity class is pushed
     * and errorCN is returned.
     */
    protected ErrorCode createSNCriteria()
    {
        try
        {
        	
            List msgParams = new TypedList(java.lang.String.class);
            IlEntityHolder snCriteriaHolder = new IlEntityHolder(getSNCriteria());            
            if (Factory.createEntity("mellano.oms.osact.osswitch.SnCriteria",snCriteriaHolder)!=ErrorCode.successCN) {            	
                setSNCriteria((SnCriteria)snCriteriaHolder.value);                            	
                msgParams.add("mellano.oms.osact.osswitch.SnCriteria");              
				IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            } else{
                setSNCriteria((SnCriteria)snCriteriaHolder.value);          
                 }
       
        return ErrorCode.successCN;
       
      } catch (Exception e)
        {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            return ErrorCode.errorCN;
        }
    } 

    public void onCreate()
    {
        super.onCreate();
    }

	/**
	 * Returns the active resources of the product, or null after pushing message 3009 if reading
	 * the product fails.
	 */
	protected List getRelatedResources()
	{
		
		try {
			ApItemHolder productHolder = new ApItemHolder();
			getProduct(productHolder);
			return productHolder.value.getAllResources(APStatusTP.AC);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Only RES entries change: both the AP resource and the entry become RE. An entry with any
	 * other action is returned as it is.
	 */
	protected DispResource setResourceNewStatus(DispResource dr) {
		ApResource res = (ApResource)dr.getitemVal();
		if (dr.getactionVal().equals(ResourceActionTypeTP.RES))
		{
			res.setResourceStatusVal(ResourceStatusTP.RE);
			dr.setResourceStatus(ResourceStatusTP.RE);
		}
		return dr;
	}
	
    /**
     * Rebuilds the requested list in its own order, pairing each request with a result by AP id. A
     * request with no matching result is dropped. A result with no action or no manager status
     * returns the request untouched. A code other than 00 opens a CRM case and keeps the request
     * without a status change, and code 00 marks entries that are to be saved as RE.
     */
    public List handleResponse(       
        List dispResources,
        List resourceListReq
        ){
        try
        {
		    List returnList = new ArrayList();
		    boolean notOK = false;

			for (Iterator iterator = resourceListReq.iterator(); iterator.hasNext();) {
				DispResource toBeAdded = (DispResource) iterator.next();
                for (Iterator i = dispResources.iterator(); i.hasNext();) {
                    DispResource dr = (DispResource) i.next();

					// Because of the break after each match, only the first result with the same
					// AP id is used.
					if(toBeAdded.getapIDVal().equals(dr.getapIDVal())){
					    
						if(dr.getaction() == null || dr.getresourceManagerStatusVal() == null){
						    returnList.add(toBeAdded);
						    break;
						}//response which was not handled by manager
						
						if(dr.getresourceManagerStatusVal().getcode().compareTo("00") != 0){
						    // The order holder supplies the customer and contact ids for the CRM
						    // case.
						    OmOrderHolder holder = new OmOrderHolder();
						    if(getOrder(holder) != ErrorCode.successCN){
						    }
                        //create case in CRM
							OmsCrmInterface.getOmsCrmInstance().createCase(
                            CrmCase.createAndInitNewCrmCase(
                            "Failure while reserving resource",
                            ErrorCode.fatalCN,
                            holder.value.getCustomerIdVal(),
                            holder.value.getContactIdVal(),
                            CaseExternalSystemTP.ResourceMgt),holder.value);
						    notOK = true;
						}
						else{// resource was handled
						    if(toBeAdded.getshouldBeSaved()==true){
	                            // (the resource was not exist before or the ms82 changed it)
							    toBeAdded = setResourceNewStatus(toBeAdded);
                            }
						}
						returnList.add(toBeAdded);
						break;
					}
                }
			}

		   return returnList;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
        }
    }


	/**
	 * Keeps resources whose catalog manual flag equals the argument and that are top level: either
	 * they have no package parent, or their package parent equals their own CID. For example, CID
	 * A with package parent A becomes an entry carrying its members, while CID B with package
	 * parent A is left out here and appears only as a child of A.
	 */
	public List getManualOrAutomaticResourcesForHandle(List listOfAllResources, boolean manual){
		List manualResources = new ArrayList();

		for (Iterator i = listOfAllResources.iterator(); i.hasNext();) {
			ApResource res = (ApResource) i.next();
			PcResource pcres = (PcResource)res.getCatalogItem();
			// only resources matching the requested manual flag
			if(pcres.getisManualVal() == manual){
				if( 
					(pcres.getpackageParentVal() != null && pcres.getpackageParentVal().compareTo(pcres.getCIdVal()) == 0)  
					|| pcres.getpackageParentVal() == null)
				{// this is a top - level resource or single resource

					DispResource dres = DispResource.createDispByApResource(res);
					if (pcres.getpackageParentVal() != null) { //this is a package
						// create a list of all the resources below it
						dres.setchildrenResources(createListOfChilds(pcres,listOfAllResources));
					}	
					manualResources.add(dres);
				}
			}
		}

		return manualResources;
	}

	/**
	 * Members are all resources whose package parent is this CID, except the parent itself. They
	 * are not filtered by their manual flag.
	 */
	protected List createListOfChilds(PcResource pcres, List listOfAllResources) {
		List childs = new ArrayList();
		for (Iterator it = listOfAllResources.iterator(); it.hasNext(); ) {

			ApResource ch = (ApResource) it.next();
			PcResource pcch = (PcResource)ch.getCatalogItem();
			if (pcres.getpackageParentVal() != null && !Objects.equals(pcch.getCIdVal(), pcres.getCIdVal()) && Objects.equals(pcch.getpackageParentVal(), pcres.getCIdVal())) {
				childs.add(DispResource.createDispByApResource(ch));
			}
		}
		return childs;
	}

	/**
	 * Performs no checks and returns successCN.
	 */
	public ErrorCode check()
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }   

	/**
	 * An entry owned by another order action is returned unchanged. Otherwise a resource in RE is
	 * first released through OSS: if that fails, a CRM case is opened and the version is kept; if
	 * it succeeds, the current version is removed and an entry for the previous version is
	 * returned. The stored list is not updated here.
	 */
	public DispResource resetResource(int resourceIndex) {
		DispResource dispResource = (DispResource) getResourceList().get(
				resourceIndex);
		if (!dispResource.getitemVal().getOrderActionIdVal().equals(getOrderAction().getId())) { 
			return dispResource;
		}
 
		boolean deleteVersion = true;
		// first we need to unreserve (return to pool) the resource if needed

		ApResource resource = (ApResource) dispResource.getitemVal();

		// This tests the AP resource's status, not the entry's.
		if (resource.getResourceStatus().equals(ResourceStatusTP.RE)) {

			dispResource.setaction(ResourceActionTypeTP.REL);
			
			List toBeHandledList = new ArrayList();
			toBeHandledList.add(dispResource);

			if (OssInterface.getOssInstance().handleResources(toBeHandledList) != ErrorCode.successCN) {
				deleteVersion = false;

				// create case in CRM
				OmOrderHolder holder = new OmOrderHolder();
			    if(getOrder(holder) != ErrorCode.successCN){
			    }
			    OmsCrmInterface.getOmsCrmInstance().createCase(
			    CrmCase.createAndInitNewCrmCase(
			    "Failure while releasing resource",
			    ErrorCode.fatalCN,
			    holder.value.getCustomerIdVal(),
			    holder.value.getContactIdVal(),
			    CaseExternalSystemTP.ResourceMgt),holder.value);
			}
		}
		
		// now we need to remove the version and use the older one
		if (deleteVersion) {
			dispResource = DispResource.createDispByApResource((ApResource) resource.getPreviousVersion());
			resource.removeVersion();
		}
		return dispResource;
		
	}	
	
}
