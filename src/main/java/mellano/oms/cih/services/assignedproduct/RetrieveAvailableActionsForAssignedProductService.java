/*
 * Answers which ordering actions are available for a set of assigned products, in three steps that
 * share instance state. inputMapping turns each AssignedProductRef into an
 * OrderingActionsForAssignedProduct holding the assigned product ID, version ID and order action
 * ID, and stores them in omsActionsForAPs. executeImpl hands that array to an ordering service
 * obtained from Factory and returns its ErrorCode. outputMapping converts the same array elements
 * with DataMapper and wraps them in the output object that both getters expose.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.services.assignedproduct.RetrieveAvailableActionsForAssignedProductOrderingService;
import mellano.oms.services.datatypes.assignedproduct.OrderingActionsForAssignedProduct;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductsForRetrieveAvailableActions;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAvailableActionsForAssignedProduct;
import com.mellano.cih.services.oms.lib.RetrieveAvailableActionsForAssignedProductOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * task service retrieveAvailableActionsForAssignedProduct
 * returns the actions that can be done on the given assigned products.
 */

public class RetrieveAvailableActionsForAssignedProductService extends CihStatelessServiceBase {
    /**
     * One entry per input reference, in input order. It is built by inputMapping and read by both
     * executeImpl and outputMapping, so it must be set before either of them runs.
     */
    protected OrderingActionsForAssignedProduct		[] omsActionsForAPs;
    protected RetrieveAvailableActionsForAssignedProductOrderingService orderingService;
    /**
     * Stays null until outputMapping builds it, and both getters return this field.
     */
    protected RetrieveAvailableActionsForAssignedProductOutput retrieveAvailableActionsForAssignedProductOutput;

    /**
     * RetrieveAvailableActionsForAssignedProduct service
     * input contains the assigned product
     */
    protected AssignedProductsForRetrieveAvailableActions assignedProductsForRetrieveAvailableActions;

    /**
     * Setter for assignedProductsForRetrieveAvailableActions
     * @param value sets the assignedProductsForRetrieveAvailableActions
     */
    public void setAssignedProductsForRetrieveAvailableActions(AssignedProductsForRetrieveAvailableActions value)
    {
        this.assignedProductsForRetrieveAvailableActions = value;
    }
    /**
     * Returns the same field as getRetrieveAvailableActionsForAssignedProductOutput, and the test
     * helper reads the output through this name.
     */
    public RetrieveAvailableActionsForAssignedProductOutput getRetrieveRetrieveAvailableActionsForAssignedProductOutput() {
        return this.retrieveAvailableActionsForAssignedProductOutput;
    }

    /**
     * return retrieveAvailableActionsForAssignedProductOutput
     */
    public RetrieveAvailableActionsForAssignedProductOutput getRetrieveAvailableActionsForAssignedProductOutput() {
        return retrieveAvailableActionsForAssignedProductOutput;
    }

    @Override
    protected void inputMapping() throws CihBaseException {
    	// The input must already be set through the setter. A null reference array yields an empty
    	// omsActionsForAPs rather than an error.
    	AssignedProductRef apRefs[] = assignedProductsForRetrieveAvailableActions.getAssignedProductRef();
    	List actionsForAPs = new ArrayList();
    	if (apRefs != null) {
    		for (int i = 0; i < apRefs.length; i++) {
    			//get AP ID
    	        AssignedProductID apID = apRefs[i].getAssignedProductID();
				String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
    			//get Order action ID
    	        OrderActionID oaID = apRefs[i].getOrderActionID();
    	        // Stays null when the reference has no order action ID, and is still passed on as
    	        // null below.
    	        String strOAId = null;
    	        if (oaID != null)
                {
                    strOAId = EntityIDBaseAssist.getOMSMasterId(oaID);
                }

				OrderingActionsForAssignedProduct oaForAP = new OrderingActionsForAssignedProduct();
                // A null or empty assigned product ID leaves the AP ID and version ID unset, but
                // the entry is still added. The array therefore keeps one element per reference.
                if (apIDStr != null && ! "".equals(apIDStr))//assigned product id specified
                {
    				oaForAP.setApID(apIDStr);
                    oaForAP.setVersionID(APEnitityIDBaseIDVersionAssist.getAPVersionID(apID));
                }
				oaForAP.setOrderActionID(strOAId);
				actionsForAPs.add(oaForAP);
			}
    	}
    	// A zero-length typed array lets toArray allocate one of exactly the right size. With no
    	// references the result is an empty array, not null.
    	omsActionsForAPs =
            (OrderingActionsForAssignedProduct[])actionsForAPs.toArray(new OrderingActionsForAssignedProduct[0]);
    }

	@Override
    protected ErrorCode executeImpl() throws CihBaseException {
        orderingService =
            (RetrieveAvailableActionsForAssignedProductOrderingService)Factory.CreateAnon(RetrieveAvailableActionsForAssignedProductOrderingService.class);
        // The ordering service's ErrorCode becomes this step's result. The array passed in is the
        // one outputMapping maps afterwards.
        return orderingService.populateAvailableActionsForAPs(omsActionsForAPs);
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
		List cihActionsForAPs = new ArrayList();
		for (int i = 0; i < omsActionsForAPs.length; i++) {
			RetrieveAvailableActionsForAssignedProduct cihActionsForAP = new RetrieveAvailableActionsForAssignedProduct();
			// Each element is mapped in its own try block, so one failure does not stop the rest.
			// For example, with three entries where the second fails, a message is pushed and the
			// output holds two elements.
			try
			{
				//Convert the omsActionsForAPs to cih API
                DataMapper.map(IlSession.getCurrentSession(), omsActionsForAPs[i], cihActionsForAP);
				cihActionsForAPs.add(cihActionsForAP);
			}
			catch (Exception e)
			{
				// The exception is wrapped in an IlMessage with code 3009 and pushed on the
				// session message stack instead of being thrown.
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
    	retrieveAvailableActionsForAssignedProductOutput = new RetrieveAvailableActionsForAssignedProductOutput();
    	retrieveAvailableActionsForAssignedProductOutput.setRetrieveAvailableActionsForAssignedProduct(
			(RetrieveAvailableActionsForAssignedProduct[])cihActionsForAPs.toArray(
			new RetrieveAvailableActionsForAssignedProduct[0]));
        return retrieveAvailableActionsForAssignedProductOutput;
    }
}
