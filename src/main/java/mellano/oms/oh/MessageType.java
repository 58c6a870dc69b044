package mellano.oms.oh;

/**
 * The kind of text a validation message gives.
 */
public enum MessageType {
  DESCRIPTION,
  TROUBLESHOOTING
}
