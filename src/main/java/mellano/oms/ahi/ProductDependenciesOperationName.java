package mellano.oms.ahi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Fixed set of dependency operations, each with a name and an integer code. The codes are 0, 1, 2,
 * 4, 5 and 6; there is no 3, so valueOf(3) throws.
 */
public class ProductDependenciesOperationName
		implements Serializable, mellano.epi.reflect.Enum {

	// Integer value for the Create object.
	public static final int createEnumValCN = 0;
	// Integer value for the Delete object.
	public static final int deleteEnumValCN = 1;
	// Integer value for the Replace object.
	public static final int replaceEnumValCN = 2;
	// Integer value for the Resolve Dependency object.
	public static final int resolveDependencyEnumValCN = 4;
	// Integer value for the Rescheduling object.
	public static final int rescheduleOrderActionEnumValCN = 5;
	// Integer value for the Refresh Dependency object.
	public static final int refreshEnumValCN = 6;
	
  // Integer representation value.
  public final int value;

  // string name.
  private final String name;

  // The array holding all objects declared in this class.
  private static final ProductDependenciesOperationName[] objects =
      new ProductDependenciesOperationName[6];

  // This object represents a create operation.
  public static final ProductDependenciesOperationName createReferenceRelationCN =
     new ProductDependenciesOperationName( "create", createEnumValCN );

  // This object represents a delete operation.
  public static final ProductDependenciesOperationName deleteReferencerelationCN =
    new ProductDependenciesOperationName( "delete", deleteEnumValCN );

  // This object represents a replace operation.
  public static final ProductDependenciesOperationName replaceReferencerelationCN =
    new ProductDependenciesOperationName( "replace", replaceEnumValCN );

  // This object represents a Resolve Dependency operation.
  public static final ProductDependenciesOperationName resolveDependencyCN =
    new ProductDependenciesOperationName( "resolve", resolveDependencyEnumValCN );
  
  // This object represents a Reschedule Order Action operation.
  public static final ProductDependenciesOperationName rescheduleOrderActionCN =
    new ProductDependenciesOperationName( "reshceduling", rescheduleOrderActionEnumValCN );
  
  // This object represents a Refresh Dependency operation.
  public static final ProductDependenciesOperationName refreshCN =
    new ProductDependenciesOperationName( "refresh", refreshEnumValCN );

  static {
    // Runs after the array and all six instances are initialized, because static initializers run
    // in textual order.
    init();
  }

  private static void init()
  {
    int i = 0;
    // This order is not value order (refresh, code 6, sits at index 3), so objects[i].value is not
    // i. Look up by code with valueOf(int), never by array position.
    objects[ i++ ] = createReferenceRelationCN;
    objects[ i++ ] = deleteReferencerelationCN;
    objects[ i++ ] = replaceReferencerelationCN;
    objects[ i++ ] = refreshCN;
    objects[ i++ ] = rescheduleOrderActionCN;
    objects[ i++ ] = resolveDependencyCN;
  }

  /**
   * The constructor is private, so the six constants above are the only instances.
   */
  private ProductDependenciesOperationName( String name, int value )
  {
    this.value = value;
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  /**
   * Returns a ProductDependenciesOperationName with the matching string name,
   * or throws Exception.
   */
  public static ProductDependenciesOperationName valueOf(String s)
  {
    int num = objects.length;
    for ( int i = 0; i < num; i++ )
    {
      // Matches the exact name strings given to the constructors above, case-sensitive. A null or
      // unknown name throws NoSuchElementException.
      if ( objects[ i ].name.equals( s ) )
      {
        return( objects[ i ] );
      }
    }
    throw( new NoSuchElementException("ProductDependenciesOperationName.valueOf " + s) );
  }

  /**
   * Returns a ProductDependenciesOperationName matching the integer value or throws Exception.
  */
  public static ProductDependenciesOperationName valueOf(int val)
  {
    // Switches on the code, so it is unaffected by the array order.
    switch( val )
     {
    case createEnumValCN: return( createReferenceRelationCN );
    case deleteEnumValCN: return( deleteReferencerelationCN );
    case replaceEnumValCN: return( replaceReferencerelationCN );
    case refreshEnumValCN: return( refreshCN );
    case resolveDependencyEnumValCN: return( resolveDependencyCN );
    case rescheduleOrderActionEnumValCN: return(rescheduleOrderActionCN);
    default: throw( new NoSuchElementException("ProductDependenciesOperationName.valueOf " + val) );
    }
  }

  /**
   * Returns a list of all the objects declared in this class.
   */
  public static final ProductDependenciesOperationName[] getObjects()
  {
    // Returns a copy in array order, not code order.
    ProductDependenciesOperationName[] retVal = new ProductDependenciesOperationName[objects.length];
    for ( int i = 0; i < objects.length; i++ )
    {
      retVal[ i ] = objects[ i ];
    }
    return( retVal );
  }

  /**
   * Get the integer value associated with this ProductDependenciesOperationName
   * @return the int value of the ProductDependenciesOperationName.
   */
  public int getValue()
  {
    return( value );
  }

  /**
   * Provide the value field on deserialization.
   */
  private Object readResolve()
    throws ObjectStreamException
  {
    // Returns the shared instance, so identity comparisons hold after deserialization. An unknown
    // code throws NoSuchElementException.
    return( valueOf(value) );
  }

}
