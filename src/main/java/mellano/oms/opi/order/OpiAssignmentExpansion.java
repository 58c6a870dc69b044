/*
 * Holds the OpiAssignment nested inside an expansion element, the same way the body class does:
 * the element is named "assignment", and the public field and its accessors share one reference.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

public class OpiAssignmentExpansion extends OpiExpansion {
    public  static final String atch$assignment$XMLElementName = "assignment";
	public OpiAssignment assignment;

	public OpiAssignment getassignment()
	{
	    return assignment;
	}

	public void setassignment(OpiAssignment val)
	{
	    assignment = val;
	}

    public static final String atch$OpiAssignmentExpansion$XMLElementName = "expansion";
    public static final String atch$OpiAssignmentExpansion$DOCTYPE = "@@abstract@@";


}
