/*
 * Bean filled by HeaderFilesParser, one per file element, holding its page attribute and the
 * resources nested under it in document order.
 */
package it.csi.csiui.csiuicore.component.header.parser;

import java.util.ArrayList;
import java.util.List;

public class File {
    /**
     * Filled from a matching page attribute by the Digester set-properties rule.
     */
    private String page;

    private List<Resource> resourceVector = new ArrayList<>();

    /**
     * Called by the set-next rule as each nested resource element closes.
     */
    public void addResourceVector(Resource resource) {
        resourceVector.add(resource);
    }

    public List<Resource> getResourceVector() {
        return resourceVector;
    }

    public void setResourceVector(List<Resource> resourceVector) {
        this.resourceVector = resourceVector;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
