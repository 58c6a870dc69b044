/*
 * Extends the attribute contract with the raw stored value, not converted to text.
 */
package mellano.oms.apcore;

public interface AttributeInstanceEx extends AttributeInstance {
	
	public Object getAtrVal();


}
