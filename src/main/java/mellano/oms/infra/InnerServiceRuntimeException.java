/*
 * Runtime exception that InnerServiceBase.execute catches and reports as errorCN.
 */
package mellano.oms.infra;

import mellano.core.CoreRuntimeException;

public class InnerServiceRuntimeException extends CoreRuntimeException
{

}
