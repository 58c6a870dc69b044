/*
 * Loads every attribute domain from the query agent into the inherited m_domainList and returns
 * the inherited m_orderingAttributeDataTypes as the output. inputMapping is empty because the
 * input set is never read. Any failure in the query is turned into an error code instead of an
 * exception.
 */
package mellano.oms.cih.services.caching;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesInput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesOutput;

/*****************************************************************************************
 * Service for getting all Ordering Attribute Data Types
 *
 */

public class RetrieveAllOrderingAttributeDataTypesService extends OrderingAttributeDataTypeServiceBase
{

	protected AllOrderingAttributeDataTypesInput m_serviceInput;
    protected AllOrderingAttributeDataTypesOutput m_serviceOutput;

    public void setAllOrderingAttributeDataTypesInput( AllOrderingAttributeDataTypesInput input )
    {
        m_serviceInput = input;
    }

    public AllOrderingAttributeDataTypesOutput getAllOrderingAttributeDataTypesOutput()
    {
        return m_serviceOutput;
    }

    @Override
    protected void inputMapping() throws CihBaseException
	{
	}

    @Override
    protected ErrorCode executeImpl() throws CihBaseException
	{
		try
		{
			// On success the list is kept for outputMapping, which reads only the inherited
			// results.
			m_domainList = Queryagent.getDomains();
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// The exception is pushed as message 3009 onto the session message stack, and the
			// method then returns errorCN.
			IlSession.getSession().getMessageStack().push(
					new IlMessage(3009, e, true));
		}
		return ErrorCode.errorCN;
	}

	@Override
	protected Object outputMapping() throws CihBaseException
	{
	    // The parent mapping runs first, and the inherited data-type array is then wrapped in a
	    // new output object.
	    super.outputMapping();
		m_serviceOutput = new AllOrderingAttributeDataTypesOutput();
	    m_serviceOutput.setOrderingAttributeDataTypes( m_orderingAttributeDataTypes );
	    return m_serviceOutput;
	}

}
