/*
 * Contract for a MASS file reader: init with a path, then read the header, details and lines.
 */
package mellano.oms.mass;

import java.io.FileNotFoundException;

public interface MassParser
{
	void init(String filePath) throws FileNotFoundException;

	MassHeader getMassHeader();

	MassRequestLine getNextRequestLine();

	MassDetails getMassDetails();

	MassResult validate();

	boolean hasNext();

	void close();
}
