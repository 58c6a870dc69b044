// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusProcManager, the server component that holds the loaded business processes.
// Creating it makes it the manager that BusProcManagerFactory gives and loads the process definitions of /bpm/processes.xml,
// then those of the file that its setting BusinessProcessesFile names (the user's order processes), when it names one.
package mellano.ofc.process;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.Step;
import mellano.bpm.Subprocess;
import mellano.epi.management.ManagementException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class BaseBusProcManager extends BusProcManager implements BaseBusProcManagerMBean {

  static final String PROCESSES_RESOURCE = "/bpm/processes.xml";

  static final String PROCESSES_FILE_SETTING = "BusinessProcessesFile";

  public BaseBusProcManager(HashMap initialSettings) throws ManagementException {
    BusProcManagerFactory.set(this);
    try (InputStream in = BaseBusProcManager.class.getResourceAsStream(PROCESSES_RESOURCE)) {
      addBusProcs(in);
    } catch (Exception e) {
      throw new ManagementException("cannot load the business processes of " + PROCESSES_RESOURCE, e);
    }
    Object file = initialSettings == null ? null : initialSettings.get(PROCESSES_FILE_SETTING);
    if (file != null && !file.toString().isBlank()) {
      try (InputStream in = new FileInputStream(file.toString().trim())) {
        addBusProcs(in);
      } catch (Exception e) {
        throw new ManagementException("cannot load the business processes of " + file, e);
      }
    }
  }

  private void addBusProcs(InputStream in) throws Exception {
    NodeList procs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
        .getDocumentElement().getElementsByTagName("process");
    for (int i = 0; i < procs.getLength(); i++)
      addBusProc(readProcess((Element) procs.item(i)));
  }

  /**
   * A process element: its class, root context and step instance classes, its steps in order (the first begins it, the last ends it),
   * each with the class of the activity that runs for it (implementation) or, for a subprocess step, the name of
   * the process that it runs (process, one loaded before), and its flows.
   */
  private BusinessProcess readProcess(Element p) throws Exception {
    BusinessProcess bp = (BusinessProcess) newInstance(p.getAttribute("class"));
    bp.setName(p.getAttribute("name"));
    bp.setRootContextClass(Class.forName(p.getAttribute("rootContext")));
    bp.getSubclassingPolicy().setStepInstClassIntern(Class.forName(p.getAttribute("stepInst")));
    NodeList steps = p.getElementsByTagName("step");
    for (int i = 0; i < steps.getLength(); i++) {
      Element s = (Element) steps.item(i);
      Step step = (Step) newInstance(s.getAttribute("class"));
      step.setName(s.getAttribute("name"));
      if (s.hasAttribute("implementation"))
        ((BaseStep) step).setImplementationFunction(s.getAttribute("implementation"));
      if (s.hasAttribute("process"))
        ((Subprocess) step).setProxiedBusProc(getBusProcByName(s.getAttribute("process")));
      bp.addStep(step);
      if (step instanceof BaseStep)
        ((BaseStep) step).endData();
    }
    NodeList flows = p.getElementsByTagName("flow");
    for (int i = 0; i < flows.getLength(); i++) {
      Element f = (Element) flows.item(i);
      bp.addFlow(bp.getStepByName(f.getAttribute("from")), bp.getStepByName(f.getAttribute("to")));
    }
    return bp;
  }

  private static Object newInstance(String className) throws ReflectiveOperationException {
    return Class.forName(className).getDeclaredConstructor().newInstance();
  }
}
