// Stand-in for jude RollViewPager 1.4.x (com.jude.rollviewpager.HintView): the page indicator shown over the carousel.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
