/*
 * Lists the saleable offers of the catalog together with the top-level products directly under
 * them. executeImpl only queries and stores the raw offers in resultOffers, so it must run before
 * outputMapping. outputMapping maps each offer, and each of its product-type children with its
 * linking relation, through DataMapper into three arrays. No sales channel filter is applied.
 */
package mellano.oms.cih.services.caching;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.AllOrderingCatalogOffersOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*****************************************************************************************
 * Service for getting all ordering catalog offers
 *
 */
public class RetrieveAllOrderingCatalogOffersService extends CihStatelessServiceBase
{
	private AllOrderingCatalogOffersOutput m_serviceOutput;

	public AllOrderingCatalogOffersOutput getAllOrderingCatalogOffersOutput()
	{
		return m_serviceOutput;
	}

	/**
	 * The browser input and raw results are protected fields that are overwritten on each
	 * execution.
	 */
	protected  BrowserInput pcBrowser=null;
	protected List resultOffers;

	@Override
	protected ErrorCode executeImpl() throws CihBaseException
	{
		// Retrieve all saleable offers:
		pcBrowser = BrowserInput.createObject();
		pcBrowser.setitemType(CatalogItemTypeTP.OF);
		// Only saleable offers are returned, and the query sets no channel codes.
		pcBrowser.setonlySaleableOffers(true);
		resultOffers = Queryagent.getItems(pcBrowser);

		return ErrorCode.successCN;
	}

	@Override
	protected void inputMapping() throws CihBaseException
	{
	}

	@Override
	protected Object outputMapping() throws CihBaseException
	{
		List<OrderingCatalogOffer> orderingCatalogOffers = new ArrayList<OrderingCatalogOffer>();
		List<OrderingCatalogProduct> orderingCatalogProducts = new ArrayList<OrderingCatalogProduct>();
		List<OrderingCatalogRelation> orderingCatalogRelations = new ArrayList<OrderingCatalogRelation>();
		PcCatalogItem childItem;
		Relation rel;
		OrderingCatalogProduct topLevel;
		// resultOffers comes from executeImpl; if it has not run, this call throws a null pointer
		// exception.
		Iterator itr = resultOffers.iterator();

		IlSession session = IlSession.getSession();

		while (itr.hasNext())
		{
			ProductOfferDefinition pcOffer = (ProductOfferDefinition) itr.next();

			OrderingCatalogOffer orderingCatalogOffer = new OrderingCatalogOffer();

			DataMapper.map(session, pcOffer, orderingCatalogOffer);

			orderingCatalogOffers.add(orderingCatalogOffer);

			// Only the offer's direct sub-relations are read, so products nested below a top-level
			// product are not listed.
			ListSet childRels = pcOffer.getSubRelations(); // find top level products

			for (Iterator it = childRels.iterator(); it.hasNext();)
			{
				rel = (Relation) it.next();
				childItem = rel.getCHILD();
				// The cast below relies on children of type PR being PcProductDefinition
				// instances; other item types are skipped.
				if (childItem.getitemType() == CatalogItemTypeTP.PR)
				{
					PcProductDefinition prodDef = (PcProductDefinition) childItem;
					topLevel = new OrderingCatalogProduct();
					DataMapper.map(session, prodDef, topLevel);
					orderingCatalogProducts.add(topLevel);
					// The relation is added together with its product, so index i in both lists
					// describes the same child. A product under two offers is added twice, since
					// nothing removes duplicates.
					OrderingCatalogRelation catRel = new OrderingCatalogRelation();
					DataMapper.map(session, rel, catRel);
					orderingCatalogRelations.add(catRel);
				}

			}
		}

		m_serviceOutput = new AllOrderingCatalogOffersOutput();

		// Each array is sized to its list, so an empty query yields empty arrays rather than null.
		m_serviceOutput.setOrderingCatalogOffers(orderingCatalogOffers.toArray(new OrderingCatalogOffer[orderingCatalogOffers.size()]));
		m_serviceOutput.setOrderingCatalogProducts(orderingCatalogProducts.toArray(new OrderingCatalogProduct[orderingCatalogProducts.size()]));
		m_serviceOutput.setOrderingCatalogRelations(orderingCatalogRelations.toArray(new OrderingCatalogRelation[orderingCatalogRelations.size()]));

		return m_serviceOutput;
	}

}
