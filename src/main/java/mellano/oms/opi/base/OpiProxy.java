/*
 * Holds static, process-wide lists of strings for proxy classes, members, attributes, commands and
 * prerequisites. init has an empty body, and startProxies returns false without doing anything.
 */
package mellano.oms.opi.base;

import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;

import java.util.List;

public class OpiProxy {
    /**
     * Each public list wraps a String-typed list, so adding an element of another type is rejected
     * by the typed list.
     */
    public static List proxyClasses = new ProtectableList(new TypedList(String.class), true);
    public static List proxyMembers = new ProtectableList(new TypedList(String.class), true);
    public static List proxyAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List proxyCommands = new ProtectableList(new TypedList(String.class), true);
    public static List prerequisites = new ProtectableList(new TypedList(String.class), true);
    private static List proxies = new TypedList(Object.class);
    private static List funcs = new TypedList(String.class);

    public static void init() {
    }

    public static boolean startProxies() {
        return false;
    }
}
