/*
 * Resolves or reverts a product dependency on one association within the current
 * product-dependencies activity. inputMapping turns the service input into
 * ProductDependenciesParameters: the mode, the association ID, and optional resolution details
 * (dependent order action, cancel reason and text, order actions to cancel, order action type).
 * executeImpl passes these to the activity's DependenciesManager and returns its error code
 * unchanged. outputMapping maps the activity into a single ProductRelationsState. The only input
 * check throws InvalidUsageException, so no session message or error flag is used here.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.orderingactivities.lib.ResolveDependencyInput;
import com.mellano.cih.services.orderingactivities.lib.ResolveDependencyOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.List;

public class ResolveDependencyService
        extends ActivityServiceBase {
    /*
     * Constants
     */
    public static final String resolveDependenciesModeCN = "R";
    /**
     * Revert mode is the only mode that may omit the dependency resolution;
     * resolveDependenciesModeCN is not referenced in this class.
     */
    public static final String revertModeCN = "V";
    /*
     * Members
     */
    private ProductDependenciesParameters productDependenciesParameters; // The parameters for the dependencyManager
    private ResolveDependencyOutput resolveDependencyOutput; // The output for the service
    private ResolveDependencyInput resolveDependencyInput; // The input to the service

    /**
     * Returns the {@link #resolveDependencyOutput}.
     *
     * @return resolveDependencyOutput
     */
    public ResolveDependencyOutput getResolveDependencyOutput() {
        return resolveDependencyOutput;
    }

    /**
     * Sets {@link #resolveDependencyInput}.
     *
     * @param input
     *            new value for class field
     */
    public void setResolveDependencyInput(ResolveDependencyInput input) {
        resolveDependencyInput = input;
    }

    /*
     * (non-Javadoc)
     *
     * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#getStepContext()
     */
    @Override
    protected StepContext getStepContext() {
        // Reads from the input, so setResolveDependencyInput must be called first.
        return resolveDependencyInput.getStepContext();
    }

    /*
     * (non-Javadoc)
     *
     * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#executeImpl()
     */
    @Override
    protected ErrorCode executeImpl() throws OrderNegotiationCompletedException, EntityLockedException,
            ConsumerOutOfSyncException, IllegalNavigationException {
        // The manager's error code becomes the service's status directly.
        ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession.getSession().getActivityVal();
        DependenciesManager dm = activity.getDependenciesManager();
        return dm.executeAction(productDependenciesParameters);

    }

    /*
     * (non-Javadoc)
     *
     * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#inputMapping()
     */
    @Override
    protected void inputMapping() throws CihBaseException {
        List<String> oaToCancel = null;
        // A fresh parameters object is created on every call, with the service name set at once.
        productDependenciesParameters = (ProductDependenciesParameters) Factory
                .CreateAnon(ProductDependenciesParameters.class);
        productDependenciesParameters
                .setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.resolveDependencyCN);

        // The mode is dereferenced below, so the input must carry a mode.
        String mode = resolveDependencyInput.getMode();
        productDependenciesParameters.setResolveDependenciesMode(resolveDependencyInput.getMode());

        boolean depResolutionIsNull = (resolveDependencyInput.getDependencyResolution() == null);
        // Example: mode "R" with no resolution throws; mode "V" with no resolution continues, and
        // every optional field below is skipped.
        if (!mode.equals(revertModeCN) && depResolutionIsNull) // exception if the depResolution is null & we're in resolve mode
        {
            throw new InvalidUsageException(
                    "Wrong input parameters: DependencyResolution parameter can't be null in resolve mode");
        }

        // ignoreDependency defaults to false when no resolution was given.
        productDependenciesParameters.setIgnoreDependency(depResolutionIsNull ? false : resolveDependencyInput
                .getDependencyResolution().isIgnoreDependency());

        // The association ID is always set, whatever the mode.
        productDependenciesParameters.setAssociationId(EntityIDBaseAssist.getOMSMasterId(resolveDependencyInput
                .getAssignedReferenceRelationID()));

        if (!depResolutionIsNull
                && resolveDependencyInput.getDependencyResolution().getDependentOrderAction() != null) {
            // Stored as an OMS master ID, and only when the resolution names a dependent order
            // action.
            productDependenciesParameters.setDependentOrderAction(EntityIDBaseAssist
                    .getOMSMasterId(resolveDependencyInput.getDependencyResolution().getDependentOrderAction()));
        }

        // The cancel reason is stored as its string value.
        if (!depResolutionIsNull
                && resolveDependencyInput.getDependencyResolution().getCancelReason() != null) {
            // get the reason value
            productDependenciesParameters.setCancelReason(resolveDependencyInput.getDependencyResolution()
                    .getCancelReason().getValueAsString());
        }

        // set cancel free reason text
        if (!depResolutionIsNull
                && resolveDependencyInput.getDependencyResolution().getCancelUserText() != null) {
            // Stores the free text of the cancel reason, kept apart from the reason code.
            productDependenciesParameters.setCancelReasonText(resolveDependencyInput.getDependencyResolution()
                    .getCancelUserText().getOrderActionReasonFreeText());
        }

        if (!depResolutionIsNull
                && resolveDependencyInput.getDependencyResolution().getOrderActionsToCancel() != null) {
            // Each order action reference is converted with getMasterId, unlike the other IDs
            // here, which use getOMSMasterId.
            oaToCancel = new ArrayList<String>();

            for (OrderActionRef oaRef : resolveDependencyInput.getDependencyResolution()
                    .getOrderActionsToCancel()) {
                oaToCancel.add(EntityIDBaseAssist.getMasterId(oaRef.getOrderActionID()));
            }
        }
        // Set even when null: null means no list was given, while an empty input array yields an
        // empty list.
        productDependenciesParameters.setOaToCancel(oaToCancel);

        if (!depResolutionIsNull
                && resolveDependencyInput.getDependencyResolution().getOrderActionType() != null) {
            // The CIH order action type is converted into the OMS action type through the
            // intermediate filter.
            productDependenciesParameters.setOaTypeForResolveDependencies(CihOmsIntermediateFilter
                    .orderActionTypeRVT2ActionType(resolveDependencyInput.getDependencyResolution()
                            .getOrderActionType()));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#outputMapping()
     */
    @Override
    protected Object outputMapping() throws CihBaseException {
        // A fresh output is built; the base outputMapping is called but its return value is
        // discarded.
        resolveDependencyOutput = new ResolveDependencyOutput();

        super.outputMapping();

        ProductRelationsState productRelationsState = new ProductRelationsState();

        // Copies the current activity's relation state into the single ProductRelationsState
        // returned in the output.
        DataMapper.map(IlSession.getSession(), IlSession.getSession().getActivityVal(), productRelationsState);

        resolveDependencyOutput.setProductRelationsState(new ProductRelationsState[]{productRelationsState});

        return resolveDependencyOutput;
    }

    /*
     * (non-Javadoc)
     *
     * @see mellano.oms.cih.services.orderingactivities.ActivityServiceBase#
     * validationOutputMapping()
     */
    @Override
    protected Object validationOutputMapping() throws CihBaseException {
        // The field is reset to an empty output, and the result of the base outputMapping is
        // returned instead.
        resolveDependencyOutput = new ResolveDependencyOutput();
        return super.outputMapping();
    }

}
