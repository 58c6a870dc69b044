// Stand-in for the maker's ordering foundation (outside code, not available): DispInquantityProcess, the base of the
// persistent display rows of the process objects in a quantity, found by process object id.
package mellano.ofc.act;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

public abstract class DispInquantityProcess extends IlEntity {

  private String processObjectId;
  private int seqNum;

  /** The row of that class for the process object, or null. */
  public static DispInquantityProcess getDispById(String processObjectId, Class cls) {
    return (DispInquantityProcess) DataManagerFactory.get().findByPrimaryKey(cls, processObjectId);
  }

  /** Binds the row to its process object. */
  protected ErrorCode init(String processObjectId) {
    if (processObjectId == null)
      return ErrorCode.errorCN;
    this.processObjectId = processObjectId;
    return ErrorCode.successCN;
  }

  public String getProcessObjectIdVal() {
    return processObjectId;
  }

  /** The row's position in the split order. */
  public int getSeqNumVal() {
    return seqNum;
  }

  public void setSeqNumVal(int seqNum) {
    this.seqNum = seqNum;
  }
}
