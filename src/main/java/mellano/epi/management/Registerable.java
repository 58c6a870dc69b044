package mellano.epi.management;

/**
 * A component that registers itself once the server has created it.
 */
public interface Registerable {

  void register() throws ManagementException;
}
