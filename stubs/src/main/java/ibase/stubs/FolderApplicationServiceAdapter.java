package ibase.stubs;

import ibase.rest.api.application.v1.adapter.ApplicationServiceAdapter;
import ibase.rest.model.application.v1.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the application server that hosts this REST module and, in production, supplies
 * the ApplicationServiceAdapter. It reads the applications from the folder named by the system
 * property ibase.applications.dir: each sub-folder is one application, named after the folder,
 * with its documentation files in its sub-folder doc/.
 */
public class FolderApplicationServiceAdapter implements ApplicationServiceAdapter {

	public static final String APPLICATIONS_DIR = "ibase.applications.dir";

	/**
	 * Read on each call, so the folder can change while the service runs.
	 */
	private static Path applicationsDir() {
		String dir = System.getProperty(APPLICATIONS_DIR);
		if (dir == null) {
			throw new IllegalStateException("The system property " + APPLICATIONS_DIR + " is not set");
		}
		return Paths.get(dir);
	}

	@Override
	public Optional<Application> getApplication(String applicationId) {
		return getApplications((application) -> application.getId().equals(applicationId)).stream().findFirst();
	}

	@Override
	public List<Application> getApplications(Predicate<Application> filter) {
		try (Stream<Path> folders = Files.list(applicationsDir())) {
			return folders.filter(Files::isDirectory).map(Path::getFileName).map(Path::toString).sorted()
					.map(FolderApplicationServiceAdapter::toApplication)
					.filter(filter != null ? filter : (application) -> true)
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The ID is the folder's name in URL-safe Base64, so it fits in a path segment.
	 */
	private static Application toApplication(String name) {
		Application application = new Application();
		application.setId(Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
		application.setName(name);
		return application;
	}

	@Override
	public InputStream getApplicationDocFileStream(String id, String fileName) {
		Optional<Application> application = getApplication(id);
		if (!application.isPresent()) {
			return null;
		}
		Path file = applicationsDir().resolve(application.get().getName()).resolve("doc").resolve(fileName);
		try {
			return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Compares the dot-separated parts as numbers, so 1.10.0 comes after 1.9.2. Parts that are
	 * not numbers are compared as text.
	 */
	@Override
	public String getApplicationLatestVersion(List<String> versions) {
		return versions.stream().max(FolderApplicationServiceAdapter::compareVersions).orElse(null);
	}

	private static int compareVersions(String a, String b) {
		String[] partsA = a.split("\\.");
		String[] partsB = b.split("\\.");
		for (int i = 0; i < Math.min(partsA.length, partsB.length); i++) {
			int result = partsA[i].matches("\\d+") && partsB[i].matches("\\d+")
					? new BigInteger(partsA[i]).compareTo(new BigInteger(partsB[i]))
					: partsA[i].compareTo(partsB[i]);
			if (result != 0) {
				return result;
			}
		}
		return Integer.compare(partsA.length, partsB.length);
	}
}
