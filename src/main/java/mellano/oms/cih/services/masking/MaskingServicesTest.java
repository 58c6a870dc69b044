/*
 * Remote test entry points for predefined masks, each opening a server session, running one
 * masking operation and wrapping the result or any exception in a CommonResult.
 * setPredefinedMasksService logs in for stateless services, drives SetPredefinedMasksService end
 * to end and logs out afterwards. The two find methods skip login and read masks through the
 * MaskingServices singleton.
 */
package mellano.oms.cih.services.masking;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.lib.PredefinedMask;
import com.mellano.cih.services.oms.lib.PredefinedMasksInput;

public class MaskingServicesTest
{
    public static Log LOG = LogManagerFactory.get().find(
            MaskingServicesTest.class);

    public static RemoteResult setPredefinedMasksService(
            PredefinedMasksInput serviceInput, OrderingContext orderingContext)
    {
    	CommonResult commonResult = new CommonResult();
        try
        {
            // A null token ends the call with a failure result before any session is created, so
            // no logout is attempted.
            String token = OMSUtility.crmLoginForStatelessServices(
            		orderingContext.getUserID(), "oms");
            if(token==null)
				return commonResult.fail("Service setPredefinedMasksService "+
										    "Failed. Cannot create security ticket");
            
            try
            {
            // The new server session is made current so later IlSession calls resolve to it; the
            // caller's context then takes the token and that session's locale.
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();   

            //correction the context we send from the test resources
            orderingContext.setSecurityToken(token);
			orderingContext.setLocale(session.getLocale());
            
            SetPredefinedMasksService service = (SetPredefinedMasksService) Factory
                    .CreateAnon(SetPredefinedMasksService.class);
            service.setPredefinedMasksInput(serviceInput);
            service.setContext(orderingContext);
            // The service reads both the input and the context, so both are set before execute is
            // called.
            service.execute();
            commonResult.setResult(service.getPredefinedMasksOutput());
            }
            finally
            {
            // Logout runs whether or not an exception occurred.
            OMSUtility.crmLogout();
            }
        }
        catch (Exception exception)
        {
          // Exceptions from login, the service or logout all end here and become a failure result
          // instead of propagating.
          commonResult.fail(exception);
        }
        return commonResult;
    }

    public static RemoteResult findPredefinedMask(String salesChannel,
            MaskCriteria maskCriteria)
    {
    	CommonResult commonResult = new CommonResult();
        try
        {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();
            // The first getInstance call loads the stored masks into memory; the lookup returns
            // null for a null or empty channel or an invalid criteria.
            MaskInfo maskInfo = MaskingServices.getInstance()
                    .findPredefinedMask(salesChannel, maskCriteria);
            commonResult.setResult(maskInfo);
        }
        catch (Exception exception)
        {
            commonResult.fail(exception);
        }
        return commonResult;
    }

    public static RemoteResult findPredefinedMasks(String salesChannel,
            MaskCriteria maskCriteria)
    {
    	CommonResult commonResult = new CommonResult();
        try
        {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();
            // With a non-empty channel the result always has one slot, left null when the criteria
            // is null or invalid; an empty channel yields a null array.
            MaskCriteria[] maskCriterias = {maskCriteria};
            PredefinedMask[] orderingPredefinedMasks = MaskingServices
                    .getInstance().findPredefinedMasks(salesChannel,
                            maskCriterias);
            commonResult.setResult(orderingPredefinedMasks);
        }
        catch (Exception exception)
        {
            commonResult.fail(exception);   
        }
        return commonResult;
    }

}
