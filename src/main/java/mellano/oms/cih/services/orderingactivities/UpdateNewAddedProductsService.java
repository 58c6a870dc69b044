package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispOfferProduct;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.orderingactivities.lib.ReferencedOfferToProvide;
import com.mellano.cih.services.orderingactivities.lib.ReferencedProductToProvide;
import com.mellano.cih.services.orderingactivities.lib.UpdateNewAddedProductsInput;
import com.mellano.cih.services.orderingactivities.lib.UpdateNewAddedProductsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is implementation of "UpdateNewAddedProducts" activity service.
 * It adds the products of the referenced offer as new products associated
 * with the assigned product.
 */

public class UpdateNewAddedProductsService  extends ActivityServiceBase {

	private UpdateNewAddedProductsInput updateNewAddedProductsInput;
    ProductDependenciesParameters productDependenciesParameters;
	private UpdateNewAddedProductsOutput updateNewAddedProductsOutput;
	
	String assignedProductID = null;
	/**
	 * Set by inputMapping on any validation failure. executeImpl then returns errorCN without
	 * calling the dependencies manager.
	 */
	boolean errorExists = false;
	
	/**
	 * Marks products created earlier in this order. Such IDs are not looked up in the database.
	 */
	private static final String tempPrefix = "temp_";


