/*
 * Deletes an assigned reference relation of a negotiated product through the dependencies manager
 * of the session's product dependencies activity. inputMapping converts the input ID to its master
 * ID and prepares the delete parameters. When the activity has no ResolveDependenciesService, it
 * first checks that the relation exists and that removing it keeps its component at or above the
 * minimum quantity; if a check fails it pushes a message and sets errorExists. executeImpl
 * performs the delete only when errorExists is false, and outputMapping returns validation
 * feedback plus the product relations state mapped from the activity.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;
import mellano.oms.osact.foundation.ResolveDependenciesService;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderingactivities.lib.DeleteReferenceRelationInput;
import com.mellano.cih.services.orderingactivities.lib.DeleteReferenceRelationOutput;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.Iterator;
import java.util.List;

public class DeleteReferenceRelationService extends ActivityServiceBase {

	private DeleteReferenceRelationInput deleteReferenceRelationInput;
	private DeleteReferenceRelationOutput deleteReferenceRelationOutput;
	ProductDependenciesParameters productDependenciesParameters;
	/**
	 * IDs starting with this prefix count as existing without searching the current associations.
	 */
	private final String tempPrefix = "temp_";
	
	/**
	 * Set by inputMapping when a check fails; executeImpl then returns errorCN and skips the
	 * delete.
	 */
	boolean errorExists = false;

	public void setDeleteReferenceRelationInput(
			DeleteReferenceRelationInput deleteReferenceRelationInput) {
		this.deleteReferenceRelationInput = deleteReferenceRelationInput;
	}

	public DeleteReferenceRelationOutput getDeleteReferenceRelationOutput() {
		return deleteReferenceRelationOutput;
	}

	@Override
	protected StepContext getStepContext() {
		return deleteReferenceRelationInput.getStepContext();
	}

	@Override
	protected void inputMapping() throws CihBaseException {

		productDependenciesParameters = (ProductDependenciesParameters) Factory
				.CreateAnon(ProductDependenciesParameters.class);
		String assignedRefRelID = EntityIDBaseAssist
				.getOMSMasterId(deleteReferenceRelationInput
						.getAssignedReferenceRelationID());

		DispAssociatedComponent currentDisp = null;
		// The cast requires the session activity to be a ProductDependenciesActivity; any other
		// type fails with ClassCastException.
		ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession
				.getSession().getActivityVal();
		ResolveDependenciesService resolveDependenciesService = activity
				.getResolveDependenciesService();
		// When a resolve-dependencies service is present, the parameters are set directly and the
		// existence and minimum-quantity checks are skipped.
		if (resolveDependenciesService != null) {			
			productDependenciesParameters.setAssociationId(assignedRefRelID);
			productDependenciesParameters
					.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.deleteReferenceRelationCN);
			
			return;
		} else {

			AssociatedProductsService assocProdService = ((ProductDependenciesActivity) IlSession
					.getSession().getActivityVal())
					.getAssociatedProductsService();
			ErrorCodeHolder oStatus = new ErrorCodeHolder();
			ListSet dispAssocComps = assocProdService
					.getAssociatedComponents(oStatus);

			// A failed retrieval is raised as a runtime exception, not pushed as a message.
			if (oStatus.value != ErrorCode.successCN)
				throw new CoreRuntimeException(
						"Error in retrieving DispAssociatedComponents");

			boolean existAssRefRelation = false;
			if (assignedRefRelID.startsWith(tempPrefix))
				existAssRefRelation = true;
			else {
				Iterator dispAssocCompsIter = dispAssocComps.iterator();
				while (dispAssocCompsIter.hasNext()) {
					DispAssociatedComponent disp = (DispAssociatedComponent) dispAssocCompsIter
							.next();
					List currentAssociations = disp.getallCurrentAssociations();
					Iterator currAssocIter = currentAssociations.iterator();

					while (currAssocIter.hasNext()) {
						ApAssociation apAssoc = (ApAssociation) currAssocIter
								.next();
						if (apAssoc.getAPId().equals(assignedRefRelID)) {
							existAssRefRelation = true;

							// Removing one association must not take the count below the minimum:
							// with current count 2 and minimum 2, 2 - 1 = 1 is below 2, so the
							// delete is refused.
							if ((disp.getcurrentCount() - 1) < disp
									.getminimumQuantity()) {
								IlMessage msg = new IlMessage(
										1000229,
										assignedRefRelID,
										assocProdService
												.getNegotiatedProduct()
												.getCatalogItem()
												.getNameForGUIVal());
								IlSession.getSession().getMessageStack().push(
										msg);
								errorExists = true;
								return;
							} else {
								currentDisp = disp;
								// This break leaves only the association loop of the current
								// component; the outer loop goes on with the next component.
								break;
							}

						}
					}
				}
			}

			// A relation found in no component gets the same message as a minimum-quantity
			// violation.
			if (!existAssRefRelation) {
				IlMessage msg = new IlMessage(1000229, assignedRefRelID,
						assocProdService.getNegotiatedProduct()
								.getCatalogItem().getNameForGUIVal());
				IlSession.getSession().getMessageStack().push(msg);
				errorExists = true;
				return;
			}
	
			productDependenciesParameters.setAssociationId(assignedRefRelID);
			productDependenciesParameters
					.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.deleteReferenceRelationCN);
		}
	}

	@Override
	protected ErrorCode executeImpl() throws OrderNegotiationCompletedException,
			EntityLockedException, ConsumerOutOfSyncException,
			IllegalNavigationException {
		if(errorExists)
			return ErrorCode.errorCN;
		ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession
				.getSession().getActivityVal();
		DependenciesManager dm = activity.getDependenciesManager();
		dm.executeAction(productDependenciesParameters);
		return ErrorCode.successCN;
	}	

	@Override
	protected Object outputMapping() throws CihBaseException {
		deleteReferenceRelationOutput = new DeleteReferenceRelationOutput();
		super.outputMapping();
		ValidationFeedback validations = getValidationFeedback();
		deleteReferenceRelationOutput.setValidationFeedback(validations);
		ProductRelationsState productRelationsState = new ProductRelationsState();
		// DataMapper fills the relations state from the session and its current activity, so it
		// shows the activity after any delete that executeImpl performed.
		DataMapper.map(IlSession.getSession(), IlSession.getSession()
				.getActivityVal(), productRelationsState);
		// The state is always returned as a single-element array.
		deleteReferenceRelationOutput
				.setProductRelationsState(new ProductRelationsState[] { productRelationsState });
		return deleteReferenceRelationOutput;
	}
	
	/**
	 * Handles the output mapping when validation fails.
	 */
	protected Object validationOutputMapping() throws CihBaseException {
		// After a failed validation only an empty output object is created, and the base class
		// result is returned in its place.
		deleteReferenceRelationOutput = new DeleteReferenceRelationOutput();
		return super.outputMapping();
	}

}
