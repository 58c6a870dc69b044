package mellano.oms.gui;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a GUI tree view. It holds the object it shows (the node object), its key and caption,
 * and the menu, tab and icon that the GUI uses for it.
 */
public abstract class TvNode extends IlEntity implements BusinessObject {

    public abstract String getkey();
    public abstract void setkey(String newval);
    public abstract String getcaption();
    public abstract void setcaption(String newval);
    public abstract Object getnodeObject();
    public abstract void setnodeObject(Object newval);
    public abstract String getobjectMemRef();
    public abstract void setobjectMemRef(String newval);
    public abstract String geticonID();
    public abstract void seticonID(String newval);
    public abstract String getmenuID();
    public abstract void setmenuID(String newval);
    public abstract String gettabID();
    public abstract void settabID(String newval);
    public abstract String getisBold();
    public abstract void setisBold(String newval);
    public abstract String getextraInfo();
    public abstract void setextraInfo(String newval);
    public abstract String getbandID();
    public abstract void setbandID(String newval);
    public abstract String getisExpandable();
    public abstract void setisExpandable(String newval);

    /** The node whose memory reference string is given, or null. */
    public static Object getMemRefFromStr(String memRef) {
        return Uti.getObjectFromSnapName(memRef);
    }

    public String getCaptionVal() {
        return getcaption();
    }

    public void setCaptionVal(String newval) {
        setcaption(newval);
    }

    public void setIconIdVal(String newval) {
        seticonID(newval);
    }

    public void setTabIDVal(String newval) {
        settabID(newval);
    }

    /**
     * The menu that the node adds to its popup menu: its bands and tools as attribute rows. A
     * node adds none unless its class builds one.
     */
    public ErrorCode getDynamicMenu(String iSnapName, ListHolder o_iStrDynamicBands, ListHolder o_iStrDynamicTools) {
        o_iStrDynamicBands.value = new ArrayList();
        o_iStrDynamicTools.value = new ArrayList();
        return ErrorCode.successCN;
    }

    public void setKeyVal(String newval) {
        setkey(newval);
    }

    public String getIconIdVal() {
        return geticonID();
    }

    public String getObjectMemRefVal() {
        return getobjectMemRef();
    }

    public void setObjectMemRefVal(String newval) {
        setobjectMemRef(newval);
    }

    public Object getNodeObjectVal() {
        return getnodeObject();
    }

    /**
     * Attaches the object to the node and records the node's memory reference. Subclasses check
     * the object's type and fill key and caption from it.
     */
    public boolean setNodeObjectVal(Object newval) {
        setnodeObject(newval);
        setobjectMemRef(Uti.getStrFromMemRef(this));
        return true;
    }

    /** The tool entries of the band, in their order in the band. */
    public ListSet getToolsByBandID(String bandID) {
        List result = new ArrayList();
        for (Iterator it = ToolsBands.getAllObjects().iterator(); it.hasNext();) {
            ToolsBands tb = (ToolsBands) it.next();
            if (bandID != null && bandID.equals(tb.getbandID()))
                result.add(tb);
        }
        Collections.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((ToolsBands) o1).getorderNum() - ((ToolsBands) o2).getorderNum();
            }
        });
        ListSet retVal = new TypedListSet(ToolsBands.class);
        retVal.addAll(result);
        return retVal;
    }

    /** The tool with the given id, or null. */
    public MenuTools getToolByToolID(String toolID) {
        for (Iterator it = MenuTools.getAllObjects().iterator(); it.hasNext();) {
            MenuTools tool = (MenuTools) it.next();
            if (toolID != null && toolID.equals(tool.gettoolID()))
                return tool;
        }
        return null;
    }
}
