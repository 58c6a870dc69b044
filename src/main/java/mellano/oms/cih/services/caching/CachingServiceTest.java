/*
 * Static helpers that run one of four catalog retrieval services end to end and return its output
 * wrapped in a CommonResult. Every helper follows the same order: add a server session and make it
 * the current IlSession, then log in. Next it builds the service input and sets it, with the
 * ordering context, on a service obtained from Factory.CreateAnon, executes it and stores the
 * output, logging out in a finally block. Any exception, including one from session setup or
 * login, is recorded through fail rather than thrown, so callers must inspect the returned result.
 */
package mellano.oms.cih.services.caching;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsInput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesInput;
import com.mellano.cih.services.oms.lib.BasicOrderingCatalogProductInput;
import com.mellano.cih.services.oms.lib.OrderingAttributeDataTypeInput;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRef;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductRef;

public class CachingServiceTest {

	/**
	 * The input is sent exactly as created, with none of its fields set.
	 */
	public static RemoteResult retrieveAllOrderingAttributeDataTypesService(OrderingContext orderingContext)
	{		
		CommonResult commonResult =  new CommonResult();
		AllOrderingAttributeDataTypesInput serviceInput = new AllOrderingAttributeDataTypesInput();

		try
		{
			IlSession session = SessionMgr.addServerSession();

			session.setCurrentIlSession();

			OMSUtility.crmLogin();
			// The inner try starts only after login, so logout runs only when login succeeded. It
			// also runs even if the service throws, and that exception still reaches the outer
			// catch.
			try
			{

			RetrieveAllOrderingAttributeDataTypesService service = (RetrieveAllOrderingAttributeDataTypesService)Factory.CreateAnon(RetrieveAllOrderingAttributeDataTypesService.class);
			service.setAllOrderingAttributeDataTypesInput(serviceInput);

			service.setContext(orderingContext);

			service.execute();


			// The output is read only after execute returns normally; if execute throws, no result
			// is set and the catch records the failure instead.
			commonResult.setResult(service.getAllOrderingAttributeDataTypesOutput());
			}
			finally
			{
				OMSUtility.crmLogout();
			}
		}
		catch ( Exception exception )
		{
			commonResult.fail(exception);
		}
		return commonResult;
	}
	
	
	public static RemoteResult retrieveOrderingAttributeDataTypeService(String dynDomain, OrderingContext orderingContext)
	{		
		CommonResult commonResult =  new CommonResult();
		OrderingAttributeDataTypeInput serviceInput = new OrderingAttributeDataTypeInput();
		// The single domain name is wrapped in a one-element array because the input takes an
		// array of data type names; a null dynDomain becomes an array holding one null.
		String[] domains = {dynDomain};

		try
		{
			IlSession session = SessionMgr.addServerSession();

			session.setCurrentIlSession();

			OMSUtility.crmLogin();
			try
			{

			RetrieveOrderingAttributeDataTypeService service = (RetrieveOrderingAttributeDataTypeService)Factory.CreateAnon(RetrieveOrderingAttributeDataTypeService.class);
			serviceInput.setAttributeDataTypes(domains);
			service.setOrderingAttributeDataTypeInput(serviceInput);

			service.setContext(orderingContext);

			service.execute();


			commonResult.setResult(service.getOrderingAttributeDataTypeOutput());
			}
			finally
			{
				OMSUtility.crmLogout();
			}
		}
		catch ( Exception exception )
		{
			commonResult.fail(exception);
		}
		return commonResult;
	}

