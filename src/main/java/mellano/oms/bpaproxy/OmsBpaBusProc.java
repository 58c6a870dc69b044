package mellano.oms.bpaproxy;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusProcNotFoundException;
import mellano.bpm.BusinessProcess;
import mellano.bpm.ProcInst;
import mellano.bpm.RootCreateInfo;
import mellano.bpm.Step;
import mellano.bpm.SubprocessStep;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.ofc.process.BaseBusinessProcess;
import mellano.ofc.process.BaseStep;

import java.util.Iterator;
import java.util.List;

/**
 * Business process that keeps track of its subprocess steps
 * referring to the 'Milestone' business process.
 *
 * @see OmsBpaCase
 */
public class OmsBpaBusProc extends BaseBusinessProcess {

  private static final Log _log = LogManagerFactory.get().find(BaseBusinessProcess.class);

  /**
   * Created once to use for SubprocessStep[] array retrieval.
   */
  private static SubprocessStep[] emptySubProcArray = new SubprocessStep[0];    

  /**
   * The 'Milestone' business process.
   */
  private static BusinessProcess milestoneProc;

  /**
   * The subprocess steps that refer to 'Milestone'
   */
  private SubprocessStep[] milestoneSubProcs = null;

  /**
   * Initialize this object.
   */
  protected void init() {
    super.init();
    
    //
    // Find the subprocess steps that refer to the 'Milestone' business process.
    //
    List msSubs = new TypedList(SubprocessStep.class);
    // initMilestoneProcess must have run first; otherwise each step is compared against null.
    Step[] steps = getSteps();
    for (int i=0, num=steps.length; i<num; ++i) {
      if (steps[i] instanceof SubprocessStep) {
        SubprocessStep sub = (SubprocessStep)steps[i];
	RootCreateInfo rootCreateInfo = new RootCreateInfo ();
        // Processes are compared by reference, not by name.
        if (sub.getProxiedProcess (rootCreateInfo.testTag) == milestoneProc) {
          // This subprocess step refers to the 'Milestone' business process.
          msSubs.add(sub);
        }
      }
    } 
    // Array order follows getSteps order, and getMilestoneIndex returns positions in it. The array
    // is empty when no step refers to 'Milestone'.
    milestoneSubProcs = (SubprocessStep[])msSubs.toArray(emptySubProcArray);
  }

  /**
   * Initializes the internal static data for the 'Milestone' business process.
   * Must be called before other processes are initialized.
   */
  public static void initMilestoneProcess () {
    // Look up the 'Milestone' process
    BusProcManager bpMgr = BusProcManagerFactory.get();
    String msg;
    try {
      // A single static reference is shared by every process. Calling this again replaces it.
      milestoneProc = bpMgr.getBusProcByName("Milestone");
    } catch (BusProcNotFoundException bpnfe) {
      msg = "The required business process 'Milestone' was not loaded.  " +
            "Can't initialize any other processes.";
      // A missing 'Milestone' process is fatal, not skipped.
      throw new AssertionException(msg, bpnfe);
    }
  }

  /**
   * Returns whether this proc is 'Milestone'.
   */
  public boolean isMilestoneProcess () {
    // It is an error if milestoneProc is null
    if (milestoneProc == null) {
      throw new AssertionException("the 'Milestone' process is not loaded");
    } 

    // Compare this proc to the milestone proc
    return (this==milestoneProc);
  }

  /**
   * Returns the index of the milestone subprocess step the given instance was created from.
   * @param msProcInst
   */
  int getMilestoneIndex (ProcInst msProcInst) {
    // Checks run in this order: null argument, unloaded 'Milestone', wrong process, top-level
    // instance, and step not owned by this process.
    String msg;

    // It is an error if milestoneProc is null
    if (msProcInst == null) {
      throw new EpiIllegalArgumentException("null 'msCase' argument");
    } else if (milestoneProc == null) {
      throw new AssertionException("the 'Milestone' process is not loaded");
    }

    BusinessProcess bp = msProcInst.getBusProc();
    if (bp != milestoneProc) {
      msg = "ProcInst '" + msProcInst + "' did not come from 'Milestone'";
      throw new EpiIllegalArgumentException (msg);
    }
    SubprocessStep sub = msProcInst.getSubprocessStep ();
    if (sub == null) {
      msg = "Case '" + msProcInst + "' should not have been " +
            "created as a top-level case since it is used as a milestone";
      throw new EpiIllegalArgumentException(msg);
    }
    // The index is only meaningful for this process's milestoneSubProcs.
    for (int i=0, num=milestoneSubProcs.length; i<num; ++i) {
      if (sub == milestoneSubProcs[i]) {
        return i;
      }
    }
    msg = "Could not find the milestone subprocess for case '" + msProcInst + "'";
    // Reached when the instance came from a milestone step of another process.
    throw new AssertionException(msg);
  } 

  /**
   * Initialize a step
   */
  protected void initStep(BaseStep step) {
    // Every step and every step in its dependent set must be an OmsBpaStep, or the casts throw
    // ClassCastException.
    super.initStep(step);
    //  For all the steps that depend on it, register the dependency on this step
    ListSet stepObjects = ((OmsBpaStep)step).getDependentStepsRef();
    for(Iterator soIterator = stepObjects.iterator(); soIterator.hasNext(); ){
      OmsBpaStep so =(OmsBpaStep) soIterator.next();
      // Each dependent step records this step as a prerequisite and is flagged as requiring
      // prerequisites.
      so.addStepAsDependentOnStep((OmsBpaStep)step);
      so.setRequiresDependentPrereq(true);
    }
  }

  /**
   * Add extra proc fields to the passed buffer for printing the tree.
   */
  protected void addTreeStringFields(String indent, StringBuffer buf) {
    super.addTreeStringFields(indent, buf);
    buf.append(indent);
    buf.append("Milestone Subprocesses : ");
    // Requires init to have run; before that milestoneSubProcs is null.
    for (int i=0, num=milestoneSubProcs.length; i<num; ++i) {
      if (i > 0) {
        buf.append(", ");
      }
      buf.append(milestoneSubProcs[i].getName());
    }
    buf.append("\n");
  }
}
