/*
 * Runs the dependencies manager's reload-product-relation-state operation on the current session
 * activity and returns the resulting product relations state. inputMapping builds parameters that
 * carry only the operation name. executeImpl hands those parameters to the manager taken from the
 * session's activity. outputMapping then maps that same activity into one ProductRelationsState.
 * The input must be set before getStepContext is called.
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

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderaction.lib.ReloadProductRelationsStateInput;
import com.mellano.cih.services.orderaction.lib.ReloadProductRelationsStateOutput;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.processmanager.lib.StepContext;

public class ReloadProductRelationsStateService extends ActivityServiceBase {

	private ReloadProductRelationsStateOutput reloadProductRelationsStateOutput;
	private ReloadProductRelationsStateInput reloadProductRelationsStateInput;
	private ProductDependenciesParameters productDependenciesParameters;
	
	public ReloadProductRelationsStateOutput getReloadProductRelationsStateOutput() {
		return reloadProductRelationsStateOutput;
	}
	
	public void setReloadProductRelationsStateInput(
			ReloadProductRelationsStateInput reloadProductRelationsStateInput) {
		this.reloadProductRelationsStateInput = reloadProductRelationsStateInput;
	}

	@Override
	protected StepContext getStepContext() {
		// Throws if setReloadProductRelationsStateInput has not been called yet.
		return reloadProductRelationsStateInput.getStepContext();
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// The session's current activity must be a ProductDependenciesActivity, or the cast fails.
		ProductDependenciesActivity activity = (ProductDependenciesActivity) IlSession
				.getSession().getActivityVal();
		DependenciesManager dm = activity.getDependenciesManager();
		return dm.executeAction(productDependenciesParameters);
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		// Only the operation name is set; the reload operation needs no other parameters from the
		// input.
		productDependenciesParameters = (ProductDependenciesParameters) Factory
				.CreateAnon(ProductDependenciesParameters.class);
		productDependenciesParameters
				.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.reloadProductRelationState);
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		// A fresh output object is created on each call, and the return value of the base mapping
		// is ignored.
		reloadProductRelationsStateOutput = new ReloadProductRelationsStateOutput();
		super.outputMapping();

		ProductRelationsState productRelationsState = new ProductRelationsState();
		// Maps the session activity as it stands after executeImpl, so the state reflects the
		// reload.
		DataMapper.map(IlSession.getSession(), IlSession.getSession()
				.getActivityVal(), productRelationsState);

		// The array always holds exactly one state.
		reloadProductRelationsStateOutput
				.setProductRelationsState(new ProductRelationsState[] { productRelationsState });

		return reloadProductRelationsStateOutput;
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// On the validation path the output field is reset, but the base class's output is
		// returned instead of the reload output.
		reloadProductRelationsStateOutput = new ReloadProductRelationsStateOutput();
		return super.outputMapping();
	}

}
