/*
 * Stand-in for ConvenientBanner 2.0.x (not served): told the item index of a tapped page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
