package mellano.oms.cih.services.caching;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductResult;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* This class is base to BasicOrderingCatalogProductService.
* It contains common data members and methods to handle mapping and output of the service
*/
public abstract class BasicOrderingCatalogProductServiceBase extends CihStatelessServiceBase
{

	/**
	* A Boolean indicating if an attribute's data type details should be
	* included in the output: <b>true</b> - the output should include data
	* types details for each catalog product's attribute. <b>false</b> - the
	* output should not include the catalog product attributes' data type
	* details.
	*/
	protected boolean m_includeDataTypesInfo;
	/**
	* Dynamic products to be mapped to ordering catalog products
	*/
	protected List m_dynamicProductsList;
	/**
	* Ordering Catalog Products filled by createOrderingCatalogProductsAndRelations
	*/
	protected HashMap m_orderingCatalogProducts;
	/**
	* Ordering Catalog Relations filled by createOrderingCatalogProductsAndRelations
	*/
	protected HashMap m_orderingCatalogRelations;
	/**
	* List of messages
	*/
	private List messages = null;
	/**
	* List of Cih messages
	*/
	private Message[] cihMessages = null;
	/**
	* Map holding context for mapping.
	*/
	private HashMap mapContext = null;
	
	/**
	* Maps the dynamic products to ordering catalog products and relations,
	* optionally strips the attribute data types, and maps the messages
	* to Cih messages.
	*
	* @return always null
	* @exception CihBaseException on mapping failure
	*/
	@Override
	protected Object outputMapping() throws CihBaseException
	{
	
		// Both maps are rebuilt on every call, so results from an earlier call are not carried
		// over. The products and relations of all dynamic products gather in these same two maps.
		m_orderingCatalogProducts = new HashMap();
		m_orderingCatalogRelations = new HashMap();
		// m_dynamicProductsList must be set before this runs. Every element must be a Component,
		// or the cast below throws ClassCastException.
		Iterator iterDynProd = m_dynamicProductsList.iterator();
		while(iterDynProd.hasNext()){
			ProductConfigurationMapper.getInstance().createOrderingCatalogProductsAndRelations((Component)iterDynProd.next(), m_orderingCatalogProducts, m_orderingCatalogRelations, true); 
		}
		
		// Data types are stripped only after every dynamic product has been mapped, so the
		// stripping covers all collected products.
		if (m_includeDataTypesInfo == false) {
			//user can specify to exclude Attributes DataType information from catalog products; in this case the value would be "false".
			//Otherwise, it'll be "true" and the retrieved catalog products will include the attribute data types information
			removeOrderingCatalogProductAttributeDataTypes(m_orderingCatalogProducts);
		}
		
		List msgs = getMessages();
		
		// With a null or empty message list, cihMessages keeps whatever value it already held.
		if(msgs!=null && !msgs.isEmpty()) {
			// The map context, with the current locale under "LOCALE", is installed before any
			// message is mapped.
			DataMapper.setMapContexts(getMapContext());
	
			Message[] cihMsgs = new Message[msgs.size()];
			int j = 0;
			Iterator it = msgs.iterator();
			while(it.hasNext()) {
				// Each message must be an IlMessage. The j-th Cih message matches the j-th element
				// in the list's iteration order.
				IlMessage msg = (IlMessage)it.next();
				Message cihMsg = new Message();
				DataMapper.map(IlSession.getSession(),msg,cihMsg);
				cihMsgs[j] = cihMsg;
				j++;
			}
			setCihMessages(cihMsgs);
		}
		
		
			// Results are returned through the fields, not through the return value.
			return null;
	} // end of 'outputMapping()'
	
