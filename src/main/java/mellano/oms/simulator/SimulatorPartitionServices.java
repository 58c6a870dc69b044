package mellano.oms.simulator;

import mellano.oms.oshooks.ApPartitionHooks;

import java.util.Iterator;
import java.util.List;

public class SimulatorPartitionServices
{
	protected static int reservedApPartitionsCount = 1000;
	protected static int generatedApPartitionKeysCount = 1000;
	
	/**
	 * Several IDs give comma-separated keys. A single ID goes straight to generatePartitionKey, so
	 * a blank one throws there. An empty list throws.
	 */
	protected static String generatePartitionKeys(List<String> convertIDs) {
		String partitionKeys;
		if (convertIDs.size() > 1)
		{
			StringBuffer filteringBuilder = new StringBuffer();
			for (Iterator it = convertIDs.iterator(); it.hasNext();)
			{
				String customerID = (String)it.next();
				// Blank IDs are skipped only on the multi-ID path.
				if(isNotEmpty(customerID))
				{
					if(filteringBuilder.length() > 0)
						filteringBuilder.append(",");
					filteringBuilder.append(String.valueOf(generatePartitionKey(customerID)));
				}
			}
			partitionKeys = filteringBuilder.toString();
		}
		else if (convertIDs.size() == 1)
			partitionKeys = String.valueOf(generatePartitionKey(convertIDs.get(0)));
		else
			throw new RuntimeException("SimulatorPartitionServices.generatePartitionKeys cannot be called empty");
		return partitionKeys;
    }
	
	protected static int generatePartitionKey(String stringBusinessKey)
	{
		if (isNullOrEmpty(stringBusinessKey))
			throw new RuntimeException("SimulatorPartitionServices.convertStringKeyToNumericPartitionKey cannot be called empty");

		// a key that the program reserves a partition for (the anonymous customer's) has that partition, as its products do
		Integer reserved = ApPartitionHooks.getInstance().getReservedPartitionsMap().get(stringBusinessKey);
		if (reserved != null)
			return reserved;
		int partitionKey;
		// The key is the offset plus the remainder. With both counts at 1000, "A" hashes to 65 and
		// gives 1065.
		partitionKey = (int)(reservedApPartitionsCount + convertStringKeyToNumber(stringBusinessKey) % generatedApPartitionKeysCount);
		return partitionKey;
	}       
	
	protected static long convertStringKeyToNumber(String stringBusinessKey) {
		if (isNullOrEmpty(stringBusinessKey)) {
			throw new RuntimeException("Empty input for partition generation.");
		}
		int hashValue = 0;
		int length = stringBusinessKey.length();

		for (int i = 0; i < length; i++) {
			// Taking the remainder at every step keeps the hash from overflowing, and gives the
			// same key as the program's partition hooks.
			hashValue = ((31 * hashValue) + (stringBusinessKey.codePointAt(i))) % generatedApPartitionKeysCount;
		}
		return hashValue;
	}
	
	public static boolean isNullOrEmpty(String str) {
		if (str == null || str.trim().length() == 0)
			return true;
		else
			return false;

	}

	public static boolean isNotEmpty(String str)
	{
		return !isNullOrEmpty(str);
	}
}
