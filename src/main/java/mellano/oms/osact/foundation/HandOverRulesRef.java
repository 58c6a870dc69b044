/*
 * Persistent, non-transactional rule entity that links a source and a target sales channel to a
 * hand-over indicator, a restart-process value and a billing sales channel. Static synchronized
 * lookups load every rule through Utils.loadAllClassForExpr into three maps keyed "source:target".
 * The maps are loaded lazily on first use and reloaded after a failed load. Because the lookups
 * and the loader share the class lock, no lookup can see maps that are only half built.
 */
package mellano.oms.osact.foundation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.HandOverIndTP;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HandOverRulesRef extends IlEntity implements Persistent, NonTransactional {

    public static final Log log = LogManagerFactory.get().find(HandOverRulesRef.class);
    public static final String atch$SalesChannelBehaviorRef$NoTransaction = "yes";

    /**
     * Lazily built caches keyed by "source:target" channel code, shared by all callers. The shown
     * code refreshes them only after a failed load.
     */
    private static Map<String, mellano.oms.infra.domains.HandOverIndTP.HandOverInd> sourceTargetPermissibleActionMap = null;
    private static Map<String, String> sourceTargetRestartProcessMap = null;
    private static Map<String, HandOverRulesRef> handOverRulesRefMap = null;
    /**
     * Set by every load; while it is true, each lookup rebuilds all three maps before answering.
     */
    private static boolean loadFailed = false;

    public abstract String getm_srcChannel();

    public abstract void setm_srcChannel(String arg);

    public abstract String getm_targetChannel();

    public abstract void setm_targetChannel(String arg);

    public abstract mellano.oms.infra.domains.HandOverIndTP.HandOverInd getm_allowHandOver();

    public abstract void setm_allowHandOver(mellano.oms.infra.domains.HandOverIndTP.HandOverInd arg);

    public abstract String getm_restartProcess();

    public abstract void setm_restartProcess(String arg);

    public abstract String getSalesChannelForBilling();

    public abstract void setSalesChannelForBilling(String arg);

    // Map bulding/loading methods:
    private static synchronized void initPermissibleActionsMap() {
        // The maps are replaced with new ones, not cleared, so entries from an earlier load do not
        // carry over.
        sourceTargetPermissibleActionMap = new HashMap<String, mellano.oms.infra.domains.HandOverIndTP.HandOverInd>();
        sourceTargetRestartProcessMap = new HashMap<String, String>();
        handOverRulesRefMap = new HashMap<String, HandOverRulesRef>();
        boolean returnStatus = false;
        String errMsg = null;
        // The holder receives the error text from the loader, which is logged if the load fails.
        StringHolder errMsgH = new StringHolder(errMsg);
        List handOverRuleEntries = new TypedList(HandOverRulesRef.class);
        returnStatus = Utils.loadAllClassForExpr(HandOverRulesRef.class, null, errMsgH, handOverRuleEntries);
        errMsg = errMsgH.value;
        loadFailed = !returnStatus;
        // A load failure is logged; whatever entries were loaded are cached until the next
        // lookup, which reloads.
        if (!returnStatus) {
            log.error(errMsg);
        }
        for (Object handOverRulesRefObj : handOverRuleEntries) {
            HandOverRulesRef handOverRulesRef = (HandOverRulesRef) handOverRulesRefObj;
            // For a rule from WEB to STORE, the key is "WEB:STORE"; when two rules share a pair,
            // the later one replaces the earlier in all three maps.
            String key = getKey(handOverRulesRef.getm_srcChannel(), handOverRulesRef.getm_targetChannel());
            sourceTargetPermissibleActionMap.put(key, handOverRulesRef.getm_allowHandOver());
            sourceTargetRestartProcessMap.put(key, handOverRulesRef.getm_restartProcess());
            handOverRulesRefMap.put(key, handOverRulesRef);
        }
    }

    /**
     * A null channel code is concatenated as the text "null".
     */
    private static String getKey(String srcChannel, String tgtChannel) {
        return srcChannel + ":" + tgtChannel;
    }

    /**
     * Builds the key from the sales channel codes, so it matches entries built from the stored
     * channel strings.
     */
    private static String getKey(OmsalesChannelRef srcChannel, OmsalesChannelRef tgtChannel) {
        return getKey(srcChannel.getSalesChannelCode(), tgtChannel.getSalesChannelCode());
    }

    /**
     * Returns null when either channel is null or no rule exists for the pair; a rule whose stored
     * indicator is null gives the same result.
     */
    public static synchronized mellano.oms.infra.domains.HandOverIndTP.HandOverInd getHandOverAllowedInd(OmsalesChannelRef srcChannel, OmsalesChannelRef targetChannel) {
        if (srcChannel != null & targetChannel != null) {
            if (sourceTargetPermissibleActionMap == null || loadFailed) {
                initPermissibleActionsMap();
            }
            return sourceTargetPermissibleActionMap.get(getKey(srcChannel, targetChannel));
        }
        return null;
    }

    /**
     * Uses the same lazy load and key as the indicator lookup, but reads the restart-process map.
     */
    public static synchronized String getRestartProcessInd(OmsalesChannelRef srcChannel, OmsalesChannelRef targetChannel) {
        if (srcChannel != null & targetChannel != null) {
            if (sourceTargetRestartProcessMap == null || loadFailed) {
                initPermissibleActionsMap();
            }
            return sourceTargetRestartProcessMap.get(getKey(srcChannel, targetChannel));
        }
        return null;
    }

    /**
     * Takes raw channel codes instead of channel objects and returns the whole rule, so a caller
     * can read fields such as the billing sales channel.
     */
    public static synchronized HandOverRulesRef getHandOverRulesRefByKey(String srcChannel, String targetChannel) {
        if (srcChannel != null && targetChannel != null) {
            if (handOverRulesRefMap == null || loadFailed) {
                initPermissibleActionsMap();
            }
            return handOverRulesRefMap.get(getKey(srcChannel, targetChannel));
        }
        return null;
    }
}
