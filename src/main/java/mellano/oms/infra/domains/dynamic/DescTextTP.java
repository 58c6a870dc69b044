package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;
import mellano.oms.infra.IlSession;

import java.util.Iterator;

/**
 * Domain type handler for domain DescText: the display texts of activities and notifications,
 * coded as ACTIVITY_DISP_NAME_activity and NOTIFICATION_DISP_NAME_notification.
 */
public class DescTextTP extends OmsDynamicDomain {

    public static final DescTextTP def = new DescTextTP();

    public static final DescText EMPTY = (DescText) def.findByCode("EMPTY");
    public static final DescText ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION = (DescText) def.findByCode("ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION");
    public static final DescText Manual_Notification = (DescText) def.findByCode("Manual_Notification");
    public static final DescText NOTIFICATION_DISP_NAME_manualNotification = (DescText) def.findByCode("NOTIFICATION_DISP_NAME_manualNotification");

    protected Class getValueClass() {
        return DescText.class;
    }

    public Iterator iterator(Object context) {
        return iterator();
    }

    /**
     * The display name of an activity in the session's language, or null when the domain holds no
     * text for it.
     */
    public static String getActivityName(String activityName) {
        EncodedStringType.EncodedString text = def.findByExistingCode("ACTIVITY_DISP_NAME_" + activityName);
        return text == null ? null : text.getDecode(IlSession.getSession().getLocale());
    }

    public static class DescText extends EncodedStringType.EncodedString {
    }
}
