/*
 * Mutable holder that carries a ManualNotification into and out of calls such as
 * getNotificationInfoForCustomer, which writes its new entity into value.
 */
package mellano.oms.oqs;

/**
 * Holder for {@link mellano.oms.oqs.ManualNotification} parameter<br>
 */
public final class ManualNotificationHolder
 implements mellano.epi.util.params.ParamHolder {
	public mellano.oms.oqs.ManualNotification value = null;
	/**
	 * Empty Holder
	 */
	public ManualNotificationHolder () {}

	/**
	 * Initialize Holder with valid value
	 */
	public ManualNotificationHolder (mellano.oms.oqs.ManualNotification val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Accepts null or a ManualNotification; any other type throws, leaving value unchanged.
	 */
	public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof mellano.oms.oqs.ManualNotification) {
			value = (mellano.oms.oqs.ManualNotification)obj;
		} else {
			throw new mellano.epi.error.EpiIllegalArgumentException("ManualNotificationHolder");
		}
	}
}
