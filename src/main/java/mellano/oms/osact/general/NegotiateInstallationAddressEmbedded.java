/*
 * Negotiable activity that carries a site ID and an installation address ID between the order
 * action's main item, a form and an incoming service request. load copies both values from the
 * main item and asks for the form to be shown. map can replace the address ID with one from the
 * first offer and product request of a provide-offer request, after checking that the address
 * exists. save writes the site back to the item and writes the address to the item only for FI
 * versions or when a hook requires it, subscribing the order action to synchronization in that
 * case. Unless that subscription fails, save then sets the order's address.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.omsinterface.IcsBaseRequest;
import mellano.oms.omsinterface.InstallationAddress;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;

import com.mellano.cih.services.orderingactivities.lib.NegotiateInstallationAddressSDO;

import java.util.ArrayList;
import java.util.List;

public abstract class NegotiateInstallationAddressEmbedded extends NegotiableActivity implements NonTransactional, OnCreate
{	
	/**
	 * Working copy of the main item's site ID; load fills it, the setter can change it, and save
	 * writes it back to the item.
	 */
	private String siteID;
	/**
	 * Working copy of the installation address ID; load fills it, map may replace it with a
	 * checked request ID, and save pushes it to the item when required and to the order.
	 */
	private String addressID;	
	/**
	 * Looks up a persisted instance of this class by primary key through the data manager and
	 * casts the result to IlEntity.
	 */
	public static IlEntity find(String PK)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateInstallationAddressEmbedded.class, PK);
	}
	public static IlEntity create(String PK) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NegotiateInstallationAddressEmbedded.class, PK);
	}
	/**
	 * Only delegates to the parent's creation hook, which satisfies the OnCreate interface.
	 */
	public void onCreate() 
	{
		super.onCreate();
	}
	public static final String atch$NegotiateInstallationAddressEmbedded$PrimaryKey = "ObjName";
	
	public String getAddressID() {
		return addressID;
	}
	
	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}
	
	public String getSiteID() {
		return siteID;
	}
	
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	/**
	 * Seeds both fields from the order action's main item, overwriting any earlier values such as
	 * an ID set by map, and always asks for the form to be prompted.
	 */
	public ErrorCode load(BooleanHolder io_isToPromptForm) 
	{
		ErrorCode status = ErrorCode.successCN;
		ApItem mainItem = this. getorderActionRef().getAPITEM_RELVal();
		siteID = mainItem. getSiteIDVal();
		addressID = mainItem. getInstallationAddressIdVal();
		io_isToPromptForm.value = true;
		
		return status;
	}
	
    /**
     * Writes the site first, then the item's address when required, then the order's address. A
     * failed synchronization subscription returns errorCN before the order is touched and before
     * the completion status is set.
     */
    public ErrorCode save(ActivityCompletionStatusHolder o_completionStatus)
    {
        ErrorCode status = ErrorCode.successCN;

        ApItem mainItem = getorderActionRef().getAPITEM_RELVal();

        //handle site assignment
        mainItem. setSiteIDVal(siteID);
        

        
        // Filled only when the synchronization subscription fails, with the order action's
        // reference number as the single message parameter.
        List lMsgParams = new TypedList(String.class);
        
        //Set Installation Address ID for FI versions or when the hooks require it
        if((mainItem.getVersionStateVal()==APStateTP.FI) ||
           (OmHooks.isInstallationAddressRequired(mainItem)))
        {
            // Only FI versions, or items whose hook demands it, get the address ID on the item
            // itself; for any other version the ID reaches only the order.
            mainItem.setInstallationAddressIdVal(addressID);         
         	// Putting the address on the item goes with subscribing the order action to
         	// synchronization. A non-success result pushes message 5 with the reference number and
         	// aborts the save.
         	ErrorCode returnValue = SynchronizationManager.getInstance().subscribeToSynchronization(getorderActionRef());
                     
         	if (returnValue != ErrorCode.successCN)
            {
                lMsgParams.add(Utils.strCast(getorderActionRef().getReferenceNumberVal()));
                IlSession.getSession().getMESSAGE_STACKVal().push(5, lMsgParams, null, null, null, null, 0); 
                return ErrorCode.errorCN;           	
            } 
                       
        } 

        //set the order's address
        getorderActionRef().getorder(). setAddressIdVal(addressID);

        // set activity completion status
        o_completionStatus.value = ActivityCompletionStatusTP.Success;
        
        // status is never changed from successCN, so reaching this line means success.
        return status;
    }//save
    
	/**
	 * Static entry point for the process step; it hands the step instance to the activity manager
	 * to run the activity.
	 */
	public static void run(StepInst _inst) 
	{
		 ActivityManager.getInstance().runActivity(_inst);
	}
			 
	 /**
	  * Walks from the provide-offer request to the first offer request, the first product request,
	  * its order action request and its installation address. A request of another type, or an
	  * empty or missing level, returns success and leaves addressID unchanged.
	  */
	 public ErrorCode map(Service service)
	 {
		 ErrorCode res = ErrorCode.successCN;
		 
		 IcsBaseRequest request = (IcsBaseRequest) service.getRequestElement();
		 
		 try {
			 
			 if (!(request instanceof  ProvideOfferRequest)) {
				 return res;
			 }

			 TypedCollection ofRequestCol = ((ProvideOfferRequest) request).getOfferRequest();
			 
			 if (ofRequestCol == null || ofRequestCol.isEmpty()) {
				 return res;
			 }
			 
			 // Only the first offer request is considered; any further ones are ignored.
			 OfferRequest ofRequest = (OfferRequest) ofRequestCol.iterator().next();
			 
			 TypedCollection prRequestCol = ofRequest.getProductRequest();
			 
			 if (prRequestCol == null || prRequestCol.isEmpty()) {
				 return res;
			 }
			 
			 // Only the first product request is considered. Its order action request is used
			 // without a null check, so a null there throws and is reported by the catch block.
			 ProductRequest prRequest = (ProductRequest) prRequestCol.iterator().next();
			 
			 OrderActionRequest oaRequest = prRequest.getOrderActionRequest();
			 
			 InstallationAddress instAddr = oaRequest.getInstallationAddress();
			 
			 if (instAddr == null) {
				 return res;
			 }
			 
			 // The ID is accepted only if an address with that ID can be loaded. For example, an
			 // ID with no stored address pushes message 3212 with that ID and returns errorCN,
			 // leaving addressID as it was.
			 Address address = Address.getAddressById(instAddr.getID());
			 
			 if (address != null) {
				 setAddressID(instAddr.getID());
				 return res;
			 }
			 else {
					// There is no address with this id
				 	List<String> msgParams = new ArrayList<String>();
					msgParams .add(instAddr.getID());
					IlMessage msg = new IlMessage(3212,msgParams );
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
			 }
				
		 }
		 catch( Exception e) {
				// Any exception during the walk, from a cast or from the address lookup, is pushed
				// as message 3009 wrapping the exception, and the mapping fails.
				IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
				IlMessage msg = new IlMessage(3009, e, true);
				stack.push(msg);
				return ErrorCode.errorCN;
			}
				  
	 }
	 
	/**
	 * Reports NegotiateInstallationAddressSDO as the data class for this activity.
	 */
	public Class getSdoClass()
	 {
		      return NegotiateInstallationAddressSDO.class;
	 }
	
	/**
	 * Reports no shared data class.
	 */
	public Class getSharedSdoClass()
	 {
		      return null;
	 }
}
