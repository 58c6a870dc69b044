/*
 * Offers the eight negotiation operations of the remote NegotiationAPIsInterface as plain methods
 * with the same request, response and Context types, plus setSessionContext. ProcessingException
 * is the only checked exception they list, so any other exception they throw is unchecked.
 * ValidationException and RemoteException appear only on the remote interface.
 */
package mellano.oms.api;

import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.CatalogExtract;
import mellano.oms.api.services.CheckAvailabilityService;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CheckAvailabilityRequest;
import mellano.oms.omsinterface.CheckAvailabilityResponse;
import mellano.oms.omsinterface.CheckEligibilityRulesRequest;
import mellano.oms.omsinterface.CheckEligibilityRulesResponse;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationRequest;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationResponse;
import mellano.oms.omsinterface.CheckProductCompatibilityRequest;
import mellano.oms.omsinterface.CheckProductCompatibilityResponse;
import mellano.oms.omsinterface.GetCatalogExtractRequest;
import mellano.oms.omsinterface.GetCatalogExtractResponse;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.GetProductByDateResponse;
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.GetQuotationResponse;

/**
 * Methods of the NegotiationAPIs service implementation (NegotiationAPIsInterfaceCls), called by its bean.
 */
public interface NegotiationAPIsInterfaceEx {
    public CheckAvailabilityResponse checkAvailability(CheckAvailabilityRequest parameter, Context context) throws ProcessingException;
    public CheckEligibilityRulesResponse checkEligibilityRules(CheckEligibilityRulesRequest parameter, Context context) throws ProcessingException;
    /**
     * Takes one combined request and returns one combined response, separate from the types used
     * by checkProductCompatibility and getQuotation.
     */
    public CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(CheckProductCompAndGetQuotationRequest parameter, Context context) throws ProcessingException;
    public CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest parameter, Context context) throws ProcessingException;
    public GetCatalogExtractResponse getCatalogExtract(GetCatalogExtractRequest parameter, Context context) throws ProcessingException;
    public GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest parameter, Context context) throws ProcessingException;
    public GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest parameter, Context context) throws ProcessingException;
    public GetQuotationResponse getQuotation(GetQuotationRequest parameter, Context context) throws ProcessingException;
    /**
     * Takes the javax.ejb.SessionContext, which in the EJB lifecycle the container gives a session
     * bean before its first business method runs.
     */
    public void setSessionContext(javax.ejb.SessionContext context);
}
