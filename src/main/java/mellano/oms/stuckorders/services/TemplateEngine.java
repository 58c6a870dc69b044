/*
 * Loads named text templates from classpath resources and fills them by replacing "%"-prefixed
 * placeholders with values from a map. init must run before applyTemplate, because templateMap is
 * null until then.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class TemplateEngine {
	public static final String TEMPLATE_PARAM_PREFIX = "%";
	private static final String EMPTY_STRING = "";
	

	private Map<String, String> templateMap = null;  
	

	
	public void init(Map<String, String> templateFiles) throws IOException {
		
		templateMap = new HashMap<String, String>();
        for (Map.Entry<String, String> templEntry : templateFiles.entrySet()) {
        	// Without a leading "/", the resource path is resolved relative to this class's
        	// package.
        	InputStream is = this.getClass().getResourceAsStream(templEntry.getValue());
            BufferedReader in = null;
			in = new BufferedReader(new InputStreamReader(is));
            StringBuilder tmpl = new StringBuilder();
            String readStr = null;
            // readLine removes line breaks, so each stored template is all of its lines joined
            // into one string.
            while ((readStr = in.readLine())!=null) {
            	tmpl.append(readStr);
            }
            in.close();
            templateMap.put(templEntry.getKey(), tmpl.toString());
        }
        	
        }
	
	
	
	public String applyTemplate(String templateName, Map<String, String> dataMap) {
		String res = null;
		String templateStr = templateMap.get(templateName);
		if (templateStr == null || templateStr.length() == 0) {
			res = "Template with name " + templateName + " not found";
			return res;
		}
		
		if (dataMap == null || dataMap.isEmpty()) {
			res = templateStr;
			return res;
		}
		// Each entry is substituted literally into the result of the previous one; for example,
		// "Order %id" with id=7 becomes "Order 7", and a null value becomes empty. If one key is a
		// prefix of another, such as id and idx, the result depends on the map's iteration order.
		for (Map.Entry<String, String> dataMapEntry : dataMap.entrySet()) {
			String val = dataMapEntry.getValue();
			if (val == null) val = EMPTY_STRING;
			StringBuilder toBeReplaced = new StringBuilder(TEMPLATE_PARAM_PREFIX);
			res = StringUtil.replaceAllLiterally(templateStr,
					toBeReplaced.append(dataMapEntry.getKey()).toString(), val);
			templateStr = res;
		}
				
        return res;
	}
	

}
