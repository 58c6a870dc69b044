// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class SaveOrderInput implements Serializable {
    private boolean closeNegotiatedStep;
    private boolean confirmationChecksApproved;
    private CustomerProfileID customerProfileID;
    private OrderRef orderRef;
    private DynamicAttribute[] orderRetrievalCriteria;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;
    private boolean validateStepData;

    public boolean isCloseNegotiatedStep() {
        return closeNegotiatedStep;
    }

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public CustomerProfileID getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public OrderRef getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(OrderRef orderRef) {
        this.orderRef = orderRef;
    }

    public DynamicAttribute[] getOrderRetrievalCriteria() {
        return orderRetrievalCriteria;
    }

    public void setOrderRetrievalCriteria(DynamicAttribute[] orderRetrievalCriteria) {
        this.orderRetrievalCriteria = orderRetrievalCriteria;
    }

    public SharedStepInstancesData getSharedStepInstancesData() {
        return sharedStepInstancesData;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public StepInstance[] getStepInstances() {
        return stepInstances;
    }

    public boolean isValidateStepData() {
        return validateStepData;
    }

    public void setCloseNegotiatedStep(boolean closeNegotiatedStep) {
        this.closeNegotiatedStep = closeNegotiatedStep;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setSharedStepInstancesData(SharedStepInstancesData sharedStepInstancesData) {
        this.sharedStepInstancesData = sharedStepInstancesData;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }

    public void setValidateStepData(boolean validateStepData) {
        this.validateStepData = validateStepData;
    }
}
