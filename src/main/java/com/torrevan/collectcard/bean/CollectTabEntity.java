/*
 * Holds the title and the selected and unselected icon values for one bottom tab, and hands them
 * to the FlycoTabLayout library through its CustomTabEntity getters.
 */
package com.torrevan.collectcard.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

//主页bottomNav选项
public class CollectTabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    /**
     * Each getter returns exactly the value given here.
     */
    public CollectTabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }
    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
