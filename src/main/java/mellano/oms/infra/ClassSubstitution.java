package mellano.oms.infra;

import mellano.epi.management.ManagementException;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a class of the program is replaced by another one, the substitute class. The system
 * property mellano.oms.substitute.&lt;class name&gt; names the substitute of a class.
 */
public class ClassSubstitution {

    private static final Map substitutes = new HashMap();

    /** The class to use for className: its substitute, else the class itself. */
    public static synchronized Class lookup(String className) throws ManagementException {
        if (substitutes.containsKey(className))
            return (Class) substitutes.get(className);
        String name = System.getProperty("mellano.oms.substitute." + className, className);
        Class cls;
        try {
            cls = Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new ManagementException("Cannot load the class " + name + " that stands for " + className, e);
        }
        substitutes.put(className, cls);
        return cls;
    }

    /**
     * The next class to try after cls: the substitute of cls when it has another one, else null.
     */
    public static Class lookupForSubstitutedCls(Class cls) throws ManagementException {
        Class subst = lookup(cls.getName());
        return subst == null || subst == cls ? null : subst;
    }
}