	/**
	 * Implement mapping between input of service to input of activity.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// A fresh parameters object is built on every call, so values from a previous run never
		// carry over.
		productDependenciesParameters = (ProductDependenciesParameters)Factory.
				CreateAnon("mellano.oms.osact.foundation.ProductDependenciesParameters");

		//1.Validate the offer and the modified products. 
		if(this.updateNewAddedProductsInput.getNewReferencedOffer() != null)
		{
			ReferencedOfferToProvide referencedOfferToProvide = this.updateNewAddedProductsInput.getNewReferencedOffer() ;
			String catalogOfferID = ProductDependenciesHelper.validateNewOfferAndProducts(referencedOfferToProvide);
			// A null catalog offer ID means the offer failed validation, and the service stops
			// here.
			if (catalogOfferID == null)
			{
				this.errorExists = true;
				return;
			}
			// The offer itself is added with quantity 1.
			DispOfferProduct dispOfferProduct = DispOfferProduct.createNewDisp(catalogOfferID, 1);
			List<DispOfferProduct> newProds = new ArrayList<DispOfferProduct>();
			if(this.updateNewAddedProductsInput.getNewReferencedOffer().getProducts().length > 0)
			{
				for (ReferencedProductToProvide implRefProd: referencedOfferToProvide.getProducts())
				{
					// Only negative quantities are rejected, so zero is accepted. Products added
					// to the offer before this point are discarded, because the list is never set
					// on the parameters.
					if(implRefProd.getProductQuantity() < 0)
					{
						IlMessage msg = new IlMessage(1000404);
				
						IlSession.getSession().getMessageStack().push(msg);
						this.errorExists = true;
						return;
					}
					OrderingCatalogRelationID code = implRefProd.getRelationID();
		            
		            EntityIDBaseAssist.getOMSMasterId(code);

		            List<String> temporaryIds = new ArrayList<String>();
		            // Each new product gets one temporary ID, "temp_" followed by a newly
		            // generated ID. Such an ID can later come back as an assigned product ID.
		            temporaryIds.add(tempPrefix + RTNTemporaryID.getNewID());
		            dispOfferProduct.addNewProduct(OPCEntityIDBaseAssist.getOPCCatalogID(code), 
		            						       implRefProd.getProductQuantity(), 
		            						       new ArrayList<>(), 
		            						       temporaryIds);
				}
				newProds.add(dispOfferProduct);
				productDependenciesParameters.setNewProducts(newProds);
				
				 //2.Validate Assigned Product ID (that is not a reference to previous delta offer in the same order)
				if (this.updateNewAddedProductsInput.getAssignedProductID() != null)
				{
					assignedProductID = EntityIDBaseAssist.
							getOMSMasterId(this.updateNewAddedProductsInput.getAssignedProductID());
					
					// A non-temporary ID must match an existing item looked up as of the maximum
					// date. Otherwise message 1000221 is pushed with the ID.
					if(!assignedProductID.startsWith(tempPrefix))
					{
						/* Check assignedProductId in existing DB oms */
		                ErrorCodeHolder oErr = new ErrorCodeHolder();
		                ApItem apItem = ApController.getItemByDate(assignedProductID, DateTime.getMaxTime(), oErr);
		                // Both a success code and a non-null item are required.
		                if (oErr.value == ErrorCode.successCN && apItem != null)
		                {
		                	//All ok
		                }
		                else
		                {
		                	IlMessage msg = new IlMessage(1000221, assignedProductID);
							IlSession.getSession().getMessageStack().push(msg);
							this.errorExists = true;
							return;
		                }					
					}
					// Set for temporary IDs and for existing items alike.
					productDependenciesParameters.setAssociationId(assignedProductID);
				}
				else
				{
					// A missing assigned product ID is reported as message 1000089, naming the
					// field.
					IlMessage msg = new IlMessage(1000089, 
		    				"AssignedProductID");
		    				IlSession.getSession().getMessageStack().push(msg);
		    				this.errorExists = true;
		    				return;
				}
			}
			else
			{
				//No products were found in the referenced offer. 
				IlMessage msg = new IlMessage(1000396);
				IlSession.getSession().getMessageStack().push(msg);
				this.errorExists = true;
				return;
			}
			
		}
		else
		{
			//No offers were found to validate. 
			IlMessage msg = new IlMessage(1000396);
			IlSession.getSession().getMessageStack().push(msg);
			this.errorExists = true;
			return;
		}
		
		// Reached only when every check above passed. Each error path returns before the operation
		// name is set.
		productDependenciesParameters.setServiceName(
				ProductDependenciesParameters.ProductDependenciesOperationName.updateNewAddedProductsCN);		
	}

	/**
	 * The method responsible on calling the activity process
	 */
	@Override
	protected ErrorCode executeImpl()throws OrderNegotiationCompletedException,
			EntityLockedException, ConsumerOutOfSyncException, IllegalNavigationException {
		
		//if an error was found in input mapping, do not perform service 
		if (errorExists)
		{
			return ErrorCode.errorCN;
		}
		
		// The session's current activity must be a ProductDependenciesActivity, or the cast fails.
		ProductDependenciesActivity activity = (ProductDependenciesActivity)
				IlSession.getSession().getActivityVal();
		DependenciesManager dm = activity.getAssociatedProductsService().getDependenciesManager();
		return dm.executeAction(productDependenciesParameters);		
	}

	/**
	 * The method responsible on output mapping of the @link ProductRelationsState object from the activity represent the componnet to the 
	 * service generic @link ProductRelationsState component.
	*/

	@Override
	protected Object outputMapping() throws CihBaseException {
		// Created before the base mapping so the output exists even if later steps throw.
		this.updateNewAddedProductsOutput = new UpdateNewAddedProductsOutput() ;
		super.outputMapping();
		
		ValidationFeedback validations = getValidationFeedback();
		this.updateNewAddedProductsOutput.setValidationFeedback(validations);
		
		ProductRelationsState productRelationsState = new ProductRelationsState();
		NegotiableActivity activity = 
				(NegotiableActivity) IlSession.getSession().getActivityVal();		
		DataMapper.map(IlSession.getSession(), activity, productRelationsState);
		
		// errorExists is tested first. On most error paths assignedProductID is still null, and
		// the short circuit avoids dereferencing it.
		if (!errorExists && !this.assignedProductID.startsWith(tempPrefix))
		{				
			List<StepInstance> inactiveStepInstances = this.retrieveStepInstOfInactOA(activity); //get all inactive StepInstances
			// Updated step instances are set only when at least one exists. Otherwise the field is
			// left unset.
			if (!inactiveStepInstances.isEmpty()) //true if there are inactive OAs with StepInstances
			{
				productRelationsState.setUpdatedStepInstances(inactiveStepInstances.toArray(new StepInstance[0]));
			}
		}		

		this.updateNewAddedProductsOutput.setProductRelationsState(new ProductRelationsState[]{productRelationsState});
		
		return this.updateNewAddedProductsOutput;
	}

	/**
	 * This method is used to map back the validation info and messages if occurred during the 
	 * validation step.
	 * */
	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// Resets the output so a validation-only run does not return a stale result.
		this.updateNewAddedProductsOutput = new UpdateNewAddedProductsOutput() ;
		
		//use default behaviour for the rest of the output
		return super.outputMapping();
	}
	
	/**
	 * Sets UpdateNewAddedProductsInput.
	 * 
	 * @param updateNewAddedProductsInput
	 */
	public void setUpdateNewAddedProductsInput(UpdateNewAddedProductsInput updateNewAddedProductsInput){
		this.updateNewAddedProductsInput = updateNewAddedProductsInput;
	}
	
	/**
	 * Returns the UpdateNewAddedProductsOutput.
	 */
	public UpdateNewAddedProductsOutput getUpdateNewAddedProductsOutput() {
		return updateNewAddedProductsOutput;
	}
	
	/**
	 * Returns UpdateNewAddedProducts input step context 
	 * @return <code>StepContext</code>
	 */
	@Override
	protected StepContext getStepContext(){
		return this.updateNewAddedProductsInput.getStepContext();
	}

	/**
     * Iterates over all order actions and retrieve those which have STATUS_IN (not active) status, and create from 
     * them new StepInstances list with ACTIVE status set to false. 
     
     * @param i_activity              - an instance of NegotiableActivity for which the activity has been invoked.
     * @return                        - a new StepInstances list with ACTIVE status set to false.
     */
    private List<StepInstance> retrieveStepInstOfInactOA(NegotiableActivity i_activity) throws CihBaseException {
    	List<StepInstance> stepInstList = new ArrayList<>();    	
    	
    	List orderActionsList = retrieveOAsByOrderId(i_activity.getorderId());    	
    	
    	String curOAId = i_activity.getOrderActionIdVal();
       
        for (Iterator it = orderActionsList.iterator(); it.hasNext(); ) {            
            OmOrderAction oa = (OmOrderAction)it.next();            
            // Keeps order actions with status IN and skips the current order action, compared by
            // its order unit ID.
            if ((oa.getStatus() == OrderActionStatusTP.IN) && (false == curOAId.equals(oa.getOrderUnitIdVal()))){
            	
            	StepInstance stepInstanceNonActive = new StepInstance();
            	DataMapper.map(IlSession.getSession(), "OmOrderAction_StepInstance", oa, stepInstanceNonActive);            	
            	// Set after mapping so that whatever value the mapper wrote is always overridden
            	// with false.
            	stepInstanceNonActive.setActive(false);
            	            	
            	stepInstList.add(stepInstanceNonActive);            	
            }
        } 
        return stepInstList;
    }
}
