package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.Iterator;

/**
 * Body of the catalog offers response. The offers are filtered by customer and by the sellable
 * indicator before being returned.
 */
public class OpiCatalogOffersBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute offersDefinitions.
    */
    public static final String atch$offersDefinitions$XMLElementName = "offersDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogOffersBody.
    */
    public static final String atch$OpiCatalogOffersBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogOffersBody.
    */
    public static final String atch$OpiCatalogOffersBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiOffersDefinitions offersDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiOffersDefinitions getoffersDefinitions()
    {
        return offersDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setoffersDefinitions(OpiOffersDefinitions val)
    {
        offersDefinitions = val;
    }

    /**
     * Returns the catalog offers, filtered by customer when a customer id is given
     * and by the sellable indicator.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForOffersDefinitions(Object obj) {

        try {
            String customerId = null;
			ListSet tempItems = EpiCollections.EMPTY_LISTSET;
			ListSet offers = new TypedListSet(ProductOfferDefinition.class);
			
			customerId = ((OpiGetCatalogOffersParameters)getparameters()).getcustomerId();
			// Items of type CatalogItemTypeTP.OF are wrapped in a ProtectableListSet before
			// iterating.
			tempItems = new ProtectableListSet(((OpiGetCatalogOffersParameters)getparameters()).getItems(CatalogItemTypeTP.OF));
			for(Iterator _itr_i = tempItems.iterator(); _itr_i.hasNext();) {
				PcCatalogItem i = (PcCatalogItem)_itr_i.next();
				// Every item must be a ProductOfferDefinition. Any other item throws, and the
				// whole call returns the empty set.
				offers.add((ProductOfferDefinition)i);
			}
			// The filters work on the holder, so the result is read back from offersH.value rather
			// than from offers.
			ListSetHolder offersH = new ListSetHolder(offers);
			
			// The customer filter runs only when a customer id was given and always comes before
			// the sellable check. The sellable check always runs.
			if (customerId != null) {
				OpiPcUtil.checkCustomer(offersH, customerId);
			}
			OpiPcUtil.checkSellableInd(offersH);
			offers = new ProtectableListSet(offersH.value);
            
            return offers;
            
        } catch(Exception e) {
            // Any failure is absorbed. Message 3009 goes on the session stack and the caller gets
            // an empty set.
            mellano.oms.infra.IlMessage msg =
                new mellano.oms.infra.IlMessage(3009, e, true);
            (mellano.oms.infra.IlSession.getSession()).getMessageStack().
                push(msg);

            return EpiCollections.EMPTY_LISTSET;
        } 
    }
}
