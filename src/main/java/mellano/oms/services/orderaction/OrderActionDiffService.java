/*
 * Runs a configured list of impact checks for one source and target pair of order actions and
 * collects their results. A shared static registry maps impact types to implementation classes; it
 * is seeded with five types and accepts additions, and callers use it to create checks. Callers
 * supply the checks through setImpactList, which orders them by priority, and may ask the run to
 * stop at the first impacted result. executeImpl passes every check the same builder holding both
 * order actions.
 */
package mellano.oms.services.orderaction;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OrderActionDiffCancelImpact;
import mellano.oms.oem.OrderActionDiffClientApplicationImpact;
import mellano.oms.oem.OrderActionDiffImpactBuilder;
import mellano.oms.oem.OrderActionDiffImpactIfc;
import mellano.oms.oem.OrderActionDiffImpactResultIfc;
import mellano.oms.oem.OrderActionDiffOfferImpact;
import mellano.oms.oem.OrderActionDiffProductStatusImpact;
import mellano.oms.oem.OrderActionDiffSameComponentImpact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActionDiffService extends InnerServiceBase
{
    protected OmOrderAction sourceOrderAction;

    protected OmOrderAction targetOrderAction;

    protected List<OrderActionDiffImpactIfc> impactList =
        new ArrayList<OrderActionDiffImpactIfc>();

    protected List<OrderActionDiffImpactResultIfc> resultList =
        new ArrayList<OrderActionDiffImpactResultIfc>();
    
    /**
     * When true, executeImpl stops after the first impacted result, so the result list ends with
     * that result.
     */
    protected boolean stopOnFirstDependency = false;
    
    private static final Log _log = LogManagerFactory.get().find(
            OrderActionDiffService.class);
    
    /**
     * Static and shared by all instances; callers turn the raw Class values into checks through
     * Factory.CreateAnon.
     */
    private static Map<OrderActionDiffImpactTP.OrderActionDiffImpact, Class>
        impactType2ImpactClass =
            new HashMap<OrderActionDiffImpactTP.OrderActionDiffImpact, Class>(); 
    
    static
    {
        impactType2ImpactClass.put(
            OrderActionDiffImpactTP.CLIENT_APPLICATION,
            OrderActionDiffClientApplicationImpact.class);

        impactType2ImpactClass.put(
            OrderActionDiffImpactTP.SAME_COMPONENT_CHANGED,
            OrderActionDiffSameComponentImpact.class);

        impactType2ImpactClass.put(
            OrderActionDiffImpactTP.OFFER_CHANGED,
            OrderActionDiffOfferImpact.class);
        
        impactType2ImpactClass.put(
            OrderActionDiffImpactTP.PRODUCT_STATUS_CHANGED,
            OrderActionDiffProductStatusImpact.class);
        
        impactType2ImpactClass.put(
            OrderActionDiffImpactTP.CANCEL_VERSION,
            OrderActionDiffCancelImpact.class);
    }
    
    /**
     * Only writes are synchronized, and an existing type is replaced by the new class.
     */
    public static synchronized void addImpactType2ImpactClass(
        OrderActionDiffImpactTP.OrderActionDiffImpact type, Class cls)
    {
        impactType2ImpactClass.put(type, cls);
    }
    
    /**
     * Returns the registry map itself, so callers see later additions and can change it directly.
     */
    public static Map getImpactType2ImpactClassMap()
    {
        return impactType2ImpactClass;
    }
    
    public void setStopOnFirstDependency(boolean stopOnFirstDependency)
    {
        this.stopOnFirstDependency = stopOnFirstDependency;
    }
    
    public void setSourceOrderAction(OmOrderAction sourceOrderAction)
    {
        this.sourceOrderAction = sourceOrderAction;
    }

    public void setTargetOrderAction(OmOrderAction targetOrderAction)
    {
        this.targetOrderAction = targetOrderAction;
    }

    /**
     * Sorts the caller's list in place, lowest priority value first, and keeps a reference to it.
     * Example: priorities 3, 1, 2 run in the order 1, 2, 3, and equal priorities keep their given
     * order.
     */
    public void setImpactList(List<OrderActionDiffImpactIfc> impactList)
    {
        Collections.sort(impactList, new priorityComparator());
        this.impactList = impactList;
    }

    public List<OrderActionDiffImpactResultIfc> getResultList()
    {
        return resultList;
    }

    @Override
    protected ErrorCode executeImpl()
    {
        // One builder carrying both order actions is shared by every check in this run.
        OrderActionDiffImpactBuilder builder =
            (OrderActionDiffImpactBuilder) Factory
                .CreateAnon(OrderActionDiffImpactBuilder.class);
        builder.setSourceOrderAction(sourceOrderAction);
        builder.setTargetOrderAction(targetOrderAction);

        for (OrderActionDiffImpactIfc impact : impactList)
        {
            OrderActionDiffImpactResultIfc impactResult =
                impact.checkImpact(builder);
            
            // Each result is appended before the stop test, so the impacted result that stops the
            // loop stays in the list. Results also accumulate across repeated executions of one
            // instance.
            resultList.add(impactResult);
    
            if (impactResult.isImpacted() && stopOnFirstDependency)
            {
                _log
                    .info("OrderActionDiffService.executeImpl - impact of type: ["
                        +impactResult.getImpactType().getCode()
                        +"] was found for source order action: ["
                        +sourceOrderAction
                        +"] and target order action: ["
                        +targetOrderAction
                        +"]."
                        +" The remaining impacts will not be checked.");
                break;
            }
        }

        return ErrorCode.successCN;
    }
    
    /**
     * Orders impacts ascending by getPriority, computed as the difference of the two values.
     */
    class priorityComparator implements Comparator<OrderActionDiffImpactIfc>
    {
        @Override
        public int compare(OrderActionDiffImpactIfc impact1, OrderActionDiffImpactIfc impact2)
        {
            int impact1priority = impact1.getPriority();
            int impact2priority = impact2.getPriority();
            
            return impact1priority - impact2priority;
        }
    }
}
