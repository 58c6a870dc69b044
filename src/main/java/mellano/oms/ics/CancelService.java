/*
 * Contract mapping a CancelOrderUnit activity to an ErrorCode result.
 */
package mellano.oms.ics;

import mellano.oms.infra.ErrorCode;
import mellano.oms.osact.foundation.CancelOrderUnit;

public interface CancelService extends Service{
    ErrorCode map(CancelOrderUnit activity);
}
