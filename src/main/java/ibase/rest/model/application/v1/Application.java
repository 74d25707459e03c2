/*
 * Plain bean for one application; the folder adapter sets name to the folder's name and id to that
 * name's UTF-8 bytes in URL-safe Base64.
 */
package ibase.rest.model.application.v1;

/**
 * An application available for submission on execution environments.
 */
public class Application {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
