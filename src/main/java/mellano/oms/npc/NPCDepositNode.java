/*
 * Node for a deposit item that keeps a deposit ID and, on save, writes it and a calculated deposit
 * onto the stored ApDeposit. The ID comes from the existing item when the node is built from one,
 * or is newly generated when built from a relation. save runs the base save first. It then acts
 * only for nodes that are not removed and whose parent item is relevant for a deposit quote on the
 * main node's order action.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osact.Initializer;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.List;

public class NPCDepositNode extends NPCNode implements DepositIfc {
	
	@Override
	public String getDepositID() {
		return depositID;
	}
	
	@Override
	public void setDepositID(String depositID) {
		this.depositID = depositID;
	}

	private String depositID;

	protected void initByApItem() {
		super.initByApItem();
		
		ApDeposit apDep = (ApDeposit)getItem();
		// Assumes the node's item is an ApDeposit; the cast fails otherwise.
		depositID = apDep.getdepositID();
	}
	
	protected void initByRelation() {
		
		super.initByRelation();
		// A fresh ID is generated here because no stored item exists yet.
		depositID = CalculatedDeposit.getNewDepositID();
	}
	
	@Override
	protected void save() throws ApItemCreationException {
		super.save();

		OmOrderAction oa = getMainNode().getOrderAction();
		if ((!isRemoved())
			&&(getParent().getItem().getService_Indicators().isRelevantForDepositQuote(oa))){
			
			ApDeposit apDep = (ApDeposit) getItem();
			apDep.setdepositID(getDepositID());
			
			ErrorCodeHolder statusH = new ErrorCodeHolder();
			CalculatedDeposit calcDep = apDep.getcalculatedDeposit(); 
			
			// A calculated deposit is created only once; later saves reuse it and just refresh it
			// from the charge info. Creation raises ApItemCreationException when it returns null
			// or a non-success status.
			if (calcDep == null){
				calcDep = CalculatedDeposit.createNewObj(depositID, statusH);
				if(calcDep == null || statusH.value != ErrorCode.successCN){
					throw new ApItemCreationException("Problem occured during creation of CalculatedDeposit");
				}
				calcDep.setassociatedItemID(apDep.getAPId());
				calcDep.setlevel(DepositLevelEnum.PR);
				calcDep.setorderActionID(oa.getOrderUnitIdVal());
				calcDep.setorderID(oa.getorder().getOrderUnitIdVal());
				calcDep.setcustomerID(oa.getorder().getrootCustomerIdVal());
				calcDep.setcreationReason(Initializer.getdepositReason().get("productDepositCreation"));
				apDep.setcalculatedDeposit(calcDep);
			}
			// Only the first charge info is used; with none, null is passed to updateByChargeInfo.
			List<ChargeInfo> ciList = getChargeInfos();
			ChargeInfo ci = null;
			if (!ciList.isEmpty()){
				ci = ciList.get(0);
			}
			calcDep.updateByChargeInfo(ci);
		}
	}
	
	@Override
	public boolean isDeposit(){
		return true;
	}
	
	@Override
    public List<Relation> getRelevantRelations(List<ChargeEventTP.ChargeEvent> eventList,
            List<CatalogItemTypeTP.CatalogItemType> catalogTypes) {
		
        return Collections.emptyList();
    }
	
}
