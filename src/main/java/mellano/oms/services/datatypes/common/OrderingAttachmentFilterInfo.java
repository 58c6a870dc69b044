package mellano.oms.services.datatypes.common;

/**
 * Filter on the attachments that are retrieved: their purpose and type (null for any).
 */
public class OrderingAttachmentFilterInfo implements java.io.Serializable {
    private String purpose;
    private String type;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String val) {
        purpose = val;
    }

    public String getType() {
        return type;
    }

    public void setType(String val) {
        type = val;
    }
}
