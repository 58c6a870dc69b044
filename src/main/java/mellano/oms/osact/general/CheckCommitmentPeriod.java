/*
 * Automatic activity whose initialization never asks for a prompt form and always reports a
 * successful completion, so the step passes with no check. find and create look up or make the
 * entity through the data manager by primary key, and run passes a step to the activity manager.
 */
package mellano.oms.osact.general;

public abstract class CheckCommitmentPeriod extends mellano.oms.ahi.AutomaticActivity implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment
{
	public static final String atch$CheckCommitmentPeriod$PrimaryKey = "ObjName";
	public static mellano.oms.infra.IlEntity find(String pk)
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CheckCommitmentPeriod.class, pk);
	}
    public static mellano.oms.infra.IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(CheckCommitmentPeriod.class, pk);
	}
	
	protected mellano.oms.infra.ErrorCode init( mellano.epi.util.params.BooleanHolder ioIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus )
    {
        try
        {
        	// Both output holders are set before returning, so the caller reads defined values on
        	// success.
        	ioIsToPromptForm.value = false;
			oStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;
			return mellano.oms.infra.ErrorCode.successCN;	

        }
        catch(Exception e)
        {
            // Any exception becomes message 3009 on the session message stack, and init reports
            // errorCN instead of throwing.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
        }
	}	
		
	public static void run(mellano.bpm.StepInst step)
    {
        // The shared activity manager instance runs the whole step.
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }
}
