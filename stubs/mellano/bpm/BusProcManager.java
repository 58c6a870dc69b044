// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BusProcManager, the loaded business processes by name and their steps by id.
package mellano.bpm;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusProcManager {

  private final Map<String, BusinessProcess> busProcs = new LinkedHashMap<>();

  /** Adds a complete process (its steps get ids where they have none); it is initialised when it is first looked up. */
  public void addBusProc(BusinessProcess bp) {
    if (bp.getId() == null)
      bp.setId(ProcInstManager.nextId());
    for (Step s : bp.getSteps())
      if (s.getId() == null)
        s.setId(ProcInstManager.nextId());
    checkProcess(bp);
    busProcs.put(bp.getName(), bp);
  }

  /** Called for each process before it is added. */
  protected void checkProcess(BusinessProcess bp) {
  }

  public BusinessProcess getBusProcByName(String name) throws BusProcNotFoundException {
    BusinessProcess bp = busProcs.get(name);
    if (bp == null)
      throw new BusProcNotFoundException(name);
    bp.initOnce();
    return bp;
  }

  public BusinessProcess getBusProc(String id) throws BusProcNotFoundException {
    for (BusinessProcess bp : busProcs.values())
      if (bp.getId().equals(id)) {
        bp.initOnce();
        return bp;
      }
    throw new BusProcNotFoundException(id);
  }

  public BusinessProcess[] getAllBusProcs() {
    for (BusinessProcess bp : busProcs.values())
      bp.initOnce();
    return busProcs.values().toArray(new BusinessProcess[0]);
  }

  public Step getStep(String stepId) {
    for (BusinessProcess bp : busProcs.values())
      for (Step s : bp.getSteps())
        if (stepId.equals(s.getId()))
          return s;
    return null;
  }
}
