/*
 * Fixed enumeration of three DomainXml modes: all languages, session language and no XML. Each
 * constant pairs a name with an int value, and the private objects array holds them in value
 * order. Lookup by name or by value returns these shared instances, and readResolve keeps
 * deserialization from making copies, so == comparisons hold.
 */
package mellano.oms.pc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class DomainXmlModeEnum implements Serializable,mellano.epi.reflect.Enum
{
	public final int value;
	private final String name;

	public static final int allLanguagesEnumValCN = 0;
	public static final int sessionLanguageEnumValCN = 1;
	public static final int noXmlEnumValCN = 2;

	/**
	 * Its length must equal the number of constants; init fills it.
	 */
	private static final DomainXmlModeEnum objects[] = new DomainXmlModeEnum[3];

	public static final DomainXmlModeEnum allLanguagesCN = new DomainXmlModeEnum("allLanguages",allLanguagesEnumValCN);
	public static final DomainXmlModeEnum sessionLanguageCN = new DomainXmlModeEnum("sessionLanguage",sessionLanguageEnumValCN);
	public static final DomainXmlModeEnum noXmlCN = new DomainXmlModeEnum("noXml",noXmlEnumValCN);

	/**
	 * This block comes after the three constant fields, so they are already built when init runs;
	 * placed earlier, the array would hold nulls.
	 */
	static
	{
		init();
	}

	private static void init()
	{
		int i = -1;
		// Pre-increment from -1 puts each constant at the index equal to its value: 0, 1, 2.
		objects[++i] = allLanguagesCN;
		objects[++i] = sessionLanguageCN;
		objects[++i] = noXmlCN;

	}
	private DomainXmlModeEnum(String name,int value)
	{
		this.value = value;
		this.name = name;
	}
	public String toString()
	{
		return name;
	}
	/**
	 * Case-sensitive linear scan. An unknown or null name fails every equals test and throws
	 * NoSuchElementException.
	 */
	public static DomainXmlModeEnum valueOf(String name)
	{
		int num = objects.length;
		for (int i=0;i<num;i++)
		{
			if (objects[i].name.equals(name))
			{
				return objects[i];
			}
		}
		throw new NoSuchElementException("DomainXmlModeEnum.valueOf " + name);
	}
	public static DomainXmlModeEnum valueOf(int value)
	{
		switch (value)
		{
			case allLanguagesEnumValCN:
			return allLanguagesCN;
			case sessionLanguageEnumValCN:
			return sessionLanguageCN;
			case noXmlEnumValCN:
			return noXmlCN;

			default:

				throw new NoSuchElementException("DomainXmlModeEnum.valueOf " + value);
		}
	}
	/**
	 * Returns a fresh copy, so callers cannot reorder or null out the shared array.
	 */
	public static final DomainXmlModeEnum[] getObjects()
	{
		DomainXmlModeEnum[] retVal = new DomainXmlModeEnum[objects.length];
		for (int i=0; i<objects.length; i++)
		{
			retVal[i] = objects[i];
		}
		return retVal;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Swaps the deserialized object for the matching constant. An unknown value throws the
	 * unchecked NoSuchElementException.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return valueOf(value);
	}

}
