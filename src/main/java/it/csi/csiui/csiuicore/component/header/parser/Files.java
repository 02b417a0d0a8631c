/*
 * Root object the parser returns, holding one File per file element.
 */
package it.csi.csiui.csiuicore.component.header.parser;

import java.util.ArrayList;
import java.util.List;

public class Files {
    /**
     * Starts empty, so a document without file elements yields an empty list rather than null.
     */
    private List<File> fileVector = new ArrayList<>();

    public void addFileVector(File file) {
        fileVector.add(file);
    }

    public List<File> getFileVector() {
        return fileVector;
    }

    public void setFileVector(List<File> fileVector) {
        this.fileVector = fileVector;
    }
}
