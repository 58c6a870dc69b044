package mellano.epi.management.services;

/**
 * A node of the server's cluster, known by its name.
 */
public class AgentContext {

  private final String m_name;

  public AgentContext(String name) {
    m_name = name;
  }

  public String getName() {
    return m_name;
  }
}
