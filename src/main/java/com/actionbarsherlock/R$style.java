/*
 * Holds integer constants only, with no methods or other state. Each field is public static final
 * with a literal initializer, which makes it a compile-time constant. The Java compiler copies
 * such a value into every class that refers to it, so a changed value here reaches already
 * compiled callers only after they are recompiled too. The 96 values are all distinct and together
 * fill the contiguous block 2131558400 through 2131558495, but declaration order does not follow
 * numeric order.
 */
package com.actionbarsherlock;

/**
 * Declared final so it cannot be subclassed; it keeps the implicit public no-argument constructor,
 * yet an instance carries no per-object data because every member is static.
 */
public final class R$style {
    /**
     * BigBigLink and BigLink sit one apart, at 2131558493 and 2131558492, with the later-declared
     * name holding the lower value; code using these constants should compare them only for
     * equality and not rely on their order.
     */
    public static final int BigBigLink = 2131558493;
    public static final int BigLink = 2131558492;
    public static final int DialogWindowTitle_Sherlock = 2131558451;
    public static final int DialogWindowTitle_Sherlock_Light = 2131558452;
    public static final int Link = 2131558491;
    /**
     * MAETheme is declared before MAEThemeBase yet holds the larger value, 2131558495 against
     * 2131558494, and that is the highest value in the block, so no field here uses 2131558496 or
     * above.
     */
    public static final int MAETheme = 2131558495;
    public static final int MAEThemeBase = 2131558494;
    public static final int PlaneName = 2131558488;
    public static final int PlaneNameDetails = 2131558489;
    /**
     * The triple-underscore names are separate identifiers from the single-underscore ones below;
     * for example Sherlock___Theme is 2131558474 while Theme_Sherlock is 2131558478, so the two
     * must not be swapped for each other.
     */
    public static final int Sherlock___Theme = 2131558474;
    public static final int Sherlock___Theme_DarkActionBar = 2131558476;
    public static final int Sherlock___Theme_Dialog = 2131558477;
    public static final int Sherlock___Theme_Light = 2131558475;
    public static final int Sherlock___TextAppearance_Small = 2131558471;
    public static final int Sherlock___Widget_ActionBar = 2131558401;
    public static final int Sherlock___Widget_ActionMode = 2131558422;
    public static final int Sherlock___Widget_ActivityChooserView = 2131558430;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131558441;
    public static final int Sherlock___Widget_Holo_ListView = 2131558438;
    public static final int Sherlock___Widget_Holo_Spinner = 2131558435;
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131558469;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131558470;
    public static final int TextAppearance_Sherlock_Light_Small = 2131558473;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131558464;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131558466;
    public static final int TextAppearance_Sherlock_Small = 2131558472;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131558453;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131558456;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131558457;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131558454;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131558455;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131558460;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131558461;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131558458;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131558459;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131558468;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131558462;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131558463;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131558465;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131558467;
    /**
     * The ten Theme_Sherlock fields from here on take exactly the values 2131558478 through
     * 2131558487, but in a shuffled order, for example Theme_Sherlock_Dialog at 2131558486 just
     * after Theme_Sherlock at 2131558478.
     */
    public static final int Theme_Sherlock = 2131558478;
    public static final int Theme_Sherlock_Dialog = 2131558486;
    public static final int Theme_Sherlock_ForceOverflow = 2131558483;
    public static final int Theme_Sherlock_Light = 2131558479;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131558480;
    public static final int Theme_Sherlock_Light_DarkActionBar_ForceOverflow = 2131558485;
    public static final int Theme_Sherlock_Light_Dialog = 2131558487;
    public static final int Theme_Sherlock_Light_ForceOverflow = 2131558484;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131558482;
    public static final int Theme_Sherlock_NoActionBar = 2131558481;
    public static final int Titlebar = 2131558490;
    /**
     * Widget holds 2131558400, the lowest value in the block, which is where the contiguous range
     * begins even though the field is declared late.
     */
    public static final int Widget = 2131558400;
    public static final int Widget_Sherlock_ActionBar = 2131558402;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131558403;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131558410;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131558413;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131558407;
    public static final int Widget_Sherlock_ActionButton = 2131558416;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131558418;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131558420;
    public static final int Widget_Sherlock_ActionMode = 2131558423;
    public static final int Widget_Sherlock_ActivityChooserView = 2131558431;
    public static final int Widget_Sherlock_Button_Small = 2131558433;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131558442;
    public static final int Widget_Sherlock_Light_ActionBar = 2131558404;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131558405;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131558406;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131558411;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131558412;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131558414;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131558415;
    /**
     * The plain Widget_Sherlock_ActionBar_TabView, this Light form and its Inverse form take the
     * consecutive values 2131558407, 2131558408 and 2131558409; the TabBar and TabText groups
     * follow the same pattern, and this grouping shows only in the numbers, not in the declaration
     * order.
     */
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131558408;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131558409;
    public static final int Widget_Sherlock_Light_ActionButton = 2131558417;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131558419;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131558421;
    public static final int Widget_Sherlock_Light_ActionMode = 2131558424;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131558425;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131558432;
    public static final int Widget_Sherlock_Light_Button_Small = 2131558434;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131558443;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131558427;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131558440;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131558429;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131558445;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131558447;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131558449;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131558437;
    public static final int Widget_Sherlock_ListPopupWindow = 2131558426;
    public static final int Widget_Sherlock_ListView_DropDown = 2131558439;
    public static final int Widget_Sherlock_PopupMenu = 2131558428;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131558444;
    public static final int Widget_Sherlock_ProgressBar = 2131558446;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131558448;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131558436;
    /**
     * Widget_Sherlock_TextView_SpinnerItem is 2131558450, while the similarly named
     * TextAppearance_Sherlock_Widget_TextView_SpinnerItem is 2131558467; the names share words but
     * the values differ, so one cannot stand in for the other.
     */
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131558450;
}
