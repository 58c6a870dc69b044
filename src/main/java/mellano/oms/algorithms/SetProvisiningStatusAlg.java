/*
 * Sets the provisioning status of the order action being processed from a comma-separated
 * reference text of the form status,dateMode. It can also copy the status date of the attached
 * external response into the provisioning dates. run opens a transaction and resolves the status
 * code, where an empty value or NULL clears the status. It stores the result in the order action's
 * provisioning info, and when the second value is Status it copies the response date. Failures
 * become message 3009 on the session message stack, and the finally block ends the transaction
 * with the accumulated commit flag.
 */
package mellano.oms.algorithms;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.async.ExternalMessage;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrderAction;

import com.mellano.services.servicedomain.ProductOrderItemResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Set Provisioning status based on Reference Text :

	 * According Reference Text change Provisioning Status of the Order Action
	 * and optionally the provisioning dates from the external status response.
     * Reference Text: Provisioning  Status, How to modify Provisioning Date

	 */
public  abstract class SetProvisiningStatusAlg extends ErrorHandler
{
  /**
   * Second reference value that triggers copying the date from the external response; it is
   * compared ignoring case.
   */
  public static final String setProvisioningDateStatusCN = "Status";
  /**
   * A status code that, like an empty code, clears the provisioning status instead of looking one
   * up; it is compared ignoring case.
   */
  public static final String resetStatus = "NULL"; 
    
private static final Log log = LogManagerFactory.get().find(SetProvisiningStatusAlg.class);
 
	/**
	Find method for DataObj
	@param PK - Primary Key of current DataObj
	*/
	public static ErrorHandler find(String PK)
	{
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(SetProvisiningStatusAlg.class, PK);
	}

	/**
	Create method for DataObj
	@param PK - Primary Key of current DataObj
	*/
	public static ErrorHandler create(String PK) throws DataManagerException
	{
		return (ErrorHandler) DataManagerFactory.get().create(SetProvisiningStatusAlg.class, PK);
	}
	

    /**
     * Positions of the status code and the date mode in the split text; only the status code is
     * required.
     */
    enum RefTextValuesIndexes {

        ProvisioningStatus(0),How2SetProvisioningDate(1);
		public int val = 0;
		
        RefTextValuesIndexes(int val) {
            this.val = val;
        }

    }

	public boolean run()
	{

		boolean commit = true;
		
		ErrorCode errCode = IlSession.startTransaction();
		if (errCode != ErrorCode.successCN)
		{
			commit = false;
			log.error("Can not start transaction. Class " + getClass().getName());
			return commit;
		}
		
		try {
				int arrLength = 0;
				ApItem product = null;
				List<String> refTextValues = new ArrayList<String>();
				OmOrderAction orderAction = null; 
				ProvisioningStatusTP.ProvisioningStatus provisioningStatus = null;
				String provisioningStatusCode=null;
				String statusValue = null;

				orderAction = (OmOrderAction)getDataObj().getprocessObject();

				refTextValues = Utils.splitString(getrefText(), ",");
				arrLength = refTextValues.size();
				  
				// At least one value is required; an empty list reaches the else branch, which
				// throws so that the error is reported through the catch block.
				if ( arrLength > RefTextValuesIndexes.ProvisioningStatus.val )
				{
					provisioningStatusCode = refTextValues.get(RefTextValuesIndexes.ProvisioningStatus.val);
					if ( provisioningStatusCode == null)
						throw new RuntimeException("Provision status value is empty");
					// Trace: "NULL" or "" leaves provisioningStatus null, so the setter below
					// receives null; any other code must exist in the provisioning status domain
					// or the action fails.
					if ( provisioningStatusCode.length() > 0 )
					{
						if ( provisioningStatusCode.compareToIgnoreCase(resetStatus) != 0)
						{
							provisioningStatus = (ProvisioningStatusTP.ProvisioningStatus)new ProvisioningStatusTP().findByCodeNoAutoCreate(provisioningStatusCode);
							if ( provisioningStatus == null )
								throw new RuntimeException("Provision status value is not valid");
						}
					}
					
					/*Set provisioning status of the Order Action (empty or NULL resets it)*/
					orderAction.getPROVISIONING_INFO().setProvisioningStatus(provisioningStatus);
					
					// The date mode is optional: with a single value such as "<code>" only the
					// status changes, and any date mode other than Status is ignored.
					if (arrLength > RefTextValuesIndexes.How2SetProvisioningDate.val )
					{
						statusValue = refTextValues.get(RefTextValuesIndexes.How2SetProvisioningDate.val);
						// Take the provisioning dates from the status date of the external response
						if ((statusValue.compareToIgnoreCase(SetProvisiningStatusAlg.setProvisioningDateStatusCN) == 0))
						{
							// Needs the processed object to carry an external message whose data
							// is a ProductOrderItemResponse; otherwise the cast fails and the
							// exception becomes message 3009.
							ExternalMessage externalMsg = getDataObj().getExternalMessage() ;
							ProductOrderItemResponse productOrderItemResponse = (ProductOrderItemResponse)externalMsg.getData();
							Date completionDate = productOrderItemResponse.getStatusResponse().getStatusDate();
							// The same date is written to the order action's main item and to the
							// order action's provisioning completion date.
							product = ApController.getMainItem(orderAction);
							product.setProvisioningDateVal(completionDate);
							orderAction.setProvisioningCompletionDateVal(completionDate);
						}
					}
					
				}
				else
				{
					// The catch block also clears commit and handles this exception like any
					// other, pushing message 3009.
					commit = false;
					throw new RuntimeException("Provision status value is empty");
				}	
		}
		catch (Exception e)
		{
			commit = false;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
			return commit;
		}
		finally
		{
			// A return in finally overrides the try or catch result, so a failure to end the
			// transaction always gives false.
			errCode = IlSession.endTransaction(commit);
			if (errCode != ErrorCode.successCN)
			{
				log.error("Can not stop transaction. Class " + getClass().getName());
				commit = false;
				return commit;
			}
		}

		return commit;
		
	

	}

	

}
