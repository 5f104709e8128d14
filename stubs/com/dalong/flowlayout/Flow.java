// Stand-in for dalong FlowLayout (com.dalong.flowlayout.Flow): one chip's id and label.
package com.dalong.flowlayout;

public abstract class Flow {

    public abstract String getFlowId();

    public abstract String getFlowName();
}
