/*
 * Serializes objects to and from XML with a shared XStream instance, and copies objects either
 * shallowly through BeanUtils or deeply through an in-memory Java serialization round trip.
 */
package mellano.oms.utils;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.beanutils.BeanUtils;

public class ADTSerializer {

	private static XStream xstream = new XStream(); 
	
	public static String serialize(Object object) {  
		return xstream.toXML(object); 
	}  
	

	public static Object deserialize(String string) { 
		return xstream.fromXML(string); 
	}

	public static Object cloneBean(Object sourceObject)
	{
		try {
			return BeanUtils.cloneBean(sourceObject);
		}
		catch (Exception e) {
			// Checked reflection failures are rethrown unchecked, so callers need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}
	
	public static Object clone(Serializable sourceObject)
	{
		try {
			// The 512-byte size is only the starting capacity; the stream grows for larger graphs,
			// and any non-serializable member fails the copy with an exception rethrown as
			// unchecked.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(sourceObject);
			
			InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			ObjectInputStream objectInputStream= new ObjectInputStream(inputStream) ;
			
			return objectInputStream.readObject() ;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
