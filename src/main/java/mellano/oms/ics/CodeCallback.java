package mellano.oms.ics;

/**
* Generate customer code.
* If the mapping file has a codeCallback entry, the callback will be used to generate the code (set of values) of a java object.
*/


public interface  CodeCallback
{
  /**
    * generate and map the code for this object.
    * @param javaObject java object to collect the data from. 
    * @return the code is returned to the caller of the codeCallback.
    */
	public String getCode (Object javaObject);

}
