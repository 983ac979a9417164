package com.renvetor.isopix;

/**
 * Layout ids of the dialogs and the preference screen, pinned in res/values/public.xml.
 */
public final class LayoutRes {

    /**
     * Must match public.xml, or inflating these layouts finds the wrong resource.
     */
    public static int change_image_canvas_size_dialog = 0x7f030000;
    public static int new_image_dialog = 0x7f030001;
    public static int preference = 0x7f030002;

}
