/*
 * Records a new status (situation) on the order action being processed, optionally first closing
 * that action's current statuses from the same initiator system. run reads the order action and
 * parses a comma-separated reference text of situation code, close flag and initiator system into
 * fields. It then calls closePrevSituations when the flag is set, followed by addNewSituation.
 * Both helpers rely on run having set those fields first. Invalid input returns false, but a
 * missing order action throws.
 */
package mellano.oms.algorithms;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class UpdateOASituationAlg extends ErrorHandler {
    /**
     * These fields carry the parsed reference values from run to the two helpers and are
     * overwritten on each run.
     */
    private OmOrderAction orderAction;
    private String initSystem;
    private boolean closePrevSituations;
    private OmOaStatusTP.OmOaStatus orderActionStatus = null;

    public boolean run() {
        boolean result;
        orderAction = (OmOrderAction)getDataObj().getprocessObject();

        if( orderAction == null ) {
            throw new RuntimeException("Unable to run UpdateOASituationAlg logic because orderAction is unknown.");
        }
        // Example: "CODE,Y,SYS" gives three entries. CODE must exist in the order action status
        // domain, only an exact, case-sensitive "Y" requests closing, and SYS is the initiator
        // system. Fewer than three entries returns false with no change.
        List<String> refTexts = Utils.splitString(getrefText(), ",");
        // validate refTexts
        if(refTexts.size() > 2) {
            String situationCode = refTexts.get(0);
            orderActionStatus = (OmOaStatusTP.OmOaStatus) OmOaStatusTP.def.findByCodeNoAutoCreate(situationCode);
            if(orderActionStatus == null) {
               return false;
            }
            String closePrevSituationsAsString = refTexts.get(1);
            closePrevSituations = closePrevSituationsAsString.equals("Y");
            initSystem = refTexts.get(2);
            if (initSystem == null){
                return false;
            }
        } else {
            return false;
        }

        if (closePrevSituations) {
            closePrevSituations();
        }
        result = addNewSituation();

        return result;
    }

    protected void closePrevSituations() {
        boolean isStatusUpdated = false;
        Date currDate = DateTime.getDate();
        ListSet expiredStatuses = new UniqueList();
        ListSet notExpiredStatuses = new UniqueList();

        ListSet statuses = orderAction.getCurrentStatusVal();

        // history statuses stay expired; current ones of the same initiator system get closed
        expiredStatuses.addAll(orderAction.getHistoryStatusVal());
        // A current status moves to history with an end date of now only when its initiator system
        // equals initSystem; statuses with no initiator system stay current.
        for(Iterator it = statuses.iterator(); it.hasNext();) {
            OmStatus status = (OmStatus) it.next();
            String initiatorSystem = status.getInitiatorSystem();
            if(initiatorSystem != null && initiatorSystem.equals(initSystem)) {
                status.setEndDateVal(currDate);
                isStatusUpdated = true;
                expiredStatuses.add(status);
            } else {
                notExpiredStatuses.add(status);
            }
        }
        // Both lists are written back only if something was closed, so with no match the order
        // action's status lists are left untouched.
        if(isStatusUpdated){
            orderAction.setCurrentStatusVal(notExpiredStatuses);
            orderAction.setHistoryStatusVal(expiredStatuses);
        }
    }

    protected boolean addNewSituation() {
            // Creates the status for the order action's id with the parsed code and initiator
            // system; any error code other than success yields false.
            if (OmStatus.createOMSTATUS(orderAction.getId(), orderActionStatus, initSystem, new OmStatusHolder()) != ErrorCode.successCN) {
                return false;
            } else {
                return true;
            }
    }
}
