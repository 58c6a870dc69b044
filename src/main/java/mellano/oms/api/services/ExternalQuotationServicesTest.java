/*
 * Provides static pass-throughs to the ExternalQuotationServices singleton that return its
 * responses as they are and let ProcessingException reach the caller, with no result wrapping.
 */
package mellano.oms.api.services;

import mellano.oms.api.ProcessingException;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationRequest;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationResponse;
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.GetQuotationResponse;

public class ExternalQuotationServicesTest {

  public static GetQuotationResponse getQuotation(
		GetQuotationRequest parameter, Context context) throws ProcessingException {
	  return ExternalQuotationServices.getInstance().getQuotation(parameter,context);
  }
  
  /**
   * Like getQuotation, this forwards the request and context unchanged and adds no handling of its
   * own.
   */
  public static CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(
		CheckProductCompAndGetQuotationRequest parameter, Context context) throws ProcessingException {
	  return ExternalQuotationServices.getInstance().checkProductCompAndGetQuotation(parameter,context);
  }

}
