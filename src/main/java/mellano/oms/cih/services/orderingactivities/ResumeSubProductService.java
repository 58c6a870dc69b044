/*
 * Resumes suspended sub-items of one product under configuration by setting them back to active.
 * inputMapping takes the temporary IDs and a single implemented product, and executeImpl then
 * picks one of two paths: the rule-tree path (doResume, over the first negotiated product) or the
 * NPC node path (doResumeNew, over the first main node). For each requested item whose resume is
 * allowed, the item is activated and its suspended version is stored in compSuspVersion. Then its
 * component and price-plan descendants are walked, and only those whose own suspended version
 * matches that stored one are reactivated. outputMapping wraps the first implemented-product
 * feedback, with validation feedback attached, into the output.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.cih.mapping.npc.RemovedItemMappingModeEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ResumeSubProductInput;
import com.mellano.cih.services.orderingactivities.lib.ResumeSubProductOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ResumeSubProductService extends AbstractProductConfigurationService
{

	private ResumeSubProductInput input;
	private ResumeSubProductOutput output;

	/**
	 * Suspended version of the item being resumed. It is set before that item's children are
	 * walked, because the sub-item checks compare each child's suspended version against it. It is
	 * overwritten for every requested item and may be null when the item is not suspended.
	 */
	private ApVersionInterface compSuspVersion;

	@Override
	public ResumeSubProductOutput getOutput()
	{
		return output;
	}

	public ResumeSubProductOutput getResumeSubProductOutput()
	{
		return output;
	}

	public void setInput(ResumeSubProductInput input)
	{
		this.input = input;
	}

	public void setResumeSubProductInput(ResumeSubProductInput iResumeSubProductInput)
	{
		input = iResumeSubProductInput;
	}

	@Override
	protected StepContext getStepContext()
	{
		return input.getStepContext();
	}

	public ApVersionInterface getCompSuspVersion()
	{
		return compSuspVersion;
	}

	public void setCompSuspVersion(ApVersionInterface item)
	{
		this.compSuspVersion = item;
	}

	/**
	 * Temporary IDs of the items to resume, copied from the input in inputMapping and resolved
	 * under the product root or main node.
	 */
	private String[] temporaryIDs = null;
	private NegotiatedProduct negProd = null;

	private OmOrderAction orderAction = null;

	/**
	 * Result of the last doResume or doResumeNew run; it becomes errorCN as soon as any single
	 * item fails and stays so for the rest of the run.
	 */
	private ErrorCode returnCode;

	private NPCMainNode mainNode;

	/**
	 * @return the returnCode
	 */
	public ErrorCode getReturnCode()
	{
		return returnCode;
	}

	/**
	 * @return the negProd
	 */
	public NegotiatedProduct getNegProd()
	{
		return negProd;
	}

	/**
	 * @param negProd
	 *            the negProd to set
	 */
	public void setNegProd(NegotiatedProduct negProd)
	{
		this.negProd = negProd;
	}

	/**
	 * @return the temporaryIDs
	 */
	public String[] getTemporaryIDs()
	{
		return temporaryIDs;
	}

	/**
	 * @param temporaryIDs
	 *            the temporaryIDs to set
	 */
	public void setTemporaryIDs(String[] temporaryIDs)
	{
		this.temporaryIDs = temporaryIDs;
	}

	public OmOrderAction getOrderAction()
	{
		return orderAction;
	}

	public void setOrderAction(OmOrderAction orderAction)
	{
		this.orderAction = orderAction;
	}

	@Override
	protected void inputMapping() throws CihBaseException
	{
		// Input must be set through a setter before the service runs; everything below reads from
		// it.
		if (input == null)
		{
			throw new InvalidUsageException("Input parameter is empty");
		}
		// implementedProducts
		ImplementedProduct[] ImplementedProductsList = new ImplementedProduct[1];
		temporaryIDs = new String[input.getProductToResume().length];
		temporaryIDs = input.getProductToResume();
		ImplementedProductsList[0] = input.getImplementedProduct();
		setImplementedProducts(ImplementedProductsList);

		setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED); // The item still
																// need to be
																// handled as
																// removed

		super.inputMapping();
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException
	{
		// The foundation flag selects the data the parent mapping filled:
		// negotiatedProductsAndContexts for the old rule-tree model, mainNodesList otherwise. Both
		// paths use only the first entry and fall back to the activity's order action when the
		// product carries none.
		if (Initializer.isOldNPCFoundation())
		{
			negProd = negotiatedProductsAndContexts.get(0);
			orderAction = negProd.getTargetOrderAction();
			if (orderAction == null)
				orderAction = getActivity().getorderActionRef();
			return doResume();
		}
		else
		{
			mainNode = mainNodesList.get(0);
			orderAction = mainNode.getOrderAction();
			if (orderAction == null)
				orderAction = getActivity().getorderActionRef();
			return doResumeNew();
		}
	}

	/**
	 * Resolves each temporary ID under the product root and resumes that item with its subtree,
	 * using the orderAction chosen in executeImpl.
	 */
	public ErrorCode doResume()
	{
		returnCode = ErrorCode.successCN;

		RuleTreeNode mainItem = negProd.getProductRoot();

		for (int i = 0; i < temporaryIDs.length; i++)
		{
			RuleTreeNode suspendItem = mainItem.findComponentNodeByTemporaryID(temporaryIDs[i]);
			ErrorCode errorCode = changeStatusItem(suspendItem, orderAction);
			// A failed item does not stop the loop, so later IDs are still resumed and the overall
			// result is errorCN. On success the product's rules-updated flag is cleared. An ID
			// listed twice is processed twice here, whereas doResumeNew collapses duplicates.
			if (errorCode == ErrorCode.errorCN)
			{
				returnCode = ErrorCode.errorCN;
			}
			else
				negProd.setRulesUpdated(false);
		}
		return returnCode;
	}

	/**
	 * Refuses with a session message when the node does not allow resume. Otherwise it activates
	 * the node before the sub-item walk, so that walk compares children against this node's
	 * suspended version.
	 */
	protected ErrorCode changeStatusItem(RuleTreeNode comp, OmOrderAction orderAction)
	{
		boolean isChangeAllowed = true;
		IlMessage msg = null;
		isChangeAllowed = comp.isResumeAllowed();
		if (isChangeAllowed)
		{ // check allow
			updateItem(comp);

			// This must happen before changeSubItemsStatus, since isUpdateResumeSubCompAllowed
			// reads the value through getCompSuspVersion.
			setCompSuspVersion(getSuspendedVersionOfComp(comp));

			changeSubItemsStatus(comp, orderAction);
			return ErrorCode.successCN;
		}
		else
		{
			msg = new IlMessage(1000343); // resume is not allowed
			// On refusal nothing in the node or its subtree is changed.
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ApVersionInterface getSuspendedVersionOfComp(RuleTreeNode rtn)
	{
		// With the newer versioning mechanism the same walk is done over version headers instead
		// of ApItem versions.
		if (!Ilinitializer.isOldVersioningMechanism())
		{
			return getSuspendedVersionHeaderOfComp(rtn);
		}

		ApItem resumedItem = rtn.getCorrespondingItem();
		return getSuspendedVersionOfApItem(resumedItem);
	}

	/**
	 * Returns null unless the item exists and is suspended. Otherwise it walks back to the version
	 * where the status went from AC to SU. Example: v1 AC, v2 SU, v3 SU (current); v3's
	 * predecessor v2 is not AC, so it steps back, and v2's predecessor v1 is AC, so v2 is
	 * returned.
	 */
	public ApVersionInterface getSuspendedVersionOfApItem(ApItem resumedItem)
	{

		if (resumedItem == null)
			return null;

		if (resumedItem.getItemStatusVal() != APStatusTP.SU)
			return null;

		ApItem version = resumedItem;
		// A first version has no history, so the item itself is returned.
		if (!version.isFirstVersion())
		{
			ApItem prevVersion = (ApItem) resumedItem.getPreviousVersion();
			// walk back to the version where the item moved from active to suspended
			while (version != null && prevVersion != null && (version.getItemStatusVal() != APStatusTP.SU || prevVersion.getItemStatusVal() != APStatusTP.AC))
			{
				version = prevVersion;
				prevVersion = (ApItem) prevVersion.getPreviousVersion();
			}
		}
		return version;
	}

	protected ApVersionInterface getSuspendedVersionHeaderOfComp(RuleTreeNode rtn)
	{
		ApItem resumedItem = rtn.getCorrespondingItem();
		return getSuspendedVersionHeaderOfApItem(resumedItem);
	}

	public ApVersionInterface getSuspendedVersionHeaderOfApItem(ApItem resumedItem)
	{

		if (resumedItem == null)
			return null;

		if (resumedItem.getItemStatusVal() != APStatusTP.SU)
			return null;

		ApVersionHeader version = resumedItem.getVersionHeader();
		// Same walk as getSuspendedVersionOfApItem but over version headers, starting from the
		// item's own header.
		if (!version.isFirstVersion())
		{
			ApVersionHeader prevVersion = resumedItem.getPreviousVersionHeader();
			// walk back to the version where the item moved from active to suspended
			while (version != null && prevVersion != null && (version.getItemStatusVal() != APStatusTP.SU || prevVersion.getItemStatusVal() != APStatusTP.AC))
			{
				version = prevVersion;
				prevVersion = prevVersion.getPreviousVersionHeader();
			}
		}
		return version;
	}

	// Prevents updating subCompoenets of Resume main component in case it is alraedy activated
	protected void changeSubItemsStatus(RuleTreeNode parentRtn, OmOrderAction oa)
	{
		try
		{
			if (parentRtn == null)
				return;
			if (parentRtn.getChildrenLinks() != null)
			{
				Iterator itr_child = parentRtn.getChildrenLinks().iterator();
				while (itr_child.hasNext())
				{
					RuleTreeNode rtn = (RuleTreeNode)itr_child.next();
					if (rtn.isComponent() || rtn.isPricePlan())
					{

						// Prevents updating sub items of resumed items which are already resumed
						if (isUpdateResumeSubCompAllowed(rtn, oa))
							updateItem(rtn);

						changeSubItemsStatus(rtn, oa);// recursion
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	// Prevents updating sub items of resumed items which are already resumed
	protected boolean isUpdateResumeSubCompAllowed(RuleTreeNode rtn, OmOrderAction oa)
	{
		// The hook can force every sub-item to be reactivated. Without it, a child with no
		// suspended version is always updated.
		if (OmHooks.reactivateAllSubComp(oa))
			return true;

		ApVersionInterface suspVersion = getSuspendedVersionOfComp(rtn);

		if (suspVersion == null)
		{
			return true;
		}
		else
		{
			if (getCompSuspVersion() == null)
			{
				// When the resumed parent has no suspended version, a child is updated only if its
				// suspended version is in OR state and belongs to this order action's order unit
				// ID.
				if (((suspVersion.getVersionStateVal() == APStateTP.OR) && (suspVersion.getOrderActionIdVal().equals(oa.getOrderUnitIdVal()))))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				// Otherwise the child must have been suspended together with the parent. An AS
				// version needs the same start date and an OR version the same order action ID;
				// any other state, or a mismatch, falls through to false.
				if (suspVersion.getVersionStateVal() == APStateTP.AS)
				{
					if (suspVersion.getStartDateVal().equals(getCompSuspVersion().getStartDateVal()))
					{
						return true;
					}
				}
				else if (suspVersion.getVersionStateVal() == APStateTP.OR)
				{
					if (suspVersion.getOrderActionIdVal().equals(getCompSuspVersion().getOrderActionIdVal()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Component and price-plan nodes are both marked active, and the resume action code is chosen
	 * from the current action: add becomes AddResume, replace-offer becomes ROResume, and anything
	 * else becomes RS. Other node kinds are left unchanged.
	 */
	protected void updateItem(RuleTreeNode comp)
	{
		if (comp.isComponent())
		{
			comp.getProductNode().getItemDetails().setItemStatusCode(APStatusTP.AC.getCode());
			Locale local = IlSession.getSession().getLocale();
			// The readable status text is decoded in the session locale so it matches the code
			// just set.
			comp.getProductNode().getItemDetails().setItemStatus(APStatusTP.AC.getDecode(local));
			if (ProductConfigurationServices.isActionAdd(comp.getProductNode())) // 1
																					// -
																					// add
				comp.getProductNode().setaction(ItemActionTP.AddResume.getCode());
			else if (ProductConfigurationServices.isActionReplaceOffer(comp.getProductNode()))// RO
				comp.getProductNode().setaction(ItemActionTP.ROResume.getCode());
			else
				comp.getProductNode().setaction(ItemActionTP.RS.getCode());
		}
		else if (comp.isPricePlan())
		{// pp
			comp.getPricePlanNode().setstatus(APStatusTP.AC.getCode());
			if (ProductConfigurationServices.isActionAdd(comp.getPricePlanNode())) // 1
																					// -
																					// add
				comp.getPricePlanNode().setaction(ItemActionTP.AddResume.getCode());
			else if (ProductConfigurationServices.isActionReplaceOffer(comp.getPricePlanNode()))
				comp.getPricePlanNode().setaction(ItemActionTP.ROResume.getCode());
			else
				comp.getPricePlanNode().setaction(ItemActionTP.RS.getCode());
		}
	}

	@Override
	protected Object outputMapping() throws CihBaseException
	{
		// The parent mapping runs first because it builds the implemented-product feedback array
		// read below.
		super.outputMapping();
		ValidationFeedback validationfeedback = getValidationFeedback();
		getImplementedProductFeedbacks()[0].setValidationFeedback(validationfeedback);
		output = new ResumeSubProductOutput();
		output.setImplementedProductFeedback(getImplementedProductFeedbacks()[0]);

		return output;
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException
	{
		// An empty output is created first so getOutput returns an object after a validation-only
		// run.
		output = new ResumeSubProductOutput();
		return super.validationOutputMapping();
	}

	public NPCMainNode getMainNode()
	{
		return mainNode;
	}

	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}

	/**
	 * Same flow as doResume over NPC nodes. The IDs go into a set, so duplicates are handled once,
	 * and they are resolved in one lookup; items are processed in the returned map's order, not
	 * the input order.
	 */
	public ErrorCode doResumeNew()
	{
		returnCode = ErrorCode.successCN;

		Set<String> tmpIDs = new HashSet<String>(Arrays.asList(temporaryIDs));
		Map<String, NPCComponentNode> cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(tmpIDs);
		for (NPCComponentNode cmpNode : cmpsByTmpID.values())
		{
			ErrorCode errorCode = changeStatusItemNew(cmpNode);
			if (errorCode == ErrorCode.errorCN)
			{
				returnCode = ErrorCode.errorCN;
			}
			else
				mainNode.setRulesUpdated(false);
		}
		return returnCode;
	}

	/**
	 * Mirror of changeStatusItem for NPC component nodes, with the same ordering: activate, record
	 * the suspended version, then walk children.
	 */
	protected ErrorCode changeStatusItemNew(NPCComponentNode comp)
	{
		boolean isChangeAllowed = true;
		IlMessage msg = null;
		isChangeAllowed = comp.isResumeAllowed();
		if (isChangeAllowed)
		{
			updateItemNew(comp);

			setCompSuspVersion(getSuspendedVersionOfNode(comp));

			changeSubItemsStatusNew(comp);
			return ErrorCode.successCN;
		}
		else
		{
			msg = new IlMessage(1000343); // resume is not allowed
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Same traversal and error handling as changeSubItemsStatus, over NPC children and with the
	 * NPC checks.
	 */
	protected void changeSubItemsStatusNew(NPCNode parentNode)
	{
		try
		{
			if (parentNode == null)
				return;
			if (parentNode.getChildren() != null)
			{
				for (NPCNode childNode : parentNode.getChildren())
				{
					if (childNode.isComponent() || childNode.isPricePlan())
					{

						if (isUpdateResumeSubCompAllowedNew(childNode))
							updateItemNew(childNode);

						changeSubItemsStatusNew(childNode);// recursion
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	// Prevents updating sub items of resumed items which are already resumed
	protected boolean isUpdateResumeSubCompAllowedNew(NPCNode node)
	{
		// Same rules as isUpdateResumeSubCompAllowed, but the order action comes from the
		// orderAction field set in executeImpl rather than from a parameter.
		if (OmHooks.reactivateAllSubComp(orderAction))
			return true;

		ApVersionInterface suspVersion = getSuspendedVersionOfNode(node);

		if (suspVersion == null)
		{
			return true;
		}
		else
		{
			if (getCompSuspVersion() == null)
			{
				if (((suspVersion.getVersionStateVal() == APStateTP.OR) && (suspVersion.getOrderActionIdVal().equals(orderAction.getOrderUnitIdVal()))))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				if (suspVersion.getVersionStateVal() == APStateTP.AS)
				{
					if (suspVersion.getStartDateVal().equals(getCompSuspVersion().getStartDateVal()))
					{
						return true;
					}
				}
				else if (suspVersion.getVersionStateVal() == APStateTP.OR)
				{
					if (suspVersion.getOrderActionIdVal().equals(getCompSuspVersion().getOrderActionIdVal()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	protected void updateItemNew(NPCNode node)
	{
		// Unlike updateItem, only the status is set here; no resume action code is written.
		if (node.isComponent() || node.isPricePlan())
		{
			node.setItemStatus(APStatusTP.AC);
		}
	}

	protected ApVersionInterface getSuspendedVersionHeaderOfNode(NPCNode node)
	{
		ApItem resumedItem = node.getItem();
		return getSuspendedVersionHeaderOfApItem(resumedItem);
	}

	/**
	 * Chooses header-based or item-based lookup by the versioning flag, working from the node's
	 * ApItem.
	 */
	protected ApVersionInterface getSuspendedVersionOfNode(NPCNode node)
	{
		if (!Ilinitializer.isOldVersioningMechanism())
		{
			return getSuspendedVersionHeaderOfNode(node);
		}

		ApItem resumedItem = node.getItem();
		return getSuspendedVersionOfApItem(resumedItem);
	}
}
