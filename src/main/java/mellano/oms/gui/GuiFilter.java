/*
 * Keeps one shared GuiFilter and converts between GUI node-info object names and entity-type keys
 * using ApFilter. The "to key" method pulls a class name out of the name with the inherited
 * pattern and maps it to an entity type; the "from key" method maps an entity type back to a class
 * name and appends "_INFO". Failures are pushed onto the session message stack as message 3009.
 */
package mellano.oms.gui;

import mellano.epi.reflect.ValueMapFilter;
import mellano.ofc.ui.GuiFilterBase;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class GuiFilter extends GuiFilterBase implements ValueMapFilter
{
    private static GuiFilter guiFilter = null;
    
    public static GuiFilter getGuiFilter()
    {
        try
        {          
            // Created on first call only; a failed creation leaves the field null, so the next
            // call tries again.
            if (guiFilter == null)
                guiFilter = (GuiFilter) 
                    Factory.CreateAnon("mellano.oms.gui.GuiFilter");
            
            return guiFilter;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public static String FilterObjNameForGUINodeInfoToKey(String javaNodeClassOrc) 
        throws Exception
    {
        String snapNodeClassOrc = null;
        try
        {
            // Non-matching input returns null; group 1 of the match holds the class name.
            if (splitObjNameNodeInfoPT.match(javaNodeClassOrc)) 
            {
                String className = 
                    splitObjNameNodeInfoPT.getParen(1);
                snapNodeClassOrc = ApFilter.classNameToEntType(className);
            }
            return snapNodeClassOrc;

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
       
            // Unlike the reverse method, the failure is both reported and rethrown to the caller.
            throw e;
        }
    }

    public static String FilterObjNameForGUINodeInfoFromKey(String snapNodeClassOrc) 
    {
        if(snapNodeClassOrc != null)
        {
            try {
                String javaNodeClassOrc = 
                    ApFilter.entTypeToClassName(snapNodeClassOrc);
                // For example, a class name "X" from ApFilter becomes "X_INFO".
                return javaNodeClassOrc + "_INFO";
            }
            catch (Exception e)
            {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
       
                return null;
            }
        }
        // Null input returns null without calling ApFilter.
        return null;
    }

}
