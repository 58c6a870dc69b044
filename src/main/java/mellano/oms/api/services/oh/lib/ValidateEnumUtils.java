/*
 * Holds the fixed sets of validation result codes and parameter codes and the lookups around them:
 * turning strings and message ids into codes, and listing which parameters describe each code. It
 * is reached through a single shared instance from getInstance. The validation service's
 * setValItemResultMap relies on findCodeType to turn error keys into codes, and getParameterList
 * pairs a code's parameter list with an error's value map to produce ordered values.
 */
package mellano.oms.api.services.oh.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oh.ResultCodeType;
import mellano.oms.oh.ResultParameterCodeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ValidateEnumUtils
{
    /**
     * findCodeType searches only these five codes, in this order; a code not listed here can never
     * be found.
     */
    public ResultCodeType[] RESULT_CODE_TYPE_VALUES = {
            ResultCodeType.MISSING_MANDATORY_PRODUCT,
            ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING,
            ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY,
            ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY,
            ResultCodeType.PRODUCT_OFFERING_NOT_ELIGIBLE
        };

    /**
     * findParameterCodeType searches only these fourteen parameter codes, in this order.
     */
    public ResultParameterCodeType[] RESULT_PARAMETER_CODE_TYPE_VALUES = {
            ResultParameterCodeType.CURRENT_QUANTITY_IN_PRODUCT_OFFERING,
            ResultParameterCodeType.MAXIMUM_CATALOG_QUANTITY,
            ResultParameterCodeType.MINIMUM_CATALOG_QUANTITY,
            ResultParameterCodeType.PARENT_PRODUCT_OFFERING_INSTANCE_ID,
            ResultParameterCodeType.PARENT_PRODUCT_OFFERING_INSTANCE_VERSION,
            ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME,
            ResultParameterCodeType.PRODUCT_NAME,
            ResultParameterCodeType.PRODUCT_OFFERING_INSTANCE_ID,
            ResultParameterCodeType.PRODUCT_OFFERING_INSTANCE_VERSION,
            ResultParameterCodeType.PRODUCT_OFFERING_NAME,
            ResultParameterCodeType.PRODUCT_OFFERING_PATH,
            ResultParameterCodeType.PRODUCT_SPEC_PATH,
            ResultParameterCodeType.TOP_PRODUCT_OFFERING_INSTANCE_ID,
            ResultParameterCodeType.TOP_PRODUCT_OFFERING_NAME
        };

    //instance
    private static ValidateEnumUtils instance = null;
    /**
     * Created lazily through Factory.create on the first call; synchronized so concurrent first
     * calls share one instance.
     */
    public static synchronized ValidateEnumUtils getInstance ()
    {
      if ( instance == null)
          instance = (ValidateEnumUtils) Factory.create( ValidateEnumUtils.class );

      return instance;
    }

    /**
     * Ordered parameters describing each code, e.g. PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY
     * gives offering name, current quantity, then parent offering name; any other code, null
     * included, gives an empty list. Each call returns a new list.
     */
    public List<ResultParameterCodeType> getDescriptionParams (ResultCodeType eCode)
    {
        List<ResultParameterCodeType> resultList = new ArrayList<ResultParameterCodeType>();

        if (eCode == ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.PRODUCT_OFFERING_NAME, ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME}));
        }
        else if (eCode == ResultCodeType.MISSING_MANDATORY_PRODUCT)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.PRODUCT_NAME, ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME}));
        }
        else if (eCode == ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.PRODUCT_OFFERING_NAME, ResultParameterCodeType.CURRENT_QUANTITY_IN_PRODUCT_OFFERING, ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME}));
        }
        else if (eCode == ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.PRODUCT_NAME, ResultParameterCodeType.CURRENT_QUANTITY_IN_PRODUCT_OFFERING, ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME}));
        }
        else if (eCode == ResultCodeType.PRODUCT_OFFERING_NOT_ELIGIBLE)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.PRODUCT_OFFERING_NAME}));
        }
        return resultList;
    }

    /**
     * Only PRODUCT_OFFERING_NOT_ELIGIBLE has a troubleshooting parameter, the top offering name;
     * every other code gets an empty new list.
     */
    public List<ResultParameterCodeType> getTroubleshootingParams (ResultCodeType eCode)
    {
        List<ResultParameterCodeType> resultList = new ArrayList<ResultParameterCodeType>();


        if (eCode == ResultCodeType.PRODUCT_OFFERING_NOT_ELIGIBLE)
        {
            resultList.addAll(Arrays.asList(new ResultParameterCodeType[] {ResultParameterCodeType.TOP_PRODUCT_OFFERING_NAME}));
        }

        return resultList;
    }

    /**
     * Maps the eleven message ids 1000603 to 1000613 onto four codes, several ids sharing one
     * code; unlisted ids give null and PRODUCT_OFFERING_NOT_ELIGIBLE is never returned. messageID
     * must be non-null because the switch unboxes it.
     */
    public ResultCodeType getResultCodeTypeByMsgID (Integer messageID)
    {
        ResultCodeType res = null;
        switch (messageID)
        {
            case 1000603:
                res = ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING;
                break;

            case 1000604:
                res = ResultCodeType.MISSING_MANDATORY_PRODUCT_OFFERING;
                break;

            case 1000605:
                res = ResultCodeType.MISSING_MANDATORY_PRODUCT;
                break;

            case 1000606:
                res = ResultCodeType.MISSING_MANDATORY_PRODUCT;
                break;

            case 1000607:
                res = ResultCodeType.MISSING_MANDATORY_PRODUCT;
                break;

            case 1000608:
                res = ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY;
                break;

            case 1000609:
                res = ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY;
                break;

            case 1000610:
                res = ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY;
                break;



            case 1000611:
                res = ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY;
                break;

            case 1000612:
                res = ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY;
                break;

            case 1000613:
                res = ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY;
                break;
        } //end switch

        return res;


    }



    /**
     * Compares the string with the string form of each listed parameter code's getValue and
     * returns the first match; null or unmatched input gives null.
     */
    public ResultParameterCodeType findParameterCodeType(String eStr2Find)
    {
        if (eStr2Find == null)
            return null;

        ResultParameterCodeType returnVal = null;

        for (ResultParameterCodeType elem : RESULT_PARAMETER_CODE_TYPE_VALUES)
        {
            if (eStr2Find.equals (elem.getValue().toString()) )
            {
                returnVal = elem;
                break;
            }
        }
        return returnVal;
    }

    /**
     * Returns the values for requiredParams in the same order, with null where the map has no
     * entry so positions stay aligned; null requiredParams gives null. Example: required
     * PRODUCT_NAME and PARENT_PRODUCT_OFFERING_NAME with a map holding only PRODUCT_NAME yields a
     * two-element list whose second entry is null.
     */
    public List<String> getParameterList (Map<ResultParameterCodeType,String> errorValueMap, List<ResultParameterCodeType> requiredParams)
    {
        List<String> params =  null;

        if (requiredParams != null)
        {
            params = new ArrayList<String>();

            for (ResultParameterCodeType requiredParam : requiredParams)
            {
                String paramValue = errorValueMap.get(requiredParam);
                params.add(paramValue);
            }
        }

        return params;
    }

    /**
     * Same search as findParameterCodeType over the five result codes; this is how error message
     * keys become codes in the validation service.
     */
    public ResultCodeType findCodeType(String eStr2Find)
    {
        if(eStr2Find == null)
            return null;

        ResultCodeType returnVal = null;

        for (ResultCodeType elem : RESULT_CODE_TYPE_VALUES)
        {
            if (eStr2Find.equals (elem.getValue().toString()) )
            {
                returnVal = elem;
                break;
            }
        }
        return returnVal;
    }


}
