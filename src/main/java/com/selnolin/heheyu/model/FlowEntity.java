/*
 * Wraps an id and a name so that the overridden getFlowId and getFlowName of the Flow base type
 * return them unchanged.
 */
package com.selnolin.heheyu.model;

import com.dalong.flowlayout.Flow;

public class FlowEntity extends Flow {

    private String id;
    private String name;

    /**
     * Both values are stored exactly as given, null included, and only this constructor assigns
     * them.
     */
    public FlowEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getFlowId() { return id; }

    @Override
    public String getFlowName() { return name; }
}
