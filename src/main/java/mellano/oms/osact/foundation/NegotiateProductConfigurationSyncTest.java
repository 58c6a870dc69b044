/*
 * Test helpers that build a NegotiateProductConfigurationSync activity, load it, and map it into a
 * ProductConfigurationSDO, which they return inside a CommonResult. The activity is tied to an
 * anonymous assignment and BPA step and points at a negotiation order action. activateLoad logs in
 * unless told otherwise, then createActivity builds the activity and stores it in the static
 * npcActivity. The load tests clear that field at once, while the save test first maps the SDO
 * back into the same activity and then clears it.
 */
package mellano.oms.osact.foundation;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;

public class NegotiateProductConfigurationSyncTest
{

    /**
     * Holds the activity built by the latest activateLoad call; the save test reads it after
     * activateLoad returns, and each public entry point sets it back to null when done.
     */
    private static NegotiateProductConfigurationSync npcActivity = null;

    public static CommonResult loadNegotiateProductConfigurationSyncTest()
	{
		ProductConfigurationSDO sdo = activateLoad(null,false);
		// Clears the shared field so this run's activity is not reused by a later call.
		npcActivity = null;
		CommonResult result = new CommonResult();
		result.setResult(sdo);
		return result;
	}
    
    public static CommonResult saveNegotiateProductConfigurationSyncTest()
    {
        ProductConfigurationSDO sdo = activateLoad(null,false);
        try
        {
            // Maps the SDO just produced back into the same activity. This works only because
            // activateLoad left that activity in npcActivity.
            DataMapper.map(IlSession.getSession(),sdo,npcActivity);
        }
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        }
        finally
        {
            // Runs whether or not the mapping fails, so the field is cleared on both paths.
            npcActivity = null;
        }
    	CommonResult result = new CommonResult();
        result.setResult(sdo);

        return result;
    } 

    /**
     * Shared setup for the tests: optionally logs in, builds the activity in the static
     * npcActivity, loads it and maps it into a new SDO. When mapping throws, the failure is
     * rethrown as an unchecked exception, so callers see it.
     */
    private static ProductConfigurationSDO activateLoad(String relationID , boolean isLoggedInAlready)
    {
    	// Logs in with fixed credentials into a holder wrapping the current session;
    	// loadNpcBuOaSyncTest passes true to skip this and use the existing login.
    	if(!isLoggedInAlready)
    	{
    		String userId = "oms";
    		String securityProfileID = "oms";
    		String slanguage = "EN";
    		String securityToken= "oms";
    		String uamsTicket= "oms";
    		String clientMachine= "oms";
    		IlSessionHolder sessionHolder= new IlSessionHolder(IlSession.getSession());
    		HrmManager.CRMUserLogin(userId, securityProfileID, slanguage, securityToken, uamsTicket,clientMachine, sessionHolder);
    	}
        ProductConfigurationSDO loadProductConfigurationSDO = new ProductConfigurationSDO();
        // The holder passed to load starts as false; nothing here reads what load writes into it.
        boolean flag = false;
        npcActivity = createActivity(relationID);
        npcActivity.load(new BooleanHolder(flag));
        try
        {
            DataMapper.map(IlSession.getSession(), npcActivity, loadProductConfigurationSDO);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        return loadProductConfigurationSDO;
    }
    
    

    private static NegotiateProductConfigurationSync createActivity(String relationID)
    {
            // Sets the static field directly, and activateLoad assigns the returned value to it
            // again.
            npcActivity = (NegotiateProductConfigurationSync) Factory.CreateAnon(NegotiateProductConfigurationSync.class);
            OmsBpaStep step = (OmsBpaStep)Factory.CreateAnon(OmsBpaStep.class);
            // Builds the chain activity → assignment → step: the step carries the GUI form name,
            // and the assignment holds the step plus config R and becomes the activity's task.
            step.setGuiFormNameVal("NegotiateProductConfiguration");
            Assignment ass = (Assignment)Factory.CreateAnon(Assignment.class);
            ass.setStep(step);
            ass.setassignmentConfig(AssignmentConfigTP.R);
            npcActivity.setTask(ass);
            OmOrderAction oa = null;
            // A null or empty relationID selects the default negotiation order action; anything
            // else is looked up by relation ID.
            if(relationID!= null && relationID.length() != 0)
            {
            	oa = OMSUtility.getNegotiationOrderActionByRelationId(relationID);
            }            
            else
            {
            	oa = OMSUtility.getNegotiationOrderAction(); 
            }
            npcActivity.setorderActionRef(oa);
            return npcActivity;
    	
    }
    
    /**
     * Same as the load test, but it assumes an already logged-in session and targets the given
     * root relation ID; an empty ID behaves like null.
     */
    public static CommonResult loadNpcBuOaSyncTest(String rootRelationID)
	{
		ProductConfigurationSDO sdo = activateLoad(rootRelationID,true);
		npcActivity = null;
		CommonResult result = new CommonResult();
		result.setResult(sdo);
		return result;
	}
}
