/*
 * Declares the lookups the application endpoints rely on: finding one application, listing them
 * through a filter, opening a documentation file as a stream, and choosing the latest of several
 * version ids.
 */
package ibase.rest.api.application.v1.adapter;

import ibase.common.ServiceAdapter;
import ibase.rest.model.application.v1.Application;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public interface ApplicationServiceAdapter extends ServiceAdapter{

	Optional<Application> getApplication(String applicationId);

	List<Application> getApplications(Predicate<Application> filter);

	InputStream getApplicationDocFileStream(String id, String fileName);
		
	String getApplicationLatestVersion(List<String> versions);

}
