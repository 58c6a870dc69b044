package mellano.oms.gui;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

/**
 * A tool of a GUI menu: an entry of a band of a menu, with its caption, icon and state.
 */
public abstract class MenuTools extends IlEntity implements Persistent {
    public static final String atch$MenuTools$PrimaryKey = "ObjName";

    public static ListSet getAllObjects() {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(MenuTools.class, retVal);
        return retVal;
    }

    public abstract String getmenuID();
    public abstract void setmenuID(String newval);
    public abstract String getbandID();
    public abstract void setbandID(String newval);
    public abstract String gettoolID();
    public abstract void settoolID(String newval);
    public abstract String getcaption();
    public abstract void setcaption(String newval);
    public abstract String gettoolTip();
    public abstract void settoolTip(String newval);
    public abstract String getdescription();
    public abstract void setdescription(String newval);
    public abstract String geticonID();
    public abstract void seticonID(String newval);
    public abstract String getenabled();
    public abstract void setenabled(String newval);
    public abstract String getvisible();
    public abstract void setvisible(String newval);
    public abstract String getsubBandID();
    public abstract void setsubBandID(String newval);
    public abstract String getorderNum();
    public abstract void setorderNum(String newval);

    /**
     * Adds to the tools of the holder a new tool made of the given values; enabled and visible are
     * "T" or "F". The holder gets a new set with the tool added.
     */
    public static void AddTool(ListSetHolder ioTools, String menuID, String bandID, String toolID, String caption,
            String toolTip, String description, String iconID, String enabled, String visible, String subBandID,
            String orderNum) {
        MenuTools tool = Factory.CreateAnon(MenuTools.class);
        tool.setmenuID(menuID);
        tool.setbandID(bandID);
        tool.settoolID(toolID);
        tool.setcaption(caption);
        tool.settoolTip(toolTip);
        tool.setdescription(description);
        tool.seticonID(iconID);
        tool.setenabled(enabled);
        tool.setvisible(visible);
        tool.setsubBandID(subBandID);
        tool.setorderNum(orderNum);
        ListSet tools = new TypedListSet(MenuTools.class);
        if (ioTools.value != null)
            tools.addAll(ioTools.value);
        tools.add(tool);
        ioTools.value = tools;
    }
}
