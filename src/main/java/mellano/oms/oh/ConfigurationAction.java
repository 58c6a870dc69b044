package mellano.oms.oh;

/**
 * What an order action does to a bundle configuration.
 */
public enum ConfigurationAction {
  ADD,
  UPDATE,
  CANCEL
}
