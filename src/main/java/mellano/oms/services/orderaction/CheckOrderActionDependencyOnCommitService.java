/*
 * Checks which future order actions of a source order action depend on it, applying the impact
 * rules configured for the Commit activity. Targets come from ApController.obtainFutureOAs and are
 * ordered by service required date. For each target the base class runs a diff, which is built
 * from the active Commit OrderActionImpact records of the session's sales channel and stops at the
 * first impact. Client-application impacts count only when they name SOM. The first impacted
 * target ends the scan, and that target plus every one after it forms the resolved list.
 */
package mellano.oms.services.orderaction;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OrderActionDiffClientApplicationImpact;
import mellano.oms.oem.OrderActionDiffImpactIfc;
import mellano.oms.oem.OrderActionDiffImpactResultIfc;
import mellano.oms.oem.OrderActionImpact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckOrderActionDependencyOnCommitService extends CheckOrderActionTechnicalDependencyServiceBase
{
    private static final Log _log = LogManagerFactory.get().find(
            CheckOrderActionDependencyOnCommitService.class);

    private static final String commitCN = "Commit";
    
    /**
     * Fills targetOrderActions from the list output oFutureCommitOAs; the string output
     * oOrderActions is not read. A non-success status is logged and reported as errorCN rather
     * than passed on, and then nothing is added.
     */
    @Override
    protected ErrorCode collectTargetList()
    {
        StringHolder                       oOrderActions    = new StringHolder();
        ListSetHolder                      oFutureCommitOAs =
                                                 new ListSetHolder(new TypedListSet(OmOrderAction.class));
        ErrorCode                          status           =
                                                 ApController
                                                     .obtainFutureOAs(sourceOrderAction, Boolean.TRUE,
                                                         oOrderActions, oFutureCommitOAs);
        
        if (status != ErrorCode.successCN)
        {
            _log
                .error("CheckOrderActionDependencyOnCommitService.collectTargetList"
                    +" - failed to obtain future oas for order action: ["
                    +sourceOrderAction+"].");
            
            return ErrorCode.errorCN;
        }
        targetOrderActions.addAll(oFutureCommitOAs.value);
        return ErrorCode.successCN;
    }
    
    /**
     * Orders targets by ApDatetime.compare on their service required dates, and "later" in
     * resolveDependency means later in this order. Collections.sort is stable, so targets that
     * compare equal keep their collected order.
     */
    @Override
    protected ErrorCode sortTargetList()
    {
        Collections.sort(targetOrderActions, new Comparator<OmOrderAction>()
        {
            @Override
            public int compare(OmOrderAction o1, OmOrderAction o2)
            {
                Date key1 = o1.getServiceRequiredDateVal();
                Date key2 = o2.getServiceRequiredDateVal();
        
                return ApDatetime.compare(key1, key2);
            }
        });
        return ErrorCode.successCN;
    }

    /**
     * Every impact type except CLIENT_APPLICATION counts as a dependency. A client-application
     * impact counts only when its application set contains SOM. The cast assumes results of that
     * type are OrderActionDiffClientApplicationImpact instances; any other class throws
     * ClassCastException.
     */
    @Override
    protected boolean isSpecificImpactConsideredAsDependency(
        OrderActionDiffImpactResultIfc impactResult,
        OmOrderAction targetOA)
    {
        if (impactResult.getImpactType() ==
            OrderActionDiffImpactTP.CLIENT_APPLICATION)
        {
            OrderActionDiffClientApplicationImpact clientAppImpactResult =
                (OrderActionDiffClientApplicationImpact) impactResult;
            
            Set<String> clientApplications =
                clientAppImpactResult.getApplications();
            
            if (!clientApplications.contains("SOM"))
                return false;
        }
        return true;
            
    }

    /**
     * The scan goes on while no target has been impacted, and the first impacted target stops it.
     * Example: targets [A, B, C, D] with B impacted give resolvedList [B, C, D], and C and D are
     * never diffed.
     */
    @Override
    protected boolean resolveDependency(OmOrderAction target)
    {
        if (impactedList.isEmpty())
            return true;
		
		// the impacted target and every later target are resolved; stop checking
		int pos = targetOrderActions.indexOf(target);
		List<OmOrderAction> subList = targetOrderActions.subList(pos, targetOrderActions.size());
		resolvedList.addAll(subList);
		return false;
    }

    /**
     * Called once per target through checkDependency, so the impact records are queried again for
     * every target.
     */
    @Override
    protected void initDiffService()
    {
        DataManager dm = DataManagerFactory.get();
        
        List<OrderActionImpact> oaImpacts = new ArrayList<OrderActionImpact>();
        try
        {
            OrderActionImpact example =
                (OrderActionImpact) dm.createTemporary(OrderActionImpact.class);

            example.setActive(true);
            example.setActivity(commitCN);
            example.setSalesChannel(IlSession.getSession().getSalesChannel());
        
            dm.queryByExample(example, oaImpacts);
        }
        catch (DataManagerException e)
        {
            e.printStackTrace();
            // A query failure escapes executeImpl as an unchecked exception instead of becoming an
            // ErrorCode.
            throw new RuntimeException(e);
        }
        
        List<OrderActionDiffImpactIfc> impactList =
            new ArrayList<OrderActionDiffImpactIfc>();
        
        
        Map<OrderActionDiffImpactTP.OrderActionDiffImpact, Class>
            impactType2ImpactClass =
                OrderActionDiffService.getImpactType2ImpactClassMap();

        for (OrderActionImpact oaImpact : oaImpacts)
        {
            // Records whose impact name has no registered class are skipped, and each match gets
            // its own new instance.
            if (impactType2ImpactClass.containsKey(oaImpact.getImpactName()))
            {
                OrderActionDiffImpactIfc imp =
                    (OrderActionDiffImpactIfc) Factory.CreateAnon(
                            impactType2ImpactClass.get(oaImpact.getImpactName()));
                // A configured priority of zero or below leaves the instance's own priority
                // unchanged.
                if (oaImpact.getExecutionPriority()>0)
                {
                    imp.setPriority(oaImpact.getExecutionPriority());
                }
                
                impactList.add(imp);
            }
        }
        diffService.setImpactList(impactList);
        diffService.setStopOnFirstDependency(true);
        
    }
}
