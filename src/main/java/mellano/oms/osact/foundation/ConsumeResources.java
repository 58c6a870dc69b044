/*
 * Automatic order activity that consumes product resources for the current order action and then
 * updates resource hierarchies. run sets up a ManageProductResources with the order action,
 * resource types and activity name AC, and passes it to ConsumeProductResources. A missing
 * resource value completes the activity as Referral. After a successful consume, a second, fresh
 * ManageProductResources goes to UpdateResourceHierarchies, and success there completes the
 * activity as Success.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ConsumeProductResources;
import mellano.oms.osact.services.ManageProductResources;
import mellano.oms.osact.services.UpdateResourceHierarchies;
import mellano.oms.rmconnector.RMServices;

import java.util.List;

public abstract class ConsumeResources extends AutomaticActivity
{
	public static final String	atch$ConsumeResources$PrimaryKey	= "ObjName";

	/**
	 * Static entry point that hands the step to the ActivityManager singleton.
	 */
	public static void run(StepInst step)
	{
		ActivityManager.getInstance().runActivity(step);
	}

	/**
	 * These fields hold the services built by the most recent run call.
	 */
	protected ConsumeProductResources		consumeService;
	protected UpdateResourceHierarchies		updateResourceHierarchiesService;
	protected ManageProductResources		manageProductResourcesService;


	@Override
	public ErrorCode run(final BooleanHolder oCompleteActivity, final ActivityCompletionStatusHolder oCompletionStatus)
	{
		manageProductResourcesService = (ManageProductResources) Factory.CreateAnon(ManageProductResources.class);
		consumeService = (ConsumeProductResources) Factory.CreateAnon(ConsumeProductResources.class);

		OmOrderAction oa = getorderActionRef();
		manageProductResourcesService.setOa(oa);
		manageProductResourcesService.setResourceTypesToHandle(getResourcesTypesToHandle());
		manageProductResourcesService.setActivityName(ResourceActivityNameTP.AC);
		consumeService.setManageProductResourcesService(manageProductResourcesService);
		ErrorCode status = consumeService.execute();

		// This check runs before the status check, so even a failed consume completes the activity
		// as Referral and returns success.
		if(manageProductResourcesService.isResourceValueMissing())
		{
			oCompletionStatus.value = ActivityCompletionStatusTP.Referral;
			oCompleteActivity.value = true;
			return ErrorCode.successCN;
		}
	
		if (status == ErrorCode.successCN)
		{
			updateResourceHierarchiesService = (UpdateResourceHierarchies) Factory.CreateAnon(UpdateResourceHierarchies.class);
			// The new instance gets no activity name, unlike the one used for consuming.
			manageProductResourcesService = (ManageProductResources) Factory.CreateAnon(ManageProductResources.class);
			manageProductResourcesService.setOa(oa);
			manageProductResourcesService.setResourceTypesToHandle(getResourcesTypesToHandle());
			updateResourceHierarchiesService.setManageProductResourcesService(manageProductResourcesService);
			status = updateResourceHierarchiesService.execute();
			if (status == ErrorCode.successCN)
			{
				oCompletionStatus.value = ActivityCompletionStatusTP.Success;
				oCompleteActivity.value = true;
			}
		}
		// On failure in either stage, the error code is returned and both output holders are left
		// untouched.
		return status;
	}

	/**
	 * Public and non-final, so subclasses can override the resource types; by default they come
	 * from RMServices.
	 */
	public List<String> getResourcesTypesToHandle()
	{
		return RMServices.getHandleResourcesTypes();
	}
}
