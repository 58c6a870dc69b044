/*
 * Holds the OMS revision string and derives the version id by passing omsRevision to
 * Guiservices.getVersionIDFromRevision.
 */
package mellano.oms.infra;

import mellano.ofc.foundation.AppRevision;
import mellano.oms.gui.Guiservices;

public class OmsRevision extends AppRevision {

	public static final String omsRevision =		"OmsRevision: 8.1.1.PB0.HF.1317";
	public static final String omsAuthor =			"$Author: $";
	public static final String omsState =			"$State: Exp $";
	
	public String getVersionID()
	{
		return Guiservices.getVersionIDFromRevision(omsRevision);
	}
}
