package mellano.oms.pc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Type-safe enumeration: the seven constants are its only instances, and each value equals its
 * index in objects, so instances can be compared with ==.
 */
public final class ParsingStatus implements Serializable, mellano.epi.reflect.Enum
{

    public final int value;
    private final String name;

    /**
     * invalid object name
     */
    public static final int invalidObjectNameEnumValCN = 0;
    /**
     * corrupted relation
     */
    public static final int corruptedRelationEnumValCN = 1;
    /**
     * invalid relation parent template id
     */
    public static final int invalidRelParentTemplateIdEnumValCN = 2;
    /**
     * invalid relation child template id
     */
    public static final int invalidRelChildTemplateIdEnumValCN = 3;
    /**
     * invalid template id
     */
    public static final int invalidTemplateIdEnumValCN = 4;
    /**
     * parsing success
     */
    public static final int parsingSuccessEnumValCN = 5;
    /**
     * valid rule
     */
    public static final int validRuleEnumValCN = 6;
    /**
     * The size must match the number of constants. Adding a status means extending the int
     * constants, this array, init and the switch in valueOf(int).
     */
    private static final ParsingStatus objects[] = new ParsingStatus[7];
    /**
     * invalid object name
     */
    public static final ParsingStatus invalidObjectNameCN = new ParsingStatus("invalidObjectName", invalidObjectNameEnumValCN);
    /**
     * corrupted relation
     */
    public static final ParsingStatus corruptedRelationCN = new ParsingStatus("corruptedRelation", corruptedRelationEnumValCN);
    /**
     * invalid relation parent template id
     */
    public static final ParsingStatus invalidRelParentTemplateIdCN = new ParsingStatus("invalidRelParentTemplateId", invalidRelParentTemplateIdEnumValCN);
    /**
     * invalid relation child template id
     */
    public static final ParsingStatus invalidRelChildTemplateIdCN = new ParsingStatus("invalidRelChildTemplateId", invalidRelChildTemplateIdEnumValCN);
    /**
     * invalid template id
     */
    public static final ParsingStatus invalidTemplateIdCN = new ParsingStatus("invalidTemplateId", invalidTemplateIdEnumValCN);
    /**
     * parsing success
     */
    public static final ParsingStatus parsingSuccessCN = new ParsingStatus("parsingSuccess", parsingSuccessEnumValCN);
    /**
     * valid rule
     */
    public static final ParsingStatus validRuleCN = new ParsingStatus("validRule", validRuleEnumValCN);

    /**
     * Must stay after the constant declarations. Static initializers run in text order, and
     * running init earlier would fill objects with nulls.
     */
    static 
    {
        init();
    }

    private static void init() 
    {
        int i = -1;
        objects[++i] = invalidObjectNameCN;
        objects[++i] = corruptedRelationCN;
        objects[++i] = invalidRelParentTemplateIdCN;
        objects[++i] = invalidRelChildTemplateIdCN;
        objects[++i] = invalidTemplateIdCN;
        objects[++i] = parsingSuccessCN;
        objects[++i] = validRuleCN;
    }

    private ParsingStatus(String name, int value) 
    {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the displayable name of this enumeration value.
     * 
     * @return name of this enumeration value.
     */
    public String toString() 
    {
        return name;
    }

    /**
     * Returns the value of given key.
     * 
     * @param s
     *            key string
     * @return ParsingStatus
     */
    public static ParsingStatus valueOf(String s) 
    {
        // Names match exactly and case-sensitively, using the same strings toString returns. Null
        // or an unknown name throws NoSuchElementException.
        int num = objects.length;
        for (int i = 0; i < num; i++) 
        {
            if (objects[i].name.equals(s))
            {
                return objects[i];
            }
        }

        throw new NoSuchElementException("ParsingStatus.valueOf " + s);
    }

    /**
     * Returns the value of given key
     * 
     * @param val
     *            int key numeric value
     * @return ParsingStatus
     */
    public static ParsingStatus valueOf(int val)
    {
        switch(val)
        {
        case invalidObjectNameEnumValCN:
            return invalidObjectNameCN;

        case corruptedRelationEnumValCN:
            return corruptedRelationCN;

        case invalidRelParentTemplateIdEnumValCN:
            return invalidRelParentTemplateIdCN;

        case invalidRelChildTemplateIdEnumValCN:
            return invalidRelChildTemplateIdCN;

        case invalidTemplateIdEnumValCN:
            return invalidTemplateIdCN;

        case parsingSuccessEnumValCN:
            return parsingSuccessCN;

        case validRuleEnumValCN:
            return validRuleCN;
        }
        // Reached for any value outside 0 to 6, for example 7 or -1.
        throw new NoSuchElementException("ParsingStatus.valueOf " + val);
    }

    /**
     * Returns array of all the possible values of this enumeration.
     */
    public static final ParsingStatus[] getObjects() 
    {
        // Returns a copy so callers cannot replace entries in the shared table.
        ParsingStatus retVal[] = new ParsingStatus[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            retVal[i] = objects[i];
        }

        return retVal;
    }

    /**
     * Returns the value of the object.
     */
    public int getValue() 
    {
        return value;
    }

    /**
     * This method is used by the Java runtime and should not be called.
     */
    private Object readResolve()
        throws ObjectStreamException
    {
        // Swaps the deserialized copy for the canonical constant so == comparisons still hold. An
        // unknown value makes deserialization fail with NoSuchElementException.
        return valueOf(value);
    }
}
