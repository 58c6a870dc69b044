/*
 * Out-parameter holder for a Cookie, letting a method such as Cookie.createNewCookieForActivity
 * hand a newly created instance back to its caller through the public value field.
 */
package mellano.oms.alcore;

/** Cookie Holder */
public final class CookieHolder
        implements mellano.epi.util.params.ParamHolder {

    public Cookie value = null;

    /**
     * Create new CookieHolder
     */
    public CookieHolder() {}

    /**
     * Create new CookieHolder from a given Cookie instance
     */
    public CookieHolder(Cookie val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object obj)
            throws mellano.epi.error.EpiIllegalArgumentException {
        // Accepts only null or a Cookie; any other type throws EpiIllegalArgumentException and
        // leaves value unchanged.
        if (obj == null) {
            value = null;
        } else if (obj instanceof Cookie) {
            value = (Cookie)obj;
        } else {
            throw new mellano.epi.error.EpiIllegalArgumentException(
                    "CookieHolder");
        }
    }
}
