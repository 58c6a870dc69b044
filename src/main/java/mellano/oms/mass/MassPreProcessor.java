package mellano.oms.mass;

/**
	MASS Request Pre-Processor interface - validate a MASS Request before request lines are stored in the DB.
	if validation failed (validate returns FAILED), the entire file will be rejected.
	if validation succeeded (validate returns SUCCEEDED), the processor request lines and
	Objects creation can occur.
	the point of this class is to reach some decision regarding the entire file to process.
	if something goes wrong here, it means that processing cannot be started.
*/
public interface MassPreProcessor
{
	/** initialize members in preparation to process() call
	 * typical MASS header would carry the file `header section` (i.e. the section before the fields names!)
	 * @param header the MASS header section
	 * @param details the MASS details
	*/
	void init(MassHeader header, MassDetails details);

	/** analyze the previous init() call and the part (those MASS file sections defined as mandatory
	 * for the concrete MASS file implementation). given part can be validated before the entire file is parsed
	*/
	MassResult validate();

	/** process MASS request line. NCS business logic
	*/
	Object process(MassRequestLine line);;
}
