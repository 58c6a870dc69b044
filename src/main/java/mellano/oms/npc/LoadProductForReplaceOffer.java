/*
 * Loads one AP item, with all its levels, into an NPCMainNode for a replace-offer activity by
 * means of a LoadConfiguration. executeImpl first looks for the order action that should drive the
 * load, using the version header or the item itself depending on the versioning mechanism. It then
 * derives the action type and the action to pass on, gives the item a context if it has none,
 * configures and runs the load, and copies the deposit flag back to the activity. The setters must
 * be called before execution, and the activity may be null.
 */
package mellano.oms.npc;

import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osmediation.MlCustomer;

import java.util.Collections;
import java.util.List;

public class LoadProductForReplaceOffer extends InnerServiceBase {
	protected ApItem apItem;
	protected boolean isNewOffer;
	protected NPCMainNode mainNode;
	protected MultiReplaceOffer activity;
	/**
	 * With this default empty list, both find methods return the item's own action at their first
	 * check.
	 */
	protected List<OmOrderAction> realOAs = Collections.emptyList();
	protected MlCustomer customer;
	protected String activityName;
	/**
	 * executeImpl declares a local variable with the same name, so the order it passes on comes
	 * from the activity's order action, not from setOrder.
	 */
	protected OmOrder order = null;
	
	protected LoadConfiguration loadConfiguration;
	
	public OmOrder getOrder() {
		return order;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}

	public void setApItem(ApItem apItem) {
		this.apItem = apItem;
	}

	public void setNewOffer(boolean isNewOffer) {
		this.isNewOffer = isNewOffer;
	}
	
	public void setActivity(MultiReplaceOffer activity) {
		this.activity = activity;
	}

	public void setCustomer(MlCustomer customer) {
		this.customer = customer;
	}
	
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setRealOAs(List<OmOrderAction> realOAs) {
		this.realOAs = realOAs;		
	}

	public NPCMainNode getMainNode() {
		return mainNode;
	}

	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		
		OmOrderAction oa = null;
		// A target action is looked up only for OR items; for all other items oa stays null.
		if (!Ilinitializer.isOldVersioningMechanism()) {
    		ApVersionHeader vh = apItem.getVersionHeader();
    		if (vh.getVersionStateVal() == APStateTP.OR) {
    			oa = findTargetOAInRealOAsByHeader(vh, isNewOffer);
    		}
    	} else {
    		if (apItem.getVersionStateVal() == APStateTP.OR) {
    			oa = findTargetOAInRealOAs(apItem, isNewOffer);
    		}
    	}
		
		ActionTypeTP.ActionType oaType = null;
		// Without migration support, a found action's type is used whenever there is one;
		// otherwise it is used only for a new offer. Every other case falls back to
		// ReplaceOfferParent.
		if ((activity != null) && !activity.isMigrateSupported()) {
			oaType = (oa != null) ? oa.getOrderTypeNameVal() : ActionTypeTP.ReplaceOfferParent;
		} else {
			oaType = ((oa != null) && isNewOffer) ? oa.getOrderTypeNameVal() : ActionTypeTP.ReplaceOfferParent;
		}
		
		OmOrder order = null;
		if (activity != null) {
			order = activity.getorderActionRef().getorder();
		}
		
		// A context that already exists is left untouched.
		if (ApContext.getContext(apItem) == null) {
			if (apItem.getVersionStateVal() == APStateTP.OR) {
				apItem.setOrderActionContext(apItem.getOrderActionVal());
			} else {
				apItem.setOwnContext(true);
			}
		}
		
		loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
		// Under migration, initiation rules follow isNewOffer and inheritance is turned off; in
		// OPO mode, attribute initialization is skipped.
		if ((activity != null) && activity.isMigrateSupported()) {
			loadConfiguration.setActivateInitiationRules(isNewOffer);
		}
		loadConfiguration.setActivity(activity);						
		loadConfiguration.setCustomer(customer);
		loadConfiguration.setOaType(oaType);
		loadConfiguration.setOrder(order);
		loadConfiguration.setActivityName(activityName);						
		// The choice follows the same branches as oaType; for a new offer the action is passed
		// even when it is null.
		if ((activity != null) && !activity.isMigrateSupported()) {
			if (oa != null) {
				loadConfiguration.setOrderAction(oa);
			}
		} else {
			if (isNewOffer) {
				loadConfiguration.setOrderAction(oa);
			}
		}
		if ((activity != null) && activity.isMigrateSupported()) {
			loadConfiguration.setRunInheritance(false);
		}
		loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
		loadConfiguration.setTopLevelOnly(false);
		if ((activity != null) && (activity.getActivityMode() == AHModeTP.OPO)) {
			loadConfiguration.setInitializeAttributes(false);
		}
		loadConfiguration.setMainItem(apItem);
		loadConfiguration.setActivateQuotationRules(isNewOffer);
		
		preLoadConfiguration();
						
		status = loadConfiguration.execute();
		
		postLoadConfiguration();
		
		mainNode = loadConfiguration.getMainNode();
		
		// Lets the activity see whether this load found an irrelevant deposit for amend.
		if (activity != null) {
			activity.setIrrelevantDepositForAmendExists(loadConfiguration.isIrrelevantDepositForAmendExists());
		}
		
		return status;
	}

	/**
	 * Returns the header's own action if realOAs does not contain it, if this is a new offer, or
	 * if the action is a provide. If the dominant AP ID differs from the previous header's and
	 * that header is OR, it returns the previous header's action. Otherwise it returns the own
	 * action only if the activity, without migration, has it in its current order, and null in
	 * every other case.
	 */
	private OmOrderAction findTargetOAInRealOAsByHeader(ApVersionHeader vh, boolean isNewOffer) {
		OmOrderAction oa = vh.getOrderActionVal();
		
		if ((realOAs != null) && !realOAs.contains(oa)) {
			return oa;
		}
		
		if (isNewOffer) {
			return oa;
		} else if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) &&
				   (vh.getVersionStateVal() == APStateTP.OR)/* fict. */) {
			return oa;
		} else {
			ApVersionHeader prevVH = vh.getPreviousVersionHeader();
			
			if (!vh.getDominantApId().equals(prevVH.getDominantApId()) &&
				(prevVH.getVersionStateVal() == APStateTP.OR)) {
				return prevVH.getOrderActionVal();
			}
			
			// check that order action connected with this activity instance?	
			if ((activity != null) && !activity.isMigrateSupported() && activity.isOAContainedInCurrentOrder(oa)) {			
				return oa;
			}
		}
		
		return null;
	}

	/**
	 * Applies the same checks, in the same order, as the header variant, but walks the item's own
	 * previous version.
	 */
	private OmOrderAction findTargetOAInRealOAs(ApItem apItem, boolean isNewOffer) {
		OmOrderAction oa = apItem.getOrderActionVal();
		
		if ((realOAs != null) && !realOAs.contains(oa)) {
			return oa;
		}
		
		if (isNewOffer) {
			return oa;
		} else if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) &&
				   (apItem.getVersionStateVal() == APStateTP.OR)/* fict. */) {
			return oa;
		} else {
			ApItem prevVerApItem = (ApItem) apItem.getPreviousVersion();
			
			if (!apItem.getDominantApId().equals(prevVerApItem.getDominantApId()) &&
				(prevVerApItem.getVersionStateVal() == APStateTP.OR)) {
				return prevVerApItem.getOrderActionVal();
			}
			
			// check that order action connected with this activity instance?
			if ((activity != null) && !activity.isMigrateSupported() && activity.isOAContainedInCurrentOrder(oa)) {			
				return oa;
			}
		}
		
		return null;
	}
	
	/**
	 * Empty by default; subclasses override these to act just before and just after the
	 * configuration runs.
	 */
	protected void preLoadConfiguration() {}
	
	protected void postLoadConfiguration() {}
}
