package mellano.oms.services.orderingactivities;

import mellano.epi.reflect.Attribute;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.oem.OmRemark;
import mellano.oms.services.datatypes.oms.OrderingNotesForOrderingEntity;
import mellano.oms.services.datatypes.oms.OrderingOrderingEntity;
import mellano.oms.services.datatypes.oms.OrderingRetrieveNotesForOrderingEntityInput;
import mellano.oms.services.datatypes.oms.OrderingRetrieveNotesForOrderingEntityOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <br>OrderingActivities : implementation of the operation RetrieveNotesForOrderingEntity
 */
public class RetrieveNotesForOrderingEntityOrderingService
   {

    /**
     * Holds the output of the latest call; each call to retrieveNotesForOrderingEntity replaces
     * it, so the getter returns that call's result.
     */
    private OrderingRetrieveNotesForOrderingEntityOutput orderingRetrieveNotesForOrderingEntityOutput;
    private OrderingNotesForOrderingEntity[] orderingNotesForOrderingEntity;
	/**
	 * Zero-length array that only fixes the element type for toArray; a non-empty list always gets
	 * a new, exactly sized OmRemark array.
	 */
	private OmRemark[] OMREMARK_TYPE = new OmRemark [0];    

    private static final String IS_DELETED = "isDeleted";
	private static final String ELEMENT_TYPE = "elementType";
    private static final String ELEMENT_ID = "elementId";

    /**
     * Remarks are queried only with this value, so notes flagged as deleted never reach the
     * output.
     */
    private static final BooleanValTP.BooleanVal isDeletedValue = BooleanValTP.FALSE; 
    
	/**
	 * Resolved once at class load from the names above. The order _elementID, _elementType,
	 * _isDeleted must match the order of values in getRemarkByElementIDAndElementType.
	 */
	private static final Attribute _elementID = Utils.requireAttribute( OmRemark.class, ELEMENT_ID ); 
	private static final Attribute _elementType = Utils.requireAttribute( OmRemark.class, ELEMENT_TYPE );
	private static final Attribute _isDeleted = Utils.requireAttribute( OmRemark.class, IS_DELETED );


	//Descending comparator by Last Modification Date, then by remark id
    private static final Comparator<OmRemark> Last_Modification_Date_DESC =new Comparator< OmRemark>()
        {  
          @Override
          public int compare( OmRemark e1, OmRemark e2 )
            {
            // If Last Modification Dates are different than return comparison result
            int dateCmp = e2.getLastModificationVal().compareTo(e1.getLastModificationVal()); 
            if( dateCmp != 0 )  
                return dateCmp;  
            // Else (Last Modification Dates are equal) compare by id. 
            return e2.getRemarkIdVal().compareTo( e1.getRemarkIdVal() );  
            }

        };

        
/**
 * <br>OrderingActivities <br>The RetrieveNotesForOrderingEntity operation retrieves the Notes related to the given ordering entities.
 *
 * 
 * @param orderingRetrieveNotesForOrderingEntityInput
 *            Specifies the ordering entities for which the notes are to be
 *            retrieved. The service can be called with multiple entities.
 *
 * @return Returns, per ordering entity, the notes that are not deleted, sorted by
 *            last modification date in descending order. Entities without such notes
 *            are not included.
 */
public OrderingRetrieveNotesForOrderingEntityOutput
	retrieveNotesForOrderingEntity( OrderingRetrieveNotesForOrderingEntityInput orderingRetrieveNotesForOrderingEntityInput )
    {
    //Ordering Entities array retrieved from the input.
    OrderingOrderingEntity[] serviceOrderingEntity = orderingRetrieveNotesForOrderingEntityInput.getOrderingEntityList();
    orderingRetrieveNotesForOrderingEntityOutput = new OrderingRetrieveNotesForOrderingEntityOutput();
    
    ArrayList<OrderingNotesForOrderingEntity> listOfOrderingNotes= new ArrayList<OrderingNotesForOrderingEntity>(); 
    OrderingNotesForOrderingEntity tempOrderingNotesForOrderingEntity = new OrderingNotesForOrderingEntity();
    
    // Entities are handled in input order, so the output keeps that order.
    for (int i=0;i<serviceOrderingEntity.length;i++)
    	{
        String elementID = serviceOrderingEntity[i].getElementID();
		ElementTypeTP.ElementType elementType=serviceOrderingEntity[i].getElementType();

    	//pass element ID and type to retrieve notes from the system
		List<OmRemark> outputFromDataBase = getRemarkByElementIDAndElementType (elementID,elementType,isDeletedValue);
    	
    	//if there is received remarks array that is not empty
    	if( outputFromDataBase.size()> 0 )
            {
    		// Sort Them by notes date
            Collections.sort(outputFromDataBase, Last_Modification_Date_DESC); 
            
            // A new instance per entity; reusing one object would make every list entry the same
            // structure.
            tempOrderingNotesForOrderingEntity = new OrderingNotesForOrderingEntity();

            //set the ordering entity into the structure
            tempOrderingNotesForOrderingEntity.setOrderingEntity(serviceOrderingEntity[i]);
            
			
            tempOrderingNotesForOrderingEntity.setNoteList(outputFromDataBase.toArray(OMREMARK_TYPE ));
			
            //adds the structure to the output list
            listOfOrderingNotes.add(tempOrderingNotesForOrderingEntity);
            }
    	}
    
    //set now the array as final 
    this.orderingNotesForOrderingEntity = new OrderingNotesForOrderingEntity[listOfOrderingNotes.size()];
    // An input with no notes at all gives an empty array, not null.
    this.orderingNotesForOrderingEntity = listOfOrderingNotes.toArray(new OrderingNotesForOrderingEntity[0]);
	orderingRetrieveNotesForOrderingEntityOutput.setNotesForOrderingEntity(this.orderingNotesForOrderingEntity);
    
	return orderingRetrieveNotesForOrderingEntityOutput;
	
    }

/**
 * getRemarkByElementIDAndElementType - retrieve notes for given elementID and elementType.
 * 
 * 
 * @param elementID the element ID of the notes
 * @param elementType the element type of the notes
 * @param isDeleted the deleted flag of the notes
 * @return the matching notes, or an empty list if the query failed (its message is on the
 *         session message stack)
 */

public List<OmRemark> getRemarkByElementIDAndElementType (String elementID , ElementTypeTP.ElementType elementType, BooleanValTP.BooleanVal isDeleted)
    {
    try	
		{
    	List<OmRemark> objList = new ArrayList<OmRemark>();
		// Attributes and values are matched by index: arr[n] is compared with values[n].
		Attribute[]  arr = new Attribute[3];
    	arr[0] = _elementID;
    	arr[1] = _elementType;
    	arr[2] = _isDeleted;
    	
		Object[] values = new Object[3];
		values[0]= elementID;
		values[1]= elementType;
		values[2]= isDeleted;
		
		//get notes from database using given where clause
    	IlQuery.getEntityByMultipleAttr( OmRemark.class, arr, values, objList );
    	
    	return objList;
		} 
	catch( Exception e )
		{
		// The exception is recorded on the session message stack instead of being thrown, and the
		// method then returns an empty list, so its callers go on without notes.
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );    
        }
    return new ArrayList<OmRemark>();
    }

/**
 * Null until retrieveNotesForOrderingEntity has run on this instance.
 */
public OrderingRetrieveNotesForOrderingEntityOutput getOrderingRetrieveNotesForOrderingEntityOutput() 
    {
    return orderingRetrieveNotesForOrderingEntityOutput;
    }

public void setOrderingRetrieveNotesForOrderingEntityOutput( OrderingRetrieveNotesForOrderingEntityOutput orderingRetrieveNotesForOrderingEntityOutput ) 
    {
    this.orderingRetrieveNotesForOrderingEntityOutput = orderingRetrieveNotesForOrderingEntityOutput;
    }

}
