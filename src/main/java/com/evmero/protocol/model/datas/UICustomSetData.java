/*
 * Maps each face position to the element shown there. The setter keeps the caller's map as given,
 * and the getter hands back that same object.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

import java.util.Map;

/**
 * The elements of a custom dial, by position.
 */
public class UICustomSetData {

    /**
     * Null until setElements runs, so toString then prints elements=null.
     */
    Map<EWatchUIElementPosition, EWatchUIElementType> elements;

    public Map<EWatchUIElementPosition, EWatchUIElementType> getElements() {
        return elements;
    }

    public void setElements(Map<EWatchUIElementPosition, EWatchUIElementType> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        return "UICustomSetData{" +
                "elements=" + elements +
                '}';
    }
}
