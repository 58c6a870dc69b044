// Stand-in for the billing system's client library (outside code, not available): the QEventInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QEventInfo extends DataInfo {
    protected QExternalRecordInfo[] qExternalRecordsList;

    public QExternalRecordInfo[] getQExternalRecordsList() {
        return qExternalRecordsList;
    }

    public void setQExternalRecordsList(QExternalRecordInfo[] qExternalRecordsList) {
        this.qExternalRecordsList = qExternalRecordsList;
        assigned("qExternalRecordsList");
    }

    protected QCETInfo[] qCetList;

    public QCETInfo[] getQCetList() {
        return qCetList;
    }

    public void setQCetList(QCETInfo[] qCetList) {
        this.qCetList = qCetList;
        assigned("qCetList");
    }
}
