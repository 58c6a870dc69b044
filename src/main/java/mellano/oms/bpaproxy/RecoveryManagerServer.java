package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;
import mellano.epi.management.services.AgentContext;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.DistributedServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RecoveryManagerServer extends SchedulableCls implements RecoveryManagerServerMBean
{
    //RecoveryManagerServer constants
    private static final String OMSSERVER_APP_NAME = "omsserver"; //the node that runs a server
    private static final String OMSSERVER_RECOVERY_SERVICE_NAME = "OMS Recovery Server"; //the names of the servers to handle the work
    private static final String INVOKE_METHOD_NAME_NUDGE = "nudgeSteps"; //the method name to invoke on remote nodes
    private static final String INVOKE_METHOD_NAME_IS_FREE = "isFree";
    /**
     * Each reference text group starts with this marker and one more ends the list, so N steps in
     * G groups take N + G + 1 entries.
     */
    public static final String refTextBoundaryCN = "===ref text boundary==="; //marks a change of reference_text between steps in the step id lists
                                                                             //Must be a string which could never be received as a step id

    //RecoveryManagerServer member variables
    protected int stuckStepAgeInMinutes = 60;

    /**
     * No range check; the value is used in SQL as minutes/1440 of a day and is sent to every node
     * as a decimal string.
     */
    public void setStuckStepAgeInMinutes(int val)
    {
        stuckStepAgeInMinutes = val;
    }

    public int getStuckStepAgeInMinutes()
    {
        return stuckStepAgeInMinutes;
    }

    /**
     * Zero or negative turns off the creation date limit in the query.
     */
    protected int numberOfDaysToRecover = 0;

    public int getNumberOfDaysToRecover()
    {
        return numberOfDaysToRecover;
    }

    public void setNumberOfDaysToRecover(int val)
    {
        numberOfDaysToRecover = val;
    }

    /**
     * Zero, the default, means no row limit; the query applies a limit only when this is above
     * zero.
     */
    protected int MakeAvailIterSize = 0;

    public int getMakeAvailIterSize()
    {
        return MakeAvailIterSize;
    }

    public void setMakeAvailIterSize(int val)
    {
        // Negative values are ignored here, but the constructor stores whatever it is given.
        if (val >= 0)
            MakeAvailIterSize = val;
    }

    //the double-checking mechanism to avoid overlapping between scheduled tasks (in addition to the schedulable setting)
    private boolean inProcess = false;

    /**
     * The flag stays set for the whole run, including the five-minute sleeps while servers are
     * busy, so scheduled calls meanwhile do nothing.
     */
    private synchronized void setInProcess()
    {
        inProcess = true;
    }

    private synchronized boolean getInProcess()
    {
        return inProcess;
    }

    private synchronized void setNotInProcess()
    {
        inProcess = false;
    }

    //set when an unavailable omsserver was removed from the agents list
    private boolean isNumOfServerChanged = false;

    //log related
    private static final Log _log = LogManagerFactory.get().find(RecoveryServer.class);

    //Constructor
    public RecoveryManagerServer(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
        try
        {
            // A setting of a type other than Integer throws ClassCastException, which is reported
            // as a startup failure below; absent keys keep the defaults 60, 0 and 0.
            Integer stuckStepAge = (Integer)initialSettings.get("stuckStepAgeInMinutes");
            if (stuckStepAge != null)
                stuckStepAgeInMinutes = stuckStepAge.intValue();
            Integer numOfDaysToRecover = (Integer)initialSettings.get("numberOfDaysToRecover");
            if (numOfDaysToRecover != null)
                numberOfDaysToRecover = numOfDaysToRecover.intValue();

            Integer makeAvailIterSizeValue = (Integer)initialSettings.get("MakeAvailIterSize");
            if (makeAvailIterSizeValue != null)
            {
                MakeAvailIterSize = makeAvailIterSizeValue.intValue();
            }
        }
        catch (Exception e)
        {
            throw new ManagementException("Recovery Manager Server: Failed to start recovery manager server", e);
        }
    }

    /**
     *	doScheduledTask() SchedulableCls implementation
     */
    protected void doScheduledTask()
    {
        //only if the previous task finished add new task
        if (!getInProcess())
        {
            //set the current thread is busy
            setInProcess();
            //find the steps to recover and distribute them between the servers
            findAndDistributeSteps();

            // Sends out what this run pushed, including the 3009 messages from the catch blocks,
            // before the flag is cleared.
            IlSession.getSession().getMESSAGE_STACKVal().flush();
            //set the current thread is not busy
            setNotInProcess();
        }
        //else if waiting for task to be finished no task will be added
    }

    /**
     * Find the steps need recovering and distribute between the OMSServer nodes.
     *
     */
    protected void findAndDistributeSteps()
    {
        try
        {
            //S:LST<S>
            List regularStepIds = null;
            //S:LST<S>
            List quantityStepIds = null;
            //S:LST<S>
            List partialRegularStepIds = null;
            //S:LST<S>
            List partialQuantityStepIds = null;
            //S:INT
            int regCounter = 0;
            IntegerHolder regCounterH = new IntegerHolder(regCounter);
            //S:INT
            int qunCounter = 0;
            IntegerHolder qunCounterH = new IntegerHolder(qunCounter);
            //S:INT
            int regContinueFromInd = 0;
            IntegerHolder regContinueFromIndH = new IntegerHolder(regContinueFromInd);
            //S:INT
            int quanContinueFromInd = 0;
            IntegerHolder quanContinueFromIndH = new IntegerHolder(quanContinueFromInd);
            //S:LST<AgentContext>
            List agentsList = null;
            //S:INT
            int numberOfOMSservers = 0;
            //S:INT
            int numRegStepsPerServer = 0;
            //S:INT
            int numQuanStepsPerServer = 0;
            //S:STR
            String stringClassName = String.class.getName();
            //S:LST<S>
            ArrayList invokeMethodParams = new ArrayList();
            // Three String types, matching the three values added per server below.
            invokeMethodParams.add(stringClassName); //string parameter which contains the regular steps
            invokeMethodParams.add(stringClassName); //string parameter which contains the quantity steps
            invokeMethodParams.add(stringClassName); //string parameter which contains the stuck step age in minutes
            //S:LST<S>
            ArrayList invokeMethodValues = new ArrayList();
            //S:INT
            int regCoefficient = 0;
            //S:INT
            int quanCoefficient = 0;
            //S:STR
            String regStr = "";
            //S:STR
            String quanStr = "";
            //S:INT
            int numOfBusyServers = 0;

            //obtain the OMSServer nodes that are active and have RecoveryService instance
            //set the flag to false
            isNumOfServerChanged = false;
            do
            {
                // The list is fetched again on every pass, because findBusyOMSServers removes
                // unreachable agents from it in place.
                agentsList = DistributedServices.findAgentContexts(OMSSERVER_APP_NAME, OMSSERVER_RECOVERY_SERVICE_NAME);

                //if no active omsservers found return
                if (agentsList == null || agentsList.size() == 0)
                {
                    if (_log.canLogError())
                        _log.error("Recovery Manager Server: Recovery Manager Service found no omsservers that runs recovery service, and will abort.");
                    return;
                }

                if (_log.canLogInfo())
                    _log.info("Recovery Manager Server: Recovery Manager Service found " + agentsList.size()
                            + " omsservers that runs recovery service.");

                //check if there are busy servers and handle them by trying again in a sleep
                numOfBusyServers = findBusyOMSServers(agentsList);

                if (numOfBusyServers > 0)
                {
                    if (_log.canLogInfo())
                    {
                        if (numOfBusyServers > 1)
                            _log.info("Recovery Manager Server: Recovery Manager Service found " + numOfBusyServers
                                    + " servers that are busy.");
                        else
                            _log.info("Recovery Manager Server: Recovery Manager Service found " + numOfBusyServers
                                    + " server that is busy.");
                    }
                    // Waits five minutes, then checks again; the loop only ends when no reachable
                    // server reports busy.
                    Utils.sleep(300000);
                }

            } while (numOfBusyServers > 0);

            //set the number of truly available servers
            numberOfOMSservers = agentsList.size();

            // Needed although the loop checked the size: findBusyOMSServers may have removed every
            // agent.
            if ((agentsList == null) || (numberOfOMSservers == 0))
            {
                if (_log.canLogError())
                    _log.error("Recovery Manager Server: Recovery Manager Service found no omsservers that runs recovery service, and will abort.");
                return;
            }

            if (isNumOfServerChanged && _log.canLogInfo())
                _log.info("Recovery Manager Server: The updated number of omsservers that runs recovery service is " + numberOfOMSservers
                        + " .");

            //run DB call to obtain regular steps to recover
            regularStepIds = findStepsToRecover(regCounterH, false);

            //quantity steps are not looked up
            quantityStepIds = Collections.EMPTY_LIST;

            if (((regularStepIds == null) || (regularStepIds.isEmpty()))
                    && ((quantityStepIds == null) || (quantityStepIds.isEmpty())))
                return;

            //add to the lst as many steps as possible for every om server to iterate and handle
            if (!regularStepIds.isEmpty())
            {
                // Subtracts the G + 1 boundary entries, e.g. 6 entries in 2 groups leave 3 steps;
                // never zero here, because a list with only a boundary comes back empty.
                int numberOfSteps = regularStepIds.size() - (regCounterH.value + 1);
                //check that the total steps number is greater then the total servers number
                if (numberOfSteps <= numberOfOMSservers)
                    numRegStepsPerServer = numberOfSteps;
                else
                    numRegStepsPerServer = numberOfSteps / numberOfOMSservers;
                //take the number of referenceTexts to each server (the step ids are already sorted by referenceText)
                regCoefficient = regularStepIds.size() / numberOfSteps;
            }

            // Never runs while quantityStepIds is fixed to the empty list above.
            if (!quantityStepIds.isEmpty())
            {
                int numberOfQuanSteps = quantityStepIds.size() - (qunCounterH.value + 1);
                //check that total steps number is greater then the total servers number
                if (numberOfQuanSteps <= numberOfOMSservers)
                    numQuanStepsPerServer = numberOfQuanSteps;
                else
                    numQuanStepsPerServer = numberOfQuanSteps / numberOfOMSservers;
                //take the number of referenceTexts to each server (the step ids are already sorted by referenceText)
                quanCoefficient = quantityStepIds.size() / numberOfQuanSteps;
            }

            boolean isLastIteration = false;
            int ai;
            for (ai = 0; ai < numberOfOMSservers; ai++)
            {
                if (ai == numberOfOMSservers - 1)
                    isLastIteration = true;

                //get all the regular steps for the current server
                int regEstimatedLastIndex = 0;
                // Stops once an earlier slice ended on the last index, which holds the final
                // boundary.
                if (!regularStepIds.isEmpty() && (regContinueFromIndH.value < regularStepIds.size() - 1))
                {
                    //mark the estimated last index
                    if (isLastIteration)
                        regEstimatedLastIndex = regularStepIds.size() - 1;
                    else
                        regEstimatedLastIndex = regContinueFromIndH.value + (numRegStepsPerServer * regCoefficient - 1);
                    //split the steps list
                    partialRegularStepIds = splitStepsListForOneServer(regularStepIds, regContinueFromIndH, regEstimatedLastIndex);
                    //convert the list with all step ids to string representation
                    regStr = partialRegularStepIds.toString();
                    //chop off the enclosing brackets
                    regStr = regStr.substring(1, regStr.length() - 1);
                }

                //get all the quantity steps for the current server
                int quanEstimatedLastIndex = 0;
                if (!quantityStepIds.isEmpty() && (quanContinueFromIndH.value < quantityStepIds.size() - 1))
                {
                    //mark the estimated last index
                    if (isLastIteration)
                        quanEstimatedLastIndex = quantityStepIds.size() - 1;
                    else
                        quanEstimatedLastIndex = quanContinueFromIndH.value + (numQuanStepsPerServer * quanCoefficient - 1);
                    //split the quantity steps list
                    partialQuantityStepIds = splitStepsListForOneServer(quantityStepIds, quanContinueFromIndH, quanEstimatedLastIndex);
                    //convert the list with all step ids to string representation
                    quanStr = partialQuantityStepIds.toString();
                    //chop off the enclosing brackets
                    quanStr = quanStr.substring(1, quanStr.length() - 1);
                }

                //stop when no steps are left to send
                if (regStr.equals("") && quanStr.equals(""))
                    return;

                invokeMethodValues.add(regStr);
                invokeMethodValues.add(quanStr);
                // Appended to an empty string to pass the minutes as a String, like the other two
                // values.
                invokeMethodValues.add(stuckStepAgeInMinutes + "");

                //execute remote invoke on a single node
                try
                {
                    // On failure the slice of this server is only logged; it is not given to
                    // another server in this run.
                    DistributedServices.invokeMethodAtNode((AgentContext)agentsList.get(ai), OMSSERVER_RECOVERY_SERVICE_NAME,
                            INVOKE_METHOD_NAME_NUDGE, invokeMethodParams, invokeMethodValues, null);
                }
                catch (ManagementException me)
                {
                    if (_log.canLogInfo())
                        _log.info("Recovery Manager Server: The indexed " + ai + " omsserver is not available anymore. ");
                }

                //prepare for another iteration (if exists)
                partialRegularStepIds = null;
                partialQuantityStepIds = null;
                regStr = "";
                quanStr = "";
                // The value list is shared across servers, so it must be emptied before the next
                // one.
                invokeMethodValues.clear();
            }
        }
        catch (Exception e)
        {
            // Any failure of the run ends up as message 3009 on the session stack, sent by
            // doScheduledTask.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Get the used RecoveryScan to find steps that needs recovering from the DB.
     *
     * @param counterH receives the number of reference text groups found
     * @param isQuantityStep is a flag guides whether to look up a quantity step or a regular step
     * @return List is the lst that holds all the step instances that needs recovering
     */
    protected List findStepsToRecover(IntegerHolder counterH, boolean isQuantityStep) throws AssertionException
    {
        //S:OBJ:RecoveryScan
        RecoveryScan escort = null;
        //S:STR
        String err = null;
        //S:LST<RecoveryScan>
        List scanList = new ArrayList();
        //S:LST<S>
        List stepIds = null;
        //S:INT
        int numOfSteps = 0;
        //S:INT
        int counter = 0;
        //S:OBJ:Mode
        Mode scanMode = Mode.timelyRecoveryCN;

        //create the escort used for the scan
        RecoveryScanHolder escortH = new RecoveryScanHolder(escort);
        // Returns null both on success and when creation threw, so the escort is checked for null
        // too.
        err = instantiateEscort(escortH, scanList);
        escort = escortH.value;

        if ((err != null) || (escort == null))
            throw new AssertionException("Recovery Manager Server: Cannot instantiate escort");

        if (!isQuantityStep)
            escort.initEscort(scanMode, true, null, null, Boolean.FALSE);
        else
            escort.initEscort(scanMode, false, null, null, Boolean.TRUE);

        stepIds = getUnhandledStepList(escort, counterH);

        // A single boundary means the query returned no rows; this is reported as an empty list.
        if ((stepIds == null) || stepIds.isEmpty() || ((stepIds.size() == 1) && (stepIds.get(0).equals(refTextBoundaryCN))))
        {
            stepIds = Collections.EMPTY_LIST;
            if (_log.canLogInfo())
                if (!isQuantityStep)
                    _log.info("Recovery Manager Server: Recovery Manager Service found no Regular steps to handle.");
                else
                    _log.info("Recovery Manager Server: Recovery Manager Service found no Quantity steps to handle.");
        }
        else
        {
            //The counter now tells how many reference text boundaries precede the steps (plus the final one).
            counter = counterH.value;
            // E.g. 6 entries with counter 2 give 3 steps.
            numOfSteps = stepIds.size() - (counter + 1);
            if (_log.canLogInfo())
                if (!isQuantityStep)
                    _log.info("Recovery Manager Server: Recovery Manager Service found " + numOfSteps + " Regular steps to handle.");
                else
                    _log.info("Recovery Manager Server: Recovery Manager Service found " + numOfSteps
                            + " Quantity steps to handle.");
        }

        return stepIds;
    }

    /**
     * DO RPC to each initially known omsserver and remove it in case it is not available anymore.
     *
     * @return the number of the servers that were busy when this RMS was called
     */
    protected int findBusyOMSServers(List agentsList) throws ManagementException, IOException
    {
        //S:INT
        int numOfBusyServers = 0;
        //S:BOL
        Boolean isFree = Boolean.TRUE;

        int ai = 0;
        // The list is changed in place, so the caller's list must allow remove.
        while (ai < agentsList.size())
        {
            //execute remote invoke on a single node
            try
            {
                isFree = (Boolean)DistributedServices.invokeMethodAtNode((AgentContext)agentsList.get(ai),
                        OMSSERVER_RECOVERY_SERVICE_NAME, INVOKE_METHOD_NAME_IS_FREE, null, null, Boolean.class.getName());
            }
            //in case the corresponding server is not available anymore remove it
            catch (ManagementException me)
            {
                if (_log.canLogInfo())
                    _log.info("Recovery Manager Server: The indexed " + ai
                            + " omsserver is not available anymore, And will be removed from the agents list. ");
                // Removing shifts the next agent to index ai, so the index is not advanced.
                agentsList.remove(ai);
                isNumOfServerChanged = true;
                //when removing element from the list element[ai] is renewed (no need to increment the index)
                continue;
            }

            //if no exception was caught go on
            if (isFree.booleanValue() == false)
            {
                numOfBusyServers++;
                isFree = Boolean.TRUE;
            }

            ai += 1;
        }

        // Counts only agents that answered; removed ones are not counted as busy.
        return numOfBusyServers;
    }

    /**
     * Gets the steps list that was previously collected and a starting point in the list, and builds from it another
     * list to be sent to a single recovery server.
     *
     * @param fullStepIds is the steps list that was collected
     * @param continueFromIndH I:INT: the index (inclusive) to start the split
     * @param estimatedLastIndex I:INT: the estimated index (inclusive) to end the split
     * @return the sub-list that was created from the original list
     */
    protected List splitStepsListForOneServer(List fullStepIds, IntegerHolder continueFromIndH, int estimatedLastIndex)
    {
        /**
         * By default intervals are given by inclusive start index and exclusive end index.
         * However each sub list will have a boundary flag as its last element to indicate that the list is over.
         * That means steps from the same referenceText will be sent to the same server, and in that server they will be handled in sequence.
         * The exclusive end index will become inclusive end index only if the last element is a flag or if the last element will be a flag.
         * The addition of the flag will push the estimated index by one.
         */

        //S:INT
        int additionalSteps = 0;
        //S:INT
        int startIndex = 0;
        //S:INT
        int localEstimatedLastIndex = estimatedLastIndex;

        //check if the last element is a boundary to sub list, otherwise add it
        if (!(fullStepIds.get(localEstimatedLastIndex).equals(refTextBoundaryCN)))
        {
            //look for a boundary within the next nine elements, otherwise add one
            boolean refTextFound = false;
            for (int i = localEstimatedLastIndex + 1; i < localEstimatedLastIndex + 10; i++)
            {
                additionalSteps++;
                //break as soon as possible
                if (fullStepIds.get(i).equals(refTextBoundaryCN))
                {
                    refTextFound = true;
                    break;
                }
            }

            //found boundary at the next indices
            if (refTextFound)
            {
                //update the estimated last index
                localEstimatedLastIndex += additionalSteps;
            }
            else
            {
                //add the phrase which uniquely indicates a reference text has ended
                fullStepIds.add(localEstimatedLastIndex + 1, refTextBoundaryCN);
                localEstimatedLastIndex++;
            }
        }

        //prepare the indices to the sub list
        startIndex = continueFromIndH.value;
        // The next slice starts at this same index, so consecutive slices share that entry.
        continueFromIndH.value = localEstimatedLastIndex;

        if (RecoveryManagerServer._log.canLogDebug())
            _log.debug("Recovery Manager Server: start index (inclusive) is: " + startIndex + " last index (exclusive) is: "
                    + (localEstimatedLastIndex + 1));

        //+1 (of exclusive index to be inclusive)
        return fullStepIds.subList(startIndex, localEstimatedLastIndex + 1);
    }

    /**
     *	Get from DB the list of failed steps, taking in account several restrictions, grouped
     * by their "reference text".
     */

    protected List getUnhandledStepList(RecoveryScan escort, IntegerHolder io_oCounter)
    {
        try
        {
            //S:STR
            String sql = "";
            //S:STR
            String serverName = escort.getScannedServerVal();
            //S:STR
            String configuration = Ilconstant.regular.toString();
            // Only steps whose order action has the same configuration as the escort are selected.
            if (escort.getIsQuantityVal())
                configuration = Ilconstant.inQuantity.toString();

            boolean isMakeAvailIterSizeSet = (MakeAvailIterSize > 0);

            // With a limit set, the inner query sorts by last update, ROWNUM keeps the first N
            // rows of that order, and the outer query sorts them again for grouping.
            if (isMakeAvailIterSizeSet)
                sql = "SELECT objid, reference_text FROM (";

            sql += "SELECT /*+ INDEX (TABLE_BPM_STEP_INST TABLE_BPM_STEP_INST_9IX) */ bsi.objid, bsi.reference_text " + "FROM TABLE_BPM_STEP_INST bsi, " + "TABLE_BPM_PROC_INST bc, " + "tborder_action oa "
                + "WHERE (bsi.status = " + 50 + " " + "OR bsi.status = " + 55 + "OR bsi.status = " + 40
                + " ) " + "AND bsi.root2proc_inst = bc.objid " + "AND bc.root_status = " + 0 + " ";
            String sysdate = DateTime.getRequestedDateToOracle(null);
            // For a named server every step it holds is taken, with no age limit; quotes are
            // doubled to keep the name inside the SQL literal.
            if (serverName != null)
                sql += "AND bsi.is_handled = '" + serverName.replace("'", "''") + "' ";
            else
                sql += "AND bsi.is_handled is not null " + "AND bsi.ctdb_upd_datetime < (" + sysdate + " - " + stuckStepAgeInMinutes + "/1440) ";
            if (numberOfDaysToRecover > 0)
            {
                sql += "AND bsi.ctdb_cre_datetime > (" + sysdate + " - " + numberOfDaysToRecover + ")";
            }

            //Join the steps with the order actions of the matching "regular/quantity" configuration
            sql += "AND bsi.root2proc_inst = oa.active_case_id " + "AND oa.configuration = '" + configuration + "' ";

            //Handle Stuck Group by referenceText
            if (isMakeAvailIterSizeSet)
            {
                sql += "ORDER BY bsi.ctdb_upd_datetime) WHERE ROWNUM <= ";
                sql += MakeAvailIterSize + " " + "ORDER BY reference_text";
            }
            else
            {
                // Results must be ordered by reference text; a text that appears in two separate
                // runs of rows would open two groups.
                sql += "ORDER BY bsi.reference_text";
            }

            if (RecoveryManagerServer._log.canLogInfo())
                _log.info("Recovery Manager Server: getUnhandledStepList() - Runs SQL query: " + sql + " ");

            return doSelectSQLWithGrouping(sql, io_oCounter);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Failures come back as the empty list, so the caller sees them as no steps.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     *	Execute Select query to DB.
     *
     * Parameters:
     * 		sql: String – sql query
     *		io_oCounter: IntegerHolder – counter of the reference text changes
     *
     * Returns:
     *		List - step ids, each reference text group preceded by a boundary, with a final boundary at the end
     */
    private List doSelectSQLWithGrouping(String sql, IntegerHolder io_oCounter)
    {
        try
        {
            //S:OBJ:Statement
            Statement stmt = null;
            //S:OBJ:Connection
            Connection conn = null;
            //S:OBJ:ResultSet
            ResultSet rs = null;
            //S:LST<S>
            List res = new ArrayList();
            //S:STR
            String lastRefText = null;
            //S:STR
            String thisRefText = null;
            //S:STR
            String stepInstanceId = null;
            try
            {
                // Reset here, so the counter always reflects only this query.
                io_oCounter.value = 0;
                //get a connection
                conn = DbUtil.getConnection();
                //create statement
                stmt = conn.createStatement();
                //run the query
                rs = stmt.executeQuery(sql);
                while (rs.next())
                {
                    //get the variables for the comparison
                    thisRefText = rs.getString(2);
                    stepInstanceId = rs.getString(1);

                    // Handle grouping: if this reference text is different from the last reference text,
                    // increase the reference text counter and put "delimiter" to show that at this position,
                    // the reference text has swapped
                    if (((lastRefText == null) && (thisRefText != null))
                            || ((lastRefText != null) && (thisRefText == null))
                            || ((lastRefText == null) && (thisRefText == null) && (io_oCounter.value == 0))
                            || ((lastRefText != null) && (thisRefText != null) && (lastRefText.equals(thisRefText) == false)))
                    {
                        // Rows (a, X), (b, X), (c, Y) give [B, a, b, B, c, B] with counter 2.
                        res.add(refTextBoundaryCN);
                        lastRefText = thisRefText;
                        io_oCounter.value++;
                    }
                    res.add(stepInstanceId);
                }
                //close the last group with a boundary
                res.add(refTextBoundaryCN);
            }
            catch (Exception b)
            {
                IlMessage msg = new IlMessage(3009, b, true);
                IlSession.getSession().getMessageStack().push(msg);
                // Rows already read are dropped; the caller gets an empty list.
                return Collections.EMPTY_LIST;
            }
            finally
            {
                // Runs on both the normal and the failure path.
                DbUtil.closeDbResources(conn, stmt, rs);
            }

            return res;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Function: instantiateEscort
     *
     *	Create a new RecoveryScan escort object
     */
    protected String instantiateEscort(RecoveryScanHolder io_obj, List scanList)
    {
        try
        {
            //S:STR
            String objId = IdGen.uniqueId();
            //S:STR
            String err = null;
            //S:OBJ:ErrorCode
            ErrorCode stat = null;
            IlEntityHolder io_obj_valueH = new IlEntityHolder(io_obj.value);
            stat = Factory.createEntity(RecoveryScan.class, objId, io_obj_valueH);
            io_obj.value = (RecoveryScan)io_obj_valueH.value;

            // A failure returns the message text after pushing message 394; success returns null.
            if ((stat != ErrorCode.successCN) || (io_obj.value == null))
            {
                err = "Recovery Manager Server: Can't Create Object";
                IlMessage msg = new IlMessage(394, err);
                IlSession.getSession().getMessageStack().push(msg);
                return err;
            }

            if (err == null)
            {
                // The new escort is added to the caller's list only when creation succeeded.
                scanList.add(io_obj.value);
            }

            return err;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Returns null as on success, so the caller's null check on the escort has to catch
            // this case.
            return null;
        }
    }

}
