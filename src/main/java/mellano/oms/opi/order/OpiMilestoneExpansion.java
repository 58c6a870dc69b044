package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

/**
 * The expansion wrapper that holds a single milestone element.
 */
public class OpiMilestoneExpansion extends OpiExpansion {

	// Element map constants
//   ---------------------------------------------------------
	public static final String
	atch$milestone$XMLElementName = "milestone";

		// ----------------------------------

	public final static String
	atch$OpiMilestoneExpansion$XMLElementName = "expansion";
	public final static String
	atch$OpiMilestoneExpansion$DOCTYPE = "@@abstract@@";



	// local fields
//   ---------------------------------------------------------------------------------------
	/**
	 * this method returns the value of the local field milestone
	 * @return OpiMilestone
	 */
	public OpiMilestone getmilestone() { return this.milestone; }
	/**
	 * this method sets the value of the local field milestone
	 * @param val OpiMilestone
	 */
	public void setmilestone(OpiMilestone val){ this.milestone = val; }
	/**
	 * The field is public as well as exposed through accessors, so it can be set either way.
	 */
	public OpiMilestone milestone;
}
