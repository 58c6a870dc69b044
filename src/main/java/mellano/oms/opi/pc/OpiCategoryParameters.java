/*
 * Extends OpiParameters with an optional channels value, reachable both through the public field
 * and through its getter and setter, which share one reference.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiParameters;

public class OpiCategoryParameters extends OpiParameters {
	 public static final String atch$channels$XMLElementName = "channels";

    public static final String atch$OpiCategoryParameters$XMLElementName = "parameters";
    public static final String atch$OpiCategoryParameters$DOCTYPE = "@@abstract@@";
    
    public OpiChannels channels = null;
    public OpiChannels getchannels() {
        return channels;
    }
    public void setchannels(OpiChannels _channels) {
        channels = _channels;
    }
}
