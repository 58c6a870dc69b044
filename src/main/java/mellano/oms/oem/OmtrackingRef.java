/*
 * Non-transactional reference entity that maps a tracking application code and a language to a
 * display decode and a type. The public accessors wrap the m_ fields so that any exception becomes
 * message 3009 on the session message stack and a null or ErrorCode.errorCN result.
 * getTrackingApplicationValidValues filters the shared TrackingRefGroup list down to the session
 * language and can sort it by decode through compareValues. getTrackingRefDecodeByCode reads one
 * row by a primary key built from the code and the session language.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Comparator;
import java.util.Iterator;

public abstract class OmtrackingRef extends IlEntity implements Persistent, NonTransactional {

    /**
     * Primary-key lookup that getTrackingRefDecodeByCode calls with keys of the form code + "__" +
     * language.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey (OmtrackingRef.class, pk);
    }

    /**
     * Creates a stored row under the given key; a data manager failure propagates as
     * DataManagerException rather than becoming message 3009.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OmtrackingRef.class, pk);
    }

    public abstract String getm_trackingApplicationCode();
    public abstract void setm_trackingApplicationCode(String newval);
    public abstract String getm_trackingApplicationDecode();
    public abstract void setm_trackingApplicationDecode(String newval);
    protected abstract String getm_trackingApplicationType();
    protected abstract void setm_trackingApplicationType(String newval);
    protected abstract mellano.oms.infra.domains.LanguageCodeTP.LanguageCode getm_language();
    protected abstract void setm_language(mellano.oms.infra.domains.LanguageCodeTP.LanguageCode newval);

    public final static String atch$OmtrackingRef$NoTransaction = "yes";
    public final static String atch$OmtrackingRef$PrimaryKey = "ObjName";

    public static final Attribute _m_trackingApplicationCode = Utils.requireAttribute( OmtrackingRef.class, "m_trackingApplicationCode");
    public static final String trackingCN = "TR";	
    /**
     * Getters return null and setters return ErrorCode.errorCN after pushing message 3009 when the
     * m_ accessor throws, so nothing propagates to the caller.
     */
    public String getTrackingApplicationCode() {
        try {
            return getm_trackingApplicationCode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property trackingApplicationCode
     */
    public ErrorCode setTrackingApplicationCode(String newval) {
        try {
            setm_trackingApplicationCode(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getTrackingApplicationDecode() {
        try {
            return getm_trackingApplicationDecode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property trackingApplicationDecode
     */
    public ErrorCode setTrackingApplicationDecode(String newval) {
        try {
            setm_trackingApplicationDecode(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getTrackingApplicationType() {
        try {
            return getm_trackingApplicationType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property trackingApplicationType
     */
    public ErrorCode setTrackingApplicationType(String newval) {
        try {
            setm_trackingApplicationType(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public mellano.oms.infra.domains.LanguageCodeTP.LanguageCode getLanguage() {
        try {
            return getm_language();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property language
     */
    public ErrorCode setLanguage(mellano.oms.infra.domains.LanguageCodeTP.LanguageCode newval) {
        try {
            setm_language(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public final static String atch$getTrackingApplicationValidValues$Signature = "mellano.oms.oem.OmtrackingRef[] getTrackingApplicationValidValues( )";

    /**
     * getTrackingApplicationValidValues
     * @return the tracking references of the session language
     **/
    public static ListSet     getTrackingApplicationValidValues() {
        // Starts empty on every call and receives only the group rows whose language code matches
        // the session's.
        ListSet  trackingAppValidValues =
                new TypedListSet(OmtrackingRef.class);
        // The session language is read before the try, so a failure here propagates to the caller
        // instead of becoming message 3009 and an empty set.
        LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
        String languageCode = sessionLanguage.getCode();
        try {
            ListSet validValues = TrackingRefGroup.getInstance().getTrackingRefList();
            Iterator i = validValues.iterator();
            while(i.hasNext()) {
                OmtrackingRef val = (OmtrackingRef)i.next();
                // Matching compares language code strings; a row whose language is null throws
                // here, which drops every match so far and returns the empty set.
                if (val.getLanguage().getCode().equals(languageCode)) {
                    trackingAppValidValues.add(val);
                }

            }
            // Sorting happens only when the initializer's sort flag is on, ordering rows by decode
            // through compareValues; otherwise they keep the order in which the group list's
            // iterator returned them.
            if(Ilinitializer.getSortDomainValidValues() == true){
                trackingAppValidValues = Utils.sort(trackingAppValidValues,
                        new Comparator() {
                            public int  compare(Object obj1, Object obj2) {

                                return OmtrackingRef.compareValues((OmtrackingRef) obj1, (OmtrackingRef) obj2);

                            }
                        });
            }
            return trackingAppValidValues;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * getTrackingRefDecodeByCode
     * @param iTrackingAppCode, oTrackingAppDecode
     * @return ErrorCode
     **/
    public static ErrorCode getTrackingRefDecodeByCode(String iTrackingAppCode, StringHolder oTrackingAppDecode ){
        try {
            OmtrackingRef oTRACKINGREF = null;
            new TypedList(Object.class);
            LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
            ErrorCode status = ErrorCode.errorCN;

            TrackingRefGroup oTRACKINGREFGROUP=null;
            oTRACKINGREFGROUP = TrackingRefGroup.getInstance();

            // When no group instance is returned, the holder is left untouched and errorCN is
            // returned.
            if(oTRACKINGREFGROUP!=null){
                oTrackingAppDecode.value = null;
                // The key is the code, two underscores and the string form of the session
                // LanguageCode object, e.g. code X gives "X__" followed by that string. The holder
                // is cleared first, so a miss leaves null in it and returns errorCN.
                oTRACKINGREF = ((OmtrackingRef)find(iTrackingAppCode+"__"+sessionLanguage));
                if(oTRACKINGREF!=null){
                    // The decode is passed through Utils.strCast, and success is reported only
                    // when a row with this key exists.
                    oTrackingAppDecode.value = Utils.strCast(oTRACKINGREF.getTrackingApplicationDecode());
                    status = ErrorCode.successCN;
                }
            }

            return status;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Orders two rows by String.compareTo on their decodes, which is case-sensitive and goes by
     * char value, e.g. "Alpha" against "Beta" gives a negative result. A null row gives -2, and a
     * null decode on either row throws and gives Integer.MIN_VALUE + 1. Both of those are
     * negative, so the sort treats the first argument as smaller.
     */
    private static int compareValues(OmtrackingRef val1, OmtrackingRef val2) {
        try {
            if (val1 == null || val2 == null || !(val1 instanceof OmtrackingRef) || !(val2 instanceof OmtrackingRef)) {
                return -2;
            }

            String decode1  = val1.getTrackingApplicationDecode();
            String decode2  = val2.getTrackingApplicationDecode();

            return decode1.compareTo(decode2);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (Integer.MIN_VALUE + 1);
        }
    }
}
