package mellano.oms.apcore;

import mellano.oms.pc.DisplayPropertiesParams;

/**
 * Implementations choose the display XML that fits the given parameters.
 */
public interface DisplayInfo {
    /**
    * returns the releavant Display XML
    */
    public String getRelevantDispXML(DisplayPropertiesParams params);
}
