/*
 * Copies values between two objects by pairing getters with setters through reflection. The pairs
 * found for each source-class and target-class combination are cached in a per-thread map, so the
 * method lookups run only once per thread for each class pair. Direction depends on the source:
 * for an OperationInputs source, the getters declared on the source drive the match; otherwise the
 * setters declared on the target drive it.
 */
package mellano.oms.servicedispatcher;

import mellano.core.CoreRuntimeException;

import com.mellano.aif.consumer.OperationInputs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParametersMapper {
	
	/**
	 * Holds a per-thread HashMap from MapKey to a List of MethodMap, created lazily on the first
	 * map call in each thread, so no locking is needed.
	 */
	private static ThreadLocal s_map = new ThreadLocal();
	
	private static final String GET = "get";
	private static final String SET = "set";
	
	public static void map(Object sourceObject, Object targetObject) {
		Map map = (Map) s_map.get();

		if (map == null) {
			map = new HashMap();
			s_map.set(map);
		}
		
		try {
			Class sourceClass = sourceObject.getClass();
			Class targetClass = targetObject.getClass();
			
			MapKey mk = new MapKey(sourceClass, targetClass);
			List mm = (List) map.get(mk);
			
			if (mm == null) {
				mm = new ArrayList();

				// For example, a declared getOrderingContext on the inputs needs a public
				// setOrderingContext on the target whose parameter type equals the getter's return
				// type. A missing match throws, and the pair list is not cached.
				if (sourceObject instanceof OperationInputs) {
					Method[] methods = sourceClass.getDeclaredMethods();
				
					for (int i = 0; i < methods.length; i++) {
						if (methods[i].getName().startsWith(GET)
								&& methods[i].getParameterTypes().length == 0) {
							String targetMethodName = SET + methods[i]
									.getName().substring(GET.length());
	
							try {
								Method targetMethod = targetClass.getMethod(
										targetMethodName, new Class[] {methods[i].getReturnType()});
							
								if (targetMethod != null) { // maybe should
									// throw exception if not
									mm.add(new MethodMap(methods[i], targetMethod));
								}
							} catch (NoSuchMethodException e) {
								throw new CoreRuntimeException("Service "
										+ targetClass.getName()
										+ " should have " + targetMethodName
										+ " method", e);
							}
						}
					}
				} else {
					// Only setters declared directly on the target class are considered, while the
					// matching getter may be any public method of the source, including an
					// inherited one.
					Method[] methods = targetClass.getDeclaredMethods();
				
					for (int i = 0; i < methods.length; i++) {
						if (methods[i].getName().startsWith(SET)
								&& methods[i].getParameterTypes().length == 1) {
							String sourceMethodName = GET + methods[i]
									.getName().substring(SET.length());
	
							try {
								Method sourceMethod = sourceClass
										.getMethod(sourceMethodName, new Class[] {});
								if (sourceMethod != null) { // maybe should
									// throw exception if not
									mm.add(new MethodMap(sourceMethod, methods[i]));
								}
							} catch (NoSuchMethodException e) {
								throw new CoreRuntimeException("Service "
										+ sourceClass.getName()
										+ " should have " + sourceMethodName
										+ " method", e);
							}
						}
					}
				}
	
				// Cached only after every pair has resolved, so a lookup failure is retried from
				// scratch on the next call.
				map.put(mk, mm);
			}
			
			Object obj[] = mm.toArray();
		
			for (int i = 0; i < obj.length; i++) {
				MethodMap m = (MethodMap) obj[i];
			
				// Each pair reads the getter on the source and passes the result straight to the
				// setter on the target.
				m.getTargetMethod().invoke(targetObject,
						new Object[] {m.getSourceMethod().invoke(sourceObject, new Object[0])});
			}
		} catch (Exception ex) {
			// Reflection failures, lookup failures and exceptions thrown by the invoked accessors
			// all leave as a RuntimeException that wraps the original.
			throw new RuntimeException(ex);
		}

	}

	static class MapKey {
		private Class m_sourceClass = null;
		private Class m_targetClass = null;
		
		
		public MapKey(Class sourceClass, Class targetClass) {
			m_sourceClass = sourceClass;
			m_targetClass = targetClass;
		}

		public boolean equals(Object obj) {
			MapKey mk = (MapKey) obj;
			return (mk.m_sourceClass == m_sourceClass && 
					mk.m_targetClass == m_targetClass); 
		}
		
		/**
		 * Hashes only the source class; equals still tells apart keys that share a source but
		 * differ in target.
		 */
		public int hashCode() {
			return m_sourceClass.hashCode();
		}
	}	
	
	static class MethodMap {
		private Method m_sourceMethod = null;
		private Method m_targetMethod = null;

		public MethodMap(Method sourceMethod, Method targetMethod) {
			m_sourceMethod = sourceMethod;
			m_targetMethod = targetMethod;
		}
		
		public Method getSourceMethod() {
			return m_sourceMethod;
		}

		public Method getTargetMethod() {
			return m_targetMethod;
		}
	}
	
}
