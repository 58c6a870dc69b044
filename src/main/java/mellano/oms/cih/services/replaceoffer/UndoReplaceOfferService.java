/*
 * Undo of a replace offer flow: clears the current IlSession. inputMapping first obtains the
 * ReplaceOfferManager for the session and turns an OmsInvalidUsageException from that lookup into
 * a CIH InvalidUsageException. executeImpl then clears the session and reports success.
 * outputMapping builds no output and returns null.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.ReplaceOfferManager;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.replaceoffer.lib.UndoReplaceOfferInput;
import com.mellano.cih.services.replaceoffer.lib.UndoReplaceOfferOutput;

/**
 * undoReplaceOfferService undoes the replace offer by clearing the session.
 */
public class UndoReplaceOfferService extends CihServiceBase
{
    /**
     * Input and output data for the service
     */
    protected UndoReplaceOfferInput undoReplaceOfferInput;

    protected UndoReplaceOfferOutput undoReplaceOfferOutput;

    /**
     * The replace offer manager object for this session.
     */
    protected ReplaceOfferManager replaceOfferManager;

    /**
     * public default constructor
     */
    public UndoReplaceOfferService()
    {
    }

    public void setUndoReplaceOfferInput(UndoReplaceOfferInput input)
    {
        undoReplaceOfferInput = input;
    }

    public UndoReplaceOfferOutput getUndoReplaceOfferOutput()
    {
        return undoReplaceOfferOutput;
    }

    /**
     * inputMapping
     */
    protected void inputMapping() throws CihBaseException
    {
        initReplaceOfferManager();
    }

    private void initReplaceOfferManager() throws CihBaseException
    {
        try
        {
            // A failed lookup stops the service in inputMapping, before executeImpl can clear the
            // session.
            replaceOfferManager = ReplaceOfferManager.getReplaceOfferManager();
        }
        catch (OmsInvalidUsageException e)
        {
            // Only the message is carried over; the OMS exception is not chained as the cause.
            throw new InvalidUsageException(e.getMessage());
        }
    }

    /**
     * executeImpl
     *
     * @return ErrorCode
     */
    protected ErrorCode executeImpl() throws CihBaseException
    {
        // The false argument is passed through as is; clear returns nothing that is checked here.
        IlSession.getSession().clear(false);
        // Success is reported as soon as clear returns, since no status is read from it.
        return ErrorCode.successCN;
    }

    /**
     * outputMapping
     *
     * @return Object
     */
    protected Object outputMapping() throws CihBaseException
    {
        // No output object is built, so the caller gets null from outputMapping.
        return null;
    }

}
