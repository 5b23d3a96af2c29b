/*
 * Turns an icon style and a battery, SIM or rotation state into a drawable resource id. Each
 * method first narrows the state to one row of drawables through an if-chain, then a switch on the
 * style's ordinal picks the column. Ordinals 0 to 7 line up with the aosp, ios, miui, pie, oneui,
 * mnml, android_16 and pixel drawable families. The methods keep no state and read nothing but
 * their two arguments. A style ordinal with no case ends in NoWhenBranchMatchedException.
 */
package unnamed;

import com.evrelix.statusbar.R;

import kotlin.NoWhenBranchMatchedException;

/**
 * The status bar icon drawables of each icon style.
 */
public final class IconResources {

    /**
     * Levels map to buckets of ten, except that 90 to 94 use the 90 icon and 95 to 100 use the
     * full icon. A level outside 0 to 100 falls through to the AOSP full icon whatever the style.
     * Every switch on iconStyle.ordinal() follows the declaration order of IconStyle, so
     * reordering or adding a style means updating every switch in this class.
     */
    public static int batteryIcon(IconStyle iconStyle, BatteryState batteryState) {

        // Calling getClass makes a null style throw NullPointerException at once, even for an
        // out-of-range level whose result never depends on the style.
        iconStyle.getClass();

        // A null batteryState fails on this read. Each row below tests an inclusive lower bound
        // and an exclusive upper bound in ascending order, so every level from 0 to 100 meets
        // exactly one row.
        int intValue = batteryState.level;

        if (intValue >= 0 && intValue < 10) {

            // Level 7 with ordinal 3 returns pie_battery_0; this row serves every level from 0
            // through 9, so level 0 and level 9 show the same drawable.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_0;

                case 1:
                    return R.drawable.ios_battery_0;

                case 2:
                    return R.drawable.miui_battery_0;

                case 3:
                    return R.drawable.pie_battery_0;

                case 4:
                    return R.drawable.oneui_battery_0;

                case 5:
                    return R.drawable.mnml_battery_0;

                case 6:
                    return R.drawable.android_16_battery_0;

                case 7:
                    return R.drawable.pixel_battery_0;

                // Ordinal 8 or above reaches this default. Every row ends the same way, so a style
                // with no case here throws for any level from 0 to 100, while levels outside that
                // range still return the AOSP drawable.
                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (10 <= intValue && intValue < 20) {

            // Level 15 lands in this row, so ordinal 4 returns oneui_battery_10.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_10;

                case 1:
                    return R.drawable.ios_battery_10;

                case 2:
                    return R.drawable.miui_battery_10;

                case 3:
                    return R.drawable.pie_battery_10;

                case 4:
                    return R.drawable.oneui_battery_10;

                case 5:
                    return R.drawable.mnml_battery_10;

                case 6:
                    return R.drawable.android_16_battery_10;

                case 7:
                    return R.drawable.pixel_battery_10;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (20 <= intValue && intValue < 30) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_20;

                case 1:
                    return R.drawable.ios_battery_20;

                case 2:
                    return R.drawable.miui_battery_20;

                case 3:
                    return R.drawable.pie_battery_20;

                case 4:
                    return R.drawable.oneui_battery_20;

                case 5:
                    return R.drawable.mnml_battery_20;

                case 6:
                    return R.drawable.android_16_battery_20;

                case 7:
                    return R.drawable.pixel_battery_20;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (30 <= intValue && intValue < 40) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_30;

                case 1:
                    return R.drawable.ios_battery_30;

                case 2:
                    return R.drawable.miui_battery_30;

                case 3:
                    return R.drawable.pie_battery_30;

                case 4:
                    return R.drawable.oneui_battery_30;

                case 5:
                    return R.drawable.mnml_battery_30;

                case 6:
                    return R.drawable.android_16_battery_30;

                case 7:
                    return R.drawable.pixel_battery_30;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (40 <= intValue && intValue < 50) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_40;

                case 1:
                    return R.drawable.ios_battery_40;

                case 2:
                    return R.drawable.miui_battery_40;

                case 3:
                    return R.drawable.pie_battery_40;

                case 4:
                    return R.drawable.oneui_battery_40;

                case 5:
                    return R.drawable.mnml_battery_40;

                case 6:
                    return R.drawable.android_16_battery_40;

                case 7:
                    return R.drawable.pixel_battery_40;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (50 <= intValue && intValue < 60) {

            // Level 57 falls in this row, so ordinal 1 returns ios_battery_50: levels round down
            // to their ten, never to the nearest ten.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_50;

                case 1:
                    return R.drawable.ios_battery_50;

                case 2:
                    return R.drawable.miui_battery_50;

                case 3:
                    return R.drawable.pie_battery_50;

                case 4:
                    return R.drawable.oneui_battery_50;

                case 5:
                    return R.drawable.mnml_battery_50;

                case 6:
                    return R.drawable.android_16_battery_50;

                case 7:
                    return R.drawable.pixel_battery_50;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (60 <= intValue && intValue < 70) {

            // Level 60 is the lowest value here, so level 59 still returns a _50 drawable.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_60;

                case 1:
                    return R.drawable.ios_battery_60;

                case 2:
                    return R.drawable.miui_battery_60;

                case 3:
                    return R.drawable.pie_battery_60;

                case 4:
                    return R.drawable.oneui_battery_60;

                case 5:
                    return R.drawable.mnml_battery_60;

                case 6:
                    return R.drawable.android_16_battery_60;

                case 7:
                    return R.drawable.pixel_battery_60;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (70 <= intValue && intValue < 80) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_70;

                case 1:
                    return R.drawable.ios_battery_70;

                case 2:
                    return R.drawable.miui_battery_70;

                case 3:
                    return R.drawable.pie_battery_70;

                case 4:
                    return R.drawable.oneui_battery_70;

                case 5:
                    return R.drawable.mnml_battery_70;

                case 6:
                    return R.drawable.android_16_battery_70;

                case 7:
                    return R.drawable.pixel_battery_70;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (80 <= intValue && intValue < 90) {

            // Level 89 still lands here and returns an _80 drawable, because the next row starts
            // at 90.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_80;

                case 1:
                    return R.drawable.ios_battery_80;

                case 2:
                    return R.drawable.miui_battery_80;

                case 3:
                    return R.drawable.pie_battery_80;

                case 4:
                    return R.drawable.oneui_battery_80;

                case 5:
                    return R.drawable.mnml_battery_80;

                case 6:
                    return R.drawable.android_16_battery_80;

                case 7:
                    return R.drawable.pixel_battery_80;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (90 <= intValue && intValue < 95) {

            // Only the five levels 90 to 94 reach this row. Level 94 with ordinal 7 returns
            // pixel_battery_90, while level 95 already moves on to the _100 row.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_90;

                case 1:
                    return R.drawable.ios_battery_90;

                case 2:
                    return R.drawable.miui_battery_90;

                case 3:
                    return R.drawable.pie_battery_90;

                case 4:
                    return R.drawable.oneui_battery_90;

                case 5:
                    return R.drawable.mnml_battery_90;

                case 6:
                    return R.drawable.android_16_battery_90;

                case 7:
                    return R.drawable.pixel_battery_90;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        } else if (95 <= intValue && intValue < 101) {

            // The bound 101 puts level 100 itself in this row. Level 97 with ordinal 0 returns
            // aosp_battery_100, and so does level 100.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_battery_100;

                case 1:
                    return R.drawable.ios_battery_100;

                case 2:
                    return R.drawable.miui_battery_100;

                case 3:
                    return R.drawable.pie_battery_100;

                case 4:
                    return R.drawable.oneui_battery_100;

                case 5:
                    return R.drawable.mnml_battery_100;

                case 6:
                    return R.drawable.android_16_battery_100;

                case 7:
                    return R.drawable.pixel_battery_100;

                default:
                    throw new NoWhenBranchMatchedException();

            }

        }

        // Reached only for levels below 0 or above 100.
        return R.drawable.aosp_battery_100;
    }

    /**
     * A simState of 1 selects the no-SIM icon. Otherwise signalLevel 1 to 4 picks the matching bar
     * icon, and any other level, including 0 and out-of-range values, shows zero bars. These
     * switches have no default, so an unknown style drops through to the throw at the end.
     */
    public static int networkIcon(IconStyle iconStyle, SimSlotState cellState) {

        // Dereferencing the style first means a null style fails before a null cellState would.
        iconStyle.getClass();

        // simState is tested before signalLevel, so simState 1 wins over any signal: simState 1
        // with signalLevel 4 still returns the no-SIM drawable. Every other simState, including 0
        // and negative values, goes on to the signal test.
        int i = cellState.simState;

        if (i == 1) {

            // This switch has no default. Ordinal 8 or above leaves it without returning, skips
            // the signal branch and reaches the throw at the end of the method.
            switch (iconStyle.ordinal()) {

                case 0:
                // Style 5 shares the AOSP no-SIM drawable.
                case 5:
                    return R.drawable.aosp_no_sim;

                case 1:
                    return R.drawable.ios_no_sim;

                case 2:
                    return R.drawable.miui_no_sim;

                case 3:
                    return R.drawable.pie_no_sim;

                case 4:
                    return R.drawable.oneui_no_sim;

                case 6:
                    return R.drawable.android_16_no_sim;

                case 7:
                    return R.drawable.pixel_no_sim;

            }

        } else {

            // The chained not-equal tests send 1, 2 and 3 to the else branches of the first three
            // tests and 4 to the else branch of the fourth. Only levels outside 1 to 4 reach the
            // innermost zero-bar row.
            int signalLevel = cellState.signalLevel;

            if (signalLevel != 1) {

                if (signalLevel != 2) {

                    if (signalLevel != 3) {

                        if (signalLevel != 4) {

                            // signalLevel 0, 5 and -1 all land here; with ordinal 2, each returns
                            // miui_signal_cellular_0_bar.
                            switch (iconStyle.ordinal()) {

                                case 0:
                                    return R.drawable.aosp_signal_cellular_0_bar;

                                case 1:
                                    return R.drawable.ios_cell_0_bar;

                                case 2:
                                    return R.drawable.miui_signal_cellular_0_bar;

                                case 3:
                                    return R.drawable.pie_signal_cellular_0_bar;

                                case 4:
                                    return R.drawable.oneui_signal_cellular_0_bar;

                                case 5:
                                    return R.drawable.mnml_signal_cellular_0_bar;

                                case 6:
                                    return R.drawable.android_16_cell_0_bar;

                                case 7:
                                    return R.drawable.pixel_cell_0_bar;

                            }

                        } else {

                            // Level 4 is the last value tested. Ordinals 1, 6 and 7 use cell_N_bar
                            // drawable names where the other styles use signal_cellular_N_bar, so
                            // a search by one naming misses some styles.
                            switch (iconStyle.ordinal()) {

                                case 0:
                                    return R.drawable.aosp_signal_cellular_4_bar;

                                case 1:
                                    return R.drawable.ios_cell_4_bar;

                                case 2:
                                    return R.drawable.miui_signal_cellular_4_bar;

                                case 3:
                                    return R.drawable.pie_signal_cellular_4_bar;

                                case 4:
                                    return R.drawable.oneui_signal_cellular_4_bar;

                                case 5:
                                    return R.drawable.mnml_signal_cellular_4_bar;

                                case 6:
                                    return R.drawable.android_16_cell_4_bar;

                                case 7:
                                    return R.drawable.pixel_cell_4_bar;

                            }

                        }

                    } else {

                        // Level 3 with ordinal 5 returns mnml_signal_cellular_3_bar.
                        switch (iconStyle.ordinal()) {

                            case 0:
                                return R.drawable.aosp_signal_cellular_3_bar;

                            case 1:
                                return R.drawable.ios_cell_3_bar;

                            case 2:
                                return R.drawable.miui_signal_cellular_3_bar;

                            case 3:
                                return R.drawable.pie_signal_cellular_3_bar;

                            case 4:
                                return R.drawable.oneui_signal_cellular_3_bar;

                            case 5:
                                return R.drawable.mnml_signal_cellular_3_bar;

                            case 6:
                                return R.drawable.android_16_cell_3_bar;

                            case 7:
                                return R.drawable.pixel_cell_3_bar;

                        }

                    }

                } else {

                    // Level 2 is the else branch of the second test; with ordinal 0 it returns
                    // aosp_signal_cellular_2_bar.
                    switch (iconStyle.ordinal()) {

                        case 0:
                            return R.drawable.aosp_signal_cellular_2_bar;

                        case 1:
                            return R.drawable.ios_cell_2_bar;

                        case 2:
                            return R.drawable.miui_signal_cellular_2_bar;

                        case 3:
                            return R.drawable.pie_signal_cellular_2_bar;

                        case 4:
                            return R.drawable.oneui_signal_cellular_2_bar;

                        case 5:
                            return R.drawable.mnml_signal_cellular_2_bar;

                        case 6:
                            return R.drawable.android_16_cell_2_bar;

                        case 7:
                            return R.drawable.pixel_cell_2_bar;

                    }

                }

            } else {

                // Level 1 is caught by the outermost test, so its row appears last in the source
                // although it is checked first.
                switch (iconStyle.ordinal()) {

                    case 0:
                        return R.drawable.aosp_signal_cellular_1_bar;

                    case 1:
                        return R.drawable.ios_cell_1_bar;

                    case 2:
                        return R.drawable.miui_signal_cellular_1_bar;

                    case 3:
                        return R.drawable.pie_signal_cellular_1_bar;

                    case 4:
                        return R.drawable.oneui_signal_cellular_1_bar;

                    case 5:
                        return R.drawable.mnml_signal_cellular_1_bar;

                    case 6:
                        return R.drawable.android_16_cell_1_bar;

                    case 7:
                        return R.drawable.pixel_cell_1_bar;

                }

            }

        }

        // Every matched case returns, so this line is reached only when the style ordinal has no
        // case in whichever switch ran.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Rotation mode ordinal 0 uses the portrait drawables, 1 the landscape ones and 2 the auto
     * ones; any other ordinal fails. Style 1 always shows ios_rotate, style 2 always shows
     * miui_rotate_auto, and style 4 borrows the AOSP portrait and landscape icons.
     */
    public static int rotationIcon(IconStyle iconStyle, Rotation rotationMode) {

        // A null style fails here, before a null rotationMode would fail on the ordinal read
        // below.
        iconStyle.getClass();

        // The nested tests send ordinal 0 to the outermost else, 1 to the middle else and 2 to the
        // innermost else, so the source lists the auto drawables first and the portrait ones last.
        int ordinal = rotationMode.ordinal();

        if (ordinal != 0) {

            if (ordinal != 1) {

                if (ordinal != 2) {

                    // A rotation ordinal of 3 or more fails here before any style is read, so a
                    // new rotation mode needs its own branch in this chain.
                    throw new NoWhenBranchMatchedException();

                } else {

                    // Auto mode, ordinal 2. Style 4 has its own oneui_rotate_auto here, although
                    // it takes the AOSP drawables for portrait and landscape. Ordinals 6 and 7 use
                    // their plain screen_rotation drawables.
                    switch (iconStyle.ordinal()) {

                        case 0:
                            return R.drawable.aosp_rotate_auto;

                        case 1:
                            return R.drawable.ios_rotate;

                        case 2:
                            return R.drawable.miui_rotate_auto;

                        case 3:
                            return R.drawable.pie_rotate_auto;

                        case 4:
                            return R.drawable.oneui_rotate_auto;

                        case 5:
                            return R.drawable.mnml_rotate_auto;

                        case 6:
                            return R.drawable.android_16_screen_rotation;

                        case 7:
                            return R.drawable.pixel_screen_rotation;

                    }

                }

            } else {

                // Landscape, ordinal 1. Ordinals 6 and 7 switch to their _side drawables, and
                // ordinal 4 returns aosp_rotate_landscape.
                switch (iconStyle.ordinal()) {

                    case 0:
                        return R.drawable.aosp_rotate_landscape;

                    case 1:
                        return R.drawable.ios_rotate;

                    case 2:
                        return R.drawable.miui_rotate_auto;

                    case 3:
                        return R.drawable.pie_rotate_landscape;

                    case 4:
                        return R.drawable.aosp_rotate_landscape;

                    case 5:
                        return R.drawable.mnml_rotate_landscape;

                    case 6:
                        return R.drawable.android_16_screen_rotation_side;

                    case 7:
                        return R.drawable.pixel_screen_rotation_side;

                }

            }

        } else {

            // Portrait, ordinal 0. Ordinals 6 and 7 use their _up drawables, which gives those
            // styles a distinct icon in each of the three modes.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_rotate_portrait;

                case 1:
                    // Ordinal 1 returns ios_rotate in all three modes and ordinal 2 returns
                    // miui_rotate_auto in all three, so a change of rotation mode never changes
                    // the icon for those styles.
                    return R.drawable.ios_rotate;

                case 2:
                    return R.drawable.miui_rotate_auto;

                case 3:
                    return R.drawable.pie_rotate_portrait;

                case 4:
                    return R.drawable.aosp_rotate_portrait;

                case 5:
                    return R.drawable.mnml_rotate_portrait;

                case 6:
                    return R.drawable.android_16_screen_rotation_up;

                case 7:
                    return R.drawable.pixel_screen_rotation_up;

            }

        }

        // Reached only when a rotation ordinal from 0 to 2 meets a style ordinal with no case,
        // that is 8 or above.
        throw new NoWhenBranchMatchedException();
    }
}
