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
import java.util.List;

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
   * the process that it runs (process, one loaded before), its other settings; its step categories, each of
   * items that name their steps (the category Navigation_Path gives the stages of an order action's process); and its flows.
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
      for (int a = 0; a < s.getAttributes().getLength(); a++)
        setSetting(step, s.getAttributes().item(a).getNodeName(), s.getAttributes().item(a).getNodeValue());
      bp.addStep(step);
      if (step instanceof BaseStep)
        ((BaseStep) step).endData();
    }
    NodeList categories = p.getElementsByTagName("category");
    for (int i = 0; i < categories.getLength(); i++) {
      Element c = (Element) categories.item(i);
      mellano.bpm.StepCategory category = new mellano.bpm.StepCategory(c.getAttribute("name"));
      NodeList items = c.getElementsByTagName("item");
      for (int j = 0; j < items.getLength(); j++) {
        Element it = (Element) items.item(j);
        mellano.bpm.StepCategoryItem item = category.addItem(it.getAttribute("name"));
        for (String stepName : it.getAttribute("steps").trim().split("\\s+"))
          bp.getStepByName(stepName).setCategoryItem(category, item);
      }
      bp.addStepCategory(category);
    }
    NodeList flows = p.getElementsByTagName("flow");
    for (int i = 0; i < flows.getLength(); i++) {
      Element f = (Element) flows.item(i);
      bp.addFlow(bp.getStepByName(f.getAttribute("from")), bp.getStepByName(f.getAttribute("to")));
    }
    return bp;
  }

  /**
   * Any other attribute of a step is a setting of it, set through the step's setter of its name (activityMode,
   * logicalName, activityCategory, backAllowed …): a text, a flag (true or false) or a number.
   */
  private static void setSetting(Step step, String name, String value) throws ReflectiveOperationException {
    if (List.of("name", "class", "implementation", "process").contains(name))
      return;
    String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (java.lang.reflect.Method m : step.getClass().getMethods()) {
      if (!m.getName().equals(setter) || m.getParameterCount() != 1)
        continue;
      Class type = m.getParameterTypes()[0];
      if (type == String.class)
        m.invoke(step, value);
      else if (type == boolean.class)
        m.invoke(step, Boolean.parseBoolean(value));
      else if (type == int.class)
        m.invoke(step, Integer.parseInt(value));
      else
        continue;
      return;
    }
    throw new IllegalArgumentException("step " + step.getName() + " has no setting " + name);
  }

  private static Object newInstance(String className) throws ReflectiveOperationException {
    return Class.forName(className).getDeclaredConstructor().newInstance();
  }
}
