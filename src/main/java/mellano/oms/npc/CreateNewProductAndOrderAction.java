package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

/**
 * This class used in NPC for creating a new product with its order action and adding it to the offer.
 */
public class CreateNewProductAndOrderAction extends InnerServiceBase {

    protected NPCMainNode mainNode;

    protected OmOrder order;

    protected ApOffer apOffer;

    protected boolean startProcess;

    protected boolean attachGlobalBusinessProcess;
    
    protected String lineOfBusiness;

    //Setters
    public void setApOffer(ApOffer apOffer) {
        this.apOffer = apOffer;
    }

    public void setMainNode(NPCMainNode mainNode) {
        this.mainNode = mainNode;
    }

    public void setOrder(OmOrder order) {
        this.order = order;
    }

	public void setStartProcess(boolean startProcess) {
		this.startProcess = startProcess;
	}

	public boolean isAttachGlobalBusinessProcess() {
		return attachGlobalBusinessProcess;
	}

	public void setAttachGlobalBusinessProcess(boolean attachGlobalBusinessProcess) {
		this.attachGlobalBusinessProcess = attachGlobalBusinessProcess;
	}

	public String getLineOfBusiness() {
		return lineOfBusiness;
	}

	public void setLineOfBusiness(String lineOfBusiness) {
		this.lineOfBusiness = lineOfBusiness;
	}

	/**
     * This method should be implemented in BI. this is just a default implementation
     *
     */
	@Override
    protected ErrorCode executeImpl() {

		Relation relationToOffer = mainNode.getRelationToOffer();

        // Create Ap builder
		ApProductBldr apBuilder = null;
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
        PcProductDefinition pcProductDefinition = (PcProductDefinition) relationToOffer.getCHILDVal();
        // The builder takes its action type from the main node.
        ErrorCode status = ApManager.prepareAPBuilder(order, mainNode.getOaType(), pcProductDefinition, true, apBuilderH);
		apBuilder = apBuilderH.value;
		if (status != ErrorCode.successCN) {
			return status;
		}

		// The customer proxy for the node's customer is fetched or created.
		ApCustomerProxy customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(mainNode.getMlCustomer().getCustomerIdVal());

        // Fill up Pc relation & APBuilder
		apBuilder.setRootRelationVal(relationToOffer);
		apBuilder.setCustomerProxyVal(customerProxy);
		apBuilder.setQuantityVal(1);
		// The builder creates the order action, which is read from the main item below.
		apBuilder.setCreateNewOAVal(true);
		apBuilder.setBulkIndicatorVal(false);
		apBuilder.setCreateSubTreeVal(false);

		ErrorCodeHolder statusH = new ErrorCodeHolder(status);

		// Runs after the defaults above, so it can override them.
		updateApProductBuilderAttributesHook(apBuilder);

        // Create AP items
        ListSet allMainItems = new ProtectableListSet(ApManager.createProduct(apBuilder, startProcess, statusH));
        status = statusH.value;

        // add created tree to Offer
		ApItem mainItem = (ApItem) allMainItems.get(0);
		// The item joins the offer and the main node before the status is checked, so the node is
		// updated even when creation reports an error.
		apOffer.addProduct(mainItem, relationToOffer /* rootRelation */);

		mainNode.setOrderAction(mainItem.getOrderActionVal());
		mainItem.setTemporaryIdVal(mainNode.getTemporaryID());
		// update ap Version inside offer [new one and its master (APService's new behavior)]
		mainNode.setItem(mainItem);
		if (status != ErrorCode.successCN) {
			return status;
		}

		// set some attributes
		updateApItemAttributesHook(apBuilder, statusH);
		status = statusH.value;
		if (status != ErrorCode.successCN) {
			return status;
		}

		// attach Global Business Process
		try {
			attachGlobalProcess();
		} catch (OmsCreateRequestFailedException e) {
			// The failure goes onto the session message stack and becomes errorCN instead of being
			// thrown.
			IlMessage msg = new IlMessage(1000168, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			status = ErrorCode.errorCN;
		}

        return status;
    }
	
	private void attachGlobalProcess() throws OmsCreateRequestFailedException {
		
		// Does nothing unless the flag was set; it defaults to false.
		if(attachGlobalBusinessProcess){
			
			String salesChannel = mainNode.getOrderActionVal().getSalesChannelVal();
			InitialProcessService.OrderActionCreationInfo creationInfo = 
					new InitialProcessService.OrderActionCreationInfo
					(mainNode.getOaType(), salesChannel, this.lineOfBusiness, null, false);
			
			// The process is created before the order action is subscribed to synchronization.
			InitialProcessService.getInstance().createInitialProcessForOrderAction(mainNode.getOrderActionVal(), creationInfo, false);
			
			SynchronizationManager.getInstance().subscribeToSynchronization(mainNode.getOrderActionVal());
		}
	}

	/**
	 * This method may be implemented in BI for adding customizations for updating. This is just a default implementation which do nothing.
	 *
	 * @param ioApBuilder
	 */
	protected void updateApProductBuilderAttributesHook(ApProductBldr ioApBuilder) {

	}

	/**
	 * This method may be implemented in BI for adding customizations for updating. This is just a default implementation which do nothing.
	 *
	 */
	protected void updateApItemAttributesHook(ApProductBldr ioApBuilder, ErrorCodeHolder statusH) {

	}
}
