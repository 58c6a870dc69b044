/*
 * Backs an activity that repairs an invalid installation address on an order action.
 * getAddressType supplies the order action's installation address type, and
 * setDisplayFieldInformationVal enables the full street address layout whatever that type is.
 * editEntityData writes the corrected address id onto the order action's item and closes the IIA
 * status. An exception in any of these is pushed to the session message stack and becomes an error
 * result or null.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmStatus;

public abstract class ResolveInvalidInstAddress extends ResolveInvalidAddress implements BusinessObject, NeedsAssignment, NonTransactional {

	public final static String atch$ResolveInvalidInstAddress$NoTransaction="yes";
	public final static String atch$ResolveInvalidInstAddress$PrimaryKey="ObjName";

	/**
	 * Looks up the stored instance with this primary key through the data manager and casts it to
	 * IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(ResolveInvalidInstAddress.class, pk));
	}

	/**
	 * Creates a new stored instance under the given key; data manager failures propagate.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) (DataManagerFactory.get().create(ResolveInvalidInstAddress.class, pk));
	}

    /**
     * Sets the corrected address as installation address of the order action's
     * item and closes the IIA order action status.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
	 try {
     	  	// The item and address id are read before the status is set, so an exception here
     	  	// leaves the holder as the caller passed it.
     	  	ApItem item = getorderActionRef().getAPITEM_RELVal();
     	  	String addressId = getInvalidAddressVal().getAddressIdVal();
        	oStatus.value=ActivityCompletionStatusTP.Failure;
        	// The address goes through the item's hook setter; if closing the IIA status then
        	// fails, this change is not undone and the holder stays Failure.
        	item.setInstallationAddressIdHook(addressId);
        	
        	if (OmStatus.closeOMSTATUS(getorderActionRef().getOrderUnitIdVal(), OmOaStatusTP.IIA) != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
        	// Reports Success, where the document-address activity reports Resolved.
        	oStatus.value=ActivityCompletionStatusTP.Success;
        	return ErrorCode.successCN;
     }
     catch(Exception e) {
     // Create an exception	
       IlMessage msg =new IlMessage(3009 /* an exception has occurred */
                                    ,e,true);
       IlSession.getSession().getMessageStack().push(msg);
       return ErrorCode.errorCN;
     }
 }

	@Override
	protected EncodedStringType.EncodedString getAddressType(){
		try {
			return getorderActionRef().getInstAddressTypeVal();
			
		}catch(Exception e) {
		    // Create an exception and push it to the message stack
		    IlMessage msg =new IlMessage(3009 /* an exception has occurred */
		                                         ,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }
	}

	@Override
	public ErrorCode setDisplayFieldInformationVal() {
		try {
			// There is no post-office-box branch here: all seven fields are enabled and street
			// name, street number, municipality and country name are required whatever
			// getAddressType returns.
			setEnabled("streetName",true);
    		setEnabled("postCode",true);
    		setEnabled("municipality",true);
    		setEnabled("postOfficeBox",true);
    		setEnabled("streetNumber",true);
    		setEnabled("state",true);
    		setEnabled("countryName",true);
    		setMandatory("streetName",true);
    		setMandatory("streetNumber",true);
    		setMandatory("municipality",true);
    		setMandatory("countryName",true);
    		
    	
			return ErrorCode.successCN;
		}catch(Exception e) {
		    // Create an exception and push it to the message stack
		    IlMessage msg =new IlMessage(3009 /* an exception has occurred */
		                                         ,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		  }

		
	}

   /**
    * Entry point for a process step; the activity manager singleton runs the activity for it.
    */
   public static void run(StepInst step) {
      ActivityManager.getInstance().runActivity(step);
   } // run
   
}
