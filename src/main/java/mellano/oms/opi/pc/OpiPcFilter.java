package mellano.oms.opi.pc;

import mellano.epi.domains.EncodedStringType;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderingCategoryPurposeTP;

/**
 * Maps product catalog values to their OPI form.
 */
public class OpiPcFilter {

    /**
     * The purpose of a category as OPI shows it: the decode of the purpose code in the session
     * locale; null for a code that the purposes do not know.
     */
    public static String categoryPurposeToOpiCategoryPurpose(String purposeCode) {
        if (purposeCode == null)
            return null;
        EncodedStringType.EncodedString purpose =
            OrderingCategoryPurposeTP.def.findByCodeNoAutoCreate(purposeCode);
        return purpose == null ? null : purpose.getDecode(IlSession.getSession().getLocale());
    }
}
