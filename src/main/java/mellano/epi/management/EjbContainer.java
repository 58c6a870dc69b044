package mellano.epi.management;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import mellano.epi.appserver.ClientConnectionCls;
import mellano.epi.jms.JmsManagerFactory;

import org.apache.openejb.OpenEJB;
import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.client.RemoteInitialContextFactory;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.config.EjbModule;
import org.apache.openejb.config.ReadDescriptors;
import org.apache.openejb.core.LocalInitialContextFactory;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.util.ServiceManagerProxy;
import org.h2.jdbcx.JdbcDataSource;
import org.w3c.dom.Element;

/**
 * The EJB container that serves the program's session and message-driven beans, those of
 * /META-INF/ejb-jar.xml and no others (the class path is not scanned). The settings' element
 * &lt;ejbcontainer port="..." broker="..."&gt; opens it:
 * <ul>
 * <li>port: the port of its remote (ejbd) server; clients reach the beans' homes at
 * ejbd://host:port under the beans' names. Without a port the beans are served in this JVM only.
 * <li>broker: the transport on which the embedded JMS broker also takes clients of other JVMs
 * (e.g. tcp://localhost:61616); without it, the broker is reached in this JVM only.
 * <li>each &lt;queue name="..."/&gt;: a queue of the broker, bound under its name, and the
 * connection factory bound under the name with "Factory" after it. The platform's JMS manager sends
 * on the container's connection factory to the queues that it looks up by name; the message beans
 * listen on the queues that ejb-jar.xml names.
 * <li>each &lt;connection id="..." jndi="..." home="..."/&gt;: a client connection of the program
 * to its own beans, at this container's provider URL.
 * </ul>
 * The settings' data stores are bound as data sources under their names. The program's JNDI
 * lookups in this JVM (new InitialContext()) resolve on the container's names (see {@link Names}).
 * A client that names a user and password is signed in with the program's own login
 * ({@link ProgramLogin}).
 */
public final class EjbContainer {

  public static final String EJB_JAR = "/META-INF/ejb-jar.xml";
  private static final String FACTORY_SUFFIX = "Factory";

  private static ServiceManagerProxy s_serviceManager;
  private static String s_providerUrl;
  private static String s_oldFactory;
  private static boolean s_open;
  /** The container's and the broker's logs, which tell their warnings and errors only. */
  private static final List<Logger> s_logs = new ArrayList<Logger>();

  private EjbContainer() {
  }

  /** True while the container is open. */
  public static synchronized boolean isOpen() {
    return s_open;
  }

  /** The URL at which clients of other JVMs reach the beans; null when it serves this JVM only. */
  public static synchronized String getProviderUrl() {
    return s_providerUrl;
  }

