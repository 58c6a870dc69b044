/*
 * Exposes a setter for the inherited logicalDate field, storing the given Date directly.
 */
package mellano.oms.simulator;

import mellano.jf.app.datatypes.LogicalDateInfo;

import java.util.Date;

public class LogicalDateInfoExt extends LogicalDateInfo {

	public void setLogicalDate(Date d) {
		this.logicalDate = d;

	}

}
