package mellano.oms.stuckorders.services;

import mellano.epi.util.params.StringHolder;

import java.util.List;

/**
 * The class provides service of comparing two List contained Blocked OA 
 */
public class BlockedOAComparator {
	
	/**
	 * Indexes of the blocked OA list that are to compare in List
	 */
	public enum eCompareIndexes{
		
		/**
		 * The numbers are positions in each row list, not ordinals. Both lists need at least 12
		 * entries, or get throws.
		 */
		CATEGORY_ID(1),
		ORDER_ACTION_ID(2),
		STEP_INSTANCE_ID(3),
		IS_EXCEPTION(7),
		MESSAGE_CODE(11);
		
		private final int id;
		
		eCompareIndexes( int id ){ this.id = id;  }
		
		public int getValue( ) { return id; }
	}

	/**
	 * Method that compares two List ocntained Blocked OA.
	 * The compare is done according eCompareIndexes
	 * 
	 * @param oaFromDiagnostic - List, contains Blocked OA info, extracted from Diagnostic table
	 * @param oaFromResolution - List, contains Blocked OA info, extracted from RunScript table in Resolution DS.
	 * @param messageHolder - not used
	 * 
	 * @return - true if the lists contain same list values in all indexes placed in eCompareIndexes enum, false incase list does'nt.
	 */
	public boolean compare(List<Object> oaFromDiagnostic, List<Object> oaFromResolution, StringHolder messageHolder){
		
		// If the resolution list is null or empty, we return false, since unable to compare 
		if ( oaFromResolution == null || oaFromResolution.size() == 0){			
			return false;
		}
		
		Object obj1, obj2;
		// Comparing the lists values according eCompareIndexes
		for ( eCompareIndexes compareIndex : eCompareIndexes.values() ){
			// Getting objects from lists, according eCompareIndexes values
			obj1 = oaFromDiagnostic.get( compareIndex.getValue() );
			obj2 = oaFromResolution.get( compareIndex.getValue() );
			
			// Comparing between generic type Objects
			if((obj1 == null && obj2 != null) ||
			   (obj1 != null && obj2 == null)){
				return false;
			}
			
			// By this point both values are null or both are non-null. Two nulls count as equal
			// and comparison continues.
			if ( (obj1 != null || obj2 != null) && !obj1.equals(obj2) ){
				return false;
			}
		}
		
		// We reached here, so all compared Objects at eCompareIndexes are equal
		return true;		
	}
}
