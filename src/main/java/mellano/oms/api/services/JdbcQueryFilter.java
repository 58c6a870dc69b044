/*
 * Turns a delimited attribute string into a TypedList of ItemProperty objects, using the
 * delimiters kept in JdbcGeneral.delimiters under "atrList" and "atrFields". brakeBySep does the
 * splitting at both levels.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedList;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class JdbcQueryFilter {

    public static TypedList getItemPropertiesValues(String itemAttrsList) {

        List result = new TypedList(ItemProperty.class);
        // With no input or no delimiter map, the result is an empty list, not null.
        if (itemAttrsList == null || JdbcGeneral.delimiters == null)
            return (TypedList) result;

        String fieldDelimiter = (String) JdbcGeneral.delimiters.get("atrFields");
        String listDelimiter = (String) JdbcGeneral.delimiters.get("atrList");

        // break to members
        List dynamicAtrs = brakeBySep(itemAttrsList, listDelimiter);
        for (Iterator iter = dynamicAtrs.iterator(); iter.hasNext();) {
            String atr = (String) iter.next();

            String atrValue = null;
            List atrsInfo = brakeBySep(atr, fieldDelimiter);
            ItemProperty prop = new ItemProperty();
            PropertyDefinition def = new PropertyDefinition();
            // With list delimiter ';' and field delimiter ':', "A:1;B" yields property A with
            // value 1 and property B with a null value; any field past the second is ignored.
            int numMembers = atrsInfo.size();
            // set property name
            if (numMembers > 0) {
                def.setpropertyName((String) atrsInfo.get(0));
            }
            // set value
            if (numMembers > 1) {
                atrValue = (String) atrsInfo.get(1);
            }
            // An attribute of at most two fields that ends in "++DT" gets a null value, so with
            // the same delimiters "D:++DT" yields D with no value.
            if (numMembers <= 2 && atr.endsWith("++DT"))
                atrValue = null;

            prop.setvalue(atrValue);
            prop.setPropertyDefinition(def);
            result.add(prop);
        }
        return (TypedList) result;
    }

    public static List brakeBySep(String longStr, String separator) {

        List strList = new TypedList(String.class);
        // StringTokenizer treats each character of separator as a delimiter and drops empty
        // tokens, so "a;;b" gives a and b. A null separator makes tokenizing throw, and the catch
        // then returns an immutable empty list.
        if (longStr == null || longStr.length() == 0) {
            return strList;
        }
        try {
            StringTokenizer token = new StringTokenizer(longStr, separator);
            while (token.hasMoreTokens()) {
                strList.add(token.nextToken());
            }
            return strList;
        }
        catch (Exception e) {
            return Collections.EMPTY_LIST;
        }
    }
}
