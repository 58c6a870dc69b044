/*
 * Extends the step instance so its precondition can also require that the steps it depends on are
 * done. This happens only when the step's dependent-prerequisite flag is set. Each dependency's
 * instance is found by compound name through `Controller`. A status setter bypasses the normal
 * path and logs a one-time warning.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.BusProcExprException;
import mellano.bpm.Step;
import mellano.bpm.StepInstStatus;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.ofc.process.BaseStepInst;
import mellano.oms.alcore.Controller;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Iterator;
import java.util.List;

public abstract class OmsBpaStepInst extends BaseStepInst implements HasMacroLock {

	private static final Log _log = LogManagerFactory.get().find(
			OmsBpaStepInst.class);

	public static final String atch$OmsBpaStepInst$MacroLock = "RootProcInst";

	/**
	 * Returns true for a step that is not an `OmsBpaStep`, or when every dependency's instance is
	 * either unavailable or finished. Any other status yields false. Example: one dependency
	 * finished and one running gives false. An exception, such as a missing instance, pushes
	 * message 3009 and also yields false, so errors block the step.
	 */
	public boolean areAllDependentStepsDone() {
		try {
			// if it's not an OmsBpaStep then return true
			Step step = getStep();
			if (!(step instanceof OmsBpaStep))
				return true;

			OmsBpaStepInst os = null;

			List omsStepsInCase = new TypedList(OmsBpaStepInst.class);

			ListSet dependentOnSteps = ((OmsBpaStep) step)
					.getDependentOnSteps();
			Iterator dsIter = dependentOnSteps.iterator();
			while (dsIter.hasNext()) {
				OmsBpaStep ds = (OmsBpaStep) dsIter.next();
				String stepName = ds.getParentProcess().getName() + "_"
						+ ds.getName();
				omsStepsInCase.add(Controller.getStepInstanceByStepName(this,
						stepName));
			}

			Iterator osIter = omsStepsInCase.iterator();
			while (osIter.hasNext()) {
				os = (OmsBpaStepInst) osIter.next();
				if ((os.getStatus() != StepInstStatus.unavailableCN)
						&& (os.getStatus() != StepInstStatus.finishedCN))
					return false;
			}

			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Because `&&` short-circuits, the dependency lookup runs only when the base precondition
	 * already holds.
	 */
	@Override
	public boolean evalPrecond() throws BusProcExprException {
		Step step = getStep();

		// if it's not an OmsBpaStep OR the RequiresDependentPrereq is false
		// then just call evalPrecond
		if ((step instanceof OmsBpaStep)
				&& (((OmsBpaStep) step).getRequiresDependentPrereqs()))
			return (super.evalPrecond() && areAllDependentStepsDone());
		else
			return super.evalPrecond();
	}

	private static boolean didSetStatusQuietlyWarning = false;

	/**
	 * Sets the status through setStatusIntern, logging once that the
	 * unsupported method is being called.
	 */
	public void setStatusQuietly(StepInstStatus newStatus) {
		// The flag is set only when warning logging is enabled, so with warnings off no message is
		// logged. The flag is static and shared by all instances.
		if (!didSetStatusQuietlyWarning) {
			if (_log.canLogWarning()) {
				didSetStatusQuietlyWarning = true;
				_log
						.warning("OmsBpaStepInst: "
								+ "calling the unsupported method StepInst.setStatusIntern().");
			}
		}

		setStatusIntern(newStatus);
	}

}