	/**
	 * includeDataTypesInfo is copied to the input unchanged, so a null Boolean is passed on as
	 * null.
	 */
	public static RemoteResult retrieveAllBasicOrderingCatalogProductsService(Boolean includeDataTypesInfo,OrderingContext orderingContext)
	{		
		CommonResult commonResult =  new CommonResult();
		AllBasicOrderingCatalogProductsInput serviceInput = new AllBasicOrderingCatalogProductsInput();

		try
		{
			IlSession session = SessionMgr.addServerSession();

			session.setCurrentIlSession();

			OMSUtility.crmLogin();
			try
			{
			RetrieveAllBasicOrderingCatalogProductsService service = (RetrieveAllBasicOrderingCatalogProductsService)Factory.CreateAnon(RetrieveAllBasicOrderingCatalogProductsService.class);
			serviceInput.setIncludeDataTypesInfo(includeDataTypesInfo);
			service.setAllBasicOrderingCatalogProductsInput(serviceInput);

			service.setContext(orderingContext);

			service.execute();


			commonResult.setResult(service.getAllBasicOrderingCatalogProductsOutput());
			}
			finally
			{
				OMSUtility.crmLogout();
			}
		}
		catch ( Exception exception )
		{
			commonResult.fail(exception);
		}

		return commonResult;
	}

	/**
	 * Builds one offer holding one product. offerId goes into an OrderingCatalogOfferID inside an
	 * OrderingCatalogOfferRef, and productId into an OrderingCatalogProductID inside the single
	 * OrderingCatalogProductRef. Both refs then go into the one OrderingCatalogOfferRefStruct sent
	 * as the input's catalogOffersAndProducts.
	 */
	public static RemoteResult retrieveBasicOrderingCatalogProductService(String offerId, String productId, String pcVersion, Boolean includeDataTypesInfo, OrderingContext orderingContext)
	{		
		CommonResult commonResult =  new CommonResult();
		BasicOrderingCatalogProductInput serviceInput = new BasicOrderingCatalogProductInput();

		OrderingCatalogOfferRef offerRef = new OrderingCatalogOfferRef();
		OrderingCatalogProductRef[] productRefs = new OrderingCatalogProductRef[1];
		// These arrays are created before the try but filled only inside it, after login.
		OrderingCatalogOfferRefStruct[] catalogOffersAndProducts = new OrderingCatalogOfferRefStruct[1];

		try
		{
			IlSession session = SessionMgr.addServerSession();

			session.setCurrentIlSession();

			OMSUtility.crmLogin();
			try
			{
			OrderingCatalogProductRef productRef = new OrderingCatalogProductRef();
		
			OrderingCatalogOfferID oID = new OrderingCatalogOfferID();
			OrderingCatalogProductID prID = new OrderingCatalogProductID();
			oID.setCatalogOfferID(offerId);

			prID.setCatalogProductID(productId);
			productRef.setCatalogProductID(prID);
			productRefs[0] = productRef;
			
			offerRef.setCatalogOfferID(oID);

			OrderingCatalogOfferRefStruct catOffersAndProducts = new OrderingCatalogOfferRefStruct();
			catOffersAndProducts.setCatalogOfferRef(offerRef);

			catOffersAndProducts.setCatalogProductRefs(productRefs);
			catalogOffersAndProducts[0] = catOffersAndProducts;
			
				
			serviceInput.setCatalogOffersAndProducts(catalogOffersAndProducts);
			// pcVersion is passed as the catalog version string with no parsing here;
			// includeDataTypesInfo is copied unchanged.
			serviceInput.setCatalogVersion(pcVersion); 
			serviceInput.setIncludeDataTypesInfo(includeDataTypesInfo);
			RetrieveBasicOrderingCatalogProductService service = (RetrieveBasicOrderingCatalogProductService)Factory.CreateAnon(RetrieveBasicOrderingCatalogProductService.class);
			service.setBasicOrderingCatalogProductInput(serviceInput);
			service.setContext(orderingContext);
			service.execute();

			commonResult.setResult(service.getBasicOrderingCatalogProductOutput());
			}
			finally
			{
				OMSUtility.crmLogout();
			}
		}
		catch ( Exception exception )
		{
			commonResult.fail(exception);
		}
		return commonResult;
	}

}