  /**
   * Opens the container with the &lt;ejbcontainer&gt; element of the settings and binds the
   * settings' data stores; does nothing when the settings hold no such element or the container
   * is open.
   */
  public static synchronized void open(Element server) throws Exception {
    List<Element> found = Bootstrap.children(server, "ejbcontainer");
    if (found.isEmpty() || s_open) {
      return;
    }
    Element settings = found.get(0);
    String port = settings.getAttribute("port");
    String broker = settings.getAttribute("broker");
    List<Element> queues = Bootstrap.children(settings, "queue");

    Properties p = new Properties();
    p.put(Context.INITIAL_CONTEXT_FACTORY, LocalInitialContextFactory.class.getName());
    p.put("openejb.deployments.classpath", "false");
    p.put("openejb.jndiname.format", "{ejbName}");
    p.put("openejb.jmx.active", "false");
    p.put("openejb.descriptors.output", "false");
    p.put("openejb.log.color", "false");
    p.put("Default Security Service.RealmName", "ServiceProviderLogin");
    p.put("admin.disabled", "true");
    p.put("ejbds.disabled", "true");
    p.put("ejbd.port", port);
    p.put("ejbd.bind", "0.0.0.0");
    // a connection that a client keeps open holds a thread of the server: as many start as the server's
    // threads (200) before one waits in its queue, not only the ten that it starts first
    p.put("ejbd.threadsCore", "200");
    p.put("JmsResourceAdapter", "new://Resource?type=ActiveMQResourceAdapter");
    p.put("JmsResourceAdapter.BrokerXmlConfig", "broker:(vm://oms" + (broker.length() > 0 ? "," + broker : "")
        + ")?brokerName=oms&useJmx=false&persistent=false&useShutdownHook=false");
    p.put("JmsResourceAdapter.ServerUrl", "vm://oms?create=false");
    p.put("JmsConnectionFactory", "new://Resource?type=javax.jms.ConnectionFactory");
    p.put("JmsConnectionFactory.ResourceAdapter", "JmsResourceAdapter");
    p.put("JmsMdbContainer", "new://Container?type=MESSAGE");
    p.put("JmsMdbContainer.ResourceAdapter", "JmsResourceAdapter");
    for (Element queue : queues) {
      String name = queue.getAttribute("name");
      p.put(name, "new://Resource?type=javax.jms.Queue");
      p.put(name + ".destination", name);
    }

    for (String log : new String[] {"OpenEJB", "org.apache.openejb", "org.apache.activemq", "org.apache.geronimo"}) {
      Logger logger = Logger.getLogger(log);
      logger.setLevel(Level.WARNING);
      s_logs.add(logger);
    }
    s_open = true;
    s_oldFactory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Names.class.getName());
    // the program's object messages carry its own classes
    System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "java,javax,org.apache.activemq,mellano,com.mellano");
    InitialContext context = new InitialContext(p);
    try {
      EjbModule module;
      try (InputStream in = EjbContainer.class.getResourceAsStream(EJB_JAR)) {
        module = new EjbModule(EjbContainer.class.getClassLoader(), "oms",
            ReadDescriptors.readEjbJar(in), null);
      }
      Assembler assembler = SystemInstance.get().getComponent(Assembler.class);
      assembler.createApplication(new ConfigurationFactory().configureApplication(module));

      for (Element store : Bootstrap.children(server, "datastore")) {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(store.getAttribute("url"));
        context.bind(store.getAttribute("name"), dataSource);
      }
      ConnectionFactory factory =
          (ConnectionFactory) context.lookup("openejb:Resource/JmsConnectionFactory");
      JmsManagerFactory.get().setConnectionFactory(factory);
      for (Element queue : queues) {
        String name = queue.getAttribute("name");
        Destination destination = (Destination) context.lookup("openejb:Resource/" + name);
        context.bind(name, destination);
        context.bind(name + FACTORY_SUFFIX, factory);
      }

      if (port.length() > 0) {
        s_serviceManager = new ServiceManagerProxy(false);
        s_serviceManager.start();
        s_providerUrl = "ejbd://localhost:" + port;
      }
      for (Element connection : Bootstrap.children(settings, "connection")) {
        new ClientConnectionCls(connection.getAttribute("id"), "oms", s_providerUrl,
            connection.getAttribute("jndi"), connection.getAttribute("home"), null, null);
      }
    } catch (Exception | LinkageError e) {
      close();
      throw e;
    }
  }

  /** Stops the remote server and the container, with its beans and its broker. */
  public static synchronized void close() {
    if (!s_open) {
      return;
    }
    s_open = false;
    if (s_serviceManager != null) {
      s_serviceManager.stop();
      s_serviceManager = null;
    }
    s_providerUrl = null;
    if (OpenEJB.isInitialized()) {
      JmsManagerFactory.get().setConnectionFactory(null);
      OpenEJB.destroy();
    }
    if (s_oldFactory == null) {
      System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    } else {
      System.setProperty(Context.INITIAL_CONTEXT_FACTORY, s_oldFactory);
    }
  }

  /**
   * The JNDI contexts of the program in this JVM: a context at a provider URL is that of a client
   * of the container's remote server; any other resolves on the container's own names.
   */
  public static class Names implements InitialContextFactory {
    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
      InitialContextFactory factory = environment != null && environment.get(Context.PROVIDER_URL) != null
          ? new RemoteInitialContextFactory() : new LocalInitialContextFactory();
      return factory.getInitialContext(environment);
    }
  }
}
