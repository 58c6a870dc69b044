/*
 * Loads one or more assigned products by ID and returns each one as an implemented product tree.
 * inputMapping resolves every input ID to a main assigned product, using the given version or,
 * when there is none, the item as of DateTime.getMaxTime(). executeImpl loads each product into a
 * negotiated main node with LoadProductForReplaceOffer, and outputMapping converts each node with
 * CreateImplementedTree, leaving out attributes and charge infos. The output keeps the input
 * order, and the empty hook methods let subclasses act around each load and each tree build.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.cih.mapping.npc.CreateImplementedTree;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.npc.LoadProductForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.orderingactivities.lib.GetAssignedProductConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.GetAssignedProductConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.List;

public class GetAssignedProductConfigurationService extends CihStatelessServiceBase{

	protected LoadProductForReplaceOffer loadProductForReplaceOffer;
	protected CreateImplementedTree createImplementedTree;
	
	private GetAssignedProductConfigurationInput input;
	private GetAssignedProductConfigurationOutput output;
	
	public void setGetAssignedProductConfigurationInput(GetAssignedProductConfigurationInput val){
		this.input = val;
	}
	public GetAssignedProductConfigurationOutput getGetAssignedProductConfigurationOutput(){
		return output;
	}
	
	/**
	 * Filled by inputMapping in input order and read by executeImpl.
	 */
	private List<ApItem> products = new ArrayList<ApItem>();
	/**
	 * One main node per loaded product, in the same order, read by outputMapping.
	 */
	private List<NPCMainNode> negProducts = new ArrayList<NPCMainNode>();
	
	
	
	protected void inputMapping() throws CihBaseException {

		AssignedProductID[] assProdIDsArr = input.getAssignedProducsIDs();
		// A missing or empty ID array is rejected before any lookup.
		if (assProdIDsArr == null || assProdIDsArr.length == 0)
			throw new InvalidUsageException("products missing in input");

		for (AssignedProductID assProdID : assProdIDsArr) {
			String apID = APEnitityIDBaseIDVersionAssist.getAPID(assProdID);
			String apVersion = APEnitityIDBaseIDVersionAssist.getAPVersionID(assProdID);
			
			ApItem prod = null;

			// A non-empty version selects that exact version; otherwise the item is looked up by
			// date, and a non-success status fails the request.
			if (apVersion != null && apVersion.length() > 0) {
				prod = ApObjItem.queryByPrimaryKey(apID, apVersion);
			} else {
				ErrorCodeHolder oStatus = new ErrorCodeHolder();

				prod = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
				if (oStatus.value != ErrorCode.successCN) {
					throw new InvalidUsageException("no such product");
				}
				
			}

			// Only main products are accepted; a missing or non-main item fails the whole request.
			if (prod == null || !prod.isMain())
				throw new InvalidUsageException("no such product");

			products.add(prod);

		}
		
	}

	
	protected ErrorCode executeImpl() throws CihBaseException {

		MlCustomer customer = null;
		NPCMainNode mainNode = null;
	
		for (ApItem product : products) {
			
			// The context user is set for each product and reset in finally, so it is cleared even
			// when loading throws.
			ApContext.setUser("GetAssignedProductConfigurationService_executeImpl");
			product.setOwnContext(false);
			
			try {
				customer = product.getOwner().getCustomer();
				
				loadProductForReplaceOffer = (LoadProductForReplaceOffer)Factory.CreateAnon(LoadProductForReplaceOffer.class);
				loadProductForReplaceOffer.setApItem(product);
				
				// use the customer that owns the assigned product
				loadProductForReplaceOffer.setCustomer(customer);
				
				// The product is loaded as an existing offer rather than a new one, under the
				// NegotiateNewOffer activity name.
				loadProductForReplaceOffer.setNewOffer(false);
				loadProductForReplaceOffer.setActivityName("NegotiateNewOffer");

				preLoadProductForReplaceOfferHook();
				
				loadProductForReplaceOffer.execute();
				
				postLoadProductForReplaceOfferHook();
				
				// The loaded main node is collected in the same order as products, which sets the
				// output order.
				mainNode = loadProductForReplaceOffer.getMainNode();
				
				negProducts.add(mainNode);
				
			} finally {
				ApContext.resetUser();
			}

		}

		return ErrorCode.successCN;
	}
	
	
	protected void preLoadProductForReplaceOfferHook(){}
	
	protected void postLoadProductForReplaceOfferHook(){}
	

	protected Object outputMapping() throws CihBaseException {
		
		List<ImplementedProduct> implProdsList = new ArrayList<ImplementedProduct>();
		ImplementedProduct[] implProdsArr = null;
		for (NPCMainNode negProd : negProducts){
			
			// A new builder is made for each node and set to skip attribute and charge-info
			// mapping.
			createImplementedTree = (CreateImplementedTree)Factory.CreateAnon(CreateImplementedTree.class);
			createImplementedTree.setMainNode(negProd);
			createImplementedTree.setMapAttributes(false);
			createImplementedTree.setMapChargeInfos(false);
			createImplementedTree.setOrdContext(getOrderingContext());
			
			preCreateImplementedTreeHook();
			
			createImplementedTree.execute();
			
			postCreateImplementedTreeHook();
			
			// getMainImpl returns the root implemented product built for this main node.
			ImplementedProduct implProd = createImplementedTree.getMainImpl();
			
			implProdsList.add(implProd);
			
		}
		
		implProdsArr = implProdsList.toArray(new ImplementedProduct[implProdsList.size()]);
		
		output = new GetAssignedProductConfigurationOutput();
		output.setImplementedProducts(implProdsArr);
		
		return output;
	}
	
	/**
	 * Empty by default so that subclasses can override these hooks around each tree build.
	 */
	protected void preCreateImplementedTreeHook(){}
	
	protected void postCreateImplementedTreeHook(){}



}
