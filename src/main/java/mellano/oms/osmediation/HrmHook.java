package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.oms.hrm.BaseHook;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;

import java.util.List;

/**
 * Hook into the human resource management: lock owners, remark privileges and the referral of
 * assignments.
 */
public abstract class HrmHook extends BaseHook {
    public static final String atch$HrmHook$NoTransaction = "yes";
    public static final String atch$HrmHook$PrimaryKey = "ObjName";

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(HrmHook.class, pk);
    }

    /** The user that holds the order unit, or null. */
    public static String getCurrentLockOwners(OmOrderUnit unit) {
        return unit == null ? null : unit.getOwner();
    }

    /** A remark may be removed by the user who wrote it. */
    public boolean getPrivilegesForRemoveRemark(String remarkId) {
        return isRemarkOfSessionUser(remarkId);
    }

    /** A remark may be updated by the user who wrote it. */
    public boolean getPrivilegesForUpdateRemark(String remarkId) {
        return isRemarkOfSessionUser(remarkId);
    }

    private boolean isRemarkOfSessionUser(String remarkId) {
        OmRemark remark = remarkId == null ? null : (OmRemark) OmRemark.find(remarkId);
        if (remark == null || remark.getcsrId() == null)
            return true;
        return remark.getcsrId().equals(Utils.strCast(IlSession.getSession().getUserId()));
    }

    /**
     * Refers an assignment: the role stays the first of the given roles and the performer is the
     * owner of the order action. Returns errorCN only when the referral fails.
     */
    public ErrorCode getAssignmentReferral(List roles, OmOrderAction orderAction, String function,
            StringHolder oRole, StringHolder oPerformer) {
        try {
            oRole.value = roles == null || roles.isEmpty() ? null : (String) roles.get(0);
            oPerformer.value = orderAction == null ? null : orderAction.getOwner();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
