/*
 * Defines the domain of order action types. The constants fetch each action by code from the
 * shared def instance, init registers code A with the English decode All, and iterator returns a
 * per-locale filtered view of the visible values. The iterator reads the locale from the current
 * IlSession, builds on first use the list of values whose decode in that locale differs from their
 * code, and stores it in a synchronized static map keyed by locale. Later calls for the same
 * locale reuse the stored list.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.TypedList;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
* An enumerated value defining the possible actions that the order system
* performs on entity to be ordered
*/
public class ActionTypeTP extends OmsDomain {
    /**
     * Must precede the constants, because Java runs static initializers in textual order and each
     * constant calls findByCode on it; placed lower it would still be null there.
     */
    public static final ActionTypeTP def = new ActionTypeTP();

    /**
    * Constants for values defined in this domain
    */
    public static final ActionType A = (ActionType) def.findByCode("A");
    public static final ActionType CA = (ActionType) def.findByCode("CA");
    public static final ActionType CE = (ActionType) def.findByCode("CE");
    public static final ActionType CG = (ActionType) def.findByCode("CG");
    public static final ActionType CH = (ActionType) def.findByCode("CH");
    public static final ActionType CI = (ActionType) def.findByCode("CI");
    public static final ActionType CM = (ActionType) def.findByCode("CM");
    public static final ActionType CW = (ActionType) def.findByCode("CW");
    public static final ActionType CX = (ActionType) def.findByCode("CX");
    public static final ActionType ES = (ActionType) def.findByCode("ES");
    public static final ActionType MI = (ActionType) def.findByCode("MI");
    public static final ActionType MM = (ActionType) def.findByCode("MM");
    public static final ActionType MC = (ActionType) def.findByCode("MC");
    public static final ActionType MO = (ActionType) def.findByCode("MO");
    public static final ActionType MV = (ActionType) def.findByCode("MV");
    public static final ActionType PM = (ActionType) def.findByCode("PM");
    public static final ActionType PC = (ActionType) def.findByCode("PC");
    public static final ActionType PH = (ActionType) def.findByCode("PH");
    public static final ActionType PR = (ActionType) def.findByCode("PR");
    public static final ActionType PS = (ActionType) def.findByCode("PS");
    public static final ActionType PV = (ActionType) def.findByCode("PV");
    public static final ActionType RS = (ActionType) def.findByCode("RS");
    public static final ActionType RA = (ActionType) def.findByCode("RA");
    public static final ActionType SU = (ActionType) def.findByCode("SU");
    /**
     * Unlike most constants here, these three and ChangeSubscriptionGroup use a descriptive name
     * that differs from the code they look up.
     */
    public static final ActionType ReplaceOfferParent = (ActionType) def.findByCode("RO");
    public static final ActionType ReplaceOfferCease = (ActionType) def.findByCode("RC");
    public static final ActionType ReplaceOfferChange = (ActionType) def.findByCode("RG");
    public static final ActionType AD = (ActionType) def.findByCode("AD");
    public static final ActionType PO = (ActionType) def.findByCode("PO");
    public static final ActionType CN = (ActionType) def.findByCode("CN");
    public static final ActionType ChangeSubscriptionGroup = (ActionType) def.findByCode("SG");
    public static final ActionType ND = (ActionType) def.findByCode("ND");

    /* Valid values per locale. Filled up the first time they are used
       for a locale (lazy loading)
    */
    protected static Map validValues = Collections.synchronizedMap(new HashMap());

    public static class ActionType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActionType.class;
    }


    protected String getTypeName() {
        return ("AbsOrderActionName");
    }

    /**
    * Return the visible values whose decode in the session locale differs
    * from their code
    */
    public Iterator iterator() {
        EncodedStringType.EncodedString pVal;
        // The locale comes from the current session, so two sessions with different locales get
        // different lists, each cached under its own key.
        Locale locale = IlSession.getSession().getLocale();

        // A null result means this locale has not been seen yet, so the list is built below.
        // Nothing in this class removes entries, so once a locale is cached, values added to
        // visibleValues afterwards do not appear for it.
        List values = (List) validValues.get(locale);
        if (values == null) {
            pVal = null;
            values = new TypedList(EncodedStringType.EncodedString.class);

            Iterator iter = visibleValues.iterator();
            while (iter.hasNext()) {
                pVal = (EncodedStringType.EncodedString)iter.next();
                // Keeps only values whose decode differs from their code; for example code A,
                // decoded as All under Locale.ENGLISH, is kept for a session using that locale.
                if (!pVal.getCode().equals(pVal.getDecode(locale)))
                    values.add(pVal);
            }

            // save values
            validValues.put(locale, values);
        }

        return values.iterator();
    }

    /**
     * Runs the base initialisation first, then registers code A and gives it the English decode
     * All; the constant A looks this code up.
     */
    protected void init() {
        super.init();

        EncodedStringType.EncodedString all = addCode("A");
        addDecode(all, Locale.ENGLISH, "All");

    }


}
