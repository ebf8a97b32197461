package pl.edu.sybeto.synat.console.ui.importerapp.model;

/**
 * Import definition as bound from a request: its id.
 */
public class ImportDefinitionDto {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
