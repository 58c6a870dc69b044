package mellano.oms.oqs;

/******************************************************************************
                              Class Specification
*******************************************************************************
// Name                    : OqsExpandedTreeHolder
// Type                    : Concrete Class
// Extends Object          : Object
// Interfaces implemented  : ParamHolder
// Specialization          : Holder
//*****************************************************************************
******************************************************************************/

public final class OqsExpandedTreeHolder implements mellano.epi.util.params.ParamHolder
{

	// Member Attributes
	public OqsExpandedTree value = null;




  /******************************************************************************
                          Constructors
  ******************************************************************************/

  public OqsExpandedTreeHolder()
  {
  }//End of constructor OqsExpandedTreeHolder




  /**
   * Wraps the given tree; null is allowed.
   */
  public OqsExpandedTreeHolder(OqsExpandedTree val)
  {
    this.value = val;
  }//End of constructor OqsExpandedTreeHolder


  /******************************************************************************
                          Public Methods
  ******************************************************************************/

  //-----------------------------------------------------------------------------

  public Object getValue( )
  {
     // Returns the held tree as Object; null when nothing is held.
     return value;
  }//End of method getValue


  //-----------------------------------------------------------------------------

  public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
	  // Accepts null or an OqsExpandedTree only; any other type throws EpiIllegalArgumentException
	  // naming this holder, and the held value stays as it was.
	  if (obj == null)
          value = null;
	  else if (obj instanceof OqsExpandedTree)
          value =(OqsExpandedTree) obj;
      else
          throw new mellano.epi.error.EpiIllegalArgumentException("OqsExpandedTreeHolder");
  }//End of method setValue

}
