// Stand-in for jude RollViewPager 1.4.x (com.jude.rollviewpager.OnItemClickListener): a page of the carousel was tapped.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
