/*
 * Adds a setter that stores the given QCETInfo array directly.
 */
package mellano.oms.simulator;

public class QEventInfo extends mellano.bl3g.datatypes.QEventInfo {

	public void setQCetList(mellano.bl3g.datatypes.QCETInfo[] qCetList) {
		this.qCetList = qCetList;
	}
}
