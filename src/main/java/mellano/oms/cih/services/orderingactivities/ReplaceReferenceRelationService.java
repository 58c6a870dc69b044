/*
 * Replaces the product referenced by an association of the negotiated product in a
 * product-dependencies activity. inputMapping confirms that the assigned reference relation is a
 * current association, or has the temp_ prefix. It then fills ProductDependenciesParameters with
 * either one existing product ID or a new offer built from the input offer and products.
 * executeImpl passes those parameters to the activity's DependenciesManager, and outputMapping
 * maps the activity into a ProductRelationsState. A validation failure in inputMapping pushes a
 * session message and sets errorExists, which makes executeImpl return errorCN without calling the
 * manager.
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
import mellano.oms.osact.foundation.DispOfferProduct;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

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
import com.mellano.cih.services.orderingactivities.lib.ReplaceReferenceRelationInput;
import com.mellano.cih.services.orderingactivities.lib.ReplaceReferenceRelationOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplaceReferenceRelationService	extends ActivityServiceBase {

	/**
	 * The input for the replace reference relation service.
	 */
	private ReplaceReferenceRelationInput replaceReferenceRelationInput;

	/**
	 * The output for the replace reference relation service.
	 */
	private ReplaceReferenceRelationOutput replaceReferenceRelationOutput;

	/**
	 * Built by inputMapping and read by executeImpl only when errorExists is false.
	 */
	ProductDependenciesParameters productDependenciesParameters;
	/**
	 * These two mode flags come from whether the input carries a referenced product ID or a new
	 * referenced offer; setting both is rejected.
	 */
	boolean useExistingMode = false;
	boolean provideNewOfferMode = false;
	// prefix of association ids that are accepted without lookup
	private final String tempPrefix = "temp_";

	/**
	 * Set by inputMapping on any validation failure; it turns executeImpl into an immediate
	 * errorCN return.
	 */
	boolean errorExists = false;
	

	/**
	 * Sets {@link #replaceReferenceRelationInput}.
	 *
	 * @param replaceReferenceRelationInput new value for class field
	 */
	public void setReplaceReferenceRelationInput(
			ReplaceReferenceRelationInput replaceReferenceRelationInput) {
		this.replaceReferenceRelationInput = replaceReferenceRelationInput;
	}

	/**
	 * Returns the {@link #replaceReferenceRelationOutput}.
	 *
	 * @return replaceReferenceRelationOutput
	 */
	public ReplaceReferenceRelationOutput getReplaceReferenceRelationOutput() {
		return replaceReferenceRelationOutput;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#getStepContext()
	 */
	@Override
	protected StepContext getStepContext() {
		// Reads from the input, so setReplaceReferenceRelationInput must be called first.
		return replaceReferenceRelationInput.getStepContext();
	}

	/* (non-Javadoc)
	 * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#inputMapping()
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// A fresh parameters object is created on every call, so nothing carries over from a
		// previous request.
		productDependenciesParameters = (ProductDependenciesParameters)Factory.CreateAnon(ProductDependenciesParameters.class);

		ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession
		.getSession().getActivityVal();

		AssociatedProductsService assocProdService = activity
		.getAssociatedProductsService();

		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ListSet dispAssocComps = assocProdService
		.getAssociatedComponents(oStatus);

		// A failure to load the associated components is raised as an unchecked exception rather
		// than as a session message.
		if (oStatus.value != ErrorCode.successCN) {
			throw new CoreRuntimeException(
					"Error in retrieving DispAssociatedComponents");
		}
		boolean existAssRefRelation = false;
		DispAssociatedComponent currentDisp = null;
		String assignedRefRelID = EntityIDBaseAssist.getOMSMasterId(replaceReferenceRelationInput
				.getAssignedReferenceRelationID());
		// IDs starting with temp_ are accepted without searching the current associations, and
		// currentDisp stays null.
		if (assignedRefRelID.startsWith(tempPrefix)) {
			existAssRefRelation = true;
		}
		else {
			// Searches every component's current associations for an APId equal to the assigned
			// ID; the break leaves only the inner loop, so scanning goes on with the remaining
			// components.
			Iterator dispAssocCompsIter = dispAssocComps.iterator();
			while (dispAssocCompsIter.hasNext()) {
				DispAssociatedComponent disp = (DispAssociatedComponent) dispAssocCompsIter
				.next();
				List currentAssociations = disp.getallCurrentAssociations();
				Iterator currAssocIter = currentAssociations.iterator();
				while (currAssocIter.hasNext()) {
					ApAssociation apAssoc = (ApAssociation) currAssocIter.next();
					if (apAssoc.getAPId().equals(assignedRefRelID)) {
						existAssRefRelation = true;
						currentDisp = disp;
						break;
					}
				}
			}
		}
		if (existAssRefRelation == false) {
			// The message carries the unmatched ID and the GUI name of the negotiated product's
			// catalog item.
			IlMessage msg = new IlMessage(
					1000229,
					assignedRefRelID,
					activity.getAssociatedProductsService()
					.getNegotiatedProduct().getCatalogItem()
					.getNameForGUIVal());
			IlSession.getSession().getMessageStack().push(msg);
			errorExists = true;
			return;
		}

		productDependenciesParameters.setAssociationId(assignedRefRelID);

		useExistingMode = replaceReferenceRelationInput
		.getReferencedProductID() != null;
		provideNewOfferMode = replaceReferenceRelationInput
		.getNewReferencedOffer() != null;

		// If neither mode is set, neither branch below runs, and the parameters carry only the
		// association ID and the service name.
		if (useExistingMode && provideNewOfferMode) {
			IlMessage msg = new IlMessage(
					1000219);
			IlSession.getSession().getMessageStack().push(msg);
			errorExists = true;
			return;
		}

		if (useExistingMode) {
			List<String> existingProds = new ArrayList<String>();
			// The existing-products list always holds exactly one OMS master ID.
			existingProds.add(EntityIDBaseAssist.getOMSMasterId(replaceReferenceRelationInput
					.getReferencedProductID()));
			productDependenciesParameters.setExistingProducts(existingProds);
		}

		if (provideNewOfferMode) {
			List<DispOfferProduct> newProds = new ArrayList<DispOfferProduct>();
			ReferencedOfferToProvide referencedOfferToProvide = replaceReferenceRelationInput
			.getNewReferencedOffer();

			// The helper has already pushed its own message when it returns null.
			String catalogOfferID = ProductDependenciesHelper.validateNewOfferAndProducts(referencedOfferToProvide);

			if (catalogOfferID == null) {
				// error was already defined --> need to stop the validation
				errorExists = true;
				return;
			}

			// The offer is created from its catalog ID and quantity; each referenced product is
			// added to it below.
			DispOfferProduct dispOfferProduct = DispOfferProduct.createNewDisp(catalogOfferID, referencedOfferToProvide.getOfferQuantity());
			// Counts sub-product references across all products of the offer, so only one is
			// accepted in total; for example, product A with one sub-product and product B with
			// one more reaches 2 and fails.
			int noOfConnections = 0;
			for (ReferencedProductToProvide implRefProd : 
				referencedOfferToProvide.getProducts()) {

				List<String> catalogRelationsIDs = new ArrayList<String>();

				String rootRel = EntityIDBaseAssist.getOMSMasterId(implRefProd.getRelationID());

				OrderingCatalogRelationID[] orderingCatalogRelationID = implRefProd.getReferencedSubProducts();
				if (orderingCatalogRelationID != null) {
					for (OrderingCatalogRelationID catalogRelationID :
						orderingCatalogRelationID) {

						if (++noOfConnections > 1) {
							IlMessage msg = new IlMessage(
									1000224);
							IlSession.getSession().getMessageStack().push(msg);
							errorExists = true;
							return;
						}


						String childRel = EntityIDBaseAssist.getOMSMasterId(catalogRelationID);
						// When a sub-product points at the product's own relation, the recorded ID
						// is the child product definition's relation to its main component, not
						// the relation itself.
						if (childRel.equals(rootRel)) {
							Relation rootRelation = Relation.getRelationByKey(rootRel);
							catalogRelationsIDs.add(
									((PcProductDefinition)rootRelation.getCHILDVal()).getRelationToMainComponent().getRelationIdVal());
						} else {
							// Any other sub-product must lie under the product's relation;
							// validateRelation pushes its own message when the keys do not
							// resolve.
							if (!ProductDependenciesHelper.validateRelation(catalogRelationID, implRefProd
									.getRelationID())) {
								errorExists = true;
								return;
							}
							// Comparisons above use OMS master IDs, but the recorded ID is the OPC
							// catalog ID.
							catalogRelationsIDs.add(OPCEntityIDBaseAssist.getOPCCatalogID(catalogRelationID));
						}
					}
				}

				// The product is added under its relation's OPC catalog ID; the relations list is
				// empty when no sub-products were given.
				dispOfferProduct.addNewProduct(OPCEntityIDBaseAssist.getOPCCatalogID(implRefProd.getRelationID())
					, implRefProd.getProductQuantity(),
					catalogRelationsIDs, null);
			}

			newProds.add(dispOfferProduct);
			// The new-products list always holds the single offer built above.
			productDependenciesParameters.setNewProducts(newProds);
		}
		// The service name is set only when every validation above passed.
		productDependenciesParameters.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.replaceReferenceRelationCN);
	}

	/* (non-Javadoc)
	 * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#executeImpl()
	 */
	@Override
	protected ErrorCode executeImpl() throws OrderNegotiationCompletedException,
	EntityLockedException, ConsumerOutOfSyncException,
	IllegalNavigationException {
		// Skips the dependencies manager when inputMapping already reported an error.
		if (errorExists) {
			return ErrorCode.errorCN;
		}

		// The session's current activity must be a ProductDependenciesActivity; the same cast is
		// used in inputMapping.
		ProductDependenciesActivity activity  = (ProductDependenciesActivity)IlSession.getSession().getActivityVal();
		DependenciesManager dm = activity.getDependenciesManager();
		
		dm.executeAction(productDependenciesParameters);

		return ErrorCode.successCN;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#outputMapping()
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		// A fresh output is built, then the base output mapping runs before its validation
		// feedback is read.
		replaceReferenceRelationOutput = new ReplaceReferenceRelationOutput();

		super.outputMapping();
		ValidationFeedback validations = this.getValidationFeedback();
		replaceReferenceRelationOutput.setValidationFeedback(validations);

		ProductRelationsState productRelationsState = new ProductRelationsState();

		// Copies the current activity's relation state into a new ProductRelationsState, which is
		// returned as a one-element array.
		DataMapper.map(IlSession.getSession(),
				 IlSession.getSession().getActivityVal(),
				 productRelationsState);

		replaceReferenceRelationOutput.setProductRelationsState(new ProductRelationsState[]{productRelationsState});
		return replaceReferenceRelationOutput;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#validationOutputMapping()
	 */
	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// The field is reset to an empty output, and the result of the base outputMapping is
		// returned instead.
		replaceReferenceRelationOutput = new ReplaceReferenceRelationOutput();
		return super.outputMapping();
	}
}
