/*
 * Maps the agent flag from DataUtil.getAgentFlag to theme colors, background drawables, icons and
 * a loading layout, so that one build can show one of six skins. Each flag-driven method reads the
 * flag again on every call and switches on it. Flags 0 to 5 each have their own resource names,
 * and any other value takes the same branch as 0. The class has no fields, so nothing is cached
 * between calls and a changed flag shows on the next call. Two methods use the color string from
 * DataUtil.getThemeColor instead of the flag. The navigation and mine icon setters hand off to
 * private per-skin helpers that switch again on an item index.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;

/**
 * Picks theme colors and branded resources by the agent flag; unknown flags fall back to the "milu" theme.
 */
public class SetThemeColorUtil {
    /**
     * Returns whatever ResourceUtil.getColorId gives for a per-skin color name, not a literal
     * packed color. Callers that need a ready ARGB int use getThemeColorArgb. For example, flag 2
     * looks up "ml_main_color_heigu", and a flag of 7 or -1 looks up "ml_main_color_milu", the
     * same name as flag 0.
     */
    public static int getThemeColor(Context context) {
        // The flag is fetched here on every call rather than passed in, so two calls made while
        // the flag changes can return values for different skins.
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return ResourceUtil.getColorId(context, "ml_main_color_milu");
            case 1:
                return ResourceUtil.getColorId(context, "ml_main_color_52wan");
            case 2:
                return ResourceUtil.getColorId(context, "ml_main_color_heigu");
            case 3:
                return ResourceUtil.getColorId(context, "ml_main_color_huizhua");
            case 4:
                return ResourceUtil.getColorId(context, "ml_main_color_005");
            case 5:
                return ResourceUtil.getColorId(context, "ml_main_color_001");
            // Any flag outside 0 to 5 lands here and repeats the flag 0 name. A new flag needs a
            // new case in this switch and in every other flag switch in the class, or that skin
            // shows the flag 0 resources without any error.
            default:
                return ResourceUtil.getColorId(context, "ml_main_color_milu");
        }
    }

    /**
     * Returns a packed ARGB int with no resource lookup, so the result does not depend on which
     * color resources are packaged. Every literal has FF as its top byte, so the color is fully
     * opaque. The six values match getThemeColorStr case for case; for example, flag 3 gives
     * 0xFFEB424C here and "#EB424C" there.
     */
    public static int getThemeColorArgb(Context context) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return 0xFFFFC000;
            case 1:
                return 0xFF54C5CD;
            case 2:
                return 0xFF00CDC6;
            case 3:
                return 0xFFEB424C;
            case 4:
                return 0xFF0096FB;
            case 5:
                return 0xFFE73B25;
            default:
                // Unknown flags repeat the case 0 value, matching the default branch of
                // getThemeColorStr, so the int form and the string form stay paired even for flags
                // outside the table.
                return 0xFFFFC000;
        }
    }

    /**
     * Sets the text color from the string in DataUtil.getThemeColor, not from the flag table, so
     * the result can differ from getThemeColorArgb for the same flag. When StringUtil.isEmpty
     * reports the string empty, the text color stays as it was.
     */
    public static void setTextThemeColor(Context context, TextView textView) {
        String color = DataUtil.getThemeColor(context);
        if (!StringUtil.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, for
            // example "FFC000" without the leading hash. A malformed stored value therefore fails
            // here instead of being ignored.
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * The same flag table as getThemeColorArgb, written as six-digit hex without alpha.
     * Color.parseColor reads six digits as fully opaque, so "#FFC000" parses to 0xFFFFC000. A
     * change to a value here needs the matching change in getThemeColorArgb.
     */
    public static String getThemeColorStr(Context context) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return "#FFC000";
            case 1:
                return "#54C5CD";
            case 2:
                return "#00CDC6";
            case 3:
                return "#EB424C";
            case 4:
                return "#0096FB";
            case 5:
                return "#E73B25";
            default:
                // Unknown flags return the case 0 string, the same fallback that getThemeColorArgb
                // uses.
                return "#FFC000";
        }
    }

    /**
     * The color string comes from DataUtil.getThemeColor, not from the agent-flag table. An empty
     * value leaves the background as it was. A non-empty value must be a form Color.parseColor
     * accepts, such as "#RRGGBB" or "#AARRGGBB".
     */
    public static void setBackgroundThemeColor(Context context, View view) {
        String color = DataUtil.getThemeColor(context);
        if (!StringUtil.isEmpty(color)) {
            // setBackgroundColor replaces a background that is not a plain color fill, such as a
            // rounded drawable set by setCircle, so calling this after a shape setter drops the
            // shape.
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Clears the background to full transparency. "#00000000" has a zero alpha byte, so
     * Color.parseColor returns 0 and the view covers nothing beneath it. Neither the flag nor a
     * context is read. Like setBackgroundThemeColor, it replaces any shaped background drawable
     * with a color fill.
     */
    public static void setBackgroundTransparentColor(View view) {
        view.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Replaces the view's background with a per-skin "bg_redius_" drawable, looked up by name
     * through ResourceUtil.getDrawableId. setCircle, setCircle6, setHollowCircle and
     * setCircleTop10 share one naming pattern: the skin part ends the name and is "milu", "52wan",
     * "heigu", "huizhua", "005" or "001" for flags 0 to 5, with "milu" for any other flag. Adding
     * a skin therefore means adding a drawable under each of these names.
     */
    public static void setCircle(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                // Each branch looks up the id and then loads a Drawable from the context's
                // Resources. A name that ResourceUtil cannot resolve reaches getDrawable as
                // whatever id the lookup returns.
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_milu")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_52wan")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_heigu")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_huizhua")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_005")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_001")));
                break;
            default:
                // Flag 12, for example, ends up here and loads "bg_redius_milu", the same drawable
                // as flag 0.
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_milu")));
                break;
        }
    }

    /**
     * Uses the same flag table as setCircle with "bg_redius_6dp_" names; only the name prefix
     * differs. The two methods must stay in step when a skin is added or renamed. For example,
     * flag 4 loads "bg_redius_6dp_005".
     */
    public static void setCircle6(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_milu")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_52wan")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_heigu")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_huizhua")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_005")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_001")));
                break;
            default:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_6dp_milu")));
                break;
        }
    }

    /**
     * Uses the same flag table with "bg_redius_hollow_" names. For example, flag 3 loads
     * "bg_redius_hollow_huizhua", and an unknown flag loads "bg_redius_hollow_milu".
     */
    public static void setHollowCircle(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_milu")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_52wan")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_heigu")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_huizhua")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_005")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_001")));
                break;
            default:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_hollow_milu")));
                break;
        }
    }

    /**
     * Uses the same flag table with "bg_redius_top10_" names. Like the other shape setters, it
     * replaces the whole background, so a later setBackgroundThemeColor call on the same view
     * overwrites it.
     */
    public static void setCircleTop10(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_milu")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_52wan")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_heigu")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_huizhua")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_005")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_001")));
                break;
            default:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_top10_milu")));
                break;
        }
    }

    /**
     * Sets the image from a mipmap name looked up through ResourceUtil.getMipapId, using the same
     * skin suffixes as the background setters. For example, flag 1 loads
     * "ml_ic_game_sign_00_52wan", and flag 9 loads the "milu" one.
     */
    public static void setGiftGameSignIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_game_sign_00_milu"));
                break;
        }
    }

    /**
     * The names here use short suffixes, and the flag 0 name has no suffix at all. Flag 0 and
     * unknown flags load "ml_chat_draggable", flag 2 loads "ml_chat_draggable_hg", and flag 5
     * loads "ml_chat_draggable_01". A new skin's chat image has to follow this naming, not the
     * long suffixes used by the other icon setters.
     */
    public static void setChatIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable_52"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable_hg"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable_hz"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable_05"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable_01"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_chat_draggable"));
                break;
        }
    }

    /**
     * Uses the standard long-suffix table with the "ml_ic_login_service_" prefix. For example,
     * flag 5 loads "ml_ic_login_service_001".
     */
    public static void setLoginServiceIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_login_service_milu"));
                break;
        }
    }

    /**
     * Uses the same table with the "ml_ic_warn_" prefix. The image is set on the given ImageView
     * immediately, and the call returns nothing.
     */
    public static void setWarnIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_warn_milu"));
                break;
        }
    }

    /**
     * Uses the same table with "ml_ic_switch_" names. This single icon is separate from the left
     * and right pair that setActivitySwitch uses, which has its own names.
     */
    public static void setSwitchIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_milu"));
                break;
        }
    }

    /**
     * Uses the same table with "ml_ic_edit_" names. For example, flag 2 loads "ml_ic_edit_heigu".
     */
    public static void setEditIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_edit_milu"));
                break;
        }
    }

    /**
     * Uses the same table with "ml_ic_right_" names. Unknown flags fall back to
     * "ml_ic_right_milu".
     */
    public static void setRightIcon(Context context, ImageView view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_001"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_right_milu"));
                break;
        }
    }

    /**
     * Chooses between two images per skin. When left is true it loads the "ml_ic_switch_left_"
     * name, and when false the "ml_ic_switch_right_" name. The method keeps no side state, so the
     * caller must pass the current side each time it changes. For example, flag 4 with left false
     * loads "ml_ic_switch_right_005".
     */
    public static void setActivitySwitch(Context context, ImageView view, boolean left) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_milu"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_milu"));
                }
                break;
            case 1:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_52wan"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_52wan"));
                }
                break;
            case 2:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_heigu"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_heigu"));
                }
                break;
            case 3:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_huizhua"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_huizhua"));
                }
                break;
            case 4:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_005"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_005"));
                }
                break;
            case 5:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_001"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_001"));
                }
                break;
            // Unknown flags use the flag 0 pair but still honor the left argument.
            default:
                if (left) {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_left_milu"));
                } else {
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_switch_right_milu"));
                }
                break;
        }
    }

    /**
     * The unchecked state shows one shared image, "ml_ic_checkbox_default", for every skin, and
     * the flag is read only when isCheck is true. For example, with flag 3, unchecked loads
     * "ml_ic_checkbox_default" and checked loads "ml_ic_checkbox_huizhua". The checked state is
     * not stored here, so the caller calls again on each toggle.
     */
    public static void setCheckBoxIcon(Context context, ImageView view, boolean isCheck) {
        if (!isCheck) {
            view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_default"));
        } else {
            // This switch runs only for the checked image. An unknown flag shows
            // "ml_ic_checkbox_milu" when checked.
            switch (DataUtil.getAgentFlag(context)) {
                case 0:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_milu"));
                    break;
                case 1:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_52wan"));
                    break;
                case 2:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_heigu"));
                    break;
                case 3:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_huizhua"));
                    break;
                case 4:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_005"));
                    break;
                case 5:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_001"));
                    break;
                default:
                    view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_checkbox_milu"));
                    break;
            }
        }
    }

    /**
     * Returns the drawable instead of applying it, so the caller decides where it goes. The name
     * is resolved through ResourceUtil.getMipapId, while getLoadingDrawable uses getDrawableId.
     * Each asset must therefore sit wherever its own lookup searches, and moving one to another
     * resource type means changing the lookup call too.
     */
    public static Drawable getRefreshIcon(Context context) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_milu"));
            case 1:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_52wan"));
            case 2:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_heigu"));
            case 3:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_huizhua"));
            case 4:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_005"));
            case 5:
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_001"));
            default:
                // Unknown flags return the flag 0 refresh image, for example for flag 6.
                return context.getResources().getDrawable(ResourceUtil.getMipapId(context, "ml_ic_register_refresh_milu"));
        }
    }

    /**
     * Returns the per-skin "ml_loading_" drawable without attaching it to a view. For example,
     * flag 1 gives "ml_loading_52wan", and any flag outside 0 to 5 gives "ml_loading_milu".
     */
    public static Drawable getLoadingDrawable(Context context) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_milu"));
            case 1:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_52wan"));
            case 2:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_heigu"));
            case 3:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_huizhua"));
            case 4:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_005"));
            case 5:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_001"));
            default:
                return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_loading_milu"));
        }
    }

    /**
     * Despite its name, it applies nothing: it inflates and returns a new per-skin loading layout,
     * a fresh View tree on each call. The null root means no parent generates LayoutParams for the
     * inflated root, so that root's layout attributes from the XML are not applied. The caller
     * sizes the view when it adds it somewhere.
     */
    public static View setLoading(Context context) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_milu"), null);
            case 1:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_52wan"), null);
            case 2:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_heigu"), null);
            case 3:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_huizhua"), null);
            case 4:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_005"), null);
            case 5:
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_001"), null);
            default:
                // Unknown flags inflate the flag 0 layout, "ml_dialog_loading_milu".
                return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_milu"), null);
        }
    }

    /**
     * Sets a per-skin "_line_4dp" background. Here the skin part sits before the suffix, so flag 1
     * loads "bg_redius_52wan_line_4dp", unlike setCircle, where the skin part ends the name. A new
     * skin's drawable has to follow this word order.
     */
    public static void setBackgroundWarn(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_milu_line_4dp")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_52wan_line_4dp")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_heigu_line_4dp")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_huizhua_line_4dp")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_005_line_4dp")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_001_line_4dp")));
                break;
            default:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_milu_line_4dp")));
                break;
        }
    }

    /**
     * Sets a per-skin "bg_redius_trumpet_" background. For example, flag 5 loads
     * "bg_redius_trumpet_001". It replaces any earlier background, like the other shape setters
     * do.
     */
    public static void setBackgroundTrumpet(Context context, View view) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_milu")));
                break;
            case 1:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_52wan")));
                break;
            case 2:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_heigu")));
                break;
            case 3:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_huizhua")));
                break;
            case 4:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_005")));
                break;
            case 5:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_001")));
                break;
            default:
                view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_trumpet_milu")));
                break;
        }
    }

    /**
     * Sets one navigation icon. i selects the item from 0 to 4, and isCheck chooses between the
     * skin-independent default set and the skin's own set. For example, flag 3, i 2 and isCheck
     * true go to setMainIconHuizhua, which loads "ml_ic_nav_huizhua_welfare"; the same i with
     * isCheck false loads "ml_ic_nav_default_welfare" whatever the flag.
     */
    public static void setMainIcon(Context context, ImageView view, int i, boolean isCheck) {
        if (!isCheck) {
            // When the item is unchecked, the flag is never read, so all skins share the
            // unselected images.
            setMainIconDefault(context, view, i);
        } else {
            switch (DataUtil.getAgentFlag(context)) {
                case 0:
                    setMainIconMilu(context, view, i);
                    break;
                case 1:
                    setMainIcon52wan(context, view, i);
                    break;
                case 2:
                    setMainIconHeigu(context, view, i);
                    break;
                case 3:
                    setMainIconHuizhua(context, view, i);
                    break;
                case 4:
                    setMainIcon005(context, view, i);
                    break;
                case 5:
                    setMainIcon001(context, view, i);
                    break;
                // Unknown flags use the flag 0 helper, so they get the "milu" navigation images
                // when checked.
                default:
                    setMainIconMilu(context, view, i);
                    break;
            }
        }
    }

    /**
     * Supplies the skin-independent unselected icons. The index order is 0 mine, 1 platform, 2
     * welfare, 3 chat and 4 activity, and all six skin helpers share it, so the caller's indexes
     * must follow it. An index outside 0 to 4, such as 5 or -1, falls back to the index 0 icon
     * rather than failing.
     */
    private static void setMainIconDefault(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_mine"));
                break;
        }
    }

    /**
     * Serves flag 0 and unknown flags, with the same five-entry order and index 0 fallback as
     * setMainIconDefault.
     */
    private static void setMainIconMilu(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_activity"));
                break;
            // For example, i of 9 loads "ml_ic_nav_milu_mine", the same image as index 0.
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_mine"));
                break;
        }
    }

    /**
     * Serves flag 1, with the same five-entry order and index 0 fallback. Adding a navigation item
     * means adding a case to this helper and to the other five.
     */
    private static void setMainIcon52wan(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_mine"));
                break;
        }
    }

    /**
     * Serves flag 2. For example, i of 3 loads "ml_ic_nav_heigu_chat".
     */
    private static void setMainIconHeigu(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_mine"));
                break;
        }
    }

    /**
     * Serves flag 3, with the same order and fallback as the other navigation helpers.
     */
    private static void setMainIconHuizhua(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_mine"));
                break;
        }
    }

    /**
     * Serves flag 4. For example, i of 4 loads "ml_ic_nav_005_activity".
     */
    private static void setMainIcon005(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_mine"));
                break;
        }
    }

    /**
     * Serves flag 5. Out-of-range indexes load "ml_ic_nav_001_mine".
     */
    private static void setMainIcon001(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_mine"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_platform"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_welfare"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_chat"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_activity"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_mine"));
                break;
        }
    }

    /**
     * Unlike setMainIcon, there is no unselected state: the flag is always read and a skin helper
     * always runs. i picks one of seven items, and the same index means the same item in every
     * helper. For example, flag 0 with i 5 loads "ml_ic_mine_milu_game", while i 10 loads
     * "ml_ic_mine_milu_service".
     */
    public static void setMineIcon(Context context, ImageView view, int i) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                setMineIconMilu(context, view, i);
                break;
            case 1:
                setMineIcon52wan(context, view, i);
                break;
            case 2:
                setMineIconHeigu(context, view, i);
                break;
            case 3:
                setMineIconHuizhua(context, view, i);
                break;
            case 4:
                setMineIcon005(context, view, i);
                break;
            case 5:
                setMineIcon001(context, view, i);
                break;
            // Unknown flags use the flag 0 helper.
            default:
                setMineIconMilu(context, view, i);
                break;
        }
    }

    /**
     * Serves flag 0 and unknown flags. The index order is 0 service, 1 trumpet, 2 rebates, 3 bill,
     * 4 message, 5 game and 6 account, shared by all six mine helpers, and anything outside 0 to 6
     * shows the index 0 icon. A new item needs a case in all six helpers, or skins without that
     * case show the service icon at that index.
     */
    private static void setMineIconMilu(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_service"));
                break;
        }
    }

    /**
     * Serves flag 1, with the same seven-entry order and index 0 fallback. For example, i of 3
     * loads "ml_ic_mine_52wan_bill".
     */
    private static void setMineIcon52wan(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_service"));
                break;
        }
    }

    /**
     * Serves flag 2. For example, i of 6 loads "ml_ic_mine_heigu_account".
     */
    private static void setMineIconHeigu(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_service"));
                break;
        }
    }

    /**
     * Serves flag 3, with the same order and fallback as the other mine helpers.
     */
    private static void setMineIconHuizhua(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_service"));
                break;
        }
    }

    /**
     * Serves flag 4. For example, i of 1 loads "ml_ic_mine_005_trumpet".
     */
    private static void setMineIcon005(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_service"));
                break;
        }
    }

    /**
     * Serves flag 5. For example, i of -2 falls back to "ml_ic_mine_001_service".
     */
    private static void setMineIcon001(Context context, ImageView view, int i) {
        switch (i) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_service"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_trumpet"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_rebates"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_bill"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_message"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_game"));
                break;
            case 6:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_account"));
                break;
            default:
                view.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_service"));
                break;
        }
    }

    /**
     * Replaces the bar's progress drawable with a per-skin "down_progressa_" one. Flags 4 and 5
     * use the names "down_progressa_heigu_005" and "down_progressa_heigu_001", so the packaged
     * resources must carry exactly those names. Unknown flags load "down_progressa_milu".
     */
    public static void setProgressBarBg(Context context, ProgressBar progressBar) {
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_milu")));
                break;
            case 1:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_52wan")));
                break;
            case 2:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_heigu")));
                break;
            case 3:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_huizhua")));
                break;
            case 4:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_heigu_005")));
                break;
            case 5:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_heigu_001")));
                break;
            default:
                progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "down_progressa_milu")));
                break;
        }
    }
}
