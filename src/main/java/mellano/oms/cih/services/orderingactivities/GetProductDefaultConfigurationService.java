package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.osact.Initializer;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.rvt.domain.LogicalNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductRefStruct;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * inputMapping fills the fields that executeImpl reads, and outputMapping reads what executeImpl
 * built, so the three must run in that order.
 */
public class GetProductDefaultConfigurationService extends CihStatelessServiceBase
{
    protected GetProductDefaultConfigurationOutput productDefaultConfigurationOutput;

    protected GetProductDefaultConfigurationInput productDefaultConfigurationInput;
    private ArrayList<OffersAndProducts> m_OffersAndProducts = null;
    private CustomerProfileID m_CustomerProfileID = null;
    private SubscriptionGroupID m_SubscriptionGroupID;
    private ActionTypeTP.ActionType m_ActionType;
    private String m_ActivityName;
    private MlCustomer m_Customer = null;
    private boolean m_ActivateInitiationRules = true;
    private List<NegotiatedOffer> m_NegotiatedOffers;
    private OrderAction m_OrderAction = null;
    /**
     * Temporary ID of each offer, rule tree node or main node mapped to its input quantity, filled
     * while offers are built.
     */
    private Map<String, Integer> quantities = new HashMap<String, Integer>();
    private String m_pathToOffer;

    /**
     * This function exracts information necessary for SelectOffersAndProducts execution from input (OfferRefStruct and ProductRefStruct).
     * All ID's of offers and products are extracted, related to OMS ID and all product input data is assembled in 'm_OffersAndProducts' list.
     * Order action type defaults to PR and activity name defaults to SelectOffersAndProducts when not given.
     * @throws CihBaseException
     */
    @Override
    protected void inputMapping() throws CihBaseException
    {

        IlMessage msg = null;
        m_CustomerProfileID = productDefaultConfigurationInput.getCustomerProfileID();

        if (m_CustomerProfileID == null)
        {
            msg = new IlMessage(1000089, new String[]
            { "CustomerProfileID" }, true);
            throw new InvalidUsageException(msg.getMsgText());
        }

        m_SubscriptionGroupID = productDefaultConfigurationInput.getSubscriptionGroupID();

        // The subscription group ID, when present and nonzero, is used as the customer ID. For
        // example, group 42 gives "42"; no group or group 0 gives the profile's customer ID.
        String customerId = (m_SubscriptionGroupID == null || m_SubscriptionGroupID.getID() == 0)? m_CustomerProfileID.getCustomerId(): Integer.toString(m_SubscriptionGroupID.getID());
        // The root customer is the profile's customer unless that ID is null or equals the group
        // ID as text. For example, profile "7" with group 42 gives "7"; profile "42" with group 42
        // gives null.
        String rootCustomerId = (m_CustomerProfileID.getCustomerId() == null || (m_SubscriptionGroupID != null && ( m_CustomerProfileID.getCustomerId().compareTo(Integer.toString(m_SubscriptionGroupID.getID())) == 0 )))? null : m_CustomerProfileID.getCustomerId();
        // m_Customer is dereferenced in getRuleTreeNode and handed to every negotiated product and
        // LoadConfiguration.
        m_Customer = MlCustomer.GetCustomerByIDs(customerId, rootCustomerId, null, null);
        
        //Get Offer RfsList object and convert to ArrayList
        OrderingCatalogOfferRefStruct[] offerRefs = productDefaultConfigurationInput.getOffers();

        if (offerRefs == null || offerRefs.length == 0)
        {
            msg = new IlMessage(1000089, new String[]
            { "OfferRefsList" }, true);
            throw new InvalidUsageException(msg.getMsgText());
        }

        m_OffersAndProducts = getOmsProductConfigurationInput(offerRefs );
        
        OrderActionTypeRVT orderActionTypeRVT =productDefaultConfigurationInput.getOrderActionType(); 

        // Without an action type PR is used. The same code later selects the charge event in
        // addChargeCodes2ImplementedOffer.
        if( orderActionTypeRVT ==null)
        {
        	m_ActionType =ActionTypeTP.PR; 
        }
        else m_ActionType = ( ActionTypeTP.ActionType )ActionTypeTP.def.findByCode( orderActionTypeRVT.getValueAsString() );
        
        LogicalNameRVT logicalNameRVT =productDefaultConfigurationInput.getActivity();
        
        if( logicalNameRVT != null )
        	m_ActivityName = logicalNameRVT.getValueAsString();
        else
        	m_ActivityName = "SelectOffersAndProducts";

        m_pathToOffer = productDefaultConfigurationInput.getPathToOffer();
                
        // This order action is shared by every rule-tree request and negotiated product: empty ID,
        // DE order mode, service required date set to the current date.
        m_OrderAction = new mellano.oms.omsinterface.OrderAction();
        m_OrderAction.setorderActionType (m_ActionType.getCode());
        m_OrderAction.setorderMode ( DynOrderModeTP.DE.getCode());
        m_OrderAction.setID("");
        m_OrderAction.setserviceRequiredDateAsDate(DateTime.getDate());
    }

