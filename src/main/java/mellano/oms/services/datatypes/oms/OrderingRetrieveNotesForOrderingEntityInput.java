package mellano.oms.services.datatypes.oms;

/**
 * Request for the notes of a list of ordering entities. confirmationChecksApproved is false until
 * set. orderingEntityList is null until set, not an empty array, so readers must handle null.
 */
public class OrderingRetrieveNotesForOrderingEntityInput 
{
    private boolean                              confirmationChecksApproved;
    private OrderingOrderingEntity[]             orderingEntityList;
    
    /**
     * @return Returns the confirmationChecksApproved.
     */
    public boolean isConfirmationChecksApproved()
    {
        return confirmationChecksApproved;
    }
    /**
     * @param confirmationChecksApproved The confirmationChecksApproved to set.
     */
    public void setConfirmationChecksApproved(boolean confirmationChecksApproved)
    {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }
    /**
     * @return Returns the orderingEntityList.
     */
    public OrderingOrderingEntity[] getOrderingEntityList()
    {
        return orderingEntityList;
    }
    /**
     * @param orderingEntityList The orderingEntityList to set.
     */
    public void setOrderingEntityList(
            OrderingOrderingEntity[] orderingEntityList)
    {
        this.orderingEntityList = orderingEntityList;
    }
}
