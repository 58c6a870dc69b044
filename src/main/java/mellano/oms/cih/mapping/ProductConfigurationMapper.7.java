package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeNameRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttributeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationMapper {

    /**
     * Drops children whose product is deleted or not sellable, or whose relation is deleted, and
     * recurses only into the children that are kept. A parent with any removed or locked child is
     * shown as disabled.
     */
    protected void updateSpecialAvailablesRecursively(AvailableProduct availProd)
    {
        AvailableProduct[] availChildrenArr = availProd.getChildAvailableProducts();
        int len = availChildrenArr.length;
        List newAvailChildrenList = new ArrayList();
        for (int i=0; i<len; i++)
        {
            AvailableProduct availProdChild = availChildrenArr[i];
            OrderingCatalogProductDetails catProdDetails = availProdChild.getCatalogProduct().getCatalogProductDetails();
            OrderingCatalogRelationDetails catRelDetails = availProdChild.getCatalogRelation().getCatalogRelationDetails 
(); 
            boolean doRemove = catProdDetails.isDeleted() || 
                               !catProdDetails.isSellable() || 
                               catRelDetails.isDeleted();
            if (!doRemove) {
                newAvailChildrenList.add(availProdChild);
                updateSpecialAvailablesRecursively(availProdChild);
            }
            if (doRemove || availProdChild.isLocked())
                availProd.getProductDisplayInformation().setEnabled(false);
        }
        // Update available Products array if changed
        int newLen = newAvailChildrenList.size();
        // Children are only ever removed, so an unchanged count means the original array can stay
        // as it is.
        if (newLen != len)
        {
            AvailableProduct newAvailChildrenArr[] = 
                    (AvailableProduct[])newAvailChildrenList.toArray(new AvailableProduct[newLen]);
            availProd.setChildAvailableProducts(newAvailChildrenArr);
        }
    }
	///////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////
	// create CIH objects	
	///////////////////////////////////////////////////////////////////////
	/**
    * A Comparator of two available products, by the sort order and caption of their relations.
    */
    protected Comparator availableProductComparator = new Comparator()
    {
        public int compare(Object o1, Object o2) 
        {
        		AvailableProduct p1=(AvailableProduct)o1;
        		AvailableProduct p2=(AvailableProduct)o2;
        		OrderingCatalogRelationID cihRelID1 = p1.getCatalogRelation().getCatalogRelationID();
        		OrderingCatalogRelationID cihRelID2 = p2.getCatalogRelation().getCatalogRelationID();
            String relID1 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID1);
            String relID2 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID2);
            String verID1 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID1);
            String verID2 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID2);
            // A missing version is passed to the lookup as -Integer.MAX_VALUE. A version that is
            // present but not numeric throws NumberFormatException out of compare.
            int ver1 = verID1 != null ? Integer.parseInt(verID1) : -Integer.MAX_VALUE;
            int ver2 = verID2 != null ? Integer.parseInt(verID2) : -Integer.MAX_VALUE;
            Relation rel1 = Relation.getRelationByRidAndVid(relID1, ver1);
            Relation rel2 = Relation.getRelationByRidAndVid(relID2, ver2);
		    int retVal = Relation.compareBySortOrderAndCaption(rel1, rel2);
		    return retVal;
        }      
    };
	
    /**
    * create a OrderingCatalogProduct object form PC Component.
    * @param component PC Component object.
    * @return OrderingCatalogProduct object
    */
    protected OrderingCatalogProduct createOrderingCatalogProduct(Component component, boolean doCreatePricePlans)
    {
        // Attributes are always retrieved in this overload, and invisibility follows the sales
        // channel setting.
        boolean doRetrieveInvisible = doRetrieveInvisible();
        return createOrderingCatalogProduct(component, doCreatePricePlans, true, doRetrieveInvisible);
    }
    
    protected OrderingCatalogProduct createOrderingCatalogProduct(Component component, boolean doCreatePricePlans, 
                                                                  boolean doRetrieveAttributes, boolean doRetrieveInvisible)
    {
        return createOrderingCatalogProduct(null, component, doCreatePricePlans, doRetrieveAttributes, doRetrieveInvisible);
    }
    
    /**
     * Pricings are attached to availProd, not to the returned product, so they are skipped when
     * availProd is null or the price plan collection is null or empty.
     */
    protected OrderingCatalogProduct createOrderingCatalogProduct(AvailableProduct availProd, Component component, boolean doCreatePricePlans, 
                                                                  boolean doRetrieveAttributes, boolean doRetrieveInvisible)
    {
        OrderingCatalogProduct catProd = new OrderingCatalogProduct();
        DataMapper.map(IlSession.getSession(),component.getCatalogItem(), catProd);
        Collection pricePlans = component.getPricePlan();
        if (availProd != null && doCreatePricePlans && pricePlans != null && !pricePlans.isEmpty()) {
            availProd.setCatalogPricings( createCatalogPricePlans(pricePlans) );
        }
        if (doRetrieveAttributes)
        {
            List<OrderingCatalogAttribute> catAttrList = new ArrayList<OrderingCatalogAttribute>();
            for (Iterator it = component.getItemProperty().iterator(); it.hasNext();)
            {
                ItemProperty itemProp = (ItemProperty)it.next();
                PropertyDefinition propertyDef = itemProp.getPropertyDefinition();
                PropertyDefinitionDisplayView dv = itemProp.getPropertyDefinition().getPropertyDefinitionDisplayView();
                // Unless invisible items are requested, only properties whose display view says
                // exactly "True" (case-sensitive) are mapped.
                if (doRetrieveInvisible || "True".equals(dv.getvisible()))
                {
                    OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
                    DataMapper.map(IlSession.getSession(), propertyDef, catAttr);
                    OrderingCatalogAttributeDetails catAttrDetails = catAttr.getCatalogAttributeDetails();
                    // The attribute name comes from the item property's ID and name, overriding
                    // whatever the mapper copied from the definition.
                    catAttrDetails.setName(new OrderingCatalogAttributeNameRVT(
                                        itemProp.getpropertyID(), 
                                        itemProp.getpropertyName()));
                    catAttrList.add(catAttr);
                }
            }
            catProd.getCatalogProductDetails().setCatalogAttributes(
                    (OrderingCatalogAttribute[])catAttrList.toArray(new OrderingCatalogAttribute[catAttrList.size()]));
        }
        return catProd;
    }

    /**
    * create a OrderingCatalogRelation object form PC Component.
    * @param component PC Component object.
    * @return OrderingCatalogRelation object
    */
    protected OrderingCatalogRelation createOrderingCatalogRelation(Component component)
    {
        
        RelationDefinition relDef = component.getRelationDefinition();
        OrderingCatalogRelation catRelation = (OrderingCatalogRelation)ProductConfigurationCIHCache.getCIHObject(relDef);
        OrderingCatalogRelationDetails catRelationDet = catRelation.getCatalogRelationDetails();
        // Cached relations are shared, so a differing deleted flag is applied to a clone and the
        // cache stays untouched. When the flag matches, the cached object itself is returned.
        if (relDef.getisDeletedAsBoolean() != catRelationDet.isDeleted())
        {
            // Change relation parameters from retrieve time, but not in cache itself..
            catRelation = (OrderingCatalogRelation)catRelation.clone();
            catRelationDet = catRelation.getCatalogRelationDetails();
            catRelationDet.setDeleted(relDef.getisDeletedAsBoolean());
            catRelationDet.setMandatory(relDef.getisMandatoryAsBoolean());

        }
        return catRelation;
    }

    /**
    * create a array of OrderingCatalogPricing objects form Collection of PC PricePlan.
    * @param pricePlans a collection of PC PricePlan objects.
    * @return OrderingCatalogPricing array of objects
    */
    protected OrderingCatalogPricing[] createCatalogPricePlans(Collection pricePlans) 
    {
        boolean doRetrieveInvisible = doRetrieveInvisible();
        List<OrderingCatalogPricing> pricePlanList = new ArrayList<OrderingCatalogPricing>();
        for (Iterator it = pricePlans.iterator(); it.hasNext();)
        {
            PricePlan pp = (PricePlan)it.next();
            // A price plan is included only if it is visible (or invisible ones are requested),
            // and its catalog item is neither deleted nor unsellable.
            if ((doRetrieveInvisible || pp.getisVisibleAsBoolean()) &&
                    !pp.getCatalogItem().getisDeletedAsBoolean() &&
                    pp.getCatalogItem().getisSellableAsBoolean())
            {
                OrderingCatalogPricing catPP = createOrderingCatalogPricing(pp);
                pricePlanList.add(catPP);
            }
        }    
        return pricePlanList.toArray(new OrderingCatalogPricing[pricePlanList.size()]);
    }
    
    protected OrderingCatalogPricing createOrderingCatalogPricing(PricePlan pp)
    {
        OrderingCatalogPricing catPP = (OrderingCatalogPricing)ProductConfigurationCIHCache.getCIHObject(pp);
        OrderingCatalogPricingDetails catPPDet = catPP.getCatalogPricingDetails();
        CatalogItem catItem = pp.getCatalogItem();
        // Same pattern as for relations: the cached pricing is cloned only when deleted, sellable
        // or enabled-for-selection differs from the current price plan. The copy takes deleted,
        // sellable and mandatory from the current item, and mandatory is true only for the value
        // 1.
        if ( catItem.getisDeletedAsBoolean() != catPPDet.isDeleted() ||  
             catItem.getisSellableAsBoolean() != catPPDet.isSellable() ||
             pp.getisEnabledForSelectionAsBoolean() != catPPDet.isEnabledForSelection())
        {
            // Change Price Plan parameters from retrieve time, but not in cache itself..
            catPP = (OrderingCatalogPricing)catPP.clone();
            catPPDet = catPP.getCatalogPricingDetails();
            catPPDet.setDeleted(catItem.getisDeletedAsBoolean());
            catPPDet.setSellable(catItem.getisSellableAsBoolean());
            catPPDet.setMandatory(pp.getisMandatoryAsInt() == 1);
        }
        return catPP;
    }
    
    /**
     * Makes attributes whose data types share a name point at one OrderingAttributeDataType
     * instance. The first one met, in the order collected, becomes the shared instance.
     */
    protected void referenceAttributeDataType(AvailableProduct rootAvail)
    {
        List<OrderingCatalogAttribute> catalogAttrs = new ArrayList<OrderingCatalogAttribute>();
        getAllCatalogAttributesRecursively(rootAvail, catalogAttrs);
        HashMap<String, OrderingAttributeDataType> attributeDataTypesMap = new HashMap<String, OrderingAttributeDataType>(); 
        for(OrderingCatalogAttribute attr:catalogAttrs) 
        {
            OrderingCatalogAttributeDetails attrDetails = attr.getCatalogAttributeDetails();
            String attrDataTypeName = attrDetails.getAttributeDataType().getName();
            if(attributeDataTypesMap.containsKey(attrDataTypeName))
            {
                OrderingAttributeDataType adt = attributeDataTypesMap.get(attrDataTypeName);
                attrDetails.setAttributeDataType(adt);
            }
            else
                attributeDataTypesMap.put(attrDataTypeName, attrDetails.getAttributeDataType());
        }
    }
    
    /**
     * Depends on the sales channel of the current session, so results can differ between channels.
     */
    public boolean doRetrieveInvisible()
	{
        IlSession session = IlSession.getSession();
        String salesChannel = session.getsalesChannel();
        return SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(salesChannel);
		
	}
    
    /**
    * check the value of doReturnPricingInfo in cih behavior.
    * @return boolean if should create pricing information.
    */
	protected boolean doCreatePricingInformation()
	{
	    String salesChannelCode = IlSession.getSession().getsalesChannel();
		boolean doCreate = SalesChannelBehaviorRef.doReturnPricingInfo(salesChannelCode);
		return doCreate;
	}
	
	///////////////////////////////////////////////////////////////////////
    // validation of implementedProduct
    ///////////////////////////////////////////////////////////////////////
    
    protected boolean validateInputImplementedProductAttributes(Component component, ImplementedProduct implProd)
    {
        ImplementedAttribute[] implAttrArr = implProd.getImplementedAttributes();
        HashMap<String, ItemProperty> attrMap = mapAttritubtesByID(component);
        String prodName = component.getCatalogItem().getname();
        if (implAttrArr != null) 
        {
            int len = implAttrArr.length;
            for (int i=0; i<len; i++) 
            {
                ImplementedAttribute implAttr = implAttrArr[i];
                String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
                // Matched properties are removed from the map. An attribute ID given twice in the
                // input therefore fails on its second occurrence with message 1000039.
                ItemProperty ip = attrMap.remove(attrID);
                if (ip == null)
                {
                    IlMessage msg = new IlMessage(1000039,  attrID,  prodName);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                String attrVal = implAttr.getSelectedValue();
                if (!isValueValid(attrVal, ip.getPropertyDefinition().getDomain()))
                {
                    IlMessage msg = new IlMessage(1000037, ip.getpropertyName(), attrVal);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                // A constant property accepts an empty or null value, or exactly its configured
                // value; anything else is rejected with 1000226.
                if (ip.getPropertyDefinition().getisConstantAsBoolean() &&
                		attrVal != null && attrVal.length()!=0 && !attrVal.equals(ip.getvalue()))
                {
                    String attrName = ip.getpropertyName();
                    String serviceID = component.getserviceID();
                    // An empty string keeps the message parameter list at three entries when the
                    // component has no service ID.
                    if (serviceID == null)
                        serviceID = "";
                    List<String> params = new ArrayList<String>();
                    params.add( attrName );
                    params.add( prodName );
                    params.add( serviceID );
                    IlMessage msg = new IlMessage(1000226, params);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                    
            }
        }
        return true;
    }
    
    protected boolean isValueValid(String cihCode, mellano.oms.omsinterface.Domain domain)
	{
	
		// An empty or null value is accepted for every domain. An unknown domain type is rejected.
		if (cihCode==null || cihCode.length()==0)
			return true;
		String domainTypeCode = domain.getdomainTypeCode();
		if (domainTypeCode.equals(DomainTypeTP.GE.getCode()))
		{	boolean res = validateGeneralDomain( domain,  cihCode);
			return res;
		}
		if (domainTypeCode.equals(DomainTypeTP.DI.getCode()))
		{	boolean res = validateDisrecteDomain( domain,  cihCode);
			return res;
		}

		if (domainTypeCode.equals(DomainTypeTP.RA.getCode()))
		{	boolean res = validateRangeDomain(domain,  cihCode);
			return res;
		}

		return false;
	}

	protected boolean validateRangeDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		try
		{
			double selectedVal = Double.parseDouble(cihCode);
			for (Iterator iter = domain.getValidValue().iterator(); iter.hasNext();)
			{
				ValidValue vv = (ValidValue) iter.next();
				double min = vv.getminAsDouble();
		    	double max = vv.getmaxAsDouble();
				// Bounds are inclusive and any one range is enough. With a range 1 to 10, "10" and
				// "1.0" pass and "10.5" fails. A domain with no valid values rejects everything.
				if (selectedVal>= min && selectedVal <= max)
					return true;
			}
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	protected boolean validateDisrecteDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		for (Iterator iter = domain.getValidValue().iterator(); iter.hasNext();)
		{
			ValidValue vv = (ValidValue) iter.next();
			// Matching against the codes is exact and case-sensitive.
			if (vv.getcode().equals(cihCode))
				return true;
		}
		
		return false;
	}

	protected boolean validateGeneralDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		String domainDataTypeCode = domain.getdataTypeCode();
    	int domainDataSize = domain.getdataSizeAsInt();
		
		if (domainDataTypeCode.equals(DdsDataTypeTP.CH.getCode()))
		{	
			// For character data, the value length must not exceed the domain data size. With a
			// size of 5, "abcde" passes and "abcdef" fails.
			if (cihCode.length() > domainDataSize)
				return false;
			return true;
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.NU.getCode()))
		{	
			try
			{
				// Only values that parse as an int pass here, so "1.5" or anything beyond the int
				// range fails.
				Integer.parseInt(cihCode);
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		if (domainDataTypeCode.equals(DdsDataTypeTP.DB.getCode()))
		{	
			try
			{
				Double.parseDouble(cihCode);
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.DT.getCode()))
		{	
			try
			{		
				// Dates must parse with the session's GUI date format. A successful parse falls
				// through to the final return true.
				SimpleDateFormat dateFormat = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
				dateFormat.parse(cihCode);
			}
			catch (IllegalArgumentException iae)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.BL.getCode()))
		{	
			// Only the exact strings "true" and "false" are accepted, in lower case.
			if ( !cihCode.equals(Boolean.TRUE.toString()) && !cihCode.equals(Boolean.FALSE.toString()) )
				return false;
			return true;
		}
		
		// Data types not listed above accept any value.
		return true;
	
	}
	
    protected boolean validateImplementedProductArray(ImplementedProduct[] impProductArray, 
            NegotiatedOffer negOffer, ProductOfferDefinition pcOffer,
            Map<Relation, Integer> productToQuantityHashMap)
	{
		boolean resultInd=true;
		Relation relation=null;
		
		// generate Negotiated product HashMap
		Map<String, NegotiatedProduct> negProducts2TemporaryIDMap= null;
		
		if(negOffer!=null)
		{
			negProducts2TemporaryIDMap=new HashMap<String, NegotiatedProduct>();
			for (Iterator it = negOffer.getProducts().iterator(); it.hasNext();) {
	                NegotiatedProduct negProd = (NegotiatedProduct) it.next();
	                String tmpID = negProd.getProductRoot().getTemporaryID();
	                // If two negotiated products share a temporary ID, the later one replaces the
	                // earlier in the map.
	                negProducts2TemporaryIDMap.put(tmpID, negProd); 
	            }
	    }
        // validate relevant relations
        for (int i=0;i<impProductArray.length;i++)
        {
        	ImplementedProduct impProduct=impProductArray[i];
        	// if assignedProductID isn't null, the product is looked up in the negotiated offer
        	if(  impProduct.getAssignedProductID() !=null )
        	{
        		 String tmpID = impProduct.getTemporaryID();
        		 NegotiatedProduct negProd = negProducts2TemporaryIDMap.get( tmpID );
        		 if(negProd==null)
        		 {
        			 String apProductsId=EntityIDBaseAssist.getOMSMasterId(impProduct.getAssignedProductID());
        			 IlMessage msg=new IlMessage(1000042,apProductsId);  
        			 IlSession.getSession().getMessageStack().push(msg);
        			 resultInd=false;
        			 continue;
        		 }		 
        		 ApItem mainItem = negProd.getProductRoot().getItemVal();
        		 relation = mainItem.getRootRelationVal();
        		 
        	}
        	else{
	        	OrderingCatalogProductID orderingCatalogProductID=impProduct.getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID();
	        	String prodCid=OPCEntityIDBaseAssist.getOPCCatalogID(orderingCatalogProductID);
	        	String prodVer = OPCEntityIDBaseAssist.getOPCVersion(orderingCatalogProductID);
        	
	        	// Uses the same missing-version convention as the comparator.
	        	int intProdVer = prodVer != null ? Integer.parseInt(prodVer) : -Integer.MAX_VALUE;
	        	PcCatalogItem pcCatalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(prodCid,intProdVer);
	        	// The product must exist and be of type PR. The cast below relies on this check.
	        	if (pcCatalogItem==null || pcCatalogItem.getItemTypeVal()!=CatalogItemTypeTP.PR)
	        	{
	        		 IlMessage msg = new IlMessage(1000045, prodCid);
	        		 IlSession.getSession().getMessageStack().push(msg);
	        		 resultInd = false;
	        		 continue;
	        	}
        		PcProductDefinition pcProductDefinition = (PcProductDefinition) pcCatalogItem;
	        	// The product must be reachable from the offer through a relation. Its count is
	        	// kept per relation, not per product.
	        	relation = pcOffer.getRelationToProduct(pcProductDefinition);
        		if (relation == null) {
        			String offerName = pcOffer.getNameForGUIVal();
        			String prodName = ((PcProductDefinition)pcProductDefinition).getNameForGUIVal();
        			IlMessage msg = new IlMessage(1000040,offerName,prodName);
        			IlSession.getSession().getMessageStack().push(msg);
        			resultInd = false;
        			continue;
        		}
        	}
        	
        	Integer quantity = productToQuantityHashMap.get(relation);	
            
             // Every relation reached here must already have a count in the map, because quantity
             // + 1 unboxes the stored Integer. Each product that validates adds one to its
             // relation, so two products under the same relation give 2 more.
             productToQuantityHashMap.put(relation, quantity + 1);
		}	
        return resultInd;	
	}
	
	
}
