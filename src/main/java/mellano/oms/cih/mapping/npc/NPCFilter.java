/*
 * Static helpers for data mapping: one turns a map of dynamic properties into name/value
 * attributes, and one picks a button caption for the locale found in the mapping context "LOCALE"
 * entry, or else the session locale.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCButtonDisplayView;

import com.mellano.cih.common.datatypes.DynamicAttribute;

import java.util.Locale;
import java.util.Map;

public class NPCFilter implements ValueMapFilter
{
    public static DynamicAttribute[] dynamicProperties2DynamicAttribute(Map<String, String> dynamicProperties)
    {
        // Stays null, not an empty array, when the map is null or empty.
        DynamicAttribute[] dynAttrs = null;

        if (null != dynamicProperties && !dynamicProperties.isEmpty())
        {
            dynAttrs = new DynamicAttribute[dynamicProperties.size()];

            int index = 0;

            for (Map.Entry<String, String> entry : dynamicProperties.entrySet())
            {
                DynamicAttribute dynAttr = new DynamicAttribute();

                dynAttr.setName(entry.getKey());
                dynAttr.setValue(entry.getValue());

                // The array is sized to the map, and the index rises once per entry, so every slot
                // is filled in entry order.
                dynAttrs[index++] = dynAttr;
            }
        }

        return dynAttrs;
    }
    
    public static String captionsPerLocale2ButtonCaption(NPCButtonDisplayView fromObj)
    {
    	return fromObj.retrieveCaptionByLocale(getLocale());
    }
    public static Locale getLocale()
    {
        Locale locale = (Locale) DataMapper.getMapContext("LOCALE");
        // Falls back to the session locale when the mapping context holds none.
        if (locale==null){
        	locale = IlSession.getSession().getLocale();
        }
        return locale;
    }
}
