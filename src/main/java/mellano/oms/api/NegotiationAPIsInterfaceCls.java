/*
 * Runs each negotiation request against a service object while holding a client borrowed from
 * APISPController. Every operation logs the request, borrows a client, passes this bean's EJB
 * context to IlSession and makes the client current. Except for the catalog extract, it then swaps
 * the client's sales channel for the caller's, calls the service, and logs and returns the
 * response unchanged. Any exception is logged and rethrown wrapped in ProcessingException. The
 * finally block flushes the log and, if a client was borrowed, restores its old sales channel and
 * hands it back. The saved sales channel sits in one instance field that all operations share.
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

public class NegotiationAPIsInterfaceCls implements NegotiationAPIsInterfaceEx
{

	// implementation for check product compatibility and configuration
	private javax.ejb.SessionContext ejbContext;

	@Override
	public void setSessionContext(javax.ejb.SessionContext context)
	{
		ejbContext = context;
	}

	/**
	 * Delegates to the static ProductConfigurationServices.getNegotiatedProduct with the request
	 * and context untouched; the response goes back exactly as the service built it.
	 */
	@Override
	public GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest parameter, Context context) throws ProcessingException
	{
		// Stays null until a client is actually borrowed, so if GetAvailableClient throws, the
		// finally block neither restores a sales channel nor returns a client.
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("getNegotiatedProduct", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			// Goes through the static IlSession API rather than the borrowed client, and is
			// repeated on every call with this bean's context.
			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			// Saves the client's current sales channel into sessionSalesChannel and replaces it
			// with the one from context; unsetParametersFromSession in the finally block undoes
			// this.
			setParametersToSession(client, context);
			// calling
			GetNegotiatedProductResponse result = ProductConfigurationServices.getNegotiatedProduct(parameter, context);
			// logging
			APILog.getLog("").logResponse("getNegotiatedProduct", result);
			return result;
		}

		catch (Exception e)
		{
			// Catches every Exception, including those from borrowing the client or from the
			// service, so callers only ever see ProcessingException; a ProcessingException thrown
			// inside is wrapped again.
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			// Runs on success and failure alike: the log is flushed first, then the client's sales
			// channel is restored before the client goes back to the controller, so the next
			// borrower finds the value it had before this call.
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	/**
	 * Same borrow, set, call and restore sequence as getNegotiatedProduct, delegating to
	 * ProductConfigurationServices.getNegotiatedAssignedProduct.
	 */
	@Override
	public GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("getNegotiatedAssignedProduct", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			GetNegotiatedAssignedProductResponse result = ProductConfigurationServices.getNegotiatedAssignedProduct(parameter, context);
			// logging
			APILog.getLog("").logResponse("getNegotiatedAssignedProduct", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	/**
	 * Delegates to ProductConfigurationServices.checkProductCompatibility; no check of the request
	 * is made here.
	 */
	@Override
	public CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("checkProductCompatibility", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			CheckProductCompatibilityResponse result = ProductConfigurationServices.checkProductCompatibility(parameter, context);
			// logging
			APILog.getLog("").logResponse("checkProductCompatibility", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	/**
	 * Quotations use the ExternalQuotationServices instance from getInstance instead of the static
	 * product configuration services.
	 */
	@Override
	public GetQuotationResponse getQuotation(GetQuotationRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("getQuotation", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			GetQuotationResponse result = ExternalQuotationServices.getInstance().getQuotation(parameter, context);
			// logging
			APILog.getLog("").logResponse("getQuotation", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	/**
	 * Compatibility check and quotation are delegated in a single ExternalQuotationServices call,
	 * so both run under the same borrowed client and sales channel.
	 */
	@Override
	public CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(CheckProductCompAndGetQuotationRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("checkProductCompAndGetQuotation", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			CheckProductCompAndGetQuotationResponse result = ExternalQuotationServices.getInstance().checkProductCompAndGetQuotation(parameter, context);
			// logging
			APILog.getLog("").logResponse("checkProductCompAndGetQuotation", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	// implementation for get product by date
	public GetProductByDateResponse getProductByDate(GetProductByDateRequest parameter, Context context) throws ProcessingException
	{
		// Same sequence as the other operations, delegating to
		// ProductConfigurationServices.getProductByDate.
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("getProductByDate", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			GetProductByDateResponse result = ProductConfigurationServices.getProductByDate(parameter, context);
			// logging
			APILog.getLog("").logResponse("getProductByDate", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	/**
	 * The operation checkEligibilityRules maps to checkEligibilityRulesForCustomer on the
	 * EligibilityRuleServices instance.
	 */
	@Override
	public CheckEligibilityRulesResponse checkEligibilityRules(CheckEligibilityRulesRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("checkEligibilityRules", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);
			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			CheckEligibilityRulesResponse result = EligibilityRuleServices.getInstance().checkEligibilityRulesForCustomer(parameter, context);
			// logging
			APILog.getLog("").logResponse("checkEligibilityRules", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}
	
	/**
	 * Delegates to the CheckAvailabilityService instance; the client setup and cleanup match the
	 * other operations.
	 */
	@Override
	public CheckAvailabilityResponse checkAvailability(CheckAvailabilityRequest parameter, Context context) throws ProcessingException
	{
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("checkAvailability", parameter, context);
			// update the session parameters
			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);
			client.setCurrentIlSession();
			setParametersToSession(client, context);
			// calling
			CheckAvailabilityResponse result = CheckAvailabilityService.getInstance().checkAvailability(parameter, context);
			// logging
			APILog.getLog("").logResponse("checkAvailability", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				unsetParametersFromSession(client);
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	// implementation for get catalog extract
	@Override
	public GetCatalogExtractResponse getCatalogExtract(GetCatalogExtractRequest parameter, Context context) throws ProcessingException
	{
		// Unlike the other operations, this one never calls setParametersToSession, so the
		// borrowed client keeps whatever sales channel it already has.
		IlSession client = null;
		try
		{
			// logging
			APILog.getLog("").logRequest("getCatalogExtract", parameter, context);
			GetCatalogExtractResponse result = null;

			client = APISPController.getController().GetAvailableClient(true);
			IlSession session = client;

			IlSession.setEJBContext(this.ejbContext);

			client.setCurrentIlSession();
			// Context is still passed to CatalogExtract even though its sales channel is not
			// copied onto the client.
			result = CatalogExtract.getInstance().getCatalogExtract(parameter, context);
			// logging
			APILog.getLog("").logResponse("getCatalogExtract", result);
			return result;
		}

		catch (Exception e)
		{
			APILog.getLog("").logMessage(0, 0, "Exception: " + e);
			throw new ProcessingException(e);
		}
		finally
		{
			APILog.getLog("").flush();
			if (client != null)
			{
				// No unsetParametersFromSession here, because this operation never changed the
				// client's sales channel.
				APISPController.getController().MakeClientAvailable(client);
			}
		}
	}

	// helpers
	private String sessionSalesChannel = null;

	/**
	 * Writes back the value that the most recent setParametersToSession saved. Example: a client
	 * on channel A serving a request whose context carries channel B holds B during the service
	 * call and A again once this runs.
	 */
	public void unsetParametersFromSession(IlSession s)
	{
		s.setSalesChannel(sessionSalesChannel);
	}

	/**
	 * Order matters: the client's channel has to be read into sessionSalesChannel before it is
	 * overwritten, or the original would be lost. A null context throws NullPointerException here,
	 * which the caller's catch turns into ProcessingException.
	 */
	public void setParametersToSession(IlSession s, Context context)
	{
		sessionSalesChannel = s.getsalesChannel();
		s.setSalesChannel(context.getsalesChannel());
	}
}
