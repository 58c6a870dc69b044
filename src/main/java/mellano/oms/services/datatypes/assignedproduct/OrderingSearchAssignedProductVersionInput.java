package mellano.oms.services.datatypes.assignedproduct;

import java.util.Date;

/**
 * OrderingSearchAssignedProductVersionInput entity class.
 */
public class OrderingSearchAssignedProductVersionInput {

	/**
	 * Operator names for the three criteria below. The operator fields are plain strings, so any
	 * value can be set, and nothing here checks it against these constants.
	 */
	public static final  String EQUALS = "EQUALS";
	public static final  String GREATER_THAN = "GREATER_THAN";
	public static final  String LESS_THAN = "LESS_THAN";
	public static final  String BETWEEN = "BETWEEN";
	public static final  String NOT_EQUALS = "NOT_EQUALS";

	/**
	 * Each criterion pairs a value with its own operator field. A null value or null operator is
	 * stored as given, with no default.
	 */
	private String      assignedProductID;
	/**
	 * The date criterion is the only one held as an array. Its length and its fit with the chosen
	 * operator are not checked here.
	 */
	private Date[]      effectiveSinceDate;
	private String      productState;

	private String      assignedProductIDOperator;
	private String       effectiveSinceDateOperator;
	private String       productStateOperator;


	    /**
     * Constructs a <I>OrderingSearchAssignedProductVersionInput</I>.
     */
    public OrderingSearchAssignedProductVersionInput() {
    }


    /**
     * get attribute assignedProductID.
     * @return  the value of attribute
     */
	public String getAssignedProductID() {
        return assignedProductID;
    }


    /**
     * No trimming or validation. The ID is stored exactly as passed.
     */
    public void setAssignedProductID(String assignedProductID) {
        this.assignedProductID = assignedProductID;
    }


    public String getAssignedProductIDOperator() {
        return assignedProductIDOperator;
    }

    /**
     * set attribute assignedProductIDOperator.
     */
    public void setAssignedProductIDOperator(String assignedProductIDOperator) {
        this.assignedProductIDOperator = assignedProductIDOperator;
    }

    /**
     * get attribute effectiveSinceDate.
     * @return  the value of attribute
     */
	public Date[] getEffectiveSinceDate() {
        return effectiveSinceDate;
    }

    /**
     * set attribute effectiveSinceDate.
     */
    public void setEffectiveSinceDate(Date[] effectiveSinceDate) {
        // The array is stored by reference, so later changes made by the caller to its dates show
        // here.
        this.effectiveSinceDate = effectiveSinceDate;
    }

    /**
     * get attribute effectiveSinceDateOperator.
     * @return  the value of attribute
     */
	public String getEffectiveSinceDateOperator() {
        return effectiveSinceDateOperator;
    }

    /**
     * set attribute effectiveSinceDateOperator.
     */
    public void setEffectiveSinceDateOperator(String effectiveSinceDateOperator) {
        this.effectiveSinceDateOperator = effectiveSinceDateOperator;
    }

    /**
     * get attribute productState.
     * @return  the value of attribute
     */
	public String getProductState() {
        return productState;
    }

    /**
     * set attribute productState.
     */
    public void setProductState(String productState) {
        this.productState = productState;
    }

    /**
     * get attribute productStateOperator.
     * @return  the value of attribute
     */
	public String getProductStateOperator() {
        return productStateOperator;
    }

    /**
     * set attribute productStateOperator.
     */
    public void setProductStateOperator(String productStateOperator) {
        this.productStateOperator = productStateOperator;
    }


    /**
     * get constant BETWEEN.
     * @return  the value of constant
     */
    public static String getBETWEEN() {
        // These static getters expose the constants through methods. They return the same String
        // instances as the public fields.
        return BETWEEN;
    }

    /**
     * get constant EQUALS.
     * @return  the value of constant
     */
    public static String getEQUALS() {
        return EQUALS;
    }

    /**
     * get constant GREATER_THAN.
     * @return  the value of constant
     */
    public static String getGREATER_THAN() {
        return GREATER_THAN;
    }

    /**
     * get constant LESS_THAN.
     * @return  the value of constant
     */
    public static String getLESS_THAN() {
        return LESS_THAN;
    }

    /**
     * get constant NOT_EQUALS.
     * @return  the value of constant
     */
    public static String getNOT_EQUALS() {
        return NOT_EQUALS;
    }
}
