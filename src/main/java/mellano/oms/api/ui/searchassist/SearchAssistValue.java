package mellano.oms.api.ui.searchassist;

/**
 * This class can be viewed as a structure that defines the DB attributes and
 * Case sensitivity, for usage in the search assistant feature
 */
public class SearchAssistValue
{

    /**
     * DB type attribute as defined in SearchAssistDBType
     */
    SearchAssistDBType dbType;

    /**
     * attribute used for remembering the DB column name of the field in order
     * to update the suggest box when a constrain is added to the query in
     * browse mode
     */
    String dbTableColumnName;

    /**
     * Constructs the object
     * @param inDbType Database column type
     * @param inDbTableColumnName database column name
     */
    SearchAssistValue(SearchAssistDBType inDbType, String inDbTableColumnName)
    {
        // isCaseSensitive keeps its field initializer value, true, when this constructor is used.
        this.dbType = inDbType;
        this.dbTableColumnName = inDbTableColumnName;
    }

    /**
     * Constructs the object
     * @param inDbType Database column type
     * @param inDbTableColumnName database column name
     * @param isCaseSensitive true, if the DB Column is case sensitive
     */
    SearchAssistValue(SearchAssistDBType inDbType, String inDbTableColumnName,
                      boolean isCaseSensitive)
    {
        this.dbType = inDbType;
        this.dbTableColumnName = inDbTableColumnName;
        // Field initializers run before the constructor body, so this assignment overrides the
        // default true even though the field is declared below.
        this.isCaseSensitive = isCaseSensitive;
    }

    /**
     * Case sensitivity, default is true
     */
    boolean isCaseSensitive = true;
}
