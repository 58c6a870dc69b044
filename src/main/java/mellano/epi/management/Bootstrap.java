package mellano.epi.management;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The server's start. It reads the server's settings file, creates each component that the file
 * names with the settings of its entry, registers it, starts it and runs the schedulable ones on
 * their periods.
 *
 * <p>The settings file is the resource /server-settings.xml, or the file that the first argument
 * names. A component without a settings constructor is made with its no-arg one, and one with a
 * factory="..." attribute is handed to that factory's static set method. Each &lt;component class="..." period="seconds"&gt; holds &lt;setting name="..."
 * type="..."&gt; entries; a type is String (the default), Integer, Long, Byte, Boolean,
 * String[], Object[] or ComplexObj, and the last three hold &lt;value&gt; entries of their own.
 *
 * <p>Before the components, each &lt;datastore name="..." url="..." schema="..."&gt; creates the
 * data store of that name with a JDBC connector on the database of the url, and runs the schema
 * script (a resource) on it once, when the store is first created; data="..." runs a data script
 * after the schema, and maps="..." loads the rows of the tables that its class-to-table maps name
 * into the data manager. Each &lt;folder path="..."&gt; is made, with its parents, when it does not exist.
 */
public class Bootstrap {

  public static final String SETTINGS_RESOURCE = "/server-settings.xml";

  private static final Object s_lock = new Object();
  private static boolean s_started = false;
  private static boolean s_inShutdown = false;
  private static ScheduledExecutorService s_scheduler;
  private static final List<ObjectName> s_registered = new ArrayList<ObjectName>();
  /** The settings of the last start. */
  private static Element s_server;
  /** Whether the start opens the EJB container (the program's main does). */
  private static boolean s_withContainer = false;

  /** What the last start did: the components started, left out, and failed. */
  public static final List<String> started = new ArrayList<String>();
  public static final List<String> leftOut = new ArrayList<String>();
  public static final List<String> failed = new ArrayList<String>();

  public static void main(String[] args) throws Exception {
    InputStream in = args.length > 0
        ? new FileInputStream(args[0]) : Bootstrap.class.getResourceAsStream(SETTINGS_RESOURCE);
    Runtime.getRuntime().addShutdownHook(new Thread(Bootstrap::shutdown));
    s_withContainer = true;
    try {
      start(in);
    } finally {
      s_withContainer = false;
    }
    if (EjbContainer.isOpen()) {
      System.out.println("EJB container open, provider URL: " + EjbContainer.getProviderUrl());
    }
    for (String name : started) {
      System.out.println("started: " + name);
    }
    for (String name : leftOut) {
      System.out.println("left out (not in the build): " + name);
    }
    for (String name : failed) {
      System.out.println("failed: " + name);
    }
    System.out.println("Server started: " + started.size() + " components, " + leftOut.size()
        + " left out, " + failed.size() + " failed.");
  }

  /**
   * True once the start has created all the components.
   *
   * @param wait true to wait until the start has ended
   */
  public static boolean isStarted(boolean wait) {
    synchronized (s_lock) {
      while (wait && !s_started && !s_inShutdown) {
        try {
          s_lock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          break;
        }
      }
      return s_started && !s_inShutdown;
    }
  }

  public static boolean isInShutdown() {
    synchronized (s_lock) {
      return s_inShutdown;
    }
  }

  /** Creates, registers and starts each component that the settings name. */
  public static void start(InputStream settings) throws Exception {
    Element server;
    try (InputStream in = settings) {
      server = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getDocumentElement();
    }
    s_server = server;
    synchronized (s_lock) {
      s_inShutdown = false;
      s_scheduler = Executors.newScheduledThreadPool(2);
    }
    started.clear();
    leftOut.clear();
    failed.clear();
    for (Element store : children(server, "datastore")) {
      openDataStore(store);
    }
    for (Element folder : children(server, "folder")) {
      new java.io.File(folder.getAttribute("path")).mkdirs();
    }
    // The EJB container and its broker open before the components, which may send on its queues.
    if (s_withContainer) {
      try {
        EjbContainer.open(server);
      } catch (Exception | LinkageError e) {
        failed.add(EjbContainer.class.getName() + ": " + e);
      }
    }
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    NodeList components = server.getElementsByTagName("component");
    for (int i = 0; i < components.getLength(); i++) {
      Element component = (Element) components.item(i);
      String className = component.getAttribute("class");
      Class<?> cls;
      try {
        cls = Class.forName(className);
      } catch (ClassNotFoundException | LinkageError e) {
        leftOut.add(className);
        continue;
      }
      try {
        HashMap initialSettings = settingsOf(component);
        Object obj;
        try {
          obj = cls.getConstructor(HashMap.class).newInstance(initialSettings);
        } catch (NoSuchMethodException e) {
          obj = cls.getConstructor().newInstance();
        }
        if (obj instanceof Registerable) {
          ((Registerable) obj).register();
        }
        String factory = component.getAttribute("factory");
        if (factory.length() > 0) {
          for (Method set : Class.forName(factory).getMethods()) {
            if (set.getName().equals("set") && set.getParameterCount() == 1
                && set.getParameterTypes()[0].isInstance(obj)) {
              set.invoke(null, obj);
            }
          }
        }
        ObjectName name = new ObjectName("mellano.oms:type=" + cls.getSimpleName() + ",class="
            + className);
        try {
          mbs.registerMBean(obj, name);
          s_registered.add(name);
        } catch (NotCompliantMBeanException e) {
          // not a management bean: it runs without one
        }
        String period = component.getAttribute("period");
        if (obj instanceof SchedulableCls && period.length() > 0) {
          long seconds = Long.parseLong(period);
          s_scheduler.scheduleWithFixedDelay(safely((SchedulableCls) obj), seconds, seconds,
              TimeUnit.SECONDS);
        }
        started.add(className);
      } catch (Exception | LinkageError e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        failed.add(className + ": " + cause);
      }
    }
    synchronized (s_lock) {
      s_started = true;
      s_lock.notifyAll();
    }
  }

