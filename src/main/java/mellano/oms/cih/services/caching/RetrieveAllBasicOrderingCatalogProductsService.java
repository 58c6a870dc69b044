/*
 * Builds basic dynamic products for every product that sits directly under an offer of the current
 * sales channel. inputMapping copies the data-types flag from the input set through
 * setAllBasicOrderingCatalogProductsInput, executeImpl fills the inherited m_dynamicProductsList,
 * and outputMapping turns the inherited maps into product and relation arrays. The input must be
 * set before inputMapping runs, and executeImpl must run before outputMapping.
 */
package mellano.oms.cih.services.caching;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsInput;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*****************************************************************************************
 * Service for getting Ordering Catalog basic product
 *
 */
public class RetrieveAllBasicOrderingCatalogProductsService extends BasicOrderingCatalogProductServiceBase {

	private AllBasicOrderingCatalogProductsInput m_serviceInput;
	private AllBasicOrderingCatalogProductsOutput m_serviceOutput;

	/**
	 * sets the input for the service
	 */
	public void setAllBasicOrderingCatalogProductsInput(AllBasicOrderingCatalogProductsInput input) {
		m_serviceInput = input;
	}

	public AllBasicOrderingCatalogProductsOutput getAllBasicOrderingCatalogProductsOutput() {
		return m_serviceOutput;
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		// m_serviceInput is dereferenced without a check, so a null pointer exception follows if
		// the input setter was never called.
		m_includeDataTypesInfo = m_serviceInput.isIncludeDataTypesInfo();
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		Context ctx = new Context();
		// The context carries the caller's sales channel and the language in upper case, for
		// example "en" becomes "EN", and is passed to every product build.
		ctx.setsalesChannel(getContext().getSalesChannel().getValueAsString());
		ctx.setlanguage(getContext().getLocale().getLanguage().toUpperCase());

		// A fresh list on each run keeps products from an earlier execution out of this result.
		m_dynamicProductsList = new ArrayList<DynamicProduct>();

		// Retrieve all offers of the sales channel:
		BrowserInput pcBrowser = BrowserInput.createObject();
		pcBrowser.setitemType(CatalogItemTypeTP.OF);
		// Unsaleable offers are included as well; the only filter is the single channel code set
		// on the next line.
		pcBrowser.setonlySaleableOffers(false);
		pcBrowser.setChannelCodes(Collections.singletonList(getContext().getSalesChannel().getValueAsString()));

		List offers = Queryagent.getItems(pcBrowser);
		for (Iterator iterOffer = offers.iterator(); iterOffer.hasNext();) {
			ProductOfferDefinition offer = (ProductOfferDefinition) iterOffer.next();
			for (Iterator iterator = offer.getSubRelations().iterator(); iterator.hasNext();) {
				Relation subRelation = (Relation) iterator.next();
				PcCatalogItem subItem = subRelation.getCHILDVal();
				// Only product definitions one level below the offer are built; other child types
				// are skipped, and products nested deeper are not visited by this loop.
				if (subItem instanceof PcProductDefinition) {
					// Build a basic dynamic product for each product directly under the offer
					DynamicProduct dynProduct = createBasicDynamicProduct(offer.getCIdVal(), subItem.getCIdVal(), null, ctx);
					// A null result from the builder is dropped rather than added to the list.
					if (dynProduct != null) {
						m_dynamicProductsList.add(dynProduct);
					}
				}
			}
		}
		return ErrorCode.successCN;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// The parent mapping runs before the arrays are read from the inherited maps.
		super.outputMapping();
		m_serviceOutput = new AllBasicOrderingCatalogProductsOutput();
		m_serviceOutput.setOrderingCatalogProducts(convertOrderingCatalogProductMapToArray());
		m_serviceOutput.setOrderingCatalogRelations(convertOrderingCatalogRelationMapToArray());
		return m_serviceOutput;
	}
}
