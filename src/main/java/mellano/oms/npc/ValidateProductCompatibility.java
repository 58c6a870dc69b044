/*
 * Validates a product configuration tree in three stages and collects every resulting rule message
 * in a shared list. executeImpl first runs CheckRules at the COMPLETE_BMC stage. Unless skipped,
 * it then walks the component tree, where checkMandatoryAttributesRec fills empty mandatory
 * attributes from defaults or reports them. A second CheckRules pass at the COMPLETION stage
 * follows. The main node and confirmation flag must be set before execution, and the
 * anonymous-customer flag is captured just before the recursive walk that reads it.
 */
package mellano.oms.npc;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidateProductCompatibility extends InnerServiceBase{

	/**
	 * Root of the tree every stage validates; it must be set before execution.
	 */
	protected NPCMainNode mainNode;
	protected boolean isConfirmed;
	protected boolean skipMandatoryAttributesCheck;
	protected LanguageTP.Language language;
	protected java.util.List<mellano.oms.omsinterface.RuleMessage> messages;
	protected CheckRules checkRules;
	protected boolean skipMandatoryResourceCheck = false;
	/**
	  * When set, the mandatory resource check is skipped for all attributes.
	  */
	public void setSkipMandatoryResourceCheck(boolean skipMandatoryResourceCheck) {
		this.skipMandatoryResourceCheck = skipMandatoryResourceCheck;
	}
	public void setSkipMandatoryAttributesCheck(boolean val) {
		skipMandatoryAttributesCheck = val;
	}
	public List<RuleMessage> getMessages() {
		return messages;
	}
	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}
	public void setConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}
	/**
	 * Set in executeImpl only when the mandatory-attribute walk runs; checkResourceMandatoryStatus
	 * reads it during that walk.
	 */
	private boolean isCustomerAnonymous;
	private AHModeTP.AHMode activityMode;
	
	@Override
	protected mellano.oms.infra.ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		language = IlSession.getCorrectLanguage();
		// Recreated on each run, so getMessages returns only the latest run's messages, and null
		// before any run.
		messages = new ArrayList<RuleMessage>();
		
		checkRules = (CheckRules)Factory.CreateAnon(CheckRules.class);
		checkRules.setMainNode(mainNode);
		checkRules.setValidationStage(ValidationStageTP.COMPLETE_BMC);
		status = checkRules.execute();
		// Messages from this stage are kept even when it fails, so callers see why it stopped.
		if(checkRules.getResult().getRuleMessage() != null){
				messages.addAll(checkRules.getResult().getRuleMessage());				
		}
		// An error here ends the run before any attribute defaults are written into the tree.
		if (status == ErrorCode.errorCN)  {
			return status;
		}
		
		if (!skipMandatoryAttributesCheck && this.mainNode.isHandleTopLevelOnly() == false) {
			isCustomerAnonymous = mainNode.getCustomer().getIsAnonymous();
			status = checkMandatoryAttributesRec(mainNode);
		}
		if (status == ErrorCode.errorCN)  {
			return status;
		}
	
			checkRules = (CheckRules)Factory.CreateAnon(CheckRules.class);
			checkRules.setMainNode(mainNode);
			checkRules.setValidationStage(ValidationStageTP.COMPLETION);
			status = checkRules.execute();
			if(checkRules.getResult().getRuleMessage() != null) {
					messages.addAll(checkRules.getResult().getRuleMessage());					
			}
			// A confirmation result counts as success only when the caller has already confirmed;
			// otherwise confirmationCN is returned.
			if (status == ErrorCode.confirmationCN && isConfirmed)  {
				status = ErrorCode.successCN;
			}
		
		// The node is marked as rules-updated only on a clean result, so an unconfirmed
		// confirmation leaves the flag untouched.
		if (status != ErrorCode.errorCN && status != ErrorCode.confirmationCN) {
			mainNode.setRulesUpdated(true);
		}
		
		// Confirmed callers have already accepted the confirmation-severity messages, so those are
		// dropped and other severities remain.
		if (isConfirmed) {
			clearConfirmationMessages();
		}
		
		return status;
	}
	
	private void clearConfirmationMessages() {
		// Removing through the iterator avoids a ConcurrentModificationException while filtering
		// the list in place.
		Iterator<RuleMessage> it = messages.iterator();
		while(it.hasNext()) {
			RuleMessage msg = it.next(); 
			if (msg.getseverityAsInt() == ErrorCode.confirmationCN.value) {
				it.remove();
			}
		}
	}
	
	/**
	 * Checks every attribute and every component child before returning, so all missing values are
	 * reported together; the result is errorCN if any node in the subtree failed.
	 */
	private ErrorCode checkMandatoryAttributesRec(NPCComponentNode cmpNode) {
		ErrorCodeHolder status = new ErrorCodeHolder(ErrorCode.successCN);
		BooleanHolder isResource = new BooleanHolder(false);
		BooleanHolder hasParentResource= new BooleanHolder(false);
		//get all attributes for this component and check
		for (NPCAttribute attr: cmpNode.getSortedAttributes()) {	
			NPCAttributeDisplayView attrDV = cmpNode.getAttributeDisplayView(attr.getPcItemProperty().getPropertyName());
			if (attrDV.isMandatory()) {
				// A value that is only whitespace counts as missing.
				if (attr.getSelectedValue() == null || attr.getSelectedValue().trim().length() == 0) {
					String defVal = attr.getPcItemProperty().getDefaultValueVal();
					// A default of "unknown" is treated the same as no default at all.
					if (defVal == null || (defVal != null && defVal.equals("unknown"))) {
						isResourceandParentResource (isResource, hasParentResource, attr);
						if (isResource.value) {
							  // Passes the status holder so the resource check can raise it to
							  // errorCN itself.
							  checkResourceMandatoryStatus(cmpNode, hasParentResource.value, attr, status);
						} else {
							RuleMessage msg = createMandatoryAttrMissignValueMsg(cmpNode, attr);
							messages.add(msg);
							status.value = ErrorCode.errorCN;
						}
					} 
					else {
						// Applies the default instead of reporting an error, and marks the node
						// changed.
						cmpNode.setAdvanceNPCAttributeValue(attr, defVal, true);
						cmpNode.setChanged(true);
					}
				}
			}
		}
		
		
		//go recursively over contained components
		for(NPCNode childNode : cmpNode.getChildren()) {
			// Takes the catalog item from the parent relation, falling back to the item's own;
			// only CO items are recursed into and cast to component nodes.
			PcCatalogItem pcComp = childNode.getRelationToParent().getCHILDVal();
			if (pcComp == null) {
				pcComp = childNode.getItemVal().getCatalogItem();
			}
			if (pcComp.getItemTypeVal() == CatalogItemTypeTP.CO) {
				NPCComponentNode childCmpNode =  (NPCComponentNode)childNode;
				ErrorCode status2 = checkMandatoryAttributesRec(childCmpNode);
				if (status2 == ErrorCode.errorCN) {
					status.value = ErrorCode.errorCN;
				}
			}
		}
		
		return status.value;
	}
	
	/**
	 * This overload attaches no component references to the message, because it passes no node.
	 */
	protected void checkResourceMandatoryStatus(boolean hasParentResource, NPCAttribute attr, ErrorCodeHolder status) {
		checkResourceMandatoryStatus(null, hasParentResource, attr, status);
	}

	/**
	 * Subclass hook; the default never skips an attribute.
	 */
	protected boolean skipMandatoryResourceCheck(NPCAttribute attr) {
		return false;
	}

	protected void checkResourceMandatoryStatus(NPCComponentNode cmpNode, boolean hasParentResource, NPCAttribute attr, ErrorCodeHolder status) {
		boolean skipCheck = skipMandatoryResourceCheck(attr);
		// An error is raised only when all of these hold: neither the hook nor the flag skips it,
		// the customer is not anonymous, the attribute has no parent resource, and it is not a
		// temporary-number attribute.
		if ( !skipCheck && !isCustomerAnonymous && !hasParentResource && !ResourceManagementUtils.getInstance().isTemporaryNumberAttribute(attr) && !skipMandatoryResourceCheck) {
			IlMessage msg = new IlMessage(1000450, attr.getPcItemProperty().getNameByLanguage(IlSession.getCorrectLanguage())); 
			if (cmpNode != null) {
				msg.addMessageRefObject("componentTempID", cmpNode.getTemporaryID());
				if (cmpNode.getMainNode().getOrderActionVal() != null) {
					msg.addMessageRefObject("processObject", cmpNode.getMainNode().getOrderActionVal());
				} else {
					msg.addMessageRefObject("oaType", cmpNode.getMainNode().getOaType());
					msg.addMessageRefObject("pcCatalogItem", cmpNode.getMainNode().getCatalogItem());
					msg.addMessageRefObject("serviceID", cmpNode.getMainNode().getServiceID());
				}
			}
			
			// The message goes onto the session stack and is also converted into a rule message
			// for the caller's list.
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			RuleMessage rm = ProductConfigurationServices.getInstance()._createNewRuleMessage(msg);
			messages.add(rm);
			
			status.value = ErrorCode.errorCN;
		}
	}

	/**
	 * Results are returned through the holders, and the first matching dynamic billing property
	 * decides them. A child resource sets both flags, and an empty list leaves both false.
	 */
	protected void isResourceandParentResource(BooleanHolder isResource, BooleanHolder hasParentResource,
			NPCAttribute attr) {
		List<PcDynBillProp> dynProps = attr.getPcItemProperty().getPROPERTY().getDynBillPropsVal();
		isResource.value = false;
		hasParentResource.value = false;
		for (PcDynBillProp prop: dynProps) {
		   if (ResourceManagementUtils.getInstance().isResourceType(prop, null)) {
			   isResource.value = true;
			   break;
		   }
		   else if(ResourceManagementUtils.getInstance().isChildResource(prop))
		   {
			   hasParentResource.value = true;
			   isResource.value = true;
			   break;
		   }
		}
	}
	
	protected RuleMessage createMandatoryAttrMissignValueMsg(NPCComponentNode cmpNode, NPCAttribute attr) {
		List<String> msgParams = new ArrayList<String>();
		msgParams.add(attr.getPcItemProperty().getPROPERTYVal().getLocalizedPropByLanguage(language).getNameValueVal());
		// The main component is named through its relation to the offer and others through their
		// parent relation; the child's GUI name becomes the second message parameter.
		Relation rel = cmpNode.isMain() ? cmpNode.getMainNode().getRelationToOffer(): cmpNode.getRelationToParent(); 
		msgParams.add(rel.getCHILDVal().getNameForGUIVal());
		IlMessage msg = new IlMessage(777, msgParams); 
		if (cmpNode != null) {
			msg.addMessageRefObject("componentTempID", cmpNode.getTemporaryID());
			if (cmpNode.getMainNode().getOrderActionVal() != null) {
				msg.addMessageRefObject("processObject", cmpNode.getMainNode().getOrderActionVal());
			} else {
				msg.addMessageRefObject("oaType", cmpNode.getMainNode().getOaType());
				msg.addMessageRefObject("pcCatalogItem", cmpNode.getMainNode().getCatalogItem());
				msg.addMessageRefObject("serviceID", cmpNode.getMainNode().getServiceID());
			}
		}
		
		IlSession.getSession().getMessageStack().push(msg);
		return ProductConfigurationServices.getInstance()._createNewRuleMessage(msg);
	}	
}
