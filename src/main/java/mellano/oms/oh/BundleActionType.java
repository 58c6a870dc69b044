package mellano.oms.oh;

/**
 * Action on an item of a bundle.
 */
public enum BundleActionType {
  ADD,
  REMOVE
}
