package com.renvetor.isopix;

/**
 * Menu id of the options menu, pinned in res/values/public.xml.
 */
public final class MenuRes {

    /**
     * Must match public.xml, or the options menu inflates the wrong resource.
     */
    public static int main_menu = 0x7f060000;

}
