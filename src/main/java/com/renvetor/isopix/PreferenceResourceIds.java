/*
 * Holds one public static int identifier, preference, reassignable at runtime.
 */
package com.renvetor.isopix;

public final class PreferenceResourceIds {

    public static int preference = 0x7f040000;

}
