/*
 * Keeps lookup tables for the NPC tree, built once when the class loads: a display-view manager
 * per sales-channel code, the node class used for each catalog item type, and the set of item
 * statuses that count as active. Callers use the static accessors, which read these tables from
 * the single instance and never construct it themselves. The tables are filled only in init.
 */
package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APStatusTP.APStatus;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NPCManager
{
  /**
   * The field initializer runs createInstance while the class loads, so the static accessors below
   * only ever see an instance on which init has already run.
   */
  private static NPCManager instance = createInstance();
  private static NPCManager createInstance()
  {
   instance=(NPCManager)Factory.CreateAnon(NPCManager.class);
   instance.init();
   return instance;
  }
	private Map<String, NPCDisplayViewManager> displayViewForSalesChannels = null;
	private Map<CatalogItemType, Class> npcNodeClassByType = null;
	private Set<APStatus> activeStatuses = null;

	protected void init()
	{
		displayViewForSalesChannels = new HashMap<String, NPCDisplayViewManager>();
		// One display-view manager is created for each valid sales channel, keyed by its code. A
		// channel code not in this list later gets null from getDisplayViewManagerForSalesChannel.
		ListSet salesChannels = OmsalesChannelRef.getSalesChannelValidValues();
		for (Iterator it = salesChannels.iterator(); it.hasNext();)
		{
			OmsalesChannelRef sc = (OmsalesChannelRef) it.next();
			NPCDisplayViewManager dvMgr =(NPCDisplayViewManager) Factory.CreateAnon(NPCDisplayViewManager.class);
			displayViewForSalesChannels.put(sc.getSalesChannelCode(), dvMgr);
		}
		npcNodeClassByType = new HashMap<CatalogItemType, Class>();
		npcNodeClassByType.put(CatalogItemTypeTP.CO, NPCComponentNode.class);
		npcNodeClassByType.put(CatalogItemTypeTP.PP, NPCPricePlanNode.class);
		npcNodeClassByType.put(CatalogItemTypeTP.CC, NPCChargeCodeNode.class);
		npcNodeClassByType.put(CatalogItemTypeTP.DP, NPCDepositNode.class);		
		// AC is always active. The hook may add more statuses to the list, and copying the list
		// into a HashSet drops any duplicates it adds.
		List<APStatus> activeStatusList = new ArrayList<APStatus>();
		activeStatusList.add(APStatusTP.AC);
		OmHooks.getInstance()._mGetAdditionalActiveStatuses(activeStatusList);
		activeStatuses = new HashSet<APStatus>(activeStatusList);
		
	}
	
	public static NPCDisplayViewManager getDisplayViewManagerForSalesChannel(String salesChannel)
	{
		// A null channel falls back to the session's activity-designer channel. An unknown code
		// returns null.
		if (salesChannel == null)
		{
			salesChannel = IlSession.getSession().getSalesChannelForActivityDesigner();
		}
		return instance.displayViewForSalesChannels.get(salesChannel);
	}

	public static Class getNpcNodeClassByType(CatalogItemType itemType)
	{
		return instance.npcNodeClassByType.get(itemType);
	}

	public static Set<CatalogItemType> getAllItemTypes()
	{
		// Returns the map's own key set, which holds the item types registered in init.
		return instance.npcNodeClassByType.keySet();
	}

	public static Set<APStatus> getActiveStatuses()
	{
		return instance.activeStatuses;
	}

}
