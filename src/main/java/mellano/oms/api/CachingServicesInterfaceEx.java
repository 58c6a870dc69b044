/*
 * Offers the two calls of the remote CachingServicesInterface as plain methods, written with fully
 * qualified types. They take the same requests and Context and return the same responses. They
 * list only ProcessingException, so any other exception they throw is unchecked. Unlike the other
 * service interfaces here that end in Ex, it declares no setSessionContext.
 */
package mellano.oms.api;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.services.CachingServices;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.GetDomainsInfoResponse;
import javax.ejb.SessionContext;

/**
 * Methods of the CachingServices service implementation (CachingServicesInterfaceCls), called by its bean.
 */
public interface CachingServicesInterfaceEx {
    /**
     * Same name, argument and result types as the remote getBasicProductDefinition, minus its
     * ValidationException and RemoteException.
     */
    public mellano.oms.omsinterface.GetBasicProductDefinitionResponse getBasicProductDefinition(mellano.oms.omsinterface.GetBasicProductDefinitionRequest parameter, mellano.oms.omscontext.Context context) throws mellano.oms.api.ProcessingException;
    public mellano.oms.omsinterface.GetDomainsInfoResponse getDomainsInfo(mellano.oms.omsinterface.GetDomainsInfoRequest parameter, mellano.oms.omscontext.Context context) throws mellano.oms.api.ProcessingException;
}
