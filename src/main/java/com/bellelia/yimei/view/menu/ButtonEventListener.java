package com.bellelia.yimei.view.menu;

/** Events of SectorMenuButton: index 0 is the main button, 1.. the menu items. */
public interface ButtonEventListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
