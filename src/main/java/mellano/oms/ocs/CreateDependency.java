/*
 * Creates and edits dependency links between two milestones, each identified by its step instance
 * id, and decides whether such a link may exist. The checks run in a chain: createObject and
 * isResumeDependencyAllowed call doIsDependencyAllowed, which calls verifyNoCircularLinks,
 * verifyDates and verifyStatusOfMilestone in that order and stops at the first failure. Every
 * method reports failure by returning false (or null) and pushing a numbered message onto the
 * session message stack rather than throwing. Callees return results through Holder objects whose
 * value field is read back after each call. Writes run between IlSession.lockAndStartTransaction
 * on both milestones' orders and IlSession.endTransaction, which commits on true and rolls back on
 * false.
 */
package mellano.oms.ocs;

import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

/**
 * All behaviour is in static methods, so callers use the class directly; find and create are the
 * only members that go through the data manager by key.
 */
public abstract class CreateDependency extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
    /**
     * Looks up a stored object of this class by primary key through the shared data manager and
     * casts the result to IlEntity; an absent key yields whatever findByPrimaryKey returns for it.
     */
    public static mellano.oms.infra.IlEntity find(String atck)
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.ocs.CreateDependency.class, atck);
    }

    /**
     * Asks the shared data manager to create an object of this class under the key atck; a
     * DataManagerException from the manager reaches the caller unchanged, unlike the other methods
     * here, which catch everything.
     */
    public static mellano.oms.infra.IlEntity create(String atck) throws mellano.epi.datamanager.DataManagerException
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.ocs.CreateDependency.class, atck);
    }

    /**
     * Requires the enabling milestone to still be in its initial or waiting status and the
     * depending milestone not to be achieved yet. Both failures push the same code, 483, so the
     * message alone does not tell the two cases apart.
     */
    protected static boolean verifyStatusOfMilestone(mellano.oms.bpaproxy.BxMilestoneRs iEnablingMilestone, mellano.oms.bpaproxy.BxMilestoneRs iDependingMilestone)
    {
        try 
        {
            // Both status comparisons must fail for the block to run, so a milestone in either the
            // initial or the waiting status passes; any other status of the enabling milestone
            // rejects the pair.
            if (!(iEnablingMilestone.getMilestoneStatusVal().equals(mellano.oms.bpaproxy.BxMilestoneRs.initialStatus)) && !(iEnablingMilestone.getMilestoneStatusVal().equals(mellano.oms.bpaproxy.BxMilestoneRs.waitingStatus)))
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(483, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            // Only the achieved status rejects here; every other status of the depending
            // milestone, including initial and waiting, passes.
            if (iDependingMilestone.getMilestoneStatusVal().equals(mellano.oms.bpaproxy.BxMilestoneRs.achievedStatus))
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(483, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            } 
            return true;
        } 
        catch (Exception e)
        {
            // Any exception, including a null milestone or null status, is wrapped in message 3009
            // with the exception attached and pushed; the method then returns false, so a failed
            // check and a crash look the same to the caller.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Compares the two due dates through DateTime.compareDate and accepts the pair unless the
     * comparison yields exactly 1. A failed comparison rejects the pair, while a missing date
     * accepts it after pushing a notice.
     */
    protected static boolean verifyDates(mellano.oms.bpaproxy.BxMilestoneRs enablingMilestone, mellano.oms.bpaproxy.BxMilestoneRs dependingMilestone)
    {
        try 
        {
            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();

            mellano.oms.infra.IlMessageStack msgStack = session.getMESSAGE_STACKVal();

            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            java.util.Date enableDate = enablingMilestone.getDueDateVal();

            java.util.Date dependingDate = dependingMilestone.getDueDateVal();

            // Placeholder value; it is always overwritten from the holder before it is tested, so
            // it never decides the outcome.
            int compareStatus = -2147483647;

            // A missing due date on either side is reported with code 490 and the parameter text,
            // yet the method returns true, so an unset date never blocks a dependency.
            if (enableDate == null || dependingDate == null)
            {

                msgParams.add("enable or depending date");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return true;
            }
            if (enableDate == null || dependingDate == null)
            {
                return true;
            }
            // The holder carries the comparison result out of compareDate; the method's own return
            // value only says whether the comparison itself worked.
            mellano.epi.util.params.IntegerHolder compareStatusH = new mellano.epi.util.params.IntegerHolder(compareStatus);

            // When compareDate does not report success, the dates are treated as incompatible and
            // false is returned without a message of its own; doIsDependencyAllowed then pushes
            // 504.
            if (DateTime.compareDate(enableDate, dependingDate, compareStatusH) != ErrorCode.successCN)
            {
                compareStatus = compareStatusH.value;
                return false;
            }
            compareStatus = compareStatusH.value;
            // Only a result of exactly 1 rejects. For example, a result of 0 or -1 returns true,
            // and a result of 1 falls through to return false.
            if (compareStatus != 1)
            {
                return true;
            }
            return false;
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Rejects the pair in three cases, each with its own code: both milestones share a rendezvous
     * (463), the depending milestone already depends on the enabling one (487), or any dependent
     * milestone of the depending side depends on any enabling milestone of the enabling side
     * (534).
     */
    protected static boolean verifyNoCircularLinks(mellano.oms.bpaproxy.BxMilestoneRs enablingMilestone, mellano.oms.bpaproxy.BxMilestoneRs dependingMilestone)
    {
        try 
        {
            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();

            mellano.oms.infra.IlMessageStack msgStack = session.getMESSAGE_STACKVal();

            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            mellano.epi.util.ListSet setEnablingMilestones = new mellano.epi.util.TypedListSet(BxMilestoneRs.class);

            mellano.epi.util.ListSet setDependingMilestones = new mellano.epi.util.TypedListSet(BxMilestoneRs.class);

            mellano.oms.bpaproxy.BxMilestoneRs enablMilestone = null;

            mellano.oms.bpaproxy.BxMilestoneRs depMilestone = null;

            mellano.oms.bpaproxy.BxRendezvous enablingRend = null;

            mellano.oms.bpaproxy.BxRendezvous dependingRend = null;

            // getRENDEZVOUSVal fills the holder rather than returning the rendezvous; a milestone
            // without one leaves null, which skips the shared-rendezvous test below.
            mellano.oms.bpaproxy.BxRendezvousHolder enablingRendH = new mellano.oms.bpaproxy.BxRendezvousHolder(enablingRend);

            enablingMilestone.getRENDEZVOUSVal(enablingRendH);

            enablingRend = enablingRendH.value;
            mellano.oms.bpaproxy.BxRendezvousHolder dependingRendH = new mellano.oms.bpaproxy.BxRendezvousHolder(dependingRend);

            dependingMilestone.getRENDEZVOUSVal(dependingRendH);

            dependingRend = dependingRendH.value;
            // Both rendezvous must exist before their ids are compared; if either is null the test
            // is skipped and the later checks still run.
            if (enablingRend != null && dependingRend != null)
            {
                if (enablingRend.getIdVal().equals(dependingRend.getIdVal()))
                {
                    msgStack.push(463, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return false;
                }
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder enablingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(enablingMilestone);

            // dependsOn receives the enabling milestone in a holder and may replace it, so the
            // variable is refreshed from the holder on both branches before it is used again.
            if (dependingMilestone.dependsOn(enablingMilestoneH))
            {
                enablingMilestone = enablingMilestoneH.value;
                msgStack.push(487, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            enablingMilestone = enablingMilestoneH.value;
            // The set is taken from getEnablingMilestones(true) and wrapped in a
            // ProtectableListSet before it is iterated.
            setEnablingMilestones = new mellano.epi.util.ProtectableListSet(enablingMilestone.getEnablingMilestones(true));

            mellano.epi.util.params.ListSetHolder setDependingMilestonesH = new mellano.epi.util.params.ListSetHolder(setDependingMilestones);

            // Unlike the enabling side, the dependent milestones arrive through a ListSetHolder,
            // and the wrapped holder value replaces the initial empty set.
            dependingMilestone.getDependentMilestones(true, setDependingMilestonesH);

            setDependingMilestones = new mellano.epi.util.ProtectableListSet(setDependingMilestonesH.value);

            // Every enabling milestone is tested against every dependent milestone, so the work
            // grows with the product of the two set sizes; for example, 3 enabling and 4 dependent
            // milestones cost 12 dependsOn calls. Either set being empty skips the loops and
            // returns true.
            java.util.Iterator enablingIterator = setEnablingMilestones.iterator();

            while (enablingIterator.hasNext() == true)
            {
                mellano.oms.bpaproxy.BxMilestoneRs enMil =  (mellano.oms.bpaproxy.BxMilestoneRs) enablingIterator.next();

                enablMilestone = enMil;

                java.util.Iterator dependingIterator = setDependingMilestones.iterator();

                while (dependingIterator.hasNext() == true)
                {
                    mellano.oms.bpaproxy.BxMilestoneRs depMil =  (mellano.oms.bpaproxy.BxMilestoneRs) dependingIterator.next();

                    depMilestone = depMil;

                    // A fresh holder is built for each pair because dependsOn may overwrite the
                    // holder value, and enablMilestone is read back from it after each call.
                    mellano.oms.bpaproxy.BxMilestoneRsHolder enablMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(enablMilestone);

                    if (depMilestone.dependsOn(enablMilestoneH))
                    {
                        enablMilestone = enablMilestoneH.value;
                        msgStack.push(534, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                        return false;
                    }
                    enablMilestone = enablMilestoneH.value;
                }
            }
            return true;
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Creates a dependency between the milestones with the two step instance ids. It validates the
     * pair, checks every counterpart milestone of a quantity order action, resolves both order
     * actions, locks both orders and, inside the transaction, creates and fills a new
     * BxDependency, bumps the depending milestone's counter and attaches the dependency to the
     * enabling milestone.
     */
    public static boolean createObject(BooleanValTP.BooleanVal isMandatory, String desc, String enablingMSSIId, String dependingMSSIId)
    {
        try 
        {
            mellano.oms.bpaproxy.BxMilestoneRs enablingMilestone = null;

            mellano.oms.bpaproxy.BxMilestoneRs dependingMilestone = null;

            mellano.epi.util.ListSet enablingInQuantityMilestones = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);

            mellano.epi.util.ListSet dependingInQuantityMilestones = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);

            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();

            mellano.oms.infra.IlMessageStack msgStack = session.getMESSAGE_STACKVal();

            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            mellano.oms.bpaproxy.BxDependency depAddition = null;

            mellano.oms.oem.OmOrderAction dominantOrderAction = null;

            mellano.oms.oem.OmOrderAction dependentOrderAction = null;

            // Placeholder value; it is replaced from the holder before it is incremented, so it
            // never reaches the stored counter.
            int dominantMSCounter = -2147483647;

            String newId = null;

            ErrorCode errStatus = null;

            mellano.oms.bpaproxy.BxMilestoneRsHolder enablingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(enablingMilestone);

            // A lookup that reports errorCN ends the method with false and no message of its own;
            // a lookup that succeeds but finds nothing is caught by the null test after it.
            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(enablingMSSIId, enablingMilestoneH) == ErrorCode.errorCN)
            {
                enablingMilestone = enablingMilestoneH.value;
                return false;
            }
            enablingMilestone = enablingMilestoneH.value;
            if (enablingMilestone == null)
            {
                msgParams.add("enabling milestone");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder dependingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(dependingMilestone);

            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(dependingMSSIId, dependingMilestoneH) == ErrorCode.errorCN)
            {
                dependingMilestone = dependingMilestoneH.value;
                return false;
            } 
            dependingMilestone = dependingMilestoneH.value;
            if (dependingMilestone == null)
            {
                msgParams.add("depending milestone");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            // The original pair goes through the full check chain before any quantity counterparts
            // are examined, so an invalid pair fails here with that chain's own message.
            if (!(isDependencyAllowed(enablingMSSIId, dependingMSSIId)))
            {
                return false;
            } 
            // For an enabling milestone tied to a quantity order action, its counterpart
            // milestones are fetched into the holder. Any status other than success aborts, and
            // the set stays empty when the milestone has no such tie.
            if (enablingMilestone.isRelatedToQuantityOA())
            {
                mellano.epi.util.params.ListSetHolder enablingInQuantityMilestonesH = new mellano.epi.util.params.ListSetHolder(enablingInQuantityMilestones);

                if (enablingMilestone.getCorrespondentInQuantityOAMilestones(enablingInQuantityMilestonesH) != ErrorCode.successCN)
                {
                    enablingInQuantityMilestones = new mellano.epi.util.ProtectableListSet(enablingInQuantityMilestonesH.value);
                    return false;
                }
                enablingInQuantityMilestones = new mellano.epi.util.ProtectableListSet(enablingInQuantityMilestonesH.value);
            }
            if (dependingMilestone.isRelatedToQuantityOA())
            {
                mellano.epi.util.params.ListSetHolder dependingInQuantityMilestonesH = new mellano.epi.util.params.ListSetHolder(dependingInQuantityMilestones);

                if (dependingMilestone.getCorrespondentInQuantityOAMilestones(dependingInQuantityMilestonesH) != ErrorCode.successCN)
                {
                    dependingInQuantityMilestones = new mellano.epi.util.ProtectableListSet(dependingInQuantityMilestonesH.value);
                    return false;
                }
                dependingInQuantityMilestones = new mellano.epi.util.ProtectableListSet(dependingInQuantityMilestonesH.value);
            }
            // With counterparts on the enabling side, each one must be allowed to enable the
            // original depending milestone and, if the depending side has counterparts too, each
            // of those. For example, 2 enabling and 3 depending counterparts give 2 + 6 checks.
            if (!(enablingInQuantityMilestones.isEmpty()))
            {
                //enabling is related to a quantity oa
                java.util.Iterator enablingQuantityIterator = enablingInQuantityMilestones.iterator();

                while ((enablingQuantityIterator.hasNext()) == true)
                {
                    mellano.oms.bpaproxy.BxMilestoneRs currEnablingInQMilestone =  (mellano.oms.bpaproxy.BxMilestoneRs) enablingQuantityIterator.next();

                    // Counterpart ids pass through Utils.strCast because isDependencyAllowed takes
                    // strings; the first pairing that is not allowed stops the whole creation.
                    if (!(isDependencyAllowed(Utils.strCast(currEnablingInQMilestone.getMsStepInstanceIdVal()), dependingMSSIId)))
                    {
                        // a dependency between the enabling in the quantity of the original
                        // pair and the depending original milestone that shouldn't be created
                        return false;
                    }
                    if (!(dependingInQuantityMilestones.isEmpty()))
                    {
                        java.util.Iterator dependingQuantityIterator = dependingInQuantityMilestones.iterator();

                        while ((dependingQuantityIterator.hasNext()) == true)
                        {
                            mellano.oms.bpaproxy.BxMilestoneRs currDependingInQMilestone =  (mellano.oms.bpaproxy.BxMilestoneRs) dependingQuantityIterator.next();

                            if (!(isDependencyAllowed(Utils.strCast(currEnablingInQMilestone.getMsStepInstanceIdVal()), Utils.strCast(currDependingInQMilestone.getMsStepInstanceIdVal()))))
                            {
                                // a dependency between the enabling in the quantity of the original
                                // pair and the depending in the quantity of the original pair
                                // that shouldn't be created
                                return false;
                            }
                        }
                    }
                }
            }
            // This block also runs when the enabling side had counterparts, so each depending
            // counterpart is tested against the original enabling milestone in every case, not
            // only when the enabling side lacks a quantity tie.
            if (!(dependingInQuantityMilestones.isEmpty()))
            {
                //the depending is related to a quantity oa but the enabling is not so we should check if there's a dependency between
                //the depending in the quantity and the enabling - disallowed.
                java.util.Iterator dependingQuantityIterator = dependingInQuantityMilestones.iterator();

                while ((dependingQuantityIterator.hasNext()) == true)
                {
                    mellano.oms.bpaproxy.BxMilestoneRs currDependingInQMilestone =  (mellano.oms.bpaproxy.BxMilestoneRs) dependingQuantityIterator.next();

                    if (!(isDependencyAllowed(enablingMSSIId, Utils.strCast(currDependingInQMilestone.getMsStepInstanceIdVal()))))
                    {
                        return false;
                    }
                }
            } 
            // The order actions are resolved only after all validation, so a rejected pair never
            // reaches the order lookups or the lock.
            mellano.oms.oem.OmOrderActionHolder dominantOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dominantOrderAction);

            if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(enablingMilestone.getOrderActionId(), false, dominantOrderActionH) != ErrorCode.successCN)
            {
                dominantOrderAction = dominantOrderActionH.value;

                msgStack.push(451, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            dominantOrderAction = dominantOrderActionH.value;
            if (dominantOrderAction == null)
            {
                msgParams.add("dominant order action");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            mellano.oms.oem.OmOrderActionHolder dependentOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dependentOrderAction);

            if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(dependingMilestone.getOrderActionId(), false, dependentOrderActionH) != ErrorCode.successCN)
            {
                dependentOrderAction = dependentOrderActionH.value;

                // msgParams is still empty here, because every earlier add was followed by a
                // return.
                msgStack.push(451, msgParams, null, null, null, null, 0);
                return false;
            }
            dependentOrderAction = dependentOrderActionH.value;
            if (dependentOrderAction == null)
            {
                msgParams.add("dependent order action");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            // Both orders are locked together because the new dependency and the counter change
            // touch milestones of each order; from the lock onward, every failure path closes the
            // transaction with endTransaction(false).
            String[] ordersToLock = new String[]
            {
                dominantOrderAction.getOrderVal(false).getOrderUnitIdVal(),
                dependentOrderAction.getOrderVal(false).getOrderUnitIdVal()
            };
            // A failed lock returns before any write, so no rollback is needed on this path.
            if (mellano.oms.infra.IlSession.lockAndStartTransaction(ordersToLock) == ErrorCode.errorCN)
            {
                msgStack.push(454, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            mellano.oms.infra.ErrorCodeHolder errStatusH = new mellano.oms.infra.ErrorCodeHolder(errStatus);

            // getNewId returns the id and reports its status through the holder; either a null id
            // or errorCN aborts and rolls back.
            newId = mellano.oms.bpaproxy.BpaProxyObj.getNewId(errStatusH);
            errStatus = errStatusH.value;
            // If the rollback itself fails, code 453 is pushed after 560, so the caller can see
            // both the creation failure and the failed transaction end.
            if (newId == null || errStatus == ErrorCode.errorCN)
            {
                msgStack.push(560, msgParams, null, null, null, null, 0);
                if (mellano.oms.infra.IlSession.endTransaction(false) != ErrorCode.successCN)
                {
                    msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                }
                return false;
            }
            mellano.oms.infra.IlEntityHolder depAdditionH = new mellano.oms.infra.IlEntityHolder(depAddition);

            // Factory.createEntity fills an IlEntityHolder, so the value is cast to BxDependency
            // before use; a null entity or errorCN rolls back as above.
            errStatus = mellano.oms.infra.Factory.createEntity(mellano.oms.bpaproxy.BxDependency.class, Utils.strCast(newId), depAdditionH);
            depAddition = (mellano.oms.bpaproxy.BxDependency) depAdditionH.value;
            if (depAddition == null || errStatus == ErrorCode.errorCN)
            {
                msgStack.push(560, msgParams, null, null, null, null, 0);
                if (mellano.oms.infra.IlSession.endTransaction(false) != ErrorCode.successCN)
                {
                    msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                }
                return false;
            }
            depAddition.setIdVal(Utils.strCast(depAddition));

            // The dominant and dependent milestone ids are always stored from getId(); only the SI
            // id fields below depend on the quantity-order-action tie.
            depAddition.setDominantMS_IDVal(enablingMilestone.getId());

            depAddition.setDependentMS_IDVal(dependingMilestone.getId());

            //this section is to allow the milestones to take the identity of the related
            //quantity order action, in case one exists (we use this field to set the main
            //identity of the pair - the first element of the couple is the dominant or
            //depending SI.
            if (enablingMilestone.isRelatedToQuantityOA())
            {
                // With a quantity tie, the dominant SI id holds the milestone's own id instead of
                // its step instance id, and settingIQSetAttributes("dominant") must succeed or the
                // transaction is rolled back.
                depAddition.setDominantSI_IDVal(enablingMilestone.getId());

                if (depAddition.settingIQSetAttributes("dominant") == ErrorCode.errorCN)
                {
                    if (mellano.oms.infra.IlSession.endTransaction(false) != ErrorCode.successCN)
                    {
                        msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    }
                    return false;
                }
            }
            else // the enabling milestone is not related to a quantity oa
            {
                // Without a quantity tie, the SI id field takes the step instance id.
                depAddition.setDominantSI_IDVal(enablingMilestone.getMsStepInstanceIdVal());

            }
            if (dependingMilestone.isRelatedToQuantityOA())
            {
                // This mirrors the dominant side: the milestone id goes into the dependent SI id,
                // and settingIQSetAttributes is called with "dependent".
                depAddition.setDependentSI_IDVal(dependingMilestone.getId());

                if (depAddition.settingIQSetAttributes("dependent") == ErrorCode.errorCN)
                {
                    if (mellano.oms.infra.IlSession.endTransaction(false) != ErrorCode.successCN)
                    {
                        msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    }
                    return false;
                }
            }
            else // the depending milestone is not related to a quantity oa
            {
                depAddition.setDependentSI_IDVal(dependingMilestone.getMsStepInstanceIdVal());

            }
            // The counter on the depending milestone is read through a holder; an errorCN read
            // rolls back before anything else changes.
            mellano.epi.util.params.IntegerHolder dominantMSCounterH = new mellano.epi.util.params.IntegerHolder(dominantMSCounter);

            if (dependingMilestone.getDominantMSCounterVal(dominantMSCounterH) == ErrorCode.errorCN)
            {
                dominantMSCounter = dominantMSCounterH.value;
                if (mellano.oms.infra.IlSession.endTransaction(false) != ErrorCode.successCN)
                {
                    msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                }
                return false;
            }
            dominantMSCounter = dominantMSCounterH.value;
            // The counter grows by one for each created dependency; for example, a read value of 2
            // is stored back as 3.
            dominantMSCounter++;
            dependingMilestone.setDominantMSCounterVal(dominantMSCounter);
            depAddition.setDepDescriptionVal(desc);
            depAddition.setIsMandatoryVal(isMandatory);
            // A new dependency always starts as not deleted; setDependencyDescription's fallback
            // query matches on this flag.
            depAddition.setIsDeletedVal(BooleanValTP.FALSE);
            mellano.oms.bpaproxy.BxDependencyHolder depAdditionH2 = new mellano.oms.bpaproxy.BxDependencyHolder(depAddition);

            // The dependency is attached to the enabling milestone through a holder, and the
            // result of addDependency is not checked, so only the commit below decides the return
            // value.
            enablingMilestone.addDependency(depAdditionH2);
            depAddition = depAdditionH2.value;
            // The commit result alone decides success. A failed commit pushes 453 and returns
            // false, even though all the object changes above were made.
            if (mellano.oms.infra.IlSession.endTransaction(true) == ErrorCode.successCN)
            {
                return true;
            }
            msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
            return false;
        } 
        catch (Exception e)
        {
            // The transaction is ended only if it is still active, because an exception may come
            // before the lock or after an endTransaction; rolling back here keeps a half-built
            // dependency from being committed later.
            if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
            {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Changes the description of an existing dependency. It finds the dependency by primary key or
     * by a query on its id, resolves both milestones and their order actions, and then writes the
     * description inside a transaction that locks both orders.
     */
    public static boolean setDependencyDescription(String dependencyId, String desc)
    {
        try 
        {
            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();

            mellano.oms.infra.IlMessageStack msgStack = session.getMESSAGE_STACKVal();

            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            mellano.oms.bpaproxy.BxMilestoneRs dominantMilestone = null;

            mellano.oms.bpaproxy.BxMilestoneRs dependingMilestone = null;

            mellano.oms.oem.OmOrderAction dominantOrderAction = null;

            mellano.oms.oem.OmOrderAction dependentOrderAction = null;

            mellano.epi.datamanager.DataManager dm = mellano.epi.datamanager.DataManagerFactory.get();

            // The primary-key lookup is tried first, and the query below runs only when it finds
            // nothing.
            mellano.oms.bpaproxy.BxDependency objDep = (mellano.oms.bpaproxy.BxDependency) (dm.findByPrimaryKey(mellano.oms.bpaproxy.BxDependency.class, dependencyId));

            if (objDep == null)
            {
                // The id is placed between double quotes in the query text, so an id containing a
                // double quote would end that literal early; such ids are reported as not found
                // instead.
                if (dependencyId != null && dependencyId.indexOf('"') >= 0)
                {
                    msgParams.add("dependency");
                    msgStack.push(490, msgParams, null, null, null, null, 0);
                    return false;
                }
                // The query matches the id field, not the primary key, and only dependencies whose
                // isDeleted flag is "0".
                mellano.epi.datamanager.query.QueryExpression expr = new mellano.epi.datamanager.query.QueryExpression(mellano.oms.bpaproxy.BxDependency.class, "id == \"" + dependencyId + "\" && isDeleted == \"0\"");

                java.util.List rslts = new mellano.epi.util.TypedList(Object.class);

                dm.query(expr, rslts);
                if (rslts.isEmpty())
                {
                    msgParams.add("dependency");
                    msgStack.push(490, msgParams, null, null, null, null, 0);
                    return false;
                }
                // With several matches, the first result in query order is used.
                objDep = (mellano.oms.bpaproxy.BxDependency) rslts.get(0);
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder dominantMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(dominantMilestone);

            // The stored dominant and dependent SI ids are passed to the step-instance lookup as
            // they stand; the milestones are used only to reach their order actions for the lock.
            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(Utils.strCast(objDep.getDominantSI_IDVal()), dominantMilestoneH) == ErrorCode.errorCN)
            {
                dominantMilestone = dominantMilestoneH.value;
                return false;
            }
            dominantMilestone = dominantMilestoneH.value;
            if (dominantMilestone == null)
            {
                msgParams.add("dominant milestone");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder dependingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(dependingMilestone);

            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(Utils.strCast(objDep.getDependentSI_IDVal()), dependingMilestoneH) == ErrorCode.errorCN)
            {
                dependingMilestone = dependingMilestoneH.value;
                return false;
            }
            dependingMilestone = dependingMilestoneH.value;
            if (dependingMilestone == null)
            {
                msgParams.add("dependent milestone");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }

            // The order actions are needed only for the order unit ids that are locked below; no
            // other fields are used.
            mellano.oms.oem.OmOrderActionHolder dominantOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dominantOrderAction);

            if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(dominantMilestone.getOrderActionId(), false, dominantOrderActionH) != ErrorCode.successCN)
            {
                dominantOrderAction = dominantOrderActionH.value;

                msgStack.push(451, msgParams, null, null, null, null, 0);
                return false;
            }
            dominantOrderAction = dominantOrderActionH.value;
            if (dominantOrderAction == null)
            {
                msgParams.add("dominant order action");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            mellano.oms.oem.OmOrderActionHolder dependentOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dependentOrderAction);

            if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(dependingMilestone.getOrderActionId(), false, dependentOrderActionH) != ErrorCode.successCN)
            {
                dependentOrderAction = dependentOrderActionH.value;

                msgStack.push(451, msgParams, null, null, null, null, 0);
                return false;
            }
            dependentOrderAction = dependentOrderActionH.value;
            if (dependentOrderAction == null)
            {
                msgParams.add("dependent order action");
                msgStack.push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            String[] ordersToLock = new String[]
            {
                dominantOrderAction.getOrderVal(false).getOrderUnitIdVal(),
                dependentOrderAction.getOrderVal(false).getOrderUnitIdVal()
            };
            if (mellano.oms.infra.IlSession.lockAndStartTransaction(ordersToLock) == ErrorCode.errorCN)
            {
                msgStack.push(454, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            // The description is the only field changed; Utils.strCast is applied before it is
            // stored.
            objDep.setDepDescriptionVal(Utils.strCast(desc));

            // A failed commit pushes 453 and returns false; the description was already set on the
            // object before the commit attempt.
            if (mellano.oms.infra.IlSession.endTransaction(true) == ErrorCode.successCN)
            {
                return true;
            }
            msgStack.push(453, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
            return false;

        } 
        catch (Exception e)
        {
            // Rolls back only when a transaction is still open, so exceptions thrown before the
            // lock skip this.
            if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
            {
                mellano.oms.infra.IlSession.endTransaction(false);
            }
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Builds a dependency from two order actions and milestone types. It picks, on each side, the
     * step instance id of a milestone of the requested type, passes both ids to createObject and
     * returns TRUE or FALSE as a BooleanVal.
     */
    public static BooleanValTP.BooleanVal createObjectByOA(mellano.oms.oem.OmOrderAction domOA, MilestoneTypeTP.MilestoneType domMilestoneType, mellano.oms.oem.OmOrderAction depOA, MilestoneTypeTP.MilestoneType depMilestoneType, BooleanValTP.BooleanVal isMandatory, String desc)
    {
        try 
        {
            String enablingMSSIId = null;

            mellano.epi.util.ListSet dependingMS = new mellano.epi.util.TypedListSet(BxMilestoneRs.class);

            String dependingMSSIId = null;

            mellano.epi.util.ListSet enablingMS = new mellano.epi.util.ProtectableListSet(domOA.getOA_MILESTONEsVal());

            java.util.Iterator enablingIterator = enablingMS.iterator();

            // Every milestone is scanned and each match overwrites the id, so with several
            // milestones of the same type the last one in iteration order wins. With none, the id
            // stays null and createObject's lookup deals with it.
            while (enablingIterator.hasNext() == true)
            {
                mellano.oms.bpaproxy.BxMilestoneRs ms =  (mellano.oms.bpaproxy.BxMilestoneRs) enablingIterator.next();

                if (ms.getMilestoneTypeVal().equals(domMilestoneType))
                {
                    enablingMSSIId = Utils.strCast(ms.getMsStepInstanceIdVal());
                }
            }
            // The depending side uses the same scan, so the same last-match and null rules apply.
            dependingMS = new mellano.epi.util.ProtectableListSet(depOA.getOA_MILESTONEsVal());

            java.util.Iterator dependingIterator = dependingMS.iterator();

            while (dependingIterator.hasNext() == true)
            {
                mellano.oms.bpaproxy.BxMilestoneRs ms =  (mellano.oms.bpaproxy.BxMilestoneRs) dependingIterator.next();

                if (ms.getMilestoneTypeVal().equals(depMilestoneType))
                {
                    dependingMSSIId = Utils.strCast(ms.getMsStepInstanceIdVal());
                }
            }
            // All validation, locking and messages come from createObject; this method only
            // converts its boolean result.
            boolean rc = CreateDependency.createObject(isMandatory, desc, enablingMSSIId, dependingMSSIId);

            if (rc)
            {
                return BooleanValTP.TRUE;
            }
            return BooleanValTP.FALSE;
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            // Unlike the other methods, an exception here returns null rather than FALSE, so
            // callers must handle three outcomes.
            return null;
        }
    }

    /**
     * Checks a dependency for resumption, where ioBAMilestone is one end of the pair. The
     * milestone at the other end is loaded, and if its order action is not active,
     * handleRelatedBeingAmendedOA is run on it. The full check chain then runs without its
     * active-order-action test.
     */
    public static boolean isResumeDependencyAllowed(String iEnablingMSSIId, String iDependingMSSIId, mellano.oms.bpaproxy.BxMilestoneRsHolder ioBAMilestone)
    {
        try 
        {
            mellano.oms.bpaproxy.BxMilestoneRs milestone = null;

            boolean checkActiveOAs = false;

            boolean isEnablingMilestone = true;

            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            String msStepInsId = null;

            mellano.oms.infra.ErrorCode retStatus = null;

            // check the milestone on the other side of the dependency
            if (!(ioBAMilestone.value.getMsStepInstanceIdVal().equals(iEnablingMSSIId)))
            {
                msStepInsId = iEnablingMSSIId;
            }
            else
            {
                msStepInsId = iDependingMSSIId;
                isEnablingMilestone = false;
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder milestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(milestone);

            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(msStepInsId, milestoneH) == ErrorCode.errorCN)
            {
                milestone = milestoneH.value;
                return false;
            }
            milestone = milestoneH.value;
            // A successful lookup is assumed to return a milestone, since there is no null test
            // before isActiveOA is called.
            if (!(milestone.isActiveOA()))
            {
                // Only an errorCN result blocks, with code 452; any other status lets the check
                // continue.
                retStatus = milestone.handleRelatedBeingAmendedOA();
                if (retStatus == ErrorCode.errorCN)
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(452, msgParams, null, null, null, null, 0);
                    return false;
                } 
            }
            // checkActiveOAs stays false here, so the active-order-action test in
            // doIsDependencyAllowed is skipped for both milestones.
            return doIsDependencyAllowed(iEnablingMSSIId, iDependingMSSIId, checkActiveOAs);
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Normal entry to the check chain, with the active-order-action test switched on.
     */
    public static boolean isDependencyAllowed(String enablingMSSIId, String dependingMSSIId)
    {
        try 
        {
            boolean checkActiveOAs = true;

            return doIsDependencyAllowed(enablingMSSIId, dependingMSSIId, checkActiveOAs);
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Loads both milestones and rejects the pair in this order: either order action is not active
     * (452, only when checkActiveOAs is true), both share an order action (519), one order action
     * is the quantity parent of the other (532), the circular-link check fails, the dates are
     * incompatible (504), or the status check fails.
     */
    public static boolean doIsDependencyAllowed(String enablingMSSIId, String dependingMSSIId, boolean checkActiveOAs)
    {
        try 
        {
            mellano.oms.bpaproxy.BxMilestoneRs enablingMilestone = null;

            mellano.oms.bpaproxy.BxMilestoneRs dependingMilestone = null;

            // The list is typed for Object because the date failure below adds MilestoneType
            // values next to the string ids.
            java.util.List msgParams = new mellano.epi.util.TypedList(Object.class);

            String oaId = null;

            MilestoneTypeTP.MilestoneType milestoneType = null;

            mellano.oms.oem.OmOrderAction dominantOrderAction = null;

            mellano.oms.oem.OmOrderAction dependentOrderAction = null;

            mellano.oms.bpaproxy.BxMilestoneRsHolder enablingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(enablingMilestone);

            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(enablingMSSIId, enablingMilestoneH) == ErrorCode.errorCN)
            {
                enablingMilestone = enablingMilestoneH.value;
                return false;
            } 
            enablingMilestone = enablingMilestoneH.value;
            if (enablingMilestone == null)
            {
                msgParams.add("dominant milestone");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            mellano.oms.bpaproxy.BxMilestoneRsHolder dependingMilestoneH = new mellano.oms.bpaproxy.BxMilestoneRsHolder(dependingMilestone);

            if (mellano.oms.bpaproxy.BxMilestoneRs.getMilestoneByStepInstanceId(dependingMSSIId, dependingMilestoneH) == ErrorCode.errorCN)
            {
                dependingMilestone = dependingMilestoneH.value;
                return false;
            } 
            dependingMilestone = dependingMilestoneH.value;
            if (dependingMilestone == null)
            {
                msgParams.add("dependent milestone");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                return false;
            }
            // When the flag is false, as in isResumeDependencyAllowed, milestones of inactive
            // order actions may still pass.
            if (checkActiveOAs)
            {
                //this is the section for not applicable ResumeDependencyAllowed
                if (!enablingMilestone.isActiveOA() || !dependingMilestone.isActiveOA())
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(452, msgParams, null, null, null, null, 0);
                    return false;
                }
            } 
            // Two milestones of the same order action cannot depend on each other, whatever their
            // types.
            if (enablingMilestone.getOrderActionId().equals(dependingMilestone.getOrderActionId()))
            {
                msgParams.add("dependency");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(519, msgParams, null, null, null, null, 0);
                return false;
            }
            // Only one side's quantity tie is examined: if the enabling milestone has one, the
            // depending side's tie is not checked here. The test rejects when the other side's
            // order action has the quantity order action as its parent.
            if (enablingMilestone.isRelatedToQuantityOA())
            {
                mellano.oms.oem.OmOrderActionHolder dependentOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dependentOrderAction);

                if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(dependingMilestone.getOrderActionId(), false, dependentOrderActionH) != ErrorCode.successCN)
                {
                    dependentOrderAction = dependentOrderActionH.value;

                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(451, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return false;
                }
                dependentOrderAction = dependentOrderActionH.value;
                if (dependentOrderAction == null)
                {
                    msgParams.add("dependent order action");
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                    return false;
                }
                if (dependentOrderAction.getParentOrderUnitIdVal().equals(enablingMilestone.getOrderActionId()))
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(532, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return false;
                }
            }
            else if (dependingMilestone.isRelatedToQuantityOA())
            {
                // This branch runs only when the enabling milestone has no quantity tie; it checks
                // whether the enabling side's order action has the depending milestone's order
                // action as its parent.
                mellano.oms.oem.OmOrderActionHolder dominantOrderActionH = new mellano.oms.oem.OmOrderActionHolder(dominantOrderAction);

                if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(enablingMilestone.getOrderActionId(), false, dominantOrderActionH) != ErrorCode.successCN)
                {
                    dominantOrderAction = dominantOrderActionH.value;

                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                    return false;
                }
                dominantOrderAction = dominantOrderActionH.value;
                if (dominantOrderAction == null)
                {
                    msgParams.add("dominant order action");
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, msgParams, null, null, null, null, 0);
                    return false;
                }
                if (dominantOrderAction.getParentOrderUnitIdVal().equals(dependingMilestone.getOrderActionId()))
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(532, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return false;
                }
            } 
            // The circular-link check pushes its own code, so only false is passed on here.
            if (!(verifyNoCircularLinks(enablingMilestone, dependingMilestone)))
            {
                return false;
            } 
            // verifyDates returns false both for an order conflict and for a failed comparison; in
            // either case code 504 is pushed with four parameters.
            if (!(verifyDates(enablingMilestone, dependingMilestone)))
            {
                milestoneType = enablingMilestone.getMilestoneTypeVal();

                oaId = enablingMilestone.getOrderActionId();

                // The parameters are milestone type and order action id of the enabling milestone,
                // followed by the same two values of the depending milestone.
                msgParams.add(milestoneType);
                msgParams.add(oaId);
                milestoneType = dependingMilestone.getMilestoneTypeVal();

                oaId = dependingMilestone.getOrderActionId();

                msgParams.add(milestoneType);
                msgParams.add(oaId);
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(504, msgParams, null, null, null, null, 0);
                return false;
            }
            // The status check runs last, so a pair that fails on both dates and status reports
            // only the date message.
            if (verifyStatusOfMilestone(enablingMilestone, dependingMilestone))
            {
                return true;
            }
            return false;
        } 
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * As static final String constants, their values are inlined by the compiler into any class
     * that reads them, so a change needs those classes recompiled too.
     */
    public static final String atch$CreateDependency$NoTransaction = "Yes";

    public static final String atch$CreateDependency$PrimaryKey = "ObjName";
}
