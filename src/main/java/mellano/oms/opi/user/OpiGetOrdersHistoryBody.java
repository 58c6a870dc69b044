/*
 * Builds the user object for getOrdersHistory: a supplied object passes through unchanged,
 * otherwise a new OpiUserProxy takes the user id and month count from the request parameters. A
 * rejected count or any exception pushes a message and yields null.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

public class OpiGetOrdersHistoryBody extends OpiUserBody {


  public final static String atch$OpiGetOrdersHistoryBody$XMLElementName = "body";
  public final static String atch$OpiGetOrdersHistoryBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistory";

  /**
   * OpiGetOrdersHistoryBody.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryBody() {
  }

  /**
   * getObjectForUser.
   * @param getUserParams Object
   * @public
   * @return Object
   */
  @Override
  public Object getObjectForUser(Object getUserParams) {
    try {

      OpiUserProxy userObj = null;
      String userId = null;
	  // The sentinel -Integer.MAX_VALUE (-2147483647) is tested again after reading the
	  // parameters, so a count equal to it leaves months unset on the proxy.
	  int months = -Integer.MAX_VALUE;
      // Arguments for message 583, prepared before any branch so they are ready when a count is
      // rejected.
      List params = new TypedList(String.class);
      params.add("months");
      params.add("minium 1");
      if (getUserParams != null) {
        return getUserParams;
      } else {
        userId = ((OpiGetOrdersHistoryParameters) getparameters()).getuserId();
        userObj = (OpiUserProxy) Factory.CreateAnon(
          "mellano.oms.opi.user.OpiUserProxy");
        userObj.setuserId(userId);
        months = ((OpiGetOrdersHistoryParameters) getparameters())
			.getmonths();
        // Sentinel count: the proxy returns with only its user id set.
        if(months == -Integer.MAX_VALUE)
          return userObj;
        if(months > 0)//months is integer and >0
          userObj.setmonths(months);
        else {  
          // Zero or any negative other than the sentinel, such as 0 or -3, pushes 583 with the
          // arguments above and returns null.
          IlSession.getSession().getMESSAGE_STACKVal().push
            (583, params,
             null, null, null, null, 0);
          return null;
        }
      }
      return userObj;
    } catch (Exception msg) {
      // Any exception, including a failed cast of getparameters(), becomes message 3009 on the
      // session stack and the method returns null.
      IlMessage message = new IlMessage(
        3009, msg, true);
      IlSession.getSession().getMessageStack().push(message);
      return null;
    }
  }
}
