/*
 * Position-only click callbacks that view holders send to their adapter, which turns the position
 * into a list item.
 */
package com.calnevan.svr.view.adapter;

public interface OnDatoListener
{
    void onFondoClick(int position);

    void onDatoClick(int position);
}
