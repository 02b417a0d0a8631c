/*
 * Bean pairing a type string with an ordered list of positions.
 */
package it.csi.csiui.csiuicore.component.header.parser;

import java.util.ArrayList;
import java.util.List;

public class Resource {
    private String type;

    /**
     * Never null; the getter returns this same list, so changes through it show here, and
     * duplicates are kept.
     */
    private List<Position> positionVector = new ArrayList<>();

    public void addPositionVector(Position position) {
        positionVector.add(position);
    }

    public List<Position> getPositionVector() {
        return positionVector;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
