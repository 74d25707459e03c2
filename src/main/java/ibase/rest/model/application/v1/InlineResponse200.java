/*
 * Plain bean for one entry of the documentation summary, read back by the test as a JSON object.
 * Per the test, id is the encoded folder name, icon and name come from the page's pt part, version
 * is the latest download versionId, and summary carries both languages.
 */
package ibase.rest.model.application.v1;

import java.util.List;

/**
 * One application's entry in the documentation of all applications.
 */
public class InlineResponse200 {

    private String id;
    private String icon;
    private String name;
    private String version;
    private ApplicationsdocumentationSummary summary;
    /**
     * Typed as List<Object>; the test expects the pt part's authors array here, e.g. ["Ana"].
     */
    private List<Object> owner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ApplicationsdocumentationSummary getSummary() {
        return summary;
    }

    public void setSummary(ApplicationsdocumentationSummary summary) {
        this.summary = summary;
    }

    public List<Object> getOwner() {
        return owner;
    }

    public void setOwner(List<Object> owner) {
        this.owner = owner;
    }
}
