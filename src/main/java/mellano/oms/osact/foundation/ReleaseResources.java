/*
 * Automatic workflow activity that releases the resources of an order action. It builds a
 * resource-management service configured with the order action, the resource types to handle and
 * the release activity name, wraps it in a release service and executes that. Only a successful
 * result marks the activity complete.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ManageProductResources;
import mellano.oms.osact.services.ReleaseProductResources;
import mellano.oms.rmconnector.RMServices;

import java.util.List;

public abstract class ReleaseResources extends AutomaticActivity {
    public final static String atch$ReleaseResources$PrimaryKey = "ObjName";

    /**
     * Static entry point that hands the step instance to ActivityManager, which runs the activity.
     */
    public static void run(StepInst i_oEntityStepInst) {
        ActivityManager.getInstance().runActivity(i_oEntityStepInst);
    }

    protected ReleaseProductResources releaseService;
    protected ManageProductResources manageProductResourcesService;

    /**
     * Both services are created anew on every call, and the manage service must be fully
     * configured before it is passed to the release service. On any status other than successCN,
     * both holders are left unchanged and that status is returned.
     */
    public mellano.oms.infra.ErrorCode run(mellano.epi.util.params.BooleanHolder oCompleteActivity,
                                          mellano.oms.infra.domains.ActivityCompletionStatusHolder oCompletionStatus) {
        manageProductResourcesService = (ManageProductResources) mellano.oms.infra.Factory.CreateAnon(ManageProductResources.class);
        releaseService = (ReleaseProductResources) mellano.oms.infra.Factory.CreateAnon(ReleaseProductResources.class);
        OmOrderAction oa = getorderActionRef();
        manageProductResourcesService.setOa(oa);
        manageProductResourcesService.setResourceTypesToHandle(getResourcesTypesToHandle());
        manageProductResourcesService.setActivityName(ResourceActivityNameTP.RE);
        releaseService.setManageProductResourcesService(manageProductResourcesService);
        ErrorCode status = releaseService.execute();
        if (status == ErrorCode.successCN) {
            oCompletionStatus.value = ActivityCompletionStatusTP.Success;
            oCompleteActivity.value = true;
        }

        return status;
    }

    /**
     * Subclasses may override this to narrow the resource types; by default it takes them from
     * RMServices.
     */
    public List<String> getResourcesTypesToHandle() {
        return RMServices.getHandleResourcesTypes();
    }
}
