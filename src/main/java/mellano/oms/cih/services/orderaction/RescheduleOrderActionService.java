/*
 * Reschedules an order action by running the dependencies manager's reschedule operation on the
 * current session activity, then returns the resulting product relations state. inputMapping fills
 * the parameters with the new service-required date, the order action's master ID and the
 * operation name. executeImpl passes those parameters to the manager taken from the session's
 * ProductDependenciesActivity. outputMapping maps that activity into a single
 * ProductRelationsState. The input must be set before any of these methods or getStepContext runs.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.orderingactivities.ActivityServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderaction.lib.RescheduleOrderActionInput;
import com.mellano.cih.services.orderaction.lib.RescheduleOrderActionOutput;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.processmanager.lib.StepContext;

public class RescheduleOrderActionService extends ActivityServiceBase {
	private RescheduleOrderActionInput rescheduleOrderActionInput;
	private RescheduleOrderActionOutput rescheduleOrderActionOutput;
	private ProductDependenciesParameters productDependenciesParameters;

	public RescheduleOrderActionOutput getRescheduleOrderActionOutput() {
		return rescheduleOrderActionOutput;
	}

	public void setRescheduleOrderActionInput(
			RescheduleOrderActionInput rescheduleOrderActionInput) {
		this.rescheduleOrderActionInput = rescheduleOrderActionInput;
	}

	@Override
	protected StepContext getStepContext() {
		// Throws if setRescheduleOrderActionInput has not been called yet.
		return rescheduleOrderActionInput.getStepContext();
	}

	@Override
	protected ErrorCode executeImpl() throws OrderNegotiationCompletedException,
			EntityLockedException, ConsumerOutOfSyncException,
			IllegalNavigationException {
		// The session's current activity must be a ProductDependenciesActivity, or the cast fails.
		ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession
				.getSession().getActivityVal();
		DependenciesManager dm = activity.getDependenciesManager();
		return dm.executeAction(productDependenciesParameters);
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		productDependenciesParameters = (ProductDependenciesParameters) Factory
				.CreateAnon(ProductDependenciesParameters.class);
		// The new date is passed on as given; no check is made here for a null value.
		productDependenciesParameters.setNewSRDForScheduling(rescheduleOrderActionInput.getNewServiceRequiredDate());
		// The order action reference and its ID must be present; the master ID is taken from the
		// ID and passed to setReshceduleOA.
		productDependenciesParameters.setReshceduleOA(EntityIDBaseAssist.getOMSMasterId(rescheduleOrderActionInput.getOrderActionRef().getOrderActionID()));
		// The operation name selects the reschedule action inside the dependencies manager.
		productDependenciesParameters.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.rescheduleOrderActionCN);
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		// A fresh output object is created on each call, and the return value of the base mapping
		// is ignored.
		rescheduleOrderActionOutput = new RescheduleOrderActionOutput();
		super.outputMapping();

		ProductRelationsState productRelationsState = new ProductRelationsState();
		// Maps the session activity after the reschedule has run into a single state, which is
		// returned as a one-element array.
		DataMapper.map(IlSession.getSession(), IlSession.getSession()
				.getActivityVal(), productRelationsState);

		rescheduleOrderActionOutput
				.setProductRelationsState(new ProductRelationsState[] { productRelationsState });

		return rescheduleOrderActionOutput;
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// On the validation path the output field is reset, but the base class's output is
		// returned instead of the reschedule output.
		rescheduleOrderActionOutput = new RescheduleOrderActionOutput();
		return super.outputMapping();
	}

}
