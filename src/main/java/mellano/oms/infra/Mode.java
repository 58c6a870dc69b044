package mellano.oms.infra;

import java.util.NoSuchElementException;

/** Enumeration of Mode.
* 
*
*/
public final class Mode implements java.io.Serializable,
                                   mellano.epi.reflect.Enum
{ 
   /**
    * Wire and switch value: 0 for classOnly, 1 for classFamily.
    */
   public final int value;

    private final String name;

    public static final int classOnlyEnumValCN = 0; 
    public static final int classFamilyEnumValCN = 1; 
    private static final Mode[] objects = new Mode[2];
    public static final Mode classOnlyCN = new Mode("classOnly", classOnlyEnumValCN); 
    public static final Mode classFamilyCN = new Mode("classFamily", classFamilyEnumValCN); 


    /**
     * Static initializers run in text order, so this runs after both constants exist; placed above
     * them, objects would hold nulls.
     */
    static
    {
        init();
    }

    private static void init()
    {
        int i = -1;
        objects[++i] = classOnlyCN;
        objects[++i] = classFamilyCN;
    }


    private Mode(String name, int value)
    {
        this.value = value;
        this.name = name;
    }

    public java.lang.String toString()
    {
        return name;
    }

    /**
     * Return the enum object that matches the given name.
     *
     * @param s the name of the enum object to return
     * @return the enum object who's name matches s
     * @exception NoSuchElementException if s is not the name of a known object
     */

    public static Mode valueOf(java.lang.String s)
    {
        // Exact, case-sensitive match on name; null or unknown names throw NoSuchElementException.
        int num = objects.length;
        for(int i=0;i<num;i++)
            if(objects[i].name.equals(s))
                return objects[i];
        throw new NoSuchElementException("Mode.valueOf " + s);
    }

    public static Mode valueOf(int val)
    {
        // Cases must stay in step with the EnumValCN constants.
        switch (val)
        {
        case 0:
            return classOnlyCN;
        case 1:
            return classFamilyCN;
        default:
            throw new NoSuchElementException("Mode.valueOf " + val);
        }
    }

    /**
    * Return a new array containing the standard enumerated objects
    */
    public static final Mode[] getObjects()
    {
        // Returns a copy so callers cannot replace entries in the shared array.
        Mode[] retVal = new Mode[objects.length];
        for (int i = 0; i < objects.length; i++)
            retVal[i] = objects[i]; 
        return retVal;
    }

    public int getValue()
    {
        return value;
    }
    
    private java.lang.Object readResolve()
        throws java.io.ObjectStreamException
    {
        // Maps a deserialized copy back to the shared constant so == comparisons keep working.
        return Mode.valueOf(value);
    }
}
