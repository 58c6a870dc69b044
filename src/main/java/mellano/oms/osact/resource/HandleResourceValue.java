/*
 * Runs an automatic activity that reconciles a product's resources with the OSS resource service.
 * The product's AC-status resources are wrapped as DispResource objects, and setActionForResources
 * picks an action for each from its status and the order type. Those with an action go to
 * OssInterface.handleResources. handleResponse matches the replies back to the requested resources
 * by apID and opens a CRM case for each failure. It moves successful ones to a new status, and
 * saveResourceValue writes service id and status onto each ApResource before applyData(true). load
 * and run drive the same pipeline and differ only in how they report the outcome.
 */
package mellano.oms.osact.resource;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apbiz.ApResource;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CaseExternalSystemTP;
import mellano.oms.infra.domains.ResourceActionTypeTP;
import mellano.oms.infra.domains.ResourceStatusTP;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osmediation.CrmCase;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class HandleResourceValue extends AutomaticActivity  implements BusinessObject,NonTransactional,OnCreate,Persistent
{
	private static final mellano.epi.log.Log log = mellano.epi.log.LogManagerFactory.get().findPerformance(HandleResourceValue.class);	
	
	/**
	 * Never asks for a prompt form; any exception from the pipeline becomes message 3009 on the
	 * session stack and an errorCN result instead of propagating.
	 */
	public   ErrorCode load( 		
			mellano.epi.util.params.BooleanHolder promptForm )
	{
		try{
			log.info("In the load of HandleResourceValue");
			promptForm.value = false;
			// With no related resources, nothing is sent or saved and the method still reports
			// success.
			List resourcesList = getRelatedResources();
			if(resourcesList.size()!=0){
				List sDispHandleResources = new ArrayList();
				DispResource dispHandle;
				for(Iterator i = resourcesList.iterator(); i.hasNext();) {
					ApResource item = (ApResource)i.next();
					dispHandle = DispResource.createDispByApResource(item);
					sDispHandleResources.add(dispHandle);	
				}
				log.info("total number of resources that are to be handled : - " + sDispHandleResources.size());
				// The same DispResource objects flow through the service call, so actions set
				// there are visible on sDispHandleResources when handleResponse reads them.
				List reservedList = callSetResourceValService(sDispHandleResources);
				List handledList = handleResponse(reservedList,sDispHandleResources);
				saveResourceValue(handledList);
				applyData(true);
			}
		}
		catch (Exception e){
		     IlMessage msg = new IlMessage(3009, e, true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
		   }
		return ErrorCode.successCN;
	}
	
	/**
	 * Repeats the load pipeline without a catch, so an exception here propagates to the caller
	 * rather than being pushed as a message.
	 */
	public   mellano.oms.infra.ErrorCode run( 		
			mellano.epi.util.params.BooleanHolder oCompleteActivity,
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oCompletionStatus )
	{
		log.info("In the Run of HandleResourceValue");
		oCompleteActivity.value = false;
		List resourcesList = getRelatedResources();
		if(resourcesList.size()!=0){
			List sDispHandleResources = new ArrayList();
			DispResource dispHandle;
			for(Iterator i = resourcesList.iterator(); i.hasNext();) {
				ApResource item = (ApResource)i.next();
				dispHandle = DispResource.createDispByApResource(item);
				sDispHandleResources.add(dispHandle);	
			}
			log.info("total number of resources that are to be handled : - " + sDispHandleResources.size());
			List reservedList = callSetResourceValService(sDispHandleResources);
			List handledList = handleResponse(reservedList,sDispHandleResources);
			saveResourceValue(handledList);
			applyData( true );
		}
		// Completion is reported as Success whenever the pipeline returns normally, whatever each
		// resource's response was.
		oCompleteActivity.value = true;
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN; 
	}
	
	/**
	 * This method will do the Handle Resource Value Service
	 */	
	
	public List callSetResourceValService(List dResources){
		// Failures are pushed as message 3009 and yield null instead of a list.
		try{
			
			List allResources=new ArrayList();
			// Copies the references, not the resources, so action changes made below also reach
			// the caller's DispResource objects.
			allResources.addAll(dResources);
			
			for(Iterator i =dResources.iterator();i.hasNext();)
			{
				DispResource dres=(DispResource)i.next();
				ApResource apres=(ApResource)dres.getitemVal();
				PcResource pcres=(PcResource)apres.getCatalogItem();	
				// A resource whose catalog item names a package parent other than itself also
				// brings its children into the request.
				if((pcres.getpackageParentVal()!=null)&&(!(pcres.getCIdVal().equals(pcres.getpackageParentVal()))))
				{
					List children=dres.getchildrenResources();
					allResources.addAll(children);
				}
				
			}
			
			// May append extra entries for previous versions that must be released, so the list
			// can grow here.
			allResources = setActionForResources(allResources);
			List toBeHandledList = new ArrayList();
			
			// Resources left without an action by setActionForResources are dropped; for example,
			// a CO resource on an order that is neither CA nor CE needs no call.
			for(int i = 0; i<allResources.size();i++){
				if(((DispResource)allResources.get(i)).getactionVal() != null){
					toBeHandledList.add(allResources.get(i));
				}
			}
			
			// An empty list skips the OSS call entirely but is still returned, so the caller
			// proceeds with nothing to save.
			if(toBeHandledList.size() == 0){
				return toBeHandledList;
			}
			OssInterface.getOssInstance().handleResources(toBeHandledList);
			return toBeHandledList;
		}
		catch (Exception e){
		     IlMessage msg = new IlMessage(3009, e, true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return null;
		   }
	}
	
	/**
	 * This method will save the list of ApResource after Resource Reservation Service is successful
	 */	
	
	
	public void saveResourceValue(List dispResources){
		
		// Writes the value from the service response into the service id and copies the status
		// chosen in setResourceNewStatus.
		for(Iterator i = dispResources.iterator(); i.hasNext();)
		{
			DispResource dr = (DispResource)i.next();
			ApResource res =(ApResource)dr.getitem();
			res.setServiceIdVal(dr.getvalueVal());
			res.setResourceStatusVal(dr.getResourceStatus());						
		}
	}
	public  void onCreate(  ) {
        super.onCreate() ;
     }

	 protected List getRelatedResources()   {
	       try
	       {
	           ApItemHolder product_H = new  ApItemHolder();
	           // getProduct fills the holder; only resources in AC status of that product are
	           // returned.
	           getProduct(product_H);
	           return product_H.value.getAllResources (APStatusTP.AC);
	       }
	       catch (Exception e)
	       {
	           IlMessage msg = new IlMessage( 3009, e, true ) ;
	           IlSession.getSession().getMessageStack().push(msg); 
	           return null;
	       }
	   }
	 
	 /**
	  * Maps the chosen action to a status: CO gives CO; REL on a CO resource gives REAC; REL on an
	  * RE resource gives REBC. Any other pairing leaves both statuses untouched. The new status is
	  * set on the ApResource and mirrored on the DispResource.
	  */
	 protected DispResource setResourceNewStatus(DispResource dr){
		 ApResource res=(ApResource)dr.getitemVal();
		 if(dr.getactionVal().equals(ResourceActionTypeTP.CO)){
			 res.setResourceStatusVal(ResourceStatusTP.CO);
			 dr.setResourceStatus(ResourceStatusTP.CO);
			
		 }else if(dr.getactionVal().equals(ResourceActionTypeTP.REL) && res.getResourceStatusVal().equals(ResourceStatusTP.CO)){
			 res.setResourceStatusVal(ResourceStatusTP.REAC);
			 dr.setResourceStatus(ResourceStatusTP.REAC);
			
		 }else if(dr.getactionVal().equals(ResourceActionTypeTP.REL) && res.getResourceStatusVal().equals(ResourceStatusTP.RE)){
			 res.setResourceStatusVal(ResourceStatusTP.REBC);
			 dr.setResourceStatus(ResourceStatusTP.REBC);
		 }
		
		return dr;
	 }
	
	  /**
	   * Handles the inner errors
	   *  
	   *  @param dispResources - a list of DispResource objects
	   *  @return List
	   */ 
	   protected List handleResponse(List dispResources, List resourceListReq )   {
	       try
	       {
	           List returnList = new ArrayList();
	           boolean notOK = false;
	           
	           //run on all the previously received dispResources
	           List list = resourceListReq;
	           // Outer loop runs over the original request list and inner loop over the service
	           // reply. Only request entries with a matching apID in the reply are added, so
	           // children and appended old versions never reach the save step through this method.
	           for (Iterator iterator = list.iterator(); iterator.hasNext(); )
	           {
	               DispResource toBeAdded =(DispResource)iterator.next();
	       
	               for (Iterator i = dispResources.iterator(); i.hasNext(); )
	               {
	            	   DispResource dr = (DispResource)i.next();
	    	       
	            	   if ((toBeAdded.getapIDVal().equals(dr.getapIDVal())))
	            	   {
	            		   //if this resource wasn't reserved from any reason
	            		   if(dr.getresourceManagerStatusVal().getcode().compareTo("00")!=0)
	            		   {
	            			   //error
		                       OmOrderHolder holder = new OmOrderHolder();
		   	                   if(getOrder(holder)!= ErrorCode.successCN)
		                       {
		                           //TBD finish error handling
		                       }
	                      
	        	                // The case is filed against the order's customer and contact with
	        	                // fatal severity and the resource management external system.
	        	                OmsCrmInterface.getOmsCrmInstance().createCase(
	                	    			CrmCase.createAndInitNewCrmCase("Failure while consuming resource", 
	                	    											 ErrorCode.fatalCN, 
	                	    											 holder.value.getCustomerIdVal(), 
	                	    											 holder.value.getContactIdVal(), 
	                	    											 CaseExternalSystemTP.ResourceMgt),
	                	    			holder.value);
		    	                notOK = true;
	                   		}
	                   		else
	                   		{
	                   			// The request entry, not the reply entry, is updated and returned.
	                   			// A request entry matched by more than one reply entry is added
	                   			// once per match.
	                   			returnList.add(setResourceNewStatus(toBeAdded));
	                   		}
	            	   }
	               }
	           }
	           
	           return returnList;
	       }
	       catch (Exception e)
	       {
	           IlMessage msg = new IlMessage( 3009, e, true ) ;
	           IlSession.getSession().getMessageStack().push(msg); 
	           return null;
	       }
	   }
	 
	 private List setActionForResources(List dispResources){
		 List newDisps = new ArrayList();
		 for(Iterator i = dispResources.iterator();i.hasNext();){
			 DispResource resource = (DispResource)i.next();
			 // Worked case: an RE resource on an order whose type is not CA or CE gets action CO.
			 // After a "00" reply, setResourceNewStatus moves it to CO.
			 if(resource.getResourceStatus().equals(ResourceStatusTP.RE)){
				 if(!(getorderActionRef().getorderTypeName().equals(ActionTypeTP.CA)) && !(getorderActionRef().getorderTypeName().equals(ActionTypeTP.CE))){
					 resource.setactionVal(ResourceActionTypeTP.CO);
					 // If the prior version of the item was CO or RE, a release request is queued
					 // for it carrying the old service id and marked to be saved.
					 ApVersion apVersion= resource.getitem().getPreviousVersion();
					 if(apVersion != null){
						 ApResource oldResource = (ApResource)apVersion;
						 if(oldResource.getResourceStatus().equals(ResourceStatusTP.CO) || oldResource.getResourceStatus().equals(ResourceStatusTP.RE)){
							 DispResource oldDisp = DispResource.createDispByApResource(oldResource);
							 oldDisp.setvalueVal(oldResource.getServiceIdVal());
							 oldDisp.setaction(ResourceActionTypeTP.REL);
							 oldDisp.setshouldBeSaved(true);
							 newDisps.add(oldDisp);
						 }
					 }
				 } else {
					 // On CA or CE orders a reserved resource is released instead of consumed.
					 resource.setactionVal(ResourceActionTypeTP.REL);
				 }
			 } else if(resource.getResourceStatus().equals(ResourceStatusTP.CO)){
				 // A CO resource is released only on CA or CE orders; otherwise it keeps a null
				 // action and is filtered out later.
				 if(getorderActionRef().getorderTypeName().equals(ActionTypeTP.CA) || getorderActionRef().getorderTypeName().equals(ActionTypeTP.CE)){
					 resource.setactionVal(ResourceActionTypeTP.REL);
				 }
			 }
		 }
		 
		 // Old-version entries are appended after the loop so the list being iterated is not
		 // modified while its iterator is in use.
		 dispResources.addAll(newDisps);
		 return dispResources;
	 }
	 
	 
	 
	
}
