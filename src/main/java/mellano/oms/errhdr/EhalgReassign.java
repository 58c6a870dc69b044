/*
 * Reassigns a negotiable activity to a team chosen for its order action. run resolves the activity
 * and its order action, collects the session user's group names, asks AlHook for an assignment
 * team using refText, then hands the step instance and team to Controller.reassignActivity. If no
 * team is found, it clears the session message stack and returns the result of adding the EhalgEx
 * algorithm instead. algorithmPreprocess returns true only when the error object is not flagged as
 * locally handled.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.Controller;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.AlHook;

import java.util.List;

public abstract class EhalgReassign extends mellano.oms.infra.ErrorHandler
{
    public static ErrorHandler find(String pk)
    {
        return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgReassign.class, pk);
    }
    // ---------------------------------------------------------------------
    public static ErrorHandler create(String pk) throws DataManagerException
    {
        return (ErrorHandler) DataManagerFactory.get().create(EhalgReassign.class, pk);
    }
    // ----------------------------------------------------------------------

    public boolean run()
    {
        try
        {
            OmOrderAction orderAction = null;
            String team = null;

            // Typed list that accepts only String entries; it receives one entry per group name of
            // the current session user.
            List userPriv = new TypedList(String.class);

            NegotiableActivity activity = (NegotiableActivity) getDataObj().getrefActivity();
            if (activity == null)
            {
                return false;
            }

            // The holder carries the order action back from getOrderAction; a null result ends run
            // with false.
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            activity.getOrderAction(orderActionH);
            orderAction = orderActionH.value;

            if (orderAction == null)
            {
                return false;
            }

            String[] grpNames = IlSession.getSession().getGroupNames();
            for (int i = 0; i < grpNames.length; i++)
                userPriv.add(grpNames[i]);

            // 1. find the team that will get the assignment for the given activity
            StringHolder teamH = new StringHolder(team);
            // The same refText goes to both the team lookup and reassignActivity; the chosen team
            // comes back through teamH.
            if (AlHook.getAssignmentTeam(orderAction, getrefText(), IlSession.getSession(), userPriv,
                    teamH) == ErrorCode.successCN)
            {
                // Once a team is found, the reassignment result alone decides the outcome:
                // successCN gives true, any other code false.
                team = teamH.value;
                // 2. reassign the activity to the assignment team found
                if (Controller.reassignActivity(null, getrefText(), activity.getStepInstanceIdVal(),
                        team) == ErrorCode.successCN)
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
                // reset the error stack
                IlSession.getSession().getMESSAGE_STACK().clear();
                team = teamH.value;

                // 3. if no assignment team is found the reassignment fails;
                //    add the EhalgEx algorithm instead
                return addAlgorithm(EhalgEx.class);
            }
        }
        catch (Exception e)
        {
            // Exceptions anywhere in run end as message 3009 on the session stack and a false
            // result.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean algorithmPreprocess()
    {
        try
        {
            return (!getErrorObjRef().isLocalHandle());
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    // ------------------------------------------------------------------------------------------------

}
