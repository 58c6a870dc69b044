/*
 * Describes one validation problem: flags for the responses a user may choose, plus the
 * description, troubleshooting message and problem type kept by the base class. create gets an
 * instance from Factory.create and fills it through init. The four flags start false.
 */
package mellano.oms.osact.bo;

import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ValidationTypeTP;

/**
 * Contains information relevant for a single validation problem.
 */

public class ValidationProblemInfo extends ValidationProblemInfoBase {

	private boolean allowContinue = false;

	private boolean allowReplace = false;

	private boolean allowIgnore = false;

	/**
	 * Neither init nor create sets this flag; only setAllowConfigureBundle changes it.
	 */
	private boolean allowConfigureBundle = false;

	public ValidationProblemInfo() {

	}

	public boolean isAllowContinue() {
		return allowContinue;
	}

	public void setAllowContinue(boolean allowContinue) {
		this.allowContinue = allowContinue;
	}

	public boolean isAllowReplace() {
		return allowReplace;
	}

	public void setAllowReplace(boolean allowReplace) {
		this.allowReplace = allowReplace;
	}

	public boolean isAllowIgnore() {
		return allowIgnore;
	}

	public void setAllowIgnore(boolean allowIgnore) {
		this.allowIgnore = allowIgnore;
	}

	public boolean isAllowConfigureBundle() {
		return allowConfigureBundle;
	}

	public void setAllowConfigureBundle(boolean allowConfigureBundle) {
		this.allowConfigureBundle = allowConfigureBundle;
	}

	// creates and initializes a validation problem info
	public static ValidationProblemInfo create(IlMessage validationProblemDescription,
			IlMessage troubleshooting, ValidationTypeTP.ValidationType validationProblemType,
			boolean allowContinue, boolean allowReplace, boolean allowIgnore) {

		// The Factory.create result is passed straight to init.
		ValidationProblemInfo ins = (ValidationProblemInfo) Factory
				.create(ValidationProblemInfo.class);
		ins.init(validationProblemDescription, troubleshooting, validationProblemType,
				allowContinue, allowReplace, allowIgnore);
		return ins;
	}

	/**
	 * Sets three flags and the base-class description, type and troubleshooting;
	 * allowConfigureBundle keeps its current value.
	 */
	public void init(IlMessage validationProblemDescription, IlMessage troubleshooting,
			ValidationTypeTP.ValidationType validationProblemType, boolean allowContinue, boolean allowReplace,
			boolean allowIgnore) {
		this.setAllowContinue(allowContinue);
		this.setAllowIgnore(allowIgnore);
		this.setAllowReplace(allowReplace);
		this.setValidationProblemDescription(validationProblemDescription);
		this.setValidationProblemType(validationProblemType);
		this.setTroubleshooting(troubleshooting);
	}
}
