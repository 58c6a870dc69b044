package mellano.epi.management.services;

/**
 * Gives the registry of the server's cluster. This server runs stand-alone: no cluster registry
 * is set, so callers take their stand-alone path.
 */
public class RegistryFactory {

  private RegistryFactory() {
  }

  public static boolean isSet() {
    return false;
  }
}
