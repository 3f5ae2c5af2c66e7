package com.bigkoo.convenientbanner.listener;

/**
 * Small stand-in for ConvenientBanner's item click listener (not the library itself).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
