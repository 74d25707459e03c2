package ibase.rest.model.application.v1;

/**
 * The summary of an application's documentation, in Portuguese and in English.
 */
public class ApplicationsdocumentationSummary {

    private String pt;
    private String en;

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
