package mellano.oms.connector;

/**
 * Helpers on the XML text of a contract: they tie the document to the connector's validation file.
 */
public class Contract {

    /** Adds a DOCTYPE naming the root element and the validation file, unless there is one. */
    public static String addDocType(String xml) {
        if (xml == null || xml.contains("<!DOCTYPE"))
            return xml;
        int rootStart = rootStart(xml);
        if (rootStart < 0)
            return xml;
        String root = rootName(xml, rootStart);
        return xml.substring(0, rootStart) + "<!DOCTYPE " + root + " SYSTEM \"" + IlConnectorBase.getValidationFileFullName()
                + "\">\n" + xml.substring(rootStart);
    }

    /**
     * Adds to the root element the schema location (the connector's validation file when null),
     * unless the root has one.
     */
    public static String addNoNamespaceSchemaLocation(String xml, String schemaLocation) {
        if (xml == null || xml.contains("noNamespaceSchemaLocation"))
            return xml;
        int rootStart = rootStart(xml);
        if (rootStart < 0)
            return xml;
        String location = schemaLocation != null ? schemaLocation : IlConnectorBase.getValidationFileFullName();
        int nameEnd = rootStart + 1 + rootName(xml, rootStart).length();
        return xml.substring(0, nameEnd) + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
                + location + "\"" + xml.substring(nameEnd);
    }

    /** Where the root element starts: the first '<' that opens neither a declaration nor a comment. */
    private static int rootStart(String xml) {
        int i = xml.indexOf('<');
        while (i >= 0 && i + 1 < xml.length() && (xml.charAt(i + 1) == '?' || xml.charAt(i + 1) == '!'))
            i = xml.indexOf('<', i + 1);
        return i;
    }

    private static String rootName(String xml, int rootStart) {
        int end = rootStart + 1;
        while (end < xml.length() && !Character.isWhitespace(xml.charAt(end)) && xml.charAt(end) != '>' && xml.charAt(end) != '/')
            end++;
        return xml.substring(rootStart + 1, end);
    }
}
