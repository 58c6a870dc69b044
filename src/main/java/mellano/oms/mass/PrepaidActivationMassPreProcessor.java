/*
 * Prepares prepaid activation lines by copying each line's MSISDN into key0, and accepts every
 * request.
 */
package mellano.oms.mass;

public class PrepaidActivationMassPreProcessor implements MassPreProcessor{
	
	private MassHeader header;
	private MassDetails details;

	public void init(MassHeader header, MassDetails details) {
		this.details = details;
		this.header = header;
	}

	public Object process(MassRequestLine line) {
		// The cast fails unless the parser produced PrepaidActivationRequestLine objects.
		PrepaidActivationRequestLine reqLine = (PrepaidActivationRequestLine)(Object)line;
		line.setKey0(reqLine.getMSISDN());
		return line;
	}

	public MassResult validate() {
		MassResult mr = new MassResult();
		mr.setStatus(true);
		return mr;
	}
	
}
