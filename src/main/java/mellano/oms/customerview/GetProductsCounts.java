/*
 * Runs the ProductView query for one customer and returns its rows as the product list.
 */
package mellano.oms.customerview;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.oshooks.ApPartitionHooks;

import java.util.ArrayList;
import java.util.List;

public class GetProductsCounts 
  extends InnerServiceBase
{
  // input
  protected String customerID;
  // output
  protected List<ProductView> productsList = new ArrayList<ProductView>();
  
  public GetProductsCounts()
  {
  }

  public void setCustomerID(String customerID)
  {
    this.customerID = customerID;
  }

  public List<ProductView> getProducts()
  {
    return productsList;
  }

  @Override
  protected ErrorCode executeImpl()
  {
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("ProductView",
                        queryH);
    IlQuery query = queryH.value;
    // The partition key derived from the customer ID goes in before the customer ID, in
    // placeholder order; subclasses may override getPartitionKey, and the hook runs after both
    // parameters are added and before execution.
    int partitionKey = getPartitionKey();
    query.addParameter(partitionKey);
    query.addParameter(customerID);
    additionalManipulationsToProductsQueryHook();
    
    // execute the query
    query.executeQuery(productsList);
    
    return ErrorCode.successCN;
  }

  protected int getPartitionKey()
  {
    return ApPartitionHooks.generatePartitionKey(customerID);
  }
  
  protected void additionalManipulationsToProductsQueryHook()
  {
  }
  
}
