package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.cih.mapping.npc.RemovedItemMappingModeEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.osact.Initializer;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcComponentDefinition;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.SuspendSubProductInput;
import com.mellano.cih.services.orderingactivities.lib.SuspendSubProductOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Suspends the sub-items named by temporary IDs inside one implemented product. It takes the old
 * or the new NPC foundation path, as Initializer decides.
 */
public class SuspendSubProductService extends AbstractProductConfigurationService {

	private SuspendSubProductInput input;

	private SuspendSubProductOutput output;
	
	@Override
	public SuspendSubProductOutput getOutput() {
		return this.output;
	}
	
	/**
	 * Returns the @link SuspendSubProductOutput fetched by this activity service.
	 * 
	 * @return SuspendSubProductOutput containing the output of the activity service
	 *         or null if not implemented or applicable.
	 **/
	public SuspendSubProductOutput getSuspendSubProductOutput() {
		return this.output;
	}

	/**
	 * Sets the SuspendSubProductInput structure for new suspend sub-product.
	 * 
	 * @param input Input structures
	 */
	public void setInput(SuspendSubProductInput input) {
		this.input = input;
	}

	/**
	 * Sets the SuspendSubProductInput structure for new suspend sub-product.
	 * 
	 * @param iSuspendSubProductInput Input structures
	 */
	public void setSuspendSubProductInput(SuspendSubProductInput iSuspendSubProductInput) {
		this.input = iSuspendSubProductInput;
	}

	/**
	 * Returns the @link SuspendSubProductInput step context.
	 *
	 * @return StepContext containing the step context.
	 **/
	@Override
	protected StepContext getStepContext() {
		return this.input.getStepContext();
	}

	private String[] temporaryIDs = null;
	private NegotiatedProduct negProd = null;
	private ErrorCode returnCode;
	private NPCMainNode mainNode;

	/**
	 * This method returns the negotiated product
	 */
	public NegotiatedProduct getNegProd() {
		return negProd;
	}

	/**
	 * This method sets the negotiated product
	 */
	public void setNegProd(NegotiatedProduct negProd) {
		this.negProd = negProd;
	}

	/**
	 * This method returns the temporary IDs of the items to suspend
	 */
	public String[] getTemporaryIDs() {
		return temporaryIDs;
	}

	/**
	 * This method sets the temporary IDs of the items to suspend
	 */
	public void setTemporaryIDs(String[] temporaryIDs) {
		this.temporaryIDs = temporaryIDs;
	}

	/**
	 * This method return the return code of the service
	 */
	public ErrorCode getReturnCode() {
		return returnCode;
	}



	/**
	 * abstract method for map service function inputs into activity inputs
	 */
	@Override
	protected void inputMapping() throws CihBaseException {

		// Fails before any field is set, so a later call to getStepContext on the same null input
		// would still throw.
		if (this.input == null) {
			throw new InvalidUsageException("Input parameter is empty");
		}

		// Create 1 ImplementedProduct
		ImplementedProduct[] ImplementedProductsList = new ImplementedProduct[1];
		// Get The list of Temp Id for Status change 
		this.temporaryIDs = new String[this.input.getProductToSuspend().length];
		// Get List of productToSuspend
		this.temporaryIDs = this.input.getProductToSuspend();
		// Get the implemented product
		ImplementedProductsList[0] = this.input.getImplementedProduct();
		// Exactly one implemented product is set here. executeImpl reads entry 0 of the base lists
		// and outputMapping reads feedback 0, both relying on this.
		setImplementedProducts(ImplementedProductsList);
	
		this.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);

