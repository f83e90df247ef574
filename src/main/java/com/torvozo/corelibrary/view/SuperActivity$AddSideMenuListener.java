package com.torvozo.corelibrary.view;

/**
 * Single-method callback with no arguments for adding side bar content.
 */
public interface SuperActivity$AddSideMenuListener {
    public void addSideBar();

}