    /**
     * This function builds the configuration for every entry of the 'm_OffersAndProducts' list.
     * With the old NPC foundation a NegotiatedOffer (with its negotiated products) is created per offer,
     * otherwise an OfferNode (with its main nodes) is created per offer.
     * @throws CihBaseException
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {

        // Both branches produce one entry per input offer, in input order; mapNegOffers2ImplOffers
        // sizes its array from the list filled here.
        if (Initializer.isOldNPCFoundation())
        {
            m_NegotiatedOffers = new ArrayList<NegotiatedOffer>();
            for (OffersAndProducts inputItem : m_OffersAndProducts)
            {
                NegotiatedOffer negotiatedOffer = getNegotiatedOffer(inputItem);
                m_NegotiatedOffers.add(negotiatedOffer);
            }
        }
        else
        {
            offerNodes = new ArrayList<OfferNode>();
            for (OffersAndProducts inputItem : m_OffersAndProducts)
            {
              OfferNode offerNode = getOfferNode(inputItem);
              offerNodes.add(offerNode);
            }
        }
            
        return ErrorCode.successCN;
    }

 
    /**
     * This function formats output parameters by mapping DO structures to communication layer. It produces GetProductDefaultConfigurationOutput.
     * It also creates an array of implemented offers (ImplementedOffer), by iterating on negotiated offers structure
     * @throws CihBaseException
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {

        productDefaultConfigurationOutput = new GetProductDefaultConfigurationOutput();

        productDefaultConfigurationOutput.setDefaultOffers(mapNegOffers2ImplOffers());

        productDefaultConfigurationOutput.setValidationFeedback(getValidationFeedback());

        return getGetProductDefaultConfigurationOutput();

    }

    /**
     * This function maps the negotiated offers (or offer nodes) to ML structure ImplementedOffer.
     * When a path to offer is given, the result is restricted to that component configuration.
     * @return ImplementedOffer[]
     */
    public ImplementedOffer[] mapNegOffers2ImplOffers()
    {
    	int numOffers;
    	
        // This branch must match the one taken in executeImpl, since only the list built there is
        // non-null.
        if (Initializer.isOldNPCFoundation() )
        {
        	numOffers = m_NegotiatedOffers.size();
        }
        else
        	numOffers = offerNodes.size();
        
        ImplementedOffer implOffers[] = new ImplementedOffer[numOffers];
        int i = 0;
        
        if (Initializer.isOldNPCFoundation() )
        {
	        // The ordering context is published under "ordering_context" through DataMapper's
	        // static contexts before mapping, so the mapping inside DataMapper.map can read it.
	        Map<String, OrderingContext> contextMap = new HashMap<String, OrderingContext>();
	
	        contextMap.put("ordering_context", getContext());
	        DataMapper.setMapContexts(contextMap);
	
	        for (NegotiatedOffer negOffer : m_NegotiatedOffers)
	        {
	            ImplementedOffer impOffer = new ImplementedOffer();
	            DataMapper.map(IlSession.getSession(), negOffer, impOffer);
	            // Charge codes are added only on the old-NPC path, after the mapping has filled
	            // the child implemented products.
	            addChargeCodes2ImplementedOffer(impOffer);
                implOffers[i++] = impOffer;
	        }
        }
        else
        {
        	for (OfferNode on : offerNodes)
        	{
        		CreateImplementedOffer createImplementedOffer = (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
        		createImplementedOffer.setOfferNode(on);
        		createImplementedOffer.setOrdContext(getContext());
        		createImplementedOffer.execute();
        		implOffers[i] = createImplementedOffer.getImplOffer();
        		i++;
        	}
        }
        
		// The path filter runs only for a non-empty path and at least one offer. It runs after
		// charge codes are added, so the restricted structure keeps them.
		if (m_pathToOffer != null && !m_pathToOffer.equals("") && implOffers != null && implOffers.length > 0)
		{
			implOffers = getComponentConfiguration(implOffers);
		}
		return (implOffers);
    }

    /**
     * This function restricts the implemented offers to the offer, product and component named in PathToOffer.
     * @return the matching offer with only the selected component configuration, or null if the offer or product is not found
     */
	protected ImplementedOffer[] getComponentConfiguration(ImplementedOffer[] implOffers)
	{
		// A null or empty array is returned unchanged.
		if (implOffers != null && implOffers.length >= 1)
		{
			String strOfferId = null;
			String strTopLevelProduct = null;
			String strMainComponentId = null;
			List<ImplementedOffer> implementedOfferLst=null;
			AvailableProduct compAvailableProduct=null;
			AvailableProduct[] compAvailableProductArr=null;

			//PathToOffer will contain the offerId,MainComponent,Product and Comp Heirarchy
			String[] arrOfferProductAndComponent = (m_pathToOffer.split(","));
			if (arrOfferProductAndComponent != null && arrOfferProductAndComponent.length >= 3)
			{
				//Split the PathToOffer, to get the OfferId, TopLevelProduct,MainComponent and
				//the Component to which the output needs to be restricted to
				strOfferId = arrOfferProductAndComponent[arrOfferProductAndComponent.length - 1];
				strTopLevelProduct = arrOfferProductAndComponent[arrOfferProductAndComponent.length - 2];
				strMainComponentId = arrOfferProductAndComponent[arrOfferProductAndComponent.length - 3];

			}
			else
				return null;
			implementedOfferLst = new ArrayList<ImplementedOffer>();
			//First check whether passed offerId matches with configuration of Implemented Product
			ImplementedOffer implementedOffer = findOfferFromList(implOffers, strOfferId);
			// If the offer from the path is not among the built offers, or the top-level product
			// and main component pair is not found, null is returned and the output carries no
			// default offers.
			if (implementedOffer != null)
			{
				implementedOfferLst.add(implementedOffer);
				// The result narrows to a one-element array holding the matched offer; all other
				// offers are dropped.
				implOffers = implementedOfferLst.toArray(new ImplementedOffer[1]);
				ImplementedProduct[] arrImplementedProducts = implOffers[0].getChildImplementedProducts();

				//Iterate through first level of Implemented Product
				//Compare the child Catalog Product and Top Level Catalog Product with the ones passed in PathToOffer
				List<ImplementedProduct> implementedProductLst = new ArrayList<ImplementedProduct>();
				ImplementedProduct implementedProduct= findImplementedProduct(arrImplementedProducts,strTopLevelProduct,strMainComponentId);
				if (implementedProduct != null)
				{
					implementedProductLst.add(implementedProduct);
					arrImplementedProducts = implementedProductLst.toArray(new ImplementedProduct[1]);

					//Now the Implemented Product is selected, hence iterate through the configuration of the Implemented Product,
					//to get the Component which is mentioned in the Product/Component heirarchy in PathToOffer
				    compAvailableProduct = findComponetWithConfiguration(arrOfferProductAndComponent, arrImplementedProducts);

					// When no component matches, the selected offer is returned with its child
					// implemented products set to null.
					if (compAvailableProduct != null)
					{
						compAvailableProductArr = new AvailableProduct[1];
						compAvailableProductArr[0] = compAvailableProduct;
						// Only the matched component stays as child of the selected product; its
						// siblings are dropped.
						arrImplementedProducts[0].getAvailableProduct().setChildAvailableProducts(compAvailableProductArr);
					}
					else
						arrImplementedProducts = null;

					 //Now that Implemented Product is found, set it back to Implemented Offer
					implOffers[0].setChildImplementedProducts(arrImplementedProducts);
					return implOffers;
				}
				else
					return null;
			}
			else
				return null;
		}
		return implOffers;
	}

	/**
     * This function extracts the Component Configuration from Implemented product. It walks the component ids of
     * arrOfferProductAndComponent from right to left, skipping the offerId, TopLevelProduct and MainComponent at the end,
     * and descends the child available products accordingly.
     * The last matched component is returned, with its children stripped of their own children and pricing.
     */
	protected AvailableProduct findComponetWithConfiguration(String[] arrOfferProductAndComponent, ImplementedProduct[] arrImplementedProducts)
	{
		AvailableProduct compAvailableProduct;
		// The walk starts at the children of the selected implemented product's available product,
		// one level below the main component.
		AvailableProduct[] arrAvailableProducts = arrImplementedProducts[0].getAvailableProduct().getChildAvailableProducts();
		compAvailableProduct = null;

		//Iterate From the right of arrOfferProductAndComponent,
		//iCompIdCount = arrOfferProductAndComponent.length-4 to skip
		//MainProductId,MainComponentId,OfferId
		for (int iCompIdCount = arrOfferProductAndComponent.length - 4; iCompIdCount >= 0; iCompIdCount--)
		{
			//strCompId will e.g of the form Level2CompId,Level3CompId...etc
			String strCompId = arrOfferProductAndComponent[iCompIdCount];
			// Each component ID is searched only among the children of the previous match, and a
			// match descends into that product's children. An ID not found at the current level
			// leaves both the level and the last match unchanged, so the next ID is looked for at
			// the same level.
			for (int i = 0; i < arrAvailableProducts.length; i++)
			{
				OrderingCatalogProductID tempCatalogProductID = null;
				String strTempCatalogProductId = new String();
				OrderingCatalogProduct tempCatalogProduct = arrAvailableProducts[i].getCatalogProduct();
				if (tempCatalogProduct != null)
				{
					tempCatalogProductID = tempCatalogProduct.getCatalogProductID();
					if (tempCatalogProductID != null)
					{
						strTempCatalogProductId = tempCatalogProductID.getCatalogProductID();
					}

					if (strCompId.equals(strTempCatalogProductId))
					{
						compAvailableProduct = new AvailableProduct();
						compAvailableProduct = arrAvailableProducts[i];
						arrAvailableProducts = compAvailableProduct.getChildAvailableProducts();
						break;
					}
				}
			}
		}
		//Iterate thru the child of the AvailableProduct to removed all
		// child components and the pricing information
		if (compAvailableProduct != null)
		{
			// The matched component keeps its direct children, but each child is emptied of its
			// own children, pricings and one-time charges. These objects belong to implOffers, so
			// the caller's offers are changed in place.
			AvailableProduct[] arrChildAvailableProducts = compAvailableProduct.getChildAvailableProducts();
			if (arrChildAvailableProducts != null && arrChildAvailableProducts.length > 0)
			{

				//Remove child of the AvaialableProduct to get only the configuration upto this level
				for (int iChildProductCount = 0; iChildProductCount < arrChildAvailableProducts.length; iChildProductCount++)
				{
					arrChildAvailableProducts[iChildProductCount].setChildAvailableProducts(new AvailableProduct[0]);
					arrChildAvailableProducts[iChildProductCount].setCatalogPricings(new OrderingCatalogPricing[0]);
					arrChildAvailableProducts[iChildProductCount].setCatalogOneTimeCharges(new OrderingCatalogOneTimeCharge[0]);
				}

			}
			//Sets the child Component to its parent
			compAvailableProduct.setChildAvailableProducts(arrChildAvailableProducts);
		}
		return compAvailableProduct;
	}

	/**
     * This function finds the ImplementedOffer which is mentioned in the PathToOffer, if not, returns null
     * @return instance of Implemented Offer, which matches the passed Offer Id.
     */
	private ImplementedOffer findOfferFromList(ImplementedOffer[] implOffers, String strOfferId)
	{
		ImplementedOffer implementedOffer = null;

		String strImplementedOfferId = new String();
		for (int i = 0; i < implOffers.length; i++)
		{
			//Iterate through the implemented offers and compare the offerId with the value mentioned in PathToOffer
			AvailableOffer availableOffer = implOffers[i].getAvailableOffer();
			if (availableOffer != null)
			{
				OrderingCatalogOffer orderingCatalogOffer = availableOffer.getCatalogOffer();
				if (orderingCatalogOffer != null)
				{
					OrderingCatalogOfferID orderingCatalogOfferID = orderingCatalogOffer.getCatalogOfferID();
					if (orderingCatalogOfferID != null)
					{
						strImplementedOfferId = orderingCatalogOfferID.getCatalogOfferID();
					}
				}
				if (strOfferId.equals(strImplementedOfferId))
				{
					implementedOffer = implOffers[i];
					break;
				}
			}

		}
		return implementedOffer;
	}

	/**
     * This function iterates through the passed ImplementedProduct array and checks whether the CatalogProduct and TopLevelCatalogProduct
     * match the ones passed in PathToOffer. If not matched, returns null.
     * @return implementedProduct of class type ImplementedProduct, which contains the matching values of CatalogProduct and TopLevelCatalogProduct
     */
	private ImplementedProduct findImplementedProduct(ImplementedProduct[] arrImplementedProducts, String strTopLevelProduct, String strMainComponentId)
	{
		ImplementedProduct implementedProduct = null;
		String strTempTopLevelProduct = new String();
		String strTempMainComponentId = new String();

		//Check for a valid ImplementedProduct
		if (arrImplementedProducts != null && arrImplementedProducts.length > 0)
		{
			for (int iChildImplProds = 0; iChildImplProds < arrImplementedProducts.length; iChildImplProds++)
			{
				AvailableProduct availableProduct = arrImplementedProducts[iChildImplProds].getAvailableProduct();
				if (availableProduct != null)
				{
					//Get the TopLevelCatalogProduct of the AvailableProduct
					OrderingCatalogProduct topLevelCatalogProduct = availableProduct.getTopLevelCatalogProduct();
					//Get the CatalogProduct of the AvailableProduct, ie MainComponent
					OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();

					if (topLevelCatalogProduct != null)
					{
						OrderingCatalogProductID topLevelCatalogProductID = topLevelCatalogProduct.getCatalogProductID();
						if (topLevelCatalogProductID != null)
						{
							strTempTopLevelProduct = topLevelCatalogProductID.getCatalogProductID();
						}
					}
					if (catalogProduct != null)
					{
						OrderingCatalogProductID catalogProductID = catalogProduct.getCatalogProductID();
						if (catalogProductID != null)
						{
							strTempMainComponentId = catalogProductID.getCatalogProductID();
						}
					}

					//Compare the StrTopLevelProduct and StrTempTopLevelProduct, to find 
					//the ImplementProduct selected for Get Component Configuration
					if (strTempTopLevelProduct.equals(strTopLevelProduct) && strTempMainComponentId.equals(strMainComponentId))
					{
						implementedProduct = arrImplementedProducts[iChildImplProds];
						break;
					}
				}
			}
		}
		return implementedProduct;
	}

	/**
     * This function extracts and validates offers and products input data (from communication layer) for activity.
     * @param iOfferRefs offer input from communication layer
     * @return ArrayList<OffersAndProducts> completed array of all OffersAndProducts
     */
    private ArrayList<OffersAndProducts> getOmsProductConfigurationInput(OrderingCatalogOfferRefStruct[] iOfferRefs)
            throws InvalidUsageException
    {
        ArrayList<OffersAndProducts> defaultProductConfigurations = new ArrayList<OffersAndProducts>();
        IlMessage msg = null;

        for (int i = 0; i < iOfferRefs.length; i++)
        {
            OrderingCatalogOfferID cihOfferId = iOfferRefs[i].getCatalogOfferRef().getCatalogOfferID();
            String offerId = OPCEntityIDBaseAssist.getOPCCatalogID(cihOfferId);
            // A blank ID fails with message 1000088 naming only the field. An ID that resolves to
            // nothing or to a non-offer item fails with the same message plus the ID.
            if (offerId == null || offerId.equals(""))
            {
                msg = new IlMessage(1000088, new String[]
                { "OfferID" }, true);
                throw new InvalidUsageException(msg.getMsgText());
            }
            // Get Offer Domain Object
            Object offerItem = PcCatalogItem.getCatalogItemByKey(offerId);
            if (!(offerItem instanceof ProductOfferDefinition)
                    || ((ProductOfferDefinition) offerItem).getItemTypeVal() != CatalogItemTypeTP.OF)
            {
                msg = new IlMessage(1000088, new String[]
                { "OfferID", offerId }, true);
                throw new InvalidUsageException(msg.getMsgText());
            }
            ProductOfferDefinition offer = (ProductOfferDefinition) offerItem;
            OffersAndProducts defaultProductConfigurationInput = new OffersAndProducts();
            defaultProductConfigurationInput.setOffer(offer);

            // A quantity of zero or less defaults to 1; for example 0 gives 1 and 3 stays 3.
            // Product quantities are taken as given.
            int offerQuantity = (iOfferRefs[i].getOfferQuatity() > 0) ? iOfferRefs[i].getOfferQuatity() : 1;
            defaultProductConfigurationInput.setOfferInputQuantity(offerQuantity);
            OrderingCatalogProductRefStruct[] productRefStruct = iOfferRefs[i].getProductRefsAndQuantity();
            // products stays null when no product refs are given, and filterRelsByPoductIDs then
            // uses every product relation of the offer with its default quantity.
            List<InputProduct> products = null;
            // The relations are read once per offer with no filter parameters and are reused for
            // every product and for the filtering below.
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(null, null, null);
            ListSet offerRelations = offer.getRelevantSubRelations(relsParam);
            if (productRefStruct != null && productRefStruct.length > 0)
            {
                products = new ArrayList<InputProduct>();
                for (int j = 0; j < productRefStruct.length; j++)
                {
                    OrderingCatalogProductID cihProductId = productRefStruct[j].getCatalogProductRef()
                            .getCatalogProductID();
                    String productId = OPCEntityIDBaseAssist.getOPCCatalogID(cihProductId);

                    if (productId == null || productId.equals(""))
                    {
                        msg = new IlMessage(1000088, new String[]
                        { "ProductID" }, true);
                        throw new InvalidUsageException(msg.getMsgText());
                    }
                    // Get Product Domain Object
                    Object productItem = PcCatalogItem.getCatalogItemByKey(productId);
                    // The product must resolve to a PR catalog item, else message 1000088 is
                    // raised with the ID.
                    if (!(productItem instanceof PcProductDefinition)
                            || ((PcProductDefinition) productItem).getitemType() != CatalogItemTypeTP.PR)
                    {
                        msg = new IlMessage(1000088, new String[]
                        { "ProductID", productId }, true);
                        throw new InvalidUsageException(msg.getMsgText());
                    }
                    PcProductDefinition product = (PcProductDefinition) productItem;
                    // The products already chosen for this offer are passed so that a relation
                    // already taken is not picked again.
                    Relation mostSuitableRelation = getMostSuitableRelation(offer, product, offerRelations,
                            productRefStruct[j].getProductQuantity(), products);
                    if (mostSuitableRelation == null)
                    {
                        msg = new IlMessage(1000088, new String[]
                        { "ProductID", productId }, true);
                        throw new InvalidUsageException(msg.getMsgText());
                    }
                    InputProduct inputProduct = this.new InputProduct(product, mostSuitableRelation,
                            productRefStruct[j].getProductQuantity());
                    products.add(inputProduct);
                }
            }
            // normalized relations - filter out what we don't need
            filterRelsByPoductIDs(offerRelations, products, defaultProductConfigurationInput);
            defaultProductConfigurations.add(defaultProductConfigurationInput);

        }
        return defaultProductConfigurations;

    }

    /**
     * This function gets the most suitable relation for product. In case the product has few relation to offer, 
     * the relation with max quantity range, which was not used in configuration should be chosen in order to try to select 
     * different option in each product
     */
    private Relation getMostSuitableRelation(ProductOfferDefinition offer, PcProductDefinition product,
            ListSet offerRelations, int quantity, List<InputProduct> products)
    {
        // The list is copied, so removing used relations does not touch offerRelations.
        List<Relation> rels = new ArrayList<Relation>(getRelevantRelationsToProduct(offer, product, offerRelations));
        // build relations from input
        Iterator<InputProduct> itr_p = products.iterator();
        while (itr_p.hasNext())
        {
            InputProduct p = itr_p.next();
            rels.remove(p.getRootRelation());
        }
        // find max quantity fit
        Relation relWithMaxQuantity = null;
        // Among unused relations whose minimum is at most the requested quantity, the one with the
        // largest maximum wins; on a tie the first one stays. For example, A(min 1, max 5) and
        // B(min 2, max 10): quantity 1 gives A, quantity 3 gives B.
        if (rels != null && !rels.isEmpty())
            for (Relation r : rels)
                if (r.getMinimumQuantityVal() <= quantity)
                    if ((relWithMaxQuantity == null)
                            || ((relWithMaxQuantity != null) && (relWithMaxQuantity.getMaximumQuantityVal() < r.getMaximumQuantityVal())))
                        relWithMaxQuantity = r;
        // When no relation fits the minimum, the first unused one is taken. If the product has no
        // relation to the offer, or all of them are used, null is returned.
        return (relWithMaxQuantity != null) ? relWithMaxQuantity : (rels.isEmpty() ? null : rels.get(0));
    }

    /**
     * Get Relations of parent to children of specific parameters
     * @param offer ProductOfferDefinition
     * @param product PcProductDefinition
     * @param offerRelations ListSet  
     * @return List <Relation> releations
     */
    private List getRelevantRelationsToProduct(ProductOfferDefinition offer, PcProductDefinition product,
            ListSet offerRelations)
    {
        List<Relation> relevantRelation = new ArrayList<Relation>();
        if (offerRelations == null || offerRelations.isEmpty())
            return relevantRelation;

        Iterator<Relation> itr_pr = offerRelations.iterator();
        while (itr_pr.hasNext())
        {
            Relation r = itr_pr.next();
            // Relations are matched by reference to the product object loaded in
            // getOmsProductConfigurationInput.
            if (r.getCHILDVal() == product)
            {
                relevantRelation.add(r);
            }
        }
        return relevantRelation;
    }

    /**
     * This function fills the input for activity with the products matching the offer's product relations.
     * When no products were selected, every product relation is used with its default quantity.
     * @param iRelations relations used for configuration
     * @param tempProducts selected products
     * @param iDefaultProductConfigurationInput input for activity
     */
    private void filterRelsByPoductIDs(ListSet iRelations, List<InputProduct> tempProducts,
            OffersAndProducts iDefaultProductConfigurationInput)
    {
        // With no offer relations the offer gets no input products, even when products were given.
        if (iRelations == null || iRelations.isEmpty())
            return;
        // The list is copied because matched entries are removed below; the caller's list is left
        // untouched.
        List<InputProduct> iProducts =
                (tempProducts == null || tempProducts.isEmpty()) ? null : new ArrayList<InputProduct>(tempProducts);
        PcCatalogItem catalogItemCHILD;
        CatalogItemTypeTP.CatalogItemType itemType;
        InputProduct product;

        for (Iterator it = iRelations.iterator(); it.hasNext();)
        {
            Relation relation = (Relation) it.next();
            catalogItemCHILD = relation.getCHILDVal();
            itemType = catalogItemCHILD.getItemTypeVal();
            // Only relations to PR items become input products; other child types are skipped.
            if (itemType != CatalogItemTypeTP.PR)
                continue;
            product = null;
            // With no selected products, every product relation is used with its default quantity.
            if (iProducts == null || iProducts.isEmpty())
            {
                product =
                        this.new InputProduct((PcProductDefinition) catalogItemCHILD, relation,
                                relation.getDefaultQuantityVal());
                iDefaultProductConfigurationInput.addIputProduct(product);
            }
            else
            // filter unique relations
            if (iProducts != null && !iProducts.isEmpty())
            {
                Iterator<InputProduct> itr_ip = iProducts.iterator();
                while (itr_ip.hasNext())
                {
                    InputProduct p = itr_ip.next();
                    // Selected products are added in the offer's relation order, not input order.
                    // Each is added once because it is removed when matched. A product whose
                    // relation is not among iRelations is never added.
                    if (relation == p.getRootRelation())
                    {
                        iDefaultProductConfigurationInput.addIputProduct(p);
                        itr_ip.remove();
                    }
                }
                // The loop ends as soon as every selected product has been placed.
                if (iProducts.isEmpty())
                    break;
            }
        }
    }

    /**
     * This function builds the default negotiated product configuration (rule tree) of the product within the offer.
     */
    private RuleTreeNode getRuleTreeNode(ProductOfferDefinition iOffer, PcProductDefinition iProduct)
            throws InvalidUsageException
    {
        RuleTreeNode ruleTreeNode = null;
        ProductInput productInp = new ProductInput();
        GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
        productInp.setproductId(iProduct.getCIdVal());
        productInp.setofferId(iOffer.getCIdVal());
        request.addProductInput(productInp);
        request.setretrieveAllAsInt(1);
        request.setOrderAction(m_OrderAction);
        request.setactivityName(m_ActivityName);
        List flags = ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();

        // m_Customer must be set by inputMapping before this runs.
        ActivityData activityData = new ActivityData(m_ActivityName, m_ActionType, m_Customer.getCustomerIdVal());
        activityData.setActivateInitiationRules(m_ActivateInitiationRules);
        try
        {
            ruleTreeNode =
                    CreateRuleTreeNode.getInstance().getNegotiatedProductConfiguration(
                            IlSession.getSession().getsalesChannel(), IlSession.getSession().getlanguageCodeStr(),
                            request, flags, null, activityData);
            return ruleTreeNode;
        }
        catch (DynamicProductCreationException e)
        {
            throw new InvalidUsageException(e.getMessage());
        }
    }

    protected void setExecuteInitiationRules()
    {
        m_ActivateInitiationRules = true;
    }
    /**
     * Inner class used for defining the hierarchical structure for the configuration of a specific Offer.
     * This structure is used to aggregation of one offer and its products.
     * 
     */
    public class OffersAndProducts
    {
        private ProductOfferDefinition offer;
        private int offerInputQuantity;
        private List<InputProduct> inputProducts = new ArrayList<InputProduct>();

        public ProductOfferDefinition getOffer()
        {
            return offer;
        }

        public void setOffer(ProductOfferDefinition iOffer)
        {
            this.offer = iOffer;
        }

        public List<InputProduct> getIputProducts()
        {
            return inputProducts;
        }

        public void addIputProduct(InputProduct iInputProduct)
        {
            this.inputProducts.add(iInputProduct);
        }

        public int getOfferInputQuantity()
        {
            return offerInputQuantity;
        }

        public void setOfferInputQuantity(int offerInputQuantity)
        {
            this.offerInputQuantity = offerInputQuantity;
        }
    }

    /**
     * Inner class (product for offer)
     * This class contains the basic input data for each product configuration, PcProductDefinition 
     * selected at this offer and quantity at this configuration list
     */

    public class InputProduct
    {
        // product selected for configuration
        PcProductDefinition productDefinition;
        // defines quantity for product (can be the same product with different
        // configuration)
        private int productInputQuantity;
        // root relation to start building structure in product 
        private Relation rootRelation;

        InputProduct(PcProductDefinition iPcProductDefinition, Relation rel, int iQuantity)
        {
            this.productDefinition = iPcProductDefinition;
            this.productInputQuantity = iQuantity;
            this.rootRelation = rel;
        }

        public PcProductDefinition getProductDefinition()
        {
            return productDefinition;
        }

        public int getProductInputQuantity()
        {
            return productInputQuantity;
        }

        public Relation getRootRelation()
        {
            return rootRelation;
        }
    }

    
    /**
     * This function adds charge codes related to the offer/product relation
     * for the charge event of the current action type.
     */
    protected void addChargeCodes2ImplementedOffer(ImplementedOffer iImpOffer)
    {
        
        ImplementedProduct[] implProducts = iImpOffer.getChildImplementedProducts();
        
        for (int i = 0; i < implProducts.length; i++)
        {
            AvailableProduct availProduct = implProducts[i].getAvailableProduct();
            String relId = availProduct.getAvailableProductID();
            // The available product ID is used as a relation key.
            Relation rootRelation = Relation.getRelationByKey(relId); 
            List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
            catalogTypes.add(CatalogItemTypeTP.CC);
            List<ChargeEventTP.ChargeEvent> chargeEvents = new ArrayList<ChargeEventTP.ChargeEvent>();
            // The action type code is also looked up as a charge event code.
            chargeEvents.add((ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(m_ActionType.getCode()));
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(rootRelation, null, null, catalogTypes, null, null, chargeEvents, null);
            // A new RelationsParameters is built for each top-level product because the recursion
            // below changes its previous relation.
            addChargeCodes2AvailableProduct(availProduct, relsParam);
        }
    }
    
    /**
     * Add charge codes recursively to a specific product and its children
     * @param iAvailProduct input product after mapping from NegotiatedOffer to ImplementedOffer
     * @param iRelsParam relation parameters to explain which charge codes can be added
     */
    
    protected void addChargeCodes2AvailableProduct(AvailableProduct iAvailProduct, RelationsParameters iRelsParam)
    {
        ListSet relevantSubRelationsOfProduct = null;
        String relId = iAvailProduct.getAvailableProductID();
        Relation curRelation = Relation.getRelationByKey(relId); 
        PcCatalogItem item = curRelation.getCHILDVal();
        // Only on the top call, while the previous relation is still null, are the charges of the
        // product's main component collected too, reached through the relation to that main
        // component.
        if(iRelsParam.getPreviousRelation()==null)
        {
            iRelsParam.setPreviousRelation(((PcProductDefinition)item).getRelationToMainComponent());
            relevantSubRelationsOfProduct = 
                 ((CompositeCatalogItem)((PcProductDefinition)item).getMainComponent()).getRelevSubRelByParams(iRelsParam);
        }
        // The previous relation is set to the current relation before each level's query. Children
        // share this parameters object, and each resets it before its own query.
        iRelsParam.setPreviousRelation(curRelation);
        ListSet relevantSubRelations = ((CompositeCatalogItem)item).getRelevSubRelByParams(iRelsParam);
        if(relevantSubRelationsOfProduct!=null)
            relevantSubRelations.addAll(relevantSubRelationsOfProduct);
        OrderingCatalogOneTimeCharge[] chargeCodes = 
            new OrderingCatalogOneTimeCharge[relevantSubRelations.size()];
        Object[] subRelsArray = relevantSubRelations.toArray();
        for(int i=0; i< relevantSubRelations.size();i++)
        {
            // The casts depend on the CC catalog type filter set in
            // addChargeCodes2ImplementedOffer.
            PcChargeCode pcChargeCode = (PcChargeCode)((Relation)subRelsArray[i]).getCHILDVal();
            chargeCodes[i] = 
                ProductConfigurationMapper.getInstance().createOrderingCatalogOneTimeCharge(pcChargeCode,((ChargeRelation)subRelsArray[i]));
        }
        // Any one-time charges already on the product are replaced.
        iAvailProduct.setCatalogOneTimeCharges(chargeCodes);
        AvailableProduct[] childAvailableProds = iAvailProduct.getChildAvailableProducts();
        // The child array must not be null here.
        for(int i=0; i< childAvailableProds.length;i++)
        {
            addChargeCodes2AvailableProduct(childAvailableProds[i], iRelsParam);
        }
        
    }
    
    private NegotiatedOffer getNegotiatedOffer(OffersAndProducts iInputItem) throws InvalidUsageException
    {
        NegotiatedOffer negotiatedOffer = new NegotiatedOffer();
        ProductOfferDefinition offer = iInputItem.getOffer();
        negotiatedOffer.setPcOffer(offer);
        // Each offer gets a fresh temporary ID, and its quantity is stored under that ID for
        // getQuantityByTempID.
        String temporaryID = RTNTemporaryID.getNewID();
        Integer offerQuantity = new Integer(iInputItem.getOfferInputQuantity());
        negotiatedOffer.setTemporaryID(temporaryID);
        quantities.put(temporaryID, offerQuantity);
        for (InputProduct product : iInputItem.getIputProducts())
        {
            RuleTreeNode ruleTreeNode = getRuleTreeNode(offer, product.getProductDefinition());
            NegotiatedProduct negProduct = new NegotiatedProduct();
            negProduct.setProductRoot(ruleTreeNode);
            negProduct.setMlCustomer(m_Customer);
            negProduct.setActionType(m_ActionType);
            negProduct.setOrderAction(m_OrderAction);       
            negotiatedOffer.addProduct(negProduct);
            Integer productQuantity = new Integer(product.getProductInputQuantity());
            // The product quantity is keyed by the temporary ID of its rule tree node.
            quantities.put(ruleTreeNode.getTemporaryID(), productQuantity);
        }
        return negotiatedOffer;
    }

    public GetProductDefaultConfigurationOutput getGetProductDefaultConfigurationOutput()
    {
        return this.productDefaultConfigurationOutput;
    }

    public void setGetProductDefaultConfigurationOutput(GetProductDefaultConfigurationOutput defaultProductConfigurationOutput)
    {
        this.productDefaultConfigurationOutput = defaultProductConfigurationOutput;
    }

    public GetProductDefaultConfigurationInput getGetProductDefaultConfigurationInput()
    {
        return productDefaultConfigurationInput;
    }
    
    public void setGetProductDefaultConfigurationInput(GetProductDefaultConfigurationInput defaultProductConfigurationInput)
    {
        this.productDefaultConfigurationInput = defaultProductConfigurationInput;
    }
    
    public String getActivityName()
    {
        return m_ActivityName;
    }
    
    public MlCustomer getCustomer()
    {
        return m_Customer;
    }
    
    public List<NegotiatedOffer> getNegotiatedOffers()
    {
        return m_NegotiatedOffers;
    }
    
    /**
     * Returns null for a temporary ID that was not recorded.
     */
    public Integer getQuantityByTempID(String iTemporaryID)
    {
        return quantities.get(iTemporaryID);
    }
    
    protected boolean quoteOnLoad = false;
    protected LoadConfiguration loadConfiguration ;
    
    protected List<OfferNode> offerNodes;
    
    protected OfferNode getOfferNode(OffersAndProducts iInputItem) throws InvalidUsageException
    {
        OfferNode offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
        
        ProductOfferDefinition offer = iInputItem.getOffer();
        offerNode.setPcOffer(offer);
        String temporaryID = RTNTemporaryID.getNewID();
        offerNode.setTemporaryID(temporaryID);
        quantities.put(temporaryID, iInputItem.getOfferInputQuantity());
        for (InputProduct product : iInputItem.getIputProducts())
        {
        	Relation rel = product.getRootRelation();
        	// A new LoadConfiguration is made for each product and kept in a field so
        	// getOfferNodeprehook can change it. The hook runs after the settings and before
        	// execute, so a sub-class value overrides them.
        	loadConfiguration =  (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
			loadConfiguration.setCustomer(this.m_Customer);
			loadConfiguration.setOaType(this.m_ActionType);
			loadConfiguration.setProduct2OfferRelaiton(rel);
	    	// The whole configuration is loaded, not only the top level.
	    	loadConfiguration.setTopLevelOnly(false);
	    	loadConfiguration.setQuoteOnLoad(quoteOnLoad);   	
	    	loadConfiguration.setActivityName(m_ActivityName);
	    	getOfferNodeprehook();
	    	loadConfiguration.execute();

	    	NPCMainNode mainNode = loadConfiguration.getMainNode();
            offerNode.addProduct(mainNode);
            // The product quantity is keyed by the main node's temporary ID.
            quantities.put(mainNode.getTemporaryID(), product.getProductInputQuantity());
        }
        return offerNode;
    }

	/**
	 * Empty here; sub-classes override it to adjust loadConfiguration before it executes.
	 */
	protected void getOfferNodeprehook()
	{
		// for sub-classes to set additional settings
		
	}
 }
