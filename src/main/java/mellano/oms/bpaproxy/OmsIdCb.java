/*
 * Persistent business object keyed by ObjName and extending the BPM id generator, with find and
 * create going through the DataManager by primary key. Initialize always throws an
 * AssertionException, while SetStepIdCb clears a step's handled value, turning any failure into
 * message 3009 on the session's message stack.
 */
package mellano.oms.bpaproxy;

import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class OmsIdCb extends mellano.bpm.IdGeneratorCls implements BusinessObject {
  public static final String atch$OmsIdCb$PrimaryKey = "ObjName";
  public abstract String getObjName();
  public abstract void setObjName(String objName) throws mellano.epi.error.ReadOnlyAttributeException;
  public static OmsIdCb find( String pk) { return (OmsIdCb)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OmsIdCb.class, pk); }
  public static OmsIdCb create( String pk) throws mellano.epi.datamanager.DataManagerException { return (OmsIdCb)mellano.epi.datamanager.DataManagerFactory.get().create(OmsIdCb.class, pk); }
  
  protected static void Initialize() {
	  throw new mellano.epi.error.AssertionException("Function mellano.oms.bpaproxy.OmsIdCb.Initialize() is not migrated yet");
  }

  
  public void SetStepIdCb(OmsBpaStepInst stp) {
    try {
      stp.setIsHandledVal(null);
      
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
  }
}
