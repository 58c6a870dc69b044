package mellano.oms.api.ui.searchassist;

/**
 * This class can be viewed as a structure that defines the DB type, for usage
 * in the search assistant feature
 */
public class SearchAssistDBType
{
    /**
     * This can only hold one of the DB_TYPE_* constants, because the constructor is private and
     * each factory passes a constant.
     */
    private int value;

    /**
     * Constant variable describing an integer type
     */
    public static final int DB_TYPE_INTEGER = 1;

    /**
     * Constant variable describing a String type
     */
    public static final int DB_TYPE_STRING = 2;

    /**
     * Constant variable describing a datetime type
     */
    public static final int DB_TYPE_DATETIME = 5;

    /**
     * Constant variable describing a date type
     */
    public static final int DB_TYPE_DATE = 3;

    /**
     * Constant variable describing a boolean type
     */
    public static final int DB_TYPE_BOOLEAN = 4;

    /**
     * Private, so instances come only from the getDBTYPE* factories.
     */
    private SearchAssistDBType(int inValue)
    {
        value = inValue;
    }

    /**
     * Returns the value
     * @return int
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Returns a new SearchAssistDBType object, associated to the DATE type
     * @return SearchAssistDBType
     */
    public static SearchAssistDBType getDBTYPEDATE()
    {
        // Each call returns a new object, and the class does not override equals. Two date types
        // are therefore not ==, so compare getValue() instead.
        return new SearchAssistDBType(DB_TYPE_DATE);
    }

    /**
     * Returns a new SearchAssistDBType object, associated to the DATETIME type
     * @return SearchAssistDBType
     */
    public static SearchAssistDBType getDBTYPEDATETIME()
    {
        return new SearchAssistDBType(DB_TYPE_DATETIME);
    }

    /**
     * Returns a new SearchAssistDBType object, associated to the INTEGER type
     * @return SearchAssistDBType
     */
    public static SearchAssistDBType getDBTYPEINTEGER()
    {
        return new SearchAssistDBType(DB_TYPE_INTEGER);
    }

    /**
     * Returns a new SearchAssistDBType object, associated to the String type
     * @return SearchAssistDBType
     */
    public static SearchAssistDBType getDBTYPESTRING()
    {
        return new SearchAssistDBType(DB_TYPE_STRING);
    }

    /**
     * Returns a new SearchAssistDBType object, associated to the boolean type
     * @return SearchAssistDBType
     */
    public static SearchAssistDBType getDBTYPEBOOLEAN()
    {
        return new SearchAssistDBType(DB_TYPE_BOOLEAN);
    }
}
