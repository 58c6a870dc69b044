// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.datatypes.NavigationUserAction;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class NavigationResultInfo implements Serializable {
    private NavigationUserAction[] availableNavigationActions;
    private ValidationFeedback messages;
    private SharedStepInstancesData sharedStepInstnacesData;
    private Stage[] stages;
    private StepContext stepContext;
    private StepInstance[] stepInstances;
    private StepMetaData stepMetaData;

    public void setAvailableNavigationActions(NavigationUserAction[] availableNavigationActions) {
        this.availableNavigationActions = availableNavigationActions;
    }

    public ValidationFeedback getMessages() {
        return messages;
    }

    public void setMessages(ValidationFeedback messages) {
        this.messages = messages;
    }

    public SharedStepInstancesData getSharedStepInstnacesData() {
        return sharedStepInstnacesData;
    }

    public void setSharedStepInstnacesData(SharedStepInstancesData sharedStepInstnacesData) {
        this.sharedStepInstnacesData = sharedStepInstnacesData;
    }

    public void setStages(Stage[] stages) {
        this.stages = stages;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public StepInstance[] getStepInstances() {
        return stepInstances;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }

    public StepMetaData getStepMetaData() {
        return stepMetaData;
    }

    public void setStepMetaData(StepMetaData stepMetaData) {
        this.stepMetaData = stepMetaData;
    }
}
