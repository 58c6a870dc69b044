/*
 * Remote view of the negotiation bean, got from NegotiationAPIsInterfaceHome.create(). It offers
 * eight calls that return negotiated products, compatibility and eligibility checks, quotations,
 * availability and a catalog extract. Each call takes its own request type and the caller's
 * Context and returns its own response type. Every call declares ValidationException,
 * ProcessingException and RemoteException, and its arguments and results travel as copies.
 */
package mellano.oms.api;

import java.rmi.RemoteException;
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
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.GetQuotationResponse;

/**
 * Remote interface of the NegotiationAPIsInterface bean: its business methods.
 */
public interface NegotiationAPIsInterface extends javax.ejb.EJBObject {
  GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetQuotationResponse getQuotation(GetQuotationRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  /**
   * Has its own request and response types, separate from those of checkProductCompatibility and
   * getQuotation, even though it does both in one call.
   */
  CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(CheckProductCompAndGetQuotationRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  CheckEligibilityRulesResponse checkEligibilityRules(CheckEligibilityRulesRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  CheckAvailabilityResponse checkAvailability(CheckAvailabilityRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  /**
   * RemoteException here, as on every method, stands for a failure of the remote call itself
   * rather than of the catalog extract.
   */
  GetCatalogExtractResponse getCatalogExtract(GetCatalogExtractRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;
}
