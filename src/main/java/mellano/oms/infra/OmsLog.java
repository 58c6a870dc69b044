/*
 * Application log type for OMS that adds nothing to AppLog.
 */
package mellano.oms.infra;

import mellano.ofc.foundation.AppLog;

public class OmsLog extends AppLog
{

}
