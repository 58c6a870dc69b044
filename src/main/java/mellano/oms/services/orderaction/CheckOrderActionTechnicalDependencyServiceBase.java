/*
 * Template for checking which target order actions depend on a source order action. executeImpl
 * has the subclass collect and sort the targets, then visits each target in order. For each one it
 * creates a new OrderActionDiffService, lets the subclass configure it, runs it, and records the
 * target in impactedList if an accepted impacted result is found. It then asks resolveDependency
 * whether to go on. A failing collect, sort or diff returns its status at once; otherwise the
 * result is successCN, even when there are no targets.
 */
package mellano.oms.services.orderaction;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OrderActionDiffImpactResultIfc;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckOrderActionTechnicalDependencyServiceBase extends
        InnerServiceBase
{
    private static final Log _log = LogManagerFactory.get().find(
            CheckOrderActionTechnicalDependencyServiceBase.class);

    protected OmOrderAction sourceOrderAction;

    protected OrderActionDiffService diffService;
    
    protected List<OmOrderAction> targetOrderActions =
                                      new ArrayList<OmOrderAction>();

    protected List<OmOrderAction> impactedList =
             new ArrayList<OmOrderAction>();
    
    protected List<OmOrderAction> resolvedList =
                                      new ArrayList<OmOrderAction>();

    /**
     * Returns the live list, not a copy; the base class never adds to it, subclasses do.
     */
    public List<OmOrderAction> getResolvedList()
    {
        return resolvedList;
    }
    
    public void setSourceOrderAction(OmOrderAction sourceOrderAction)
    {
        this.sourceOrderAction = sourceOrderAction;
    }
    
    protected abstract ErrorCode collectTargetList();

    protected abstract ErrorCode sortTargetList();

    /**
     * By default every impacted result is accepted; subclasses override this to filter by impact
     * or target.
     */
    protected boolean isSpecificImpactConsideredAsDependency(
        OrderActionDiffImpactResultIfc impactResult,
        OmOrderAction targetOA)
    {
        return true;
    }
            
    protected abstract boolean resolveDependency(OmOrderAction target);
    
    protected abstract void initDiffService();
    
    @Override
    protected ErrorCode executeImpl()
    {
        ErrorCode status = ErrorCode.successCN;
        
        status = collectTargetList();
        
        if (status != ErrorCode.successCN)
        {
            _log
                .error("CheckOrderActionTechnicalDependencyServiceBase.executeImpl"
                    +" - failed to collect the target list.");
            return status;
        }
        
        status = sortTargetList();
        
        if (status != ErrorCode.successCN)
        {
            _log
                .error("CheckOrderActionTechnicalDependencyServiceBase.executeImpl"
                    +" - failed to sort the target list.");
            return status;
        }
        
        for (OmOrderAction target : targetOrderActions)
        {
            // A new diff service per target keeps each target's results separate, and it must
            // exist before checkDependency because initDiffService configures this field.
            diffService =
                (OrderActionDiffService) Factory
                    .CreateAnon(OrderActionDiffService.class);
            
            status = checkDependency(sourceOrderAction, target);
    
            if (status != ErrorCode.successCN)
            {
                _log
                    .error("CheckOrderActionTechnicalDependencyServiceBase.executeImpl"
                        +" - failed to check dependency between source order"
                        +" action: ["+sourceOrderAction+"] and target order"
                        +" action: ["+target+"].");
                return status;
            }
    
            analyzeDependency(diffService.getResultList(), target);
    
            // A false return ends the scan, so later targets are never diffed.
            boolean doContinue = resolveDependency(target);
    
            if (!doContinue)
               break;
        }
        
        return ErrorCode.successCN;
    }

    private ErrorCode checkDependency(OmOrderAction source,
        OmOrderAction target)
    {
        // The subclass configures impacts and options first, then source and target are set. The
        // post hook is skipped when execute fails.
        initDiffService();
        diffService.setSourceOrderAction(sourceOrderAction);
        diffService.setTargetOrderAction(target);

        preDiffServiceHook();
        
        ErrorCode status = diffService.execute();
        
        if (status != ErrorCode.successCN)
        {
            _log
                .error("CheckOrderActionTechnicalDependencyServiceBase.checkDependency"
                    +" - failed to execute OrderActionDiffService for source"
                    +" order action: ["+sourceOrderAction+"] and target order"
                    +" action: ["+target+"].");
            return status;
        }

        postDiffServiceHook();

        return ErrorCode.successCN;
    }

    /**
     * Adds the target at most once per call: the first impacted result the subclass accepts logs
     * its message and ends the loop. Results that are not impacted, or that the hook rejects, are
     * ignored.
     */
    protected void analyzeDependency(
        List<OrderActionDiffImpactResultIfc> results, OmOrderAction target)
    {
        for (OrderActionDiffImpactResultIfc result : results)
        {
            if (result.isImpacted())
            {
                if (isSpecificImpactConsideredAsDependency(result, target))
                {
                    impactedList.add(target);
                    result.logMessage(sourceOrderAction, target);
                    return ;
                }
            }
        }
    }

    /**
     * Empty extension points that run just before the diff executes and just after it succeeds.
     */
    protected void preDiffServiceHook() {};
    
    protected void postDiffServiceHook() {};
}
