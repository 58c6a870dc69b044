package mellano.oms.cih.services.masking;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.exception.InvalidUsageException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * Contains assisting methods for handling masked objects.
 */
//==============================================================================
public class OrderingMaskingAssist
// Note: some functionalities are specific to the EPI Bean/MethodAccess
// implementation and will need to be updated if different implementation is
// used. Specific functionalities are commented below with method names which
// need to be updated.
{
    //--------------------------------------------------------------------------
    /**
     * Sets all masked properties in targetObject according to MaskInfo Values.
     * @param targObject Target object.
     * @param maskInfo MaskInfo object.
     * @exception InvalidUsageException
     */
    public static void setMaskedProperties(Object targObject, MaskInfo[] maskInfo)
    //--------------------------------------------------------------------------
        throws InvalidUsageException
    {
        // A null target or a null array does nothing. Null elements are skipped by the single-info
        // overload.
        if (targObject == null)
        {
            return;
        }
        if (maskInfo == null)
        {
            return;
        }

        int size = maskInfo.length;
        for (int i = 0; i < size; i++)
        {
            setMaskedProperties(targObject, maskInfo[i]);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets all masked properties in targetObject according to MaskInfo Values.
     * @param targObject Target object.
     * @param maskInfo MaskInfo object.
     * @exception InvalidUsageException
     */
    public static void setMaskedProperties(Object targObject, MaskInfo maskInfo)
    //--------------------------------------------------------------------------
        throws InvalidUsageException
    {
        if (targObject == null)
        {
            return;
        }
        if (maskInfo == null)
        {
            return;
        }

        String[] maskPropList = maskInfo.getMaskPropertyPathList();
        // An empty list or a null first path means nothing is masked.
        if ((maskPropList == null) || (maskPropList.length == 0)
                || (maskPropList[0] == null))
        {
            return;
        }

        int maskPropCount = maskPropList.length;

        // Analyze inner property string and set property value
        List<String> propPathNodeList = null;
        Object propContObject = null;
        String lastNode = null;

        for (int i = 0; i < maskPropCount; i++)
        {
            // Paths without a '.' give null and are skipped.
            propPathNodeList = parseMaskedProperty(maskPropList[i], null);
            if ((propPathNodeList == null) || (propPathNodeList.isEmpty()))
            {
                continue;
            }

            //Find object to be set.
            propContObject = getPropertyContainerObject(targObject, propPathNodeList);

            //If object has arrays, we must iterate over each of them.
            if (propContObject instanceof Object[])
            {
                // For an array, the part of the path after the array node is applied to each
                // element.
                setMaskedPropertiesInArray(propContObject, propPathNodeList);
            }
            //If we can not receive the object (null) the invocation will fail, but this is desired logic.
            else
            {
                //Set property value to null
                lastNode = propPathNodeList.get(propPathNodeList.size()-1)
                                                                          .toString();
                // A null container does not throw. The read inside invokePropMethodSet pushes
                // message 1000509 and nothing is set.
                invokePropMethodSet(propContObject, lastNode, null);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets all masked properties in targetObject according to already parsed property paths.
     * @param targObject Target object.
     * @param parsedProps Parsed property paths.
     * @throws InvalidUsageException
     */
    public static void setMaskedProperties(Object targObject,
        List<List<String>> parsedProps)
    //--------------------------------------------------------------------------
        throws InvalidUsageException
    {
        if (targObject == null)
        {
            return;
        }

        // Analyze inner property string and set property value 
        Object propContObject = null;
        String lastNode = null;
        
        // The lists are taken as parsed, for example from getMaskedPropertiesWithPreventivMap.
        // They may gain "[]" marks here, and marking is idempotent, so they can be reused.
        for (List<String> propPathNodeList : parsedProps)
        {           
            // Find object to be set. 
            propContObject = getPropertyContainerObject(targObject,
                    propPathNodeList);

            // If object has arrays, we must iterate over each of them.
            if (propContObject instanceof Object[])
            {
                setMaskedPropertiesInArray(propContObject, propPathNodeList);
            }
            // If we can not receive the object (null) the invocation will fail, but this is desired logic. 
            else
            { 
                // Set property value to null.
                lastNode = propPathNodeList.get(propPathNodeList.size() - 1)
                        .toString();
                invokePropMethodSet(propContObject, lastNode, null);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets all masked properties in objects which are in targArrayObject.
     * @param targArrayObject Target array.
     * @param parsedProps List representing masked property.
     * @exception InvalidUsageException
     */
    public static void setMaskedPropertiesInArray(Object targArrayObject,
        List<String> parsedProps)
    //--------------------------------------------------------------------------
        throws InvalidUsageException
    {
        // Null input does nothing.
        if ((targArrayObject == null) || (parsedProps == null))
        {
            return;
        }

        // Since we are navigating in arrays, we need to create an temp array, which does not include the array nodes on which we navigate until now. 
        List<String> tempParsedProps = new ArrayList<String>();
        tempParsedProps.addAll(parsedProps);

        // Iterate over the given parse list, until "[]" is reached.
        // Array is encountered in property path.
        String propPathNode = null;
        // Drops every node up to and including the first "[]" node. Example: [getOrder,
        // getLines[], getCity] becomes [getCity]. The mark is set on a node before the last, so at
        // least one node remains.
        Iterator parseIter = tempParsedProps.iterator();
        while (parseIter.hasNext())
        {
            propPathNode = parseIter.next().toString();
            if (propPathNode.indexOf("[]") >= 0)
            {
                parseIter.remove();
                break;
            }
            parseIter.remove();
        }

        // Navigate on all objects which are in targArrayObject.
        Object[] objArray = (Object[]) targArrayObject;
        int arLength = objArray.length;

        List<List<String>> parsedPropsList = new ArrayList<List<String>>();
        parsedPropsList.add(tempParsedProps);

        // Iterate over each item in array and call setMaskedProperties which is the core function.
        if (arLength > 0)
        {
            // Only an array whose first element is itself an array is rejected. A further array
            // reached through a getter on each element is handled by recursion into
            // setMaskedProperties.
            if (objArray[0] instanceof Object[])
            {
                // The following case is showing two or more array.nodes in string,  Example: Address[1].Technology[2].LineType.ServiceList[]
                // This case is currently not supported.
                throw new InvalidUsageException(
                    "Array within array not supported");
            }
            
            // An empty array masks nothing. Null elements are skipped by setMaskedProperties.
            for (int i = 0; i < arLength; i++)
            {
                setMaskedProperties(objArray[i], parsedPropsList);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Parses the array of masked property strings in
     * MaskInfo propList and returns a list of parsed properties in that array.
     * @param maskInfo MaskInfo holding the masked property strings.
     * @param retQueryPrevMap Optional querypreventive map (null ok).
     * @return Parsed properties as List.
     */
    public static List<List<String>> getMaskedPropertiesWithPreventivMap(
        MaskInfo maskInfo, HashMap retQueryPrevMap)
    //--------------------------------------------------------------------------
    {
        // Returns null, never an empty list, when there is nothing to parse, so callers must check
        // for null.
        if (maskInfo == null)
        {
            return null;
        }

        String[] maskPropList = maskInfo.getMaskPropertyPathList();
        if (maskPropList == null)
        {
            return null;
        }

        int maskPropCount = maskPropList.length;
        if (maskPropCount == 0)
        {
            return null;
        }

        List<List<String>> parsedPropList = new ArrayList<List<String>>();

        for (int i = 0; i < maskPropCount; i++)
        {
            List<String> paresedProperty = parseMaskedProperty(maskPropList[i], retQueryPrevMap);
            if ((paresedProperty == null) || (paresedProperty.isEmpty()))
            {
                continue;
            }
            else parsedPropList.add(paresedProperty);
        }

        // Null also when every path lacked a '.'.
        if (parsedPropList.isEmpty()) return null;
        return parsedPropList;
    }

    //------------------------------------------------------------------------------
    /**
     * Finds out, whether a property in a path string refer to masked piece
     * of data in targetObject. The only criterion to be masked is:
     * getMethod() == null
     * @param targObject Target object.
     * @param propPath Property path in the object.
     * @return true - if value of this path is masked, otherwise the return value is false.
     */
    public static boolean checkIfPropIsMasked(Object targObject, String propPath)
    //------------------------------------------------------------------------------
    {
        // Parse mask property.
        if (targObject == null)
        {
            return false;
        }

        // A path without a '.' is never reported as masked.
        List<String> propPathNodes = parseMaskedProperty(propPath, null);
        if ((propPathNodes == null) || (propPathNodes.isEmpty()))
        {
            return false;
        }

        // Find object to evaluate.
        Object propContObject = getPropertyContainerObject(targObject,
                propPathNodes);

        // Take the property value for invocation.
        String lastNode = propPathNodes.get(propPathNodes.size() - 1).toString();

        // Invoke get command on object allowing to fetch the masked property value, must not necessairly use the value.
        Object propObject = invokePropMethodGet(propContObject, lastNode);

        // True also when the getter cannot be invoked or a container on the path is null, because
        // both yield null after pushing message 1000509.
        boolean retFlag = false;

        // Evaluate property get.
        if (propObject == null)
        {
            retFlag = true;
        }

        return retFlag;
    }

    //--------------------------------------------------------------------------
    /**
     * Parses masked property, which can be represented by complex string,
     * into a List. Each node after the first '.' will be object property.
     * @param maskProp Property in a complex string.
     * @param retQueryPrevMap Optional querypreventive map (null ok).
     * @return Parsed property as a List.
     */
    protected static List<String> parseMaskedProperty(String maskProp,
        HashMap retQueryPrevMap)
    //--------------------------------------------------------------------------
    {
        // The part before the first '.' is a root name and is dropped. Each later part is a getter
        // name. Example: "Order.getAddress.getCity" gives [getAddress, getCity].
        int nodeStart = 0;
        int nodeEnd = maskProp.indexOf('.') - 1;
        List<String> propPathNodes = null;

        // indexOf returns -1 when there is no '.', which makes nodeEnd -2.
        if (nodeEnd == -2) // No '.' - no object nodes in string.
        {
            return null;
        }

        propPathNodes = new ArrayList<String>();

        // Cut each node to a string and insert to List.
        String strNode = null;
        // Skips the root name and its '.'.
        nodeStart = nodeEnd + 2;

        // Find next node.
        nodeEnd = maskProp.indexOf('.', nodeStart) - 1;
        // Collects each node that is followed by another '.'. The final node is added after the
        // loop.
        while (nodeEnd > 0)
        {
            strNode = maskProp.substring(nodeStart, nodeEnd + 1);
            propPathNodes.add(strNode);
            nodeStart = nodeEnd + 2;
            nodeEnd = maskProp.indexOf('.', nodeStart) - 1;
        }

        // Node is last in list.
        strNode = maskProp.substring(nodeStart);
        propPathNodes.add(strNode);

        return propPathNodes;
    }

    //--------------------------------------------------------------------------
    /**
     * Finds an object to be set.
     * @param targObject Target object.
     * @param propPathList Parsed property path.
     * @return The relevant object to be set in masked property.
     */
    protected static Object getPropertyContainerObject(Object targObject,
        List<String> propPathList)
    //--------------------------------------------------------------------------
    {
        // Iterate over parsed list, until object is found
        int i = 0;
        // A one-node path returns targObject itself, because only the last node is the property to
        // set.
        int pathSize = propPathList.size();

        Object returnObject = targObject;
        for (i = 0; i < (pathSize - 1); i++)
        {
            // Invoke get until last node, we need only the object container
            returnObject = invokePropMethodGet(returnObject,
                    propPathList.get(i).toString());

            if (returnObject instanceof Object[])
            {
                // Insert "[]" to node representing the object which are in an array
                if (propPathList.get(i).toString().indexOf("[]") < 0)
                {
                    // Changes the caller's list in place. The check keeps a node from being marked
                    // twice when the same list is reused.
                    propPathList.set(i, propPathList.get(i).toString() + "[]");
                }
                break;
            }
        }

        return returnObject;
    }

    //------------------------------------------------------------------------------
    /**
     * Class implementation specific.
     * Invokes method "get" on target object.
     * @param targObject Target object.
     * @param methodStr Class specific property access method.
     * @return Object obtained by method invocation.
     */
    protected static Object invokePropMethodGet(Object targObject,
        String methodStr)
    //------------------------------------------------------------------------------
    {
        // Nodes name public no-argument methods. The "[]" mark is stripped before lookup.
        Object[] params = new Object[0];
        if (methodStr.endsWith("[]"))
        {
            methodStr = methodStr.substring(0, methodStr.length() - 2);
        }
        try
        {
            // A missing method, a null target or an exception thrown by the getter all push
            // message 1000509 and return null instead of throwing.
            Method invokeMethod = targObject.getClass().getMethod(methodStr,
                    (Class[]) null);
            return invokeMethod.invoke(targObject, params);
        }
        catch (Exception e)
        {
            // Push error to stack and continue. Don't interrupt flow. 
            IlMessage msg = new IlMessage(1000509, e, true);
            IlSession.getSession().getMessageStack().push(msg); 
            // Return null and throw null pointer exception later, when requested method will be invoked.
            return null;
        }
    }

    //------------------------------------------------------------------------------
    /**
     * Class implementation specific.
     * Invokes method "set" on target oject.
     * @param targContObject Target condainer object.
     * @param methodStrGet Class specific property access method.
     * @param paramObj Object to set in methodStrGet invocation.
     * @return Object masked.
     */
    protected static Object invokePropMethodSet(Object targContObject,
        String methodStrGet, Object paramObj)
    //------------------------------------------------------------------------------
        throws InvalidUsageException
    {
        // The setter name replaces the first letter of the getter name with 's', for example
        // "getCity" becomes "setCity", so nodes must begin with "get".
        Object[] params = new Object[1];
        params[0] = paramObj;
        if (methodStrGet.endsWith("[]"))
        {
            methodStrGet = methodStrGet.substring(0, methodStrGet.length() - 2);
        }
        StringBuffer methodStrSet = new StringBuffer(methodStrGet);
        methodStrSet.setCharAt(0, 's');

        // The current value is read first. Null means it is already masked, and nothing is set.
        Object targObject = invokePropMethodGet(targContObject, methodStrGet);
        if (targObject == null) return null; // if tagObj is null return null as already masked.  
        
        try
        {
            // The setter is looked up by the type that the getter declares, so a value of a
            // subclass or an implementing class still finds it.
            Method invokeMethod = targContObject.getClass().getMethod(
                    methodStrSet.toString(), targContObject.getClass().getMethod(
                    methodStrGet, (Class[]) null).getReturnType());
            return invokeMethod.invoke(targContObject, params);
        }
        catch (Exception e)
        {
            // Push error to stack and continue. Don't interrupt flow.
            IlMessage msg = new IlMessage(1000509, e, true);
            IlSession.getSession().getMessageStack().push(msg); 
            // Return null and throw null pointer exception later, when requested method will be invoked.
            return null;
        }
    }
}
