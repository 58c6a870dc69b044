/*
 * Chooses a parser class from the file's extension and creates it with its no-argument
 * constructor.
 */
package mellano.oms.mass;

import java.io.File;

/**
 * Create a MassParser depending on file type.
 */
public class MassParserFactory
{
	public MassParser getParser(String filePath)
	{
		File file = new File(filePath);
		if (file.isDirectory())
			throw new RuntimeException("you need to specify file not directory");

		String filename = file.getName();
		// Example: data.csv gives CSV and the class mellano.oms.mass.MassCSVParser; a name without
		// a dot uses the whole name, uppercased.
		String ext = filename.substring(filename.lastIndexOf(".")+1, filename.length()).toUpperCase();
		try
		{
			Class parser =
				   Class.forName(
						MassParser.class.getPackage().getName() + ".Mass" + ext + "Parser");


			return (MassParser)parser.newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
