/*
 * Defines the NpImportStatus domain with one predefined value, OK, which is fetched by code from
 * the singleton def once def is built.
 */
package mellano.oms.infra.domains;

public class NpImportStatusTP extends OmsDomain {

    public static final NpImportStatusTP def = new NpImportStatusTP();

    public static class NpImportStatus extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final NpImportStatus OK = (NpImportStatus) def.findByCode("OK"
    );

    protected Class getValueClass() {
        return NpImportStatus.class;
    }
}
