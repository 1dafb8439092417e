// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

import java.util.ArrayList;
import java.util.List;

/** What a service call gives back: its objects and its partial errors. */
public class ServiceData {
    /**
     * Keeps only partial errors and plain objects; Teamcenter's ServiceData also reports created,
     * updated and deleted objects.
     */
    private final List<ErrorStack> partialErrors = new ArrayList<>();
    private final List<ModelObject> plainObjects = new ArrayList<>();

    public void addPartialError(String... messages) {
        partialErrors.add(new ErrorStack(messages));
    }

    public void addPlainObject(ModelObject object) {
        plainObjects.add(object);
    }

    public int sizeOfPartialErrors() {
        return partialErrors.size();
    }

    public ErrorStack getPartialError(int index) {
        return partialErrors.get(index);
    }

    public int sizeOfPlainObjects() {
        return plainObjects.size();
    }

    public ModelObject getPlainObject(int index) {
        return plainObjects.get(index);
    }
}
