/*
 * Gives each view and menu item name used by the dialogs and the options menu its fixed resource
 * id, so code can find dialog views by findViewById, as ColorPickerCallback does, and pick a menu
 * item by id, as AppDriver.menu(int) does.
 */
package com.renvetor.isopix;

/**
 * View and menu item ids of the dialog layouts and the main menu, pinned in res/values/public.xml.
 */
public final class IdRes {

    public static int dimensions_block = 0x7f070000;
    public static int transparent_background_check_box = 0x7f070001;
    /**
     * ColorPickerCallback paints each picked background colour into this view as the dialog's
     * preview.
     */
    public static int background_color_image_view = 0x7f070002;
    public static int width_edit_text = 0x7f070003;
    public static int height_edit_text = 0x7f070004;
    public static int dialog_layout = 0x7f070005;
    public static int separator_one = 0x7f070006;
    public static int separator_two = 0x7f070007;
    public static int separator_three = 0x7f070008;
    public static int change_color_button = 0x7f070009;
    public static int ok_button = 0x7f07000a;
    public static int cancel_button = 0x7f07000b;
    /**
     * The ids from here on are items of the options menu; AppDriver.menu(int) finds them, submenu
     * items included.
     */
    public static int save_menu_item = 0x7f07000c;
    public static int load_menu_item = 0x7f07000d;
    public static int new_menu_item = 0x7f07000e;
    public static int change_background_menu_item = 0x7f07000f;
    public static int options_menu_menu_item = 0x7f070010;
    public static int exit_menu_item = 0x7f070011;
    public static int toggle_grid_menu_item = 0x7f070012;
    public static int save_color_palette_menu_item = 0x7f070013;
    public static int load_color_palette_menu_item = 0x7f070014;
    public static int change_image_canvas_size_menu_item = 0x7f070015;
    public static int paste_from_another_image_file = 0x7f070016;

}
