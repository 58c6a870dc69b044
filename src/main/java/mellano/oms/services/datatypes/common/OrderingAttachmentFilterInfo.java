package mellano.oms.services.datatypes.common;

/**
 * Filter on the attachments that are retrieved: their purpose and type (null for any).
 */
public class OrderingAttachmentFilterInfo implements java.io.Serializable {
    private mellano.oms.infra.domains.PurposeTP.Purpose purpose;
    private String type;

    public mellano.oms.infra.domains.PurposeTP.Purpose getPurpose() {
        return purpose;
    }

    public void setPurpose(mellano.oms.infra.domains.PurposeTP.Purpose val) {
        purpose = val;
    }

    public String getType() {
        return type;
    }

    public void setType(String val) {
        type = val;
    }
}
