/*
 * Runs the service against a freshly built SelectOffersAndProducts activity in full-configuration
 * mode. It overwrites every offer's temporary ID, puts the activity in the session, executes the
 * service inside a transaction that is ended with false even when execution throws, and returns
 * the offers the service holds afterwards.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;

import java.util.Locale;

public class GetInitialProductConfigurationServiceTest {

	public static ImplementedOffer[] checkGetInitialProductConfiguration(
			ImplementedOffer[] implOfferArr) throws InvalidUsageException,
			DataNotFoundException, CihBaseException {

		String ticket = null;
		// keep the last offer's temporary ID as ticket and replace it on
		// every offer

		for (ImplementedOffer implOffer : implOfferArr) {
			ticket = implOffer.getTemporaryID();
			// After the loop every offer has the same temporary ID, so lookups by temporary ID in
			// the service cannot tell them apart.
			implOffer.setTemporaryID("C1");
		}

		createObject4Tests();
		GetInitialProductConfigurationService service = (GetInitialProductConfigurationService) Factory
				.CreateAnon(GetInitialProductConfigurationService.class);
		OrderingContext appCtx = new OrderingContext();
		Locale localevalue = new Locale("EN");
		// The security token is the last offer's original temporary ID, or null when the array is
		// empty.
		appCtx.setSecurityToken(ticket);
		appCtx.setLocale(localevalue);
		service.setContext(appCtx);
		service.setImplementedOffer(implOfferArr);
		ErrorCode res = IlSession.startTransaction();
		if (res == ErrorCode.successCN) {
			try {
				service.execute();
			} finally {
				// Runs in finally, so the transaction is ended even when execute throws.
				IlSession.endTransaction(false);
			}
		} else {
			throw new InvalidUsageException(
					"Service can not start transaction");
		}
		return service.getImplementedOffer();
	}

	/**
	 * Builds an activity on a pre-negotiation order action, with a step whose mode code is FUL and
	 * a task assignment. It then loads the activity and stores it in the session, where the
	 * service's activity type check finds it.
	 */
	private static void createObject4Tests() {
		SelectOffersAndProducts activity = (SelectOffersAndProducts) Factory
				.CreateAnon(SelectOffersAndProducts.class);
		OmOrderAction orderAciton = OMSUtility.getPreNegotiationOrderAction();
		activity.setorderActionRef(orderAciton);

		OmsBpaStep step = (OmsBpaStep) Factory.CreateAnon(OmsBpaStep.class);
		step.setActivityMode(AHModeTP.FUL.getCode());
		Assignment ass = (Assignment) Factory.CreateAnon(Assignment.class);
		ass.setStep(step);
		ass.setassignmentConfig(AssignmentConfigTP.R);

		activity.setTask(ass);
		activity.setProcessObject(orderAciton);
		activity.load(new BooleanHolder(true));
		IlSession.getSession().setActivityVal(activity);
	}
}
