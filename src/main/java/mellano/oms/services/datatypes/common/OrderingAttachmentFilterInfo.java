package mellano.oms.services.datatypes.common;

/**
 * Filter on the attachments that are retrieved.
 */
public class OrderingAttachmentFilterInfo implements java.io.Serializable {
}