		// Runs last so that the base mapping already sees the implemented product and the
		// AS_REMOVED mode set above.
		super.inputMapping();
	}

	/**
	 * abstract method for execute the service via activity internal interface
	 */
	@Override
	protected ErrorCode executeImpl()throws CihBaseException
	{	
	    if (Initializer.isOldNPCFoundation())
		{	
			// Entry 0 is the only negotiated product, because inputMapping passes a single
			// implemented product.
			this.negProd = this.negotiatedProductsAndContexts.get(0);
			return doSuspend();
		}
		else
		{	this.mainNode = this.mainNodesList.get(0);					
			return doSuspendNew();
		}
	}
    
	/**
	 * This method suspend all given temporaries IDs
	 */
	public ErrorCode doSuspend() {
		//Begin of the Status change
		this.returnCode = ErrorCode.successCN;
		RuleTreeNode mainItem = this.negProd.getProductRoot();
		// A failing ID does not stop the loop. Once any ID fails the return code stays errorCN,
		// while IDs that succeed are still suspended.
		for (int i = 0; i < this.temporaryIDs.length; i++) {
			// Get the RTN that will to be suspended
			RuleTreeNode suspendItem = mainItem.findComponentNodeByTemporaryID(this.temporaryIDs[i]);
			// Change the status of the RTN and all its Sub-Items
			ErrorCode errorCode = changeStatusItem(suspendItem);
			if (errorCode == ErrorCode.errorCN) {
				this.returnCode = ErrorCode.errorCN;
			} else {
				// Only a successful change marks the rules as not updated. A failed item leaves
				// the flag as it was.
				this.negProd.setRulesUpdated(false);
			}
		}
		return this.returnCode;
	}

	/**
	 * This method change status to suspend and update the itemStatus for a given item
	 */
	protected ErrorCode changeStatusItem(RuleTreeNode comp) {
		boolean isChangeAllowed = true;
		IlMessage msg = null;
		// The catalog-level permission is checked before the order-action check. Both failures
		// push the same message 1000342 and leave the item and its sub-items untouched.
		if (!(comp.getProductNode().getCatalogItem().getisSuspendAllowedAsBoolean())) {
			msg = new IlMessage(1000342);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		isChangeAllowed = comp.isSuspendAllowed(this.negProd.getTargetOrderAction());

		if (isChangeAllowed) {
			// The parent is updated before its sub-items.
			updateItem(comp);
			changeSubItemsStatus(comp);
			return ErrorCode.successCN;
		} else {
			msg = new IlMessage(1000342);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method iniate changeStatus of all sub items to suspend.
	 */
	protected void changeSubItemsStatus(RuleTreeNode parentRtn) {
		// if item has no sub items, do nothing.
		try {
			if (parentRtn == null) {
				return;
			}
			if (parentRtn.getChildrenLinks() != null) {
				for (Iterator itr_child = parentRtn.getChildrenLinks().iterator(); itr_child.hasNext();) {
					RuleTreeNode rtn = (RuleTreeNode) itr_child.next();
					// Only components and price plans are walked. Any other child and its whole
					// subtree are skipped.
					if (rtn.isComponent() || rtn.isPricePlan()) {
						if (OmHooks.isUpdateSuspendSubCompAllowed(rtn)) {
							updateItem(rtn);
						}
						// The descent continues even when the hook refuses to update this child,
						// so its own sub-items can still be suspended.
						changeSubItemsStatus(rtn);
					} else {
						// do nothing for service
					}
				}
			}
		} catch (Exception e) {
			// Any exception is reported as message 3009 and swallowed. Items updated before it
			// stay suspended, and the caller still returns successCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * This method make update of a single item status to Suspend
	 */
	protected void updateItem(RuleTreeNode comp) {

		if (comp.isComponent()) {
			
			comp.getProductNode().getItemDetails().setItemStatusCode(APStatusTP.SU.getCode());
			// update also the display status
			Locale local = IlSession.getSession().getLocale();
			// Components also get the localized display status. Price plans below only get the
			// status code.
			comp.getProductNode().getItemDetails().setItemStatus(APStatusTP.SU.getDecode(local));

			// Added and replace-offer items get their own suspend action
			if (ProductConfigurationServices.isActionAdd(comp.getProductNode())) {
				comp.getProductNode().setaction(ItemActionTP.AddSsuspend.getCode());
			} else if (ProductConfigurationServices.isActionReplaceOffer(comp.getProductNode())) {
				comp.getProductNode().setaction(ItemActionTP.ROSuspend.getCode());
			} else {
				comp.getProductNode().setaction(ItemActionTP.SU.getCode());
			}

		} else if (comp.isPricePlan()) {

			// Node types other than component and price plan fall through unchanged.
			comp.getPricePlanNode().setstatus(APStatusTP.SU.getCode());
			// Added and replace-offer items get their own suspend action
			if (ProductConfigurationServices.isActionAdd(comp.getPricePlanNode())) {
					comp.getPricePlanNode().setaction(ItemActionTP.AddSsuspend.getCode());
			} else if (ProductConfigurationServices.isActionReplaceOffer(comp.getPricePlanNode())) {
				comp.getPricePlanNode().setaction(ItemActionTP.ROSuspend.getCode());
			} else {
				comp.getPricePlanNode().setaction(ItemActionTP.SU.getCode());
			}
		} 
	}

	/**
	 * abstract method for map activity outputs into service function outputs
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		super.outputMapping();

		ValidationFeedback validationfeedback = getValidationFeedback();
		// Index 0 matches the single implemented product set in inputMapping.
		getImplementedProductFeedbacks()[0].setValidationFeedback(validationfeedback);

		this.output = new SuspendSubProductOutput();
		this.output.setImplementedProductFeedback(getImplementedProductFeedbacks()[0]);
		return this.output;
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// Replaces any earlier output so getOutput does not return a stale result. The value
		// returned comes from the base class.
		this.output = new SuspendSubProductOutput();
		return super.validationOutputMapping();
	}
	
	/**
	 * This method is for new NPC Foundation
	 * @return the mainNode
	 */
	public NPCMainNode getMainNode() {
		return mainNode;
	}

	/**
	 * This method is for new NPC Foundation
	 * @param mainNode the mainNode to set
	 */
	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}
	
	/**
	 * This method suspend all given temporaries IDs
	 */
	public ErrorCode doSuspendNew() {
		//Begin of the Status change
		this.returnCode = ErrorCode.successCN;
		// The set drops duplicate IDs, so each node is suspended once. Only nodes returned by the
		// lookup are processed, and their order follows the map.
		Set<String> tmpIDs = new HashSet<String>(Arrays.asList(temporaryIDs));		
		Map<String, NPCComponentNode> cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(tmpIDs);
		for (NPCComponentNode cmpNode : cmpsByTmpID.values()) {
			// Change the status of the node and all its Sub-Items
			ErrorCode errorCode = changeStatusItemNew(cmpNode);
			if (errorCode == ErrorCode.errorCN) {
				this.returnCode = ErrorCode.errorCN;
			} else {
				// As in doSuspend, only a successful change resets the rules-updated flag.
				this.mainNode.setRulesUpdated(false);
			}
		}
		return this.returnCode;
	}

	/**
	 * This method change status to suspend and update the itemStatus for a given item
	 */
	protected ErrorCode changeStatusItemNew(NPCComponentNode comp) {
		boolean isChangeAllowed = true;
		IlMessage msg = null;
		// The suspend permission is read from the catalog definition on the relation to the
		// parent.
		PcComponentDefinition pcComp = (PcComponentDefinition)comp.getRelationToParent().getCHILDVal();
		if (!(pcComp.getisSuspendAllowedVal())) {
			msg = new IlMessage(1000342);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		isChangeAllowed = comp.isSuspendAllowed();

		if (isChangeAllowed) {
			updateItemNew(comp);
			changeSubItemsStatusNew(comp);
			return ErrorCode.successCN;
		} else {
			msg = new IlMessage(1000342);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method iniate changeStatus of all sub items to suspend.
	 */
	protected void changeSubItemsStatusNew(NPCNode parentNode) {
		// if item has no sub items, do nothing.
		try {
			if (parentNode == null) {
				return;
			}
			if (parentNode.getChildren() != null) {
				for (NPCNode childNode : parentNode.getChildren()) {					
					if (childNode.isComponent() || childNode.isPricePlan()) {
						if (OmHooks.isUpdateSuspendSubCompAllowed(childNode)) {
							updateItemNew(childNode);
						}
						changeSubItemsStatusNew(childNode);
					} else {
						// do nothing for service
					}
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
		
	/**
	 * This method make update of a single item status to Suspend
	 */
	protected void updateItemNew(NPCNode node) {
		// The new foundation only sets the status. No action code is changed, unlike updateItem.
		if (node.isComponent() || node.isPricePlan()) {
			node.setItemStatus(APStatusTP.SU);
		} 
	}
}
