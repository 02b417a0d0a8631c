/*
 * Bean holding one string value.
 */
package it.csi.csiui.csiuicore.component.header.parser;

public class Position {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
