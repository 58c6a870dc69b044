/*
 * Value object for one button, filled in by createNew; the name has no setter, so it keeps the
 * value given at creation, while the enabled and visible flags can change later.
 */
package mellano.oms.gui;

/**
 * A button of an activity screen: its name and whether it is enabled and visible.
 */
public class ButtonInfo implements java.io.Serializable {

    private String mName;
    private boolean mIsEnabled;
    private boolean mIsVisible;

    public static ButtonInfo createNew(String name, boolean isEnabled, boolean isVisible) {
        ButtonInfo info = new ButtonInfo();
        info.mName = name;
        info.mIsEnabled = isEnabled;
        info.mIsVisible = isVisible;
        return info;
    }

    public String getmName() {
        return mName;
    }

    public boolean getmIsEnabled() {
        return mIsEnabled;
    }

    public void setmIsEnabled(boolean val) {
        mIsEnabled = val;
    }

    /**
     * Reads and writes the same field as getmIsEnabled and setmIsEnabled, so a change through
     * either pair shows in the other.
     */
    public boolean getmIsEnabledVal() {
        return mIsEnabled;
    }

    public void setmIsEnabledVal(boolean val) {
        mIsEnabled = val;
    }

    public boolean getmIsVisible() {
        return mIsVisible;
    }

    public void setmIsVisible(boolean val) {
        mIsVisible = val;
    }
}
