/*
 * Backs an activity that repairs an invalid document address on an order action. getAddressDetails
 * loads the invalid document address, or falls back to the send address when none is found, and
 * copies its fields onto the activity. setDisplayFieldInformationVal picks which address fields
 * are enabled or required from the document address type. editEntityData writes the corrected
 * address back as the send address, clears the invalid one and closes the IDA status, while
 * getLastStepVal and getLastNegotiableStepVal force the process to finish once the order action
 * status is DE. Each method works through the shared order action reference and turns an exception
 * into a pushed session message plus an error result, null or false.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.osmediation.Address;

import java.util.List;

public abstract class ResolveInvalidDocAddress extends ResolveInvalidAddress implements BusinessObject, NeedsAssignment, NonTransactional {

	public final static String atch$ResolveInvalidDocAddress$NoTransaction="yes";
	public final static String atch$ResolveInvalidDocAddress$PrimaryKey="ObjName";

	/**
	 * Looks up the stored instance with this primary key through the data manager; the cast
	 * assumes the stored object is an IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(ResolveInvalidDocAddress.class, pk));
	}

	/**
	 * Creates a new stored instance under the given key through the data manager; a data manager
	 * failure propagates as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) (DataManagerFactory.get().create(ResolveInvalidDocAddress.class, pk));
	}

    /**
     * Makes the corrected address the document send address, clears the invalid
     * document address and closes the IDA order action status.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
      try {
    	  Address lInvalidAddress=getInvalidAddressVal();
    	  // Failure is set before any change, so every later return short of the end, including a
    	  // failed status close or a caught exception, leaves the holder at Failure.
    	  oStatus.value=ActivityCompletionStatusTP.Failure;
    	  OmOrderActionHolder orderActionRefHolder = new OmOrderActionHolder(getorderActionRef());
          // Refreshes the order action through the holder and stores it back, so the
          // getorderActionRef calls below act on the refreshed object.
          getOrderAction(orderActionRefHolder);
          setorderActionRef(orderActionRefHolder.value);
    	  getorderActionRef().getOA_DOCSVal().setInvalidDocAddressIdVal(null);
    	  // The address held as the invalid address value becomes the send address; if it is null,
    	  // the call throws and the catch returns errorCN.
    	  getorderActionRef().getOA_DOCSVal().setSendAddressIdVal(lInvalidAddress.getAddressIdVal());
    	  // If the IDA status cannot be closed, the address fields already set above are not
    	  // undone.
    	  if (OmStatus.closeOMSTATUS(getorderActionRef().getOrderUnitIdVal(), OmOaStatusTP.IDA) != ErrorCode.successCN){
              return ErrorCode.errorCN;
          }
    	  // Reports Resolved, where the installation-address activity reports Success.
    	  oStatus.value=ActivityCompletionStatusTP.Resolved;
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
    protected ErrorCode getAddressDetails()
	{
		try
		{
						
			List messageParam = new TypedList(String.class);
			ErrorCode retValue=null;
			String invalidAddressId=null;
			ResolveInvalidDocAddress activity=this;
			// The invalid document address recorded on the order action is tried first; a null
			// result from getAddressById means it was not found and the send address is used
			// instead.
			invalidAddressId=Utils.strCast(getorderActionRef().getOA_DOCSVal().getInvalidDocAddressIdVal());
			setinvalidAddress(Address.getAddressById(invalidAddressId));
			if(getinvalidAddress()==null){
				String sendAddressId=getorderActionRef().getOA_DOCSVal().getSendAddressIdVal();
				// A send address id of "unknown" gives no usable fallback, so message 387 with the
				// parameter "invalid address" is pushed and the method fails; any other id is
				// looked up as the address to edit.
				if(Utils.strCast(sendAddressId).equals("unknown")){
					messageParam.add("invalid address");
					IlSession.getSession().getMESSAGE_STACKVal().push(
	                        387,
	                        messageParam,
	                        null,
	                        null,
	                        null,
	                        null,
	                        0);
	                return ErrorCode.errorCN;
				}
				setinvalidAddress(Address.getAddressById(sendAddressId));
			}			
			
			// Copies the chosen address's attributes onto this activity; the holder lets
			// writeAttrFromObjToObj hand back the target object, which is cast back to this type.
			IlEntityHolder activityH=new IlEntityHolder(activity);
			retValue=writeAttrFromObjToObj(getinvalidAddress(),activityH);
			activity=(ResolveInvalidDocAddress)activityH.value;
			
				if(retValue!=ErrorCode.successCN)
					return ErrorCode.errorCN;
			
			return ErrorCode.successCN;
		}
		catch(Exception e) {
	// Create an exception
        IlMessage msg =new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
	}
	
	@Override
	protected EncodedStringType.EncodedString getAddressType()
	{
		try{
    	  // The document address type also drives the field layout in
    	  // setDisplayFieldInformationVal.
    	  return getorderActionRef().getOA_DOCSVal().getDocAddressTypeVal();
      }
      catch(Exception e) {
  // Create an exception
        IlMessage msg =new IlMessage(3009 /* an exception has occurred */
                                     ,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
	}
	
	public LastStepTP.LastStep getLastStepVal()
	{
		try {
			OrderActionStatusTP.OrderActionStatus oaStatus=null;
			oaStatus = getorderActionRef().getOrderActionStatusVal(); //in this case we need to finish the process.

				// Only a DE status changes the stored last step, setting it to GF; any other
				// status returns whatever lastStep already holds.
				if(oaStatus == OrderActionStatusTP.DE){

					setlastStep(LastStepTP.GF);

				}

			return getlastStep();
		}
		catch(Exception e) {
		    // Create an exception and push it to the message stack
		    IlMessage msg =new IlMessage(3009 /* an exception has occurred */
		                                         ,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }

	}

	@Override
	public boolean getLastNegotiableStepVal()
	{
		try {
			OrderActionStatusTP.OrderActionStatus oaStatus=null;
			oaStatus = getorderActionRef().getOrderActionStatusVal(); //in this case we need to finish the process.

				// Same rule for the negotiable flag: DE sets it to true, other statuses return the
				// stored value, and an exception yields false.
				if(oaStatus == OrderActionStatusTP.DE){

					setlastNegotiableStep(true);

				}

			return getlastNegotiableStep();
		}
		catch(Exception e) {
		    // Create an exception and push it to the message stack
		    IlMessage msg =new IlMessage(3009 /* an exception has occurred */
		                                         ,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		  }

	}

	@Override
	public ErrorCode setDisplayFieldInformationVal() {
		try {
			 String lAddressType = Utils.strCast(getorderActionRef().getOA_DOCSVal().getDocAddressTypeVal());
			
			 // A "PO" type enables post code, municipality and post office box and requires only
			 // the box and municipality; every other type enables all seven fields and requires
			 // street name, street number, municipality and country name. Flags are only set to
			 // true here, so a field not named keeps its earlier state.
			 if(lAddressType.equals("PO")){
        		setMandatory("postOfficeBox",true);
        		setMandatory("municipality",true);
        		setEnabled("postCode",true);
        		setEnabled("municipality",true);
        		setEnabled("postOfficeBox",true);
        	
        }else{
        	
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
    		
        }
			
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
