package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
*
* CancelOrderServiceBase.
* base class for CancelOrderService
*/



public abstract class CancelOrderServiceBase extends CihStatelessServiceBase  {

    /**
     * informationMessages holds IlMessage objects, which mapMessages casts. cihMsgs holds the
     * Message objects mapped from them.
     */
    private List informationMessages;
    private List cihMsgs;

    /**
     * @return List of informationMessages
     */
    protected List getInformationMessages() {
        return informationMessages;
    }

    /**
     * @param errorMessages the informationMessages to set
     */
    protected void setInformationMessages(List errorMessages) {
        this.informationMessages = errorMessages;
    }

    /**
    *
     * @return the cihMsgs
     */
    protected List getCihMsgs() {
        return cihMsgs;
    }
    /**
     * @param cihMsgs the cihMsgs to set
     */
    protected void setCihMsgs(List cihMsgs) {
        this.cihMsgs = cihMsgs;
    }
    /**
     * Convert OmsBaseException 2 CihBaseException
     * @param omsException exception occured
     * @param mappingContext
     * @return the converted CihBaseException
     */
    public CihBaseException convertOmsBaseException2CihBaseException(Map mappingContext, OmsBaseException omsException)
    {
		return getCihErrorHandler().convertOmsBaseException2CihBaseException(omsException);
    }

    /** Mapping IL message to CIH message
     * @param mappingContext
     * @param ilMesages - List of IlMessages messages to be mapped to CIH error message
     * @return - List of CIH error messages
     */
    protected List mapMessages(Map mappingContext, List ilMesages) {
        // Returns null, not an empty list, when the input is null or empty.
        List res = null;
        if ((ilMesages!=null)&&
                (!ilMesages.isEmpty())){

            // The context must be set before DataMapper.map so the mappings can read "LOCALE".
            DataMapper.setMapContexts(mappingContext);

            if (ilMesages != null && !ilMesages.isEmpty()){
                res = new ArrayList();
                for (Iterator it = ilMesages.iterator(); it.hasNext();) {
                    IlMessage msg = (IlMessage)it.next();

                    Message cihMsg = new Message();

                    // Every element must be an IlMessage. Any other type fails the cast above with
                    // ClassCastException.
                    DataMapper.map(IlSession.getSession(),msg,cihMsg);
                    res.add(cihMsg);
                }
            }
        }
        return res;
    }

    /**
     * Creates the mapping context, sets it to DataMapper so it is visible
     * in mappings, and maps the information messages to CIH messages.
     *
     * @return null
     */
    @Override
    protected Object outputMapping() throws CihBaseException {
        Map mappingContext = new HashMap();
        mappingContext.put("LOCALE", getContext().getLocale());

        DataMapper.setMapContexts(mappingContext);

        // Replaces cihMsgs on each call. It becomes null when there are no information messages.
        setCihMsgs(mapMessages(mappingContext,getInformationMessages()));


        // Always returns null. Subclasses build and return their own output.
        return null;
    }
}
