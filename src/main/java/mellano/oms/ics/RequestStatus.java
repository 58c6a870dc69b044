/*
 * Typesafe enumeration of seven request outcomes, numbered 0 to 6, with fixed instances. Instances
 * are looked up by name or number, and getObjects returns a copy of the table. readResolve maps
 * deserialized copies back to the shared instances, so identity comparison keeps working.
 */
package mellano.oms.ics;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class RequestStatus implements Serializable, mellano.epi.reflect.Enum
{
    /**
     * Numeric code, equal to the instance's index in objects and to the matching EnumValCN
     * constant.
     */
    public final int value;
    private final String name;

    public final static int successEnumValCN = 0;
    public final static int failureEnumValCN = 1;
    public final static int wrongServerEnumValCN = 2;
    public final static int connectionErrorEnumValCN = 3;
    public final static int serverNotConnectedEnumValCN = 4;
    public final static int noBatchServersEnumValCN = 5;
    public final static int rejectEnumValCN = 6;


    /**
     * Static fields initialize in textual order, so the constants below already exist when the
     * static block fills this table.
     */
    private static final RequestStatus objects[] = new RequestStatus[7];
    public static final RequestStatus successCN = new RequestStatus("success", 0);
    public static final RequestStatus failureCN = new RequestStatus("failure", 1);
    public static final RequestStatus wrongServerCN = new RequestStatus("wrongServer", 2);
    public static final RequestStatus connectionErrorCN = new RequestStatus("connectionError", 3);
    public static final RequestStatus serverNotConnectedCN = new RequestStatus("serverNotConnected", 4);
    public static final RequestStatus noBatchServersCN = new RequestStatus("noBatchServers", 5);
    public static final RequestStatus rejectCN = new RequestStatus("reject", 6);


    //
    // initializers
    //
    static
    {
        init();
    }

    private static void init()
    {
        // Pre-increment from -1 puts successCN at index 0, so each index equals its instance's
        // value.
        int i = -1;
        objects[++i] = successCN;
        objects[++i] = failureCN;
        objects[++i] = wrongServerCN;
        objects[++i] = connectionErrorCN;
        objects[++i] = serverNotConnectedCN;
        objects[++i] = noBatchServersCN;
        objects[++i] = rejectCN;

    }//end method init


    private RequestStatus(String name, int value)
    {
        this.value = value;
        this.name = name;
    }//end constructor


    public String toString()
    {
        return name;
    }//end method toString


    /**
     * Exact, case-sensitive match on name. An unknown name or null throws NoSuchElementException,
     * because name.equals(null) is false.
     */
    public static RequestStatus valueOf(String s)
    {
        for (int num = objects.length, i = 0; i < num; i++)
        {
            if (objects[i].name.equals(s))
            {
                return objects[i];
            }
        }
        throw new NoSuchElementException("RequestStatus.valueOf " + s);
    }

    /**
     * Codes outside 0 to 6 throw NoSuchElementException.
     */
    public static RequestStatus valueOf(int val)
    {
        switch (val)
        {
        case 0 : return successCN;
        case 1 : return failureCN;
        case 2 : return wrongServerCN;
        case 3 : return connectionErrorCN;
        case 4 : return serverNotConnectedCN;
        case 5 : return noBatchServersCN;
        case 6 : return rejectCN;

        default: throw new NoSuchElementException("RequestStatus.valueOf " + val);
        }//end switch statement
    }//end method valueOf


    /**
     * Returns a copy, so callers cannot change the lookup table.
     */
    public static final RequestStatus[]  getObjects()
    {
        final RequestStatus[] retVal = new RequestStatus[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
           retVal[i] = objects[i];
        }//end loop

        return retVal;
    }

    public int getValue()
    {
        return(value);
    }//end method getValue


    /**
     * Replaces a deserialized copy with the shared instance of the same value.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return valueOf(value);
    }

}//end class RequestStatus
