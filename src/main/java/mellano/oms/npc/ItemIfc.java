/*
 * Defines the contract for one item in a product tree. It covers navigation (parent, current
 * children, removed children, main item), lifecycle flags (existence, newness in the order action,
 * removal, ceasing), catalog identity and relations, and charge information. Children and removed
 * children are returned as separate lists, so a walker must ask for each list to see both.
 */
package mellano.oms.npc;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.List;

public abstract interface ItemIfc
{
	public abstract boolean isChangeConfigurationSupported();

	public abstract boolean isMain();

	public abstract Address getInstallationAddress();

	public abstract ApItem getApItem();

	public abstract List<ChargeInfo> getItemChargeInfos();

	/**
	 * The setter replaces the whole charge list, while addChargeInfo appends one entry.
	 */
	public abstract void setChargeInfos(List<ChargeInfo> chargeInfos);

	public abstract void addChargeInfo(ChargeInfo chargeInfo);

	public abstract ItemIfc getParentItem();

	public abstract List<ItemIfc> getItemChildren();

	public abstract List<ItemIfc> getItemRemovedChildren();

	public abstract boolean isItemExist();

	public abstract boolean isLogicallyNewItemInOA();

	public abstract boolean isAlreadyCeasedPreviously();

	public abstract boolean isPricePlan();

	public abstract boolean isComponent();

	public abstract boolean isRemoved();

	public abstract boolean isMarkedForRemovalByReplaceOffer();

	public abstract String getAPId();

	public abstract boolean isDeposit();

	public abstract String getVersionId();

	public abstract boolean isAllowAddChargeCodeToComponentSuspened();

	/**
	 * Returns a boxed Boolean, unlike the other is-methods; unboxing a null result into a boolean
	 * throws.
	 */
	public abstract Boolean isFirstVersion();

	/**
	 * Both filters are lists; the relations returned depend on the charge events and catalog item
	 * types given.
	 */
	public abstract List<Relation> getRelevantRelations(
			List<ChargeEventTP.ChargeEvent> chargeEvents,
			List<CatalogItemTypeTP.CatalogItemType> itemTypes);

	public abstract boolean isChargeCode();

	public abstract Relation getRelationToParent();

	public abstract APStateTP.APState getVersionState();

	public abstract PcCatalogItem getCatalogItem();

	public abstract ProductIfc getMainItem();

	public abstract boolean isRelevantForDepositQuote();

	public abstract String getCatalogID();

	public abstract APStatusTP.APStatus getItemStatus();

	/**
	 * Tests the status passed in, not the item's own status; pass getItemStatus() to test the item
	 * itself.
	 */
	public abstract boolean isActiveStatus(APStatusTP.APStatus status);
}
