/*
 * Stateless service that stores predefined masks for the sales channel of its context. Callers set
 * the input and the context first; the input is then checked and the masks are handed to
 * MaskingServices.updatePredefinedMasks, whose error code becomes the result.
 */
package mellano.oms.cih.services.masking;

import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.PredefinedMasksInput;
import com.mellano.cih.services.oms.lib.PredefinedMasksOutput;

public class SetPredefinedMasksService extends CihStatelessServiceBase
{
    protected PredefinedMasksInput m_serviceInput;
    protected PredefinedMasksOutput m_serviceOutput;

    public void setPredefinedMasksInput(PredefinedMasksInput input)
    {
        m_serviceInput = input;
    }

    public PredefinedMasksOutput getPredefinedMasksOutput()
    {
        return m_serviceOutput;
    }

    // ------------------------------------------------------------------------
    @Override
    protected void inputMapping() throws CihBaseException
    {
        if (!isValidServiceInput())
        {
            IlMessage msg = new IlMessage(1000095);
            throw new InvalidUsageException(msg.getMsgText());
        }
    }

    // ------------------------------------------------------------------------
    @Override
    protected ErrorCode executeImpl() throws CihBaseException,
            InvalidUsageException
    {
        // The update returns errorCN for an empty channel or empty mask array, and rolls back and
        // throws InvalidUsageException for a mask with no criteria, no mask info or an invalid
        // criteria.
        return MaskingServices.getInstance().updatePredefinedMasks(
                getContext().getSalesChannel().getValueAsString(),
                m_serviceInput.getPredefinedMasks());
    }

    // ------------------------------------------------------------------------
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        return getPredefinedMasksOutput();
    }

    /**
     * An overridable method used to validate the input given to the service.
     */
    protected boolean isValidServiceInput()
    {
        // Only null checks happen here: an empty mask array passes and is rejected later by
        // updatePredefinedMasks with an error code.
        if ((m_serviceInput == null)
                || (m_serviceInput.getPredefinedMasks() == null))
        {
            return false;
        }
        return true;
    }
}
