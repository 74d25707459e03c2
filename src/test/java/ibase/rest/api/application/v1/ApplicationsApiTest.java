/*
 * Drives the applications resource over HTTP with JerseyTest, against folders written once before
 * all tests and found through a system property. Tests build IDs the way the folder adapter does,
 * then check listing, lookup, download and the documentation summary by status, headers and JSON
 * bodies. The property must be set before the first request, since the adapter reads it on each
 * call.
 */
package ibase.rest.api.application.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Calls the real resource through Jersey's routing, as web.xml sets it up, on an applications
 * folder written here and served by the stand-in application server of stubs/.
 */
public class ApplicationsApiTest extends JerseyTest {

    /**
     * The versions 1.9.2 and 1.10.0 test numeric ordering: as plain text "9" sorts after "10", so
     * 1.9.2 would wrongly win. The third download has no versionId.
     */
    private static final String PAGE = "{\"pt\": {\"icon\": \"abc.png\", \"name\": \"ABC\", \"summary\": \"Resumo\","
            + " \"authors\": [\"Ana\"], \"download\": [{\"link\": {\"versionId\": \"1.9.2\"}},"
            + " {\"link\": {\"versionId\": \"1.10.0\"}}, {\"link\": {}}]}, \"en\": {\"summary\": \"Summary\"}}";

    /**
     * The anonymous subclass keeps the generic element type at runtime, which a class literal
     * would lose to erasure.
     */
    private static final GenericType<List<Map<String, Object>>> LIST = new GenericType<List<Map<String, Object>>>() {};

    @BeforeAll
    public static void writeApplications(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("abc/doc"));
        Files.write(dir.resolve("abc/doc/page.json"), PAGE.getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(dir.resolve("Abd/doc"));
        // Truncated JSON, so Abd is still listed but cannot be summarized.
        Files.write(dir.resolve("Abd/doc/page.json"), "{\"pt\": ".getBytes(StandardCharsets.UTF_8));
        // No doc/ folder, so xyz has no page at all.
        Files.createDirectories(dir.resolve("xyz"));
        // Without this the adapter throws IllegalStateException on every call.
        System.setProperty("ibase.applications.dir", dir.toString());
    }

    @Override
    protected Application configure() {
        return new ResourceConfig().packages("ibase.rest.api.application.v1");
    }

    /**
     * Same encoding as the adapter's IDs, so these match the listed ones.
     */
    private static String id(String name) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsApplicationsFilteredByNamePrefixInAnyCase() {
        // All three folders count, with or without a page.
        assertEquals(3, target("applications").request().get(LIST).size());
        List<Map<String, Object>> filtered = target("applications").queryParam("name", "ab").request().get(LIST);
        // The prefix ab matches regardless of case; Abd comes first because the adapter sorts
        // names as Strings, where 'A' precedes 'a'.
        assertEquals(List.of("Abd", "abc"), filtered.stream().map((app) -> app.get("name")).toList());
    }

    @Test
    public void findsApplicationById() {
        Map<String, Object> app = target("applications/" + id("abc")).request().get(Map.class);
        assertEquals("abc", app.get("name"));
    }

    @Test
    public void unknownIdGivesNotFoundInTheLocaleAsked() {
        Response response = target("applications/nope").queryParam("locale", "pt-BR").request().get();
        assertEquals(404, response.getStatus());
        // An unknown ID gives 404 with its message in Portuguese for pt-BR.
        assertEquals("Aplicação nope não encontrada", response.readEntity(Map.class).get("message"));
    }

    @Test
    public void downloadsDocumentationFile() {
        Response response = target("applications/" + id("abc") + "/documentation/download/")
                .queryParam("fileName", "page.json").request().get();
        assertEquals(200, response.getStatus());
        assertEquals("application/json", response.getMediaType().toString());
        // The header names the file without an inline or attachment type.
        assertEquals("filename=\"page.json\"", response.getHeaderString("Content-Disposition"));
        assertEquals(PAGE, response.readEntity(String.class));
    }

    @Test
    public void downloadClosesTheFileWhenTheClientGoesAway() throws Exception {
        // The cast works only on Unix-like JVMs, where open descriptors can be counted.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        // Called directly, outside Jersey, to obtain the StreamingOutput before anything is
        // written.
        StreamingOutput output = (StreamingOutput) new ApplicationsApi()
                .applicationsApplicationIdDocumentationDownloadGet(id("abc"), "page.json", null, null).getEntity();
        // A stream that fails on its first byte acts as a client that disconnected; the
        // IOException must reach the caller.
        assertThrows(IOException.class, () -> output.write(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("client gone");
            }
        }));
        // An unchanged count shows the file was closed after the failed write.
        assertEquals(open, os.getOpenFileDescriptorCount());
    }

    @Test
    public void downloadRefusesMissingFileNameAndPathsLeavingDoc() {
        String download = "applications/" + id("abc") + "/documentation/download/";
        // A missing fileName gives 400.
        assertEquals(400, target(download).request().get().getStatus());
        // Refused even though abc/doc/../doc/page.json would resolve to the existing page.
        assertEquals(404, target(download).queryParam("fileName", "../doc/page.json").request().get().getStatus());
        assertEquals(404, target(download).queryParam("fileName", "missing.txt").request().get().getStatus());
    }

    @Test
    public void summarizesDocumentationLeavingOutMissingAndBrokenPages() {
        List<Map<String, Object>> docs = target("applications/documentation/").request().get(LIST);
        // Only abc remains: Abd's page fails to parse and xyz has none.
        assertEquals(1, docs.size());
        Map<String, Object> doc = docs.get(0);
        assertEquals(id("abc"), doc.get("id"));
        assertEquals("abc.png", doc.get("icon"));
        assertEquals("ABC", doc.get("name"));
        // Parts compare as numbers, 10 over 9; the entry lacking versionId leaves the result
        // unchanged.
        assertEquals("1.10.0", doc.get("version"));
        assertEquals(Map.of("pt", "Resumo", "en", "Summary"), doc.get("summary"));
        assertEquals(List.of("Ana"), doc.get("owner"));
    }
}
