/*
 * Callback that receives the id of a chosen floating bar action.
 */
package com.torvozo.corelibrary.view;

public interface IFloatingActionListener {

    public void onActionSelected(int actionId);
}
