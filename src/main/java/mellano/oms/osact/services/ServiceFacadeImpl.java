/*
 * Base helpers for service facades that copy data between an XML element and a service object
 * through DataMapper in the current session. Both helpers return successCN, or on a
 * DataMapperException they push message 3009 with the exception onto the session's message stack
 * and return errorCN.
 */
package mellano.oms.osact.services;

import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Provides the Implementation behind ServiceFacade. Contains common facade methods that
 * are needed by various facades
 */
public class ServiceFacadeImpl implements ServiceFacade {
    
    /**
     * Direction is request element into service object; mapServiceToVo runs the reverse.
     */
    protected ErrorCode mapVoToService(XmlElementCls request,
                                       Object serviceObj) {
        IlSession session = IlSession.getSession();
        IlMessage msg;
        try {
            DataMapper.map(session, request, serviceObj);
        } catch (DataMapperException dme) {
            msg = new IlMessage(3009, dme,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    protected ErrorCode mapServiceToVo(Object serviceObj, 
                                       XmlElementCls response)
    { 
        IlSession session = IlSession.getSession();
        IlMessage msg;
        try {
            DataMapper.map(session, serviceObj, response);
        } catch (DataMapperException dme) {
            msg = new IlMessage(3009, dme,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

}
