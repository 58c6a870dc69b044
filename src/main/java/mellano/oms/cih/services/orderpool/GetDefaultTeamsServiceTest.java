/*
 * Runs GetDefaultTeamsService for the user named in the input and wraps its output in a
 * CommonResult. It builds an OrderingContext holding that user id and a security token from a
 * stateless login. It then configures a factory-created service instance with the context, the
 * input and an empty MaskInfo, and executes it.
 */
package mellano.oms.cih.services.orderpool;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.UserTeamsInput;

public class GetDefaultTeamsServiceTest {
    
    public static RemoteResult getDefaultTeams(UserTeamsInput input ){
        CommonResult result = new CommonResult();
            // Any exception from login, service creation or execution becomes a failed result
            // instead of propagating.
            try{
                OrderingContext appCtx =  new OrderingContext();
                appCtx.setUserID(input.getUserId());
                String securityToken = OMSUtility.crmLoginForStatelessServices(input.getUserId(), "oms");
                // Without a token the service is never created, and the caller gets a failed
                // result with this message.
                if (securityToken == null){
                    return result.fail("Service GetDefaultTeams Failed. Cannot create security ticket");
                }
                appCtx.setSecurityToken(securityToken);
            MaskInfo maskInfo = new MaskInfo();
            GetDefaultTeamsService service = (GetDefaultTeamsService) Factory.CreateAnon(GetDefaultTeamsService.class);
            service.setContext(appCtx);            
            service.setUserTeamsInput(input);
            service.setMaskInfo(maskInfo);
            service.execute();   
            result.setResult(service.getOutput());
            return result;
        }catch(Exception e){
            return result.fail("Service GetDefaultTeams Failed",e);
        }
    }

}
