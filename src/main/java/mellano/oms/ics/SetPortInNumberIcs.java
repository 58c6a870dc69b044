/*
 * Generates a SetPortInNumber request from an existing order action. Each product returned by the
 * OmHooks hook becomes one OrderActionRequest, and all of them sit under a single customer taken
 * from the action's related ApItem. createRequest serialises the built _Interface tree to XML, and
 * createContext passes the service name to the inherited helper.
 */
package mellano.oms.ics;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.CreateException;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.apcore.ApItem;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.SetPortInNumber;
import mellano.oms.omsinterface.SetPortInNumberRequest;
import mellano.oms.omsinterface._Interface;
import mellano.oms.oshooks.OmHooks;

import java.util.List;

public class SetPortInNumberIcs extends IcsGeneratorAndInvoker
{
/** Builds the ICS SetPortInNumber request and returns it as XML */
    protected String createRequest(OmOrderAction orderAction) 
            throws IllegalValueException
    {
        ApItem apItem = orderAction.getAPITEM_RELVal();
        // An empty product list still yields a valid request tree, holding the customer and an
        // empty OrderActionRequest list.
        List<Product> products = OmHooks.getProductsForSetPortInNumber(orderAction);
        _Interface interf = createSetPortInNumberICSRequest(products, apItem.getCustomerIdVal());
        
        return XmlStore.xmlElementToXml(interf);
    }

    protected String createContext(OmOrderAction orderAction) 
            throws CreateException, IllegalValueException
    {
        return createContext("SetPortInNumber", orderAction);
    }
    
    protected _Interface createSetPortInNumberICSRequest(List<Product> productsList, String customerId)                                              
    {
        _Interface interf = new _Interface();
        SetPortInNumber setPortInNumber = new SetPortInNumber();
        SetPortInNumberRequest setPortInNumberRequest = new SetPortInNumberRequest();
        Customer customer = new Customer();

        TypedCollection orderActionRequestCollection = new TypedList(OrderActionRequest.class);
        
        for (Product product : productsList)
        {
            OrderActionRequest orderActionRequest= new OrderActionRequest();
            OrderAction orderaction = new OrderAction();
            // Every generated order action gets the same placeholder ID and type CN. For example,
            // two products give two order actions that differ only in their product.
            orderaction.setID("unknown");
            orderaction.setorderActionType("CN");
            orderActionRequest.setProduct(product);
            orderActionRequest.setOrderAction(orderaction);
            orderActionRequestCollection.add(orderActionRequest);
        }
        // The customer ID comes from the ApItem, not from the products. All order actions in the
        // request therefore belong to this one customer.
        customer.setID(customerId);

        setPortInNumberRequest.setCustomer(customer);
        setPortInNumberRequest.setOrderActionRequest(orderActionRequestCollection);
        setPortInNumber.setSetPortInNumberRequest(setPortInNumberRequest);
        interf.setSetPortInNumber(setPortInNumber);

        return interf;
    }
    
}
