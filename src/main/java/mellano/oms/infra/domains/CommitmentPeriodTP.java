/*
 * Declares the commitment period domain with a fixed type name and numeric codes. Each constant
 * carries an underscore prefix because a Java identifier cannot begin with a digit.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CommitmentPeriodTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CommitmentPeriodTP.CommitmentPeriod.class;
	}

	public static class CommitmentPeriod extends EncodedStringType.EncodedString {
	}

	protected String getTypeName() {
		return "AbsCommitmentPeriod";
	}

	/**
	 * Must precede _1, _2 and _3, since they call findByCode on it while the class initialises.
	 */
	public static final CommitmentPeriodTP def =
		new mellano.oms.infra.domains.CommitmentPeriodTP();

	public static final CommitmentPeriod _1 =
		(CommitmentPeriod) def.findByCode("1");
	public static final CommitmentPeriod _2 =
		(CommitmentPeriod) def.findByCode("2");
	public static final CommitmentPeriod _3 =
		(CommitmentPeriod) def.findByCode("3");
}
