/*
 * Reports a click on a list item by its position.
 */
package com.prirotec.winscore.impl;

public interface ItemClickListener {
    public void onItemClickListener(int position);
}
