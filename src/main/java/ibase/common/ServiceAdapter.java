package ibase.common;

import java.util.ServiceLoader;

/**
 * Base of the adapters through which the REST services reach the server that hosts them.
 */
public interface ServiceAdapter {

	/**
	 * Returns the implementation of adapterClass that the app is deployed with, registered in
	 * META-INF/services, so no implementing class is named here. The lookup itself does not
	 * depend on the locale.
	 */
	static <T extends ServiceAdapter> T getInstance(Class<T> adapterClass, String locale) {
		return ServiceLoader.load(adapterClass, adapterClass.getClassLoader()).findFirst()
				.orElseThrow(() -> new IllegalStateException("No implementation of "
						+ adapterClass.getName() + " is deployed (META-INF/services)"));
	}
}
