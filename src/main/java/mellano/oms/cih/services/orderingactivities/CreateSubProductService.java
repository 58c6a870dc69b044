/*
 * Adds a requested number of new child component nodes, all of one relation type, under a set of
 * parent components of an existing negotiated main node, and returns each new child as an
 * implemented product grouped by parent ID. inputMapping must run first: it finds the main node
 * through the session's product configuration activity using the top-level temporary ID, then
 * looks up the parent component nodes. executeImpl builds the children into
 * parentIdToListNPCComponentNode. outputMapping then walks that map and passes each child through
 * one shared CreateImplementedTree.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.ofc.process.Activity;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.cih.mapping.npc.CreateImplementedTree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.CreateSubProducts;
import com.mellano.cih.services.orderingactivities.lib.CreateSubProductsInput;
import com.mellano.cih.services.orderingactivities.lib.CreateSubProductsOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateSubProductService extends ActivityServiceBase {

protected NPCMainNode mainNode;
protected Map<String, NPCComponentNode> idToNPCComponentNode;
/**
 * Keyed by parent temporary ID; filled by executeImpl and read by outputMapping, so it is null
 * until executeImpl has run.
 */
protected HashMap<String,List<NPCComponentNode>> parentIdToListNPCComponentNode;
protected NegotiatedOfferProductKey key;
protected CreateSubProductsInput input;
protected CreateSubProductsOutput output;
private String topLevelID;
private String availableProductID;
private int quantity;
/**
 * Deduplicated parent IDs from the request, so a parent listed twice gets only one batch of
 * children.
 */
private Set<String> lParentInfo;


	public CreateSubProductsOutput getCreateSubProductsOutput() {
		return output;
	}
	public void setCreateSubProductsInput(CreateSubProductsInput input) {
		this.input = input;
	}
	@Override
	protected StepContext getStepContext() {
		return input.getStepContext();
	}
	
protected void inputMapping() throws CihBaseException {
	topLevelID = input.getTopLevelID();
	availableProductID = input.getAvailableProductID();
	quantity = input.getQuantity();
	key = (NegotiatedOfferProductKey)(Factory.create(NegotiatedOfferProductKey.class));
	key.setProductTemporaryID(topLevelID);
	//retrieve the main node from Activity
	Activity act = IlSession.getSession().getActivityVal();
	// A session with no current activity is reported as invalid usage before any lookup is made.
	if(act == null){
		throw new InvalidUsageException();
	}
	if (act instanceof ProductConfigurationActivity) {
		ProductConfigurationActivity activity = (ProductConfigurationActivity) act;
		// When the key matches no main node, a message naming topLevelID is pushed on the session
		// message stack before the exception, so the caller can see it in the feedback.
		if(activity.getMainNodeByKey(key) == null){
			IlMessage msg = new IlMessage(396, "topLevelID");
			IlSession.getSession().getMessageStack().push(msg);
			throw new DataNotFoundException(msg.getMsgText());
		}
		mainNode = activity.getMainNodeByKey(key);
	} else {
		throw new InvalidUsageException();
	}
	lParentInfo = new HashSet<String>();
	for(String parentID : input.getParentsInfo()){
		lParentInfo.add(parentID);
	}

	// The returned map holds only the parents that were found; request IDs with no match are
	// handled by the second loop in executeImpl.
	idToNPCComponentNode = mainNode.findComponentNodesByTemporaryIDs(lParentInfo);

}

protected ErrorCode executeImpl() throws CihBaseException {
	//For each parent's temporary id key iterate of its component Nodes
	parentIdToListNPCComponentNode = new HashMap<String, List<NPCComponentNode>>();
	for(NPCComponentNode componentNode : idToNPCComponentNode.values()){
		List<NPCComponentNode> lNPCComponentNodes = new ArrayList<NPCComponentNode>();
		// Keyed by the found node's temporary ID, which the second loop checks against the request
		// IDs to skip parents that already have children.
		parentIdToListNPCComponentNode.put(componentNode.getTemporaryID(), lNPCComponentNodes);
		//Iterate for quantity
		for(int i=0;i<input.getQuantity();i++){
			NPCComponentNode childCmpNode = (NPCComponentNode)Factory.CreateAnon(NPCComponentNode.class);
			// Every child gets the relation looked up from availableProductID; with quantity 3 and
			// two found parents, six children are created here.
			Relation rel = Relation.getRelationByKey(availableProductID);
			childCmpNode.setRelationToParent(rel);
			childCmpNode.setParent(componentNode);
			childCmpNode.setMainNode(mainNode);
			// init runs only after relation, parent and main node are set on the child.
			childCmpNode.init();
			lNPCComponentNodes.add(childCmpNode);
		}
	}
	// For parent IDs with no component node found, children are built with no parent node and are
	// stored under the raw parent IDs from the request.
	for (String parentID : lParentInfo){
		// Parents already given children in the first loop are skipped here.
		if (parentIdToListNPCComponentNode.containsKey(parentID)) {
			continue;
		}
		List<NPCComponentNode> NPCComponentNodes = new ArrayList<NPCComponentNode>();
		parentIdToListNPCComponentNode.put(parentID, NPCComponentNodes);
		for(int i=0;i<quantity;i++){
			NPCComponentNode childCmpNode = (NPCComponentNode)Factory.CreateAnon(NPCComponentNode.class);
			Relation rel = Relation.getRelationByKey(availableProductID);
			childCmpNode.setRelationToParent(rel);
			childCmpNode.setParent(null);
			childCmpNode.setMainNode(mainNode);
			childCmpNode.init();
			NPCComponentNodes.add(childCmpNode);
		}
	}
	return null;

}

@Override
	protected Object outputMapping() throws CihBaseException {
		super.outputMapping();
		output = new CreateSubProductsOutput();
		List<CreateSubProducts> lCreateSubProducts = new ArrayList<CreateSubProducts>();
		// One CreateImplementedTree is reused for every child: its inputs are set again before
		// each execute, and getCurrentImpl is read right after each call.
		CreateImplementedTree createImplementedTree = (CreateImplementedTree)Factory.CreateAnon(CreateImplementedTree.class);
		for(Map.Entry<String, List<NPCComponentNode>> pair : parentIdToListNPCComponentNode.entrySet()){
			CreateSubProducts createSubProducts = new CreateSubProducts();
			List<ImplementedProduct> lImplementedProducts = new ArrayList<ImplementedProduct>();
			createSubProducts.setParentID(pair.getKey());
			for (NPCComponentNode node : pair.getValue()){
				
				createImplementedTree.setMainNode(mainNode);
				createImplementedTree.setRels2DisabledPPs(mainNode.getRels2DisabledPPs());
				createImplementedTree.setOrdContext(getContext());
				createImplementedTree.setCurrentNode(node);
				createImplementedTree.execute();
				ImplementedProduct implProd = createImplementedTree.getCurrentImpl();
				lImplementedProducts.add(implProd);
			}
			// Products keep the order in which the children were created; the order of the parent
			// groups follows HashMap iteration and is not fixed.
			createSubProducts.setImplementedProducts(lImplementedProducts.toArray(new ImplementedProduct[lImplementedProducts.size()]));
			lCreateSubProducts.add(createSubProducts);
	
		}
		output.setCreateSubProducts(lCreateSubProducts.toArray(new CreateSubProducts[lCreateSubProducts.size()]));
		return output;
	}
}