	/**
         * This method will clean the ordering attributes DataType of all catalog products.
         * It should be called only if we don't want to include attributes DataType in the Output
         *
         *@param orderingCatalogProducts - the catalog products, keyed in a map
         */
	protected void removeOrderingCatalogProductAttributeDataTypes(Map orderingCatalogProducts) {
	    // Null values in the map are skipped. Non-null values must be OrderingCatalogProduct.
	    OrderingCatalogProduct catalogProduct;
        for(Iterator valueIterator = orderingCatalogProducts.values().iterator();valueIterator.hasNext();) {
	
		    catalogProduct = (OrderingCatalogProduct) valueIterator.next();
			if(catalogProduct != null) {
		  	    CachingService.getInstance().removeOrderingCatalogProductAttributeDataTypes(catalogProduct);
			}
        }
    }
    
	
	
	/**
	 * Returns null if any exception is thrown while building the tree. In that case message 3009
	 * is pushed onto the session's message stack instead of being thrown.
	 */
	protected DynamicProduct createBasicDynamicProduct(String offerID, String productID, String pcVersion, Context context) {
		  DynamicProduct dynProd = null;
		  try {
			ActionTypeTP.ActionType oaType = ActionTypeTP.A;
			ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
			Map refParents = pcs._createMapAndSetLanguage(context);
			// A null pcVersion leaves the version key out. A non-numeric pcVersion makes new
			// Integer throw NumberFormatException, which the catch below turns into a null result.
			if(pcVersion!=null)
				refParents.put("PRODUCT_INPUT_PC_VERSION", new Integer(pcVersion));
			ProductResult result = pcs._createNewProductTreeConfiguration(
						  true /*IS_ORDERING_CONFIGURATION*/,
						  offerID, /*MASTER_PARENT*/
						  productID,
						  oaType,
						  refParents,/*REF_PARENTS*/
						  null, /*CONFIGURATION*/
						  null, /*PARAMETERS*/
						  context.getsalesChannel(), /*SALES_CHANNEL_MODE*/
						  false  /*UPDATE_ENTIRE_TREE_PARAMETERS*/); 
			dynProd = result.getDynamicProduct();
		} catch (Exception e) {
		  IlSession.getSession().getMessageStack().push(new IlMessage (3009,e,true));
		}
		return dynProd;
	} 
	
	protected Message[] getCihMessages() {
		return cihMessages;
	}
	
	protected void setCihMessages(Message[] messages) {
		this.cihMessages = messages;
	}
	protected List getMessages() {
		return messages;
	}
	
	protected void setMessages(List m_messages) {
		this.messages = m_messages;
	}
	
	protected HashMap getMapContext() {
		if(mapContext==null){
			mapContext = new HashMap();
		}
		// LOCALE is written on every call, so it also overwrites the entry in a map given to
		// setMapContext.
		mapContext.put("LOCALE", getContext().getLocale());
		return mapContext;
	}
	
	protected void setMapContext(HashMap mapContext) {
		this.mapContext = mapContext;
	}

    /**
     * Converts the Ordering Catalog Product map to Ordering Catalog Product array
     */
	public OrderingCatalogProduct[] convertOrderingCatalogProductMapToArray(){

			// outputMapping must have run first, or the map is null. Array order follows HashMap
			// iteration, not insertion order. An empty map gives a zero-length array.
			OrderingCatalogProduct[] orderingCatalogProducts = new OrderingCatalogProduct[m_orderingCatalogProducts.size()];
			int i = 0;
			for (Iterator iter = m_orderingCatalogProducts.values().iterator(); iter.hasNext();) {
			    orderingCatalogProducts[i] = (OrderingCatalogProduct)iter.next();
				i++;
			}
					
			return orderingCatalogProducts;

		}

	/**
	 * Converts the Ordering Catalog Relation map to Ordering Catalog Relation array
	 */
	public OrderingCatalogRelation[] convertOrderingCatalogRelationMapToArray(){
		// outputMapping must have run first, or the map is null. Array order follows HashMap
		// iteration order.
		OrderingCatalogRelation[] orderingCatalogRelations = new OrderingCatalogRelation[m_orderingCatalogRelations.size()];
		int i = 0;
		for (Iterator iter = m_orderingCatalogRelations.values().iterator(); iter.hasNext();) {
			orderingCatalogRelations[i] = (OrderingCatalogRelation)iter.next();
			i++;
		}
		
		return orderingCatalogRelations;
	}

    
}
