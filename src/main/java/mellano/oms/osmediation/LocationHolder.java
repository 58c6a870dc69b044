package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Out-parameter holder for a Location. setValue takes only null or a Location. Any other type
 * throws rather than being ignored.
 */
public final class LocationHolder implements ParamHolder {
	public Location value = null;
	public LocationHolder() {}
	public LocationHolder(Location val) {
		this.value = val;
	}
	public Object getValue() {
		return value;
	}
	/**
	 * Sets the held location; null clears it.
	 * @throws EpiIllegalArgumentException if obj is not a Location
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		
		if (obj == null) {
			this.value = null;
		} else if (obj instanceof Location) {
			this.value = (Location) obj;
		} else {
			throw new EpiIllegalArgumentException("LocationHolder");
		}
		
	}
}