  /** Stops the scheduled runs and unregisters the components. */
  public static void shutdown() {
    synchronized (s_lock) {
      s_inShutdown = true;
      s_started = false;
      s_lock.notifyAll();
      if (s_scheduler != null) {
        s_scheduler.shutdownNow();
      }
    }
    EjbContainer.close();
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    for (ObjectName name : s_registered) {
      try {
        mbs.unregisterMBean(name);
      } catch (Exception e) {
        // already gone
      }
    }
    s_registered.clear();
  }

  /**
   * Creates the data store that the element names, unless it exists, runs its schema and then its
   * data script, and loads the objects of its class-to-table maps.
   */
  private static void openDataStore(Element store) throws Exception {
    String name = store.getAttribute("name");
    if (DataStore.find(name) != null) {
      return;
    }
    JdbcDataSource dataSource = new JdbcDataSource();
    dataSource.setURL(store.getAttribute("url"));
    String schema = store.getAttribute("schema");
    if (schema.length() > 0) {
      try (Connection con = dataSource.getConnection();
          InputStream in = Bootstrap.class.getResourceAsStream(schema)) {
        RunScript.execute(con, new InputStreamReader(in, StandardCharsets.UTF_8));
        try (InputStream extra = Bootstrap.class.getResourceAsStream("/db/stuckorders.sql")) {
          RunScript.execute(con, new InputStreamReader(extra, StandardCharsets.UTF_8));
        }
      }
    }
    String data = store.getAttribute("data");
    if (data.length() > 0) {
      try (Connection con = dataSource.getConnection();
          InputStream in = Bootstrap.class.getResourceAsStream(data)) {
        RunScript.execute(con, new InputStreamReader(in, StandardCharsets.UTF_8));
      }
    }
    new DataStore(name, new JdbcConnector(dataSource));
    String maps = store.getAttribute("maps");
    if (maps.length() > 0) {
      mellano.epi.datamanager.TableMaps.load(maps, dataSource);
    }
  }

  /** A failed run is reported and the next runs go on. */
  private static Runnable safely(SchedulableCls task) {
    return () -> {
      try {
        task.run();
      } catch (RuntimeException e) {
        System.err.println("scheduled run of " + task.getClass().getName() + " failed: " + e);
      }
    };
  }

  private static HashMap settingsOf(Element component) {
    HashMap settings = new HashMap();
    for (Element setting : children(component, "setting")) {
      settings.put(setting.getAttribute("name"), valueOf(setting));
    }
    return settings;
  }

  private static Object valueOf(Element e) {
    String type = e.getAttribute("type");
    String text = e.getTextContent().trim();
    switch (type) {
      case "":
      case "String":
        return e.getTextContent();
      case "Integer":
        return Integer.valueOf(text);
      case "Long":
        return Long.valueOf(text);
      case "Byte":
        return Byte.valueOf(text);
      case "Boolean":
        return Boolean.valueOf(text);
      case "String[]":
        List<Element> strings = children(e, "value");
        String[] values = new String[strings.size()];
        for (int i = 0; i < values.length; i++) {
          values[i] = strings.get(i).getTextContent();
        }
        return values;
      case "Object[]":
      case "ComplexObj":
        List<Element> items = children(e, "value");
        Object[] objs = new Object[items.size()];
        for (int i = 0; i < objs.length; i++) {
          objs[i] = valueOf(items.get(i));
        }
        return type.equals("ComplexObj") ? new ComplexObj(objs) : objs;
      default:
        throw new IllegalArgumentException("Unknown setting type " + type);
    }
  }

  /** The child elements of parent with that tag, in order. */
  static List<Element> children(Element parent, String tag) {
    List<Element> result = new ArrayList<Element>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
        result.add((Element) node);
      }
    }
    return result;
  }
}
