package com.facebook.ads;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int adSize = 2130837538;
    public static final int adSizes = 2130837539;
    public static final int adUnitId = 2130837540;
    public static final int fastScrollEnabled = 2130837639;
    public static final int fastScrollHorizontalThumbDrawable = 2130837640;
    public static final int fastScrollHorizontalTrackDrawable = 2130837641;
    public static final int fastScrollVerticalThumbDrawable = 2130837642;
    public static final int fastScrollVerticalTrackDrawable = 2130837643;
    public static final int font = 2130837644;
    public static final int fontProviderAuthority = 2130837646;
    public static final int fontProviderCerts = 2130837647;
    public static final int fontProviderFetchStrategy = 2130837648;
    public static final int fontProviderFetchTimeout = 2130837649;
    public static final int fontProviderPackage = 2130837650;
    public static final int fontProviderQuery = 2130837651;
    public static final int fontStyle = 2130837652;
    public static final int fontWeight = 2130837653;
    public static final int layoutManager = 2130837671;
    public static final int reverseLayout = 2130837768;
    public static final int spanCount = 2130837780;
    public static final int stackFromEnd = 2130837786;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2130903040;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2130968647;
    public static final int notification_icon_bg_color = 2130968648;
    public static final int notification_material_background_media_default_color = 2130968649;
    public static final int primary_text_default_material_dark = 2130968654;
    public static final int ripple_material_light = 2130968659;
    public static final int secondary_text_default_material_dark = 2130968660;
    public static final int secondary_text_default_material_light = 2130968661;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131034190;
    public static final int compat_button_inset_vertical_material = 2131034191;
    public static final int compat_button_padding_horizontal_material = 2131034192;
    public static final int compat_button_padding_vertical_material = 2131034193;
    public static final int compat_control_corner_material = 2131034194;
    public static final int fastscroll_default_thickness = 2131034198;
    public static final int fastscroll_margin = 2131034199;
    public static final int fastscroll_minimum_range = 2131034200;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034208;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131034209;
    public static final int item_touch_helper_swipe_escape_velocity = 2131034210;
    public static final int notification_action_icon_size = 2131034211;
    public static final int notification_action_text_size = 2131034212;
    public static final int notification_big_circle_margin = 2131034213;
    public static final int notification_content_margin_start = 2131034214;
    public static final int notification_large_icon_height = 2131034215;
    public static final int notification_large_icon_width = 2131034216;
    public static final int notification_main_column_padding_top = 2131034217;
    public static final int notification_media_narrow_margin = 2131034218;
    public static final int notification_right_icon_size = 2131034219;
    public static final int notification_right_side_padding_top = 2131034220;
    public static final int notification_small_icon_background_padding = 2131034221;
    public static final int notification_small_icon_size_as_large = 2131034222;
    public static final int notification_subtext_size = 2131034223;
    public static final int notification_top_pad = 2131034224;
    public static final int notification_top_pad_large_text = 2131034225;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131099746;
    public static final int notification_bg = 2131099747;
    public static final int notification_bg_low = 2131099748;
    public static final int notification_bg_low_normal = 2131099749;
    public static final int notification_bg_low_pressed = 2131099750;
    public static final int notification_bg_normal = 2131099751;
    public static final int notification_bg_normal_pressed = 2131099752;
    public static final int notification_icon_background = 2131099753;
    public static final int notification_template_icon_bg = 2131099754;
    public static final int notification_template_icon_low_bg = 2131099755;
    public static final int notification_tile_bg = 2131099756;
    public static final int notify_panel_notification_icon_bg = 2131099757;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action0 = 2131230726;
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int async = 2131230752;
    public static final int blocking = 2131230755;
    public static final int cancel_action = 2131230760;
    public static final int center = 2131230762;
    public static final int chronometer = 2131230767;
    public static final int end_padder = 2131230781;
    public static final int forever = 2131230787;
    public static final int icon = 2131230794;
    public static final int icon_group = 2131230795;
    public static final int info = 2131230799;
    public static final int italic = 2131230801;
    public static final int item_touch_helper_previous_elevation = 2131230802;
    public static final int line1 = 2131230806;
    public static final int line3 = 2131230807;
    public static final int media_actions = 2131230812;
    public static final int none = 2131230817;
    public static final int normal = 2131230818;
    public static final int notification_background = 2131230819;
    public static final int notification_main_column = 2131230820;
    public static final int notification_main_column_container = 2131230821;
    public static final int radio = 2131230830;
    public static final int right_icon = 2131230832;
    public static final int right_side = 2131230833;
    public static final int standard = 2131230860;
    public static final int status_bar_latest_event_content = 2131230862;
    public static final int text = 2131230867;
    public static final int text2 = 2131230868;
    public static final int time = 2131230871;
    public static final int title = 2131230872;
    public static final int wrap_content = 2131230887;

    private id() {
    }
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131296258;
    public static final int google_play_services_version = 2131296260;
    public static final int status_bar_notification_info_maxnum = 2131296261;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131361825;
    public static final int notification_action_tombstone = 2131361826;
    public static final int notification_media_action = 2131361827;
    public static final int notification_media_cancel_action = 2131361828;
    public static final int notification_template_big_media = 2131361829;
    public static final int notification_template_big_media_custom = 2131361830;
    public static final int notification_template_big_media_narrow = 2131361831;
    public static final int notification_template_big_media_narrow_custom = 2131361832;
    public static final int notification_template_custom_big = 2131361833;
    public static final int notification_template_icon_group = 2131361834;
    public static final int notification_template_lines_media = 2131361835;
    public static final int notification_template_media = 2131361836;
    public static final int notification_template_media_custom = 2131361837;
    public static final int notification_template_part_chronometer = 2131361838;
    public static final int notification_template_part_time = 2131361839;

    private layout() {
    }
  }

  public static final class string {
    public static final int common_google_play_services_unknown_issue = 2131558431;
    public static final int s1 = 2131558437;
    public static final int s2 = 2131558438;
    public static final int s3 = 2131558439;
    public static final int s4 = 2131558440;
    public static final int s5 = 2131558441;
    public static final int s6 = 2131558442;
    public static final int status_bar_notification_info_overflow = 2131558447;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131624174;
    public static final int TextAppearance_Compat_Notification_Info = 2131624175;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131624176;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624177;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624178;
    public static final int TextAppearance_Compat_Notification_Media = 2131624179;
    public static final int TextAppearance_Compat_Notification_Time = 2131624180;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131624181;
    public static final int TextAppearance_Compat_Notification_Title = 2131624182;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131624183;
    public static final int Theme_IAPTheme = 2131624208;
    public static final int Widget_Compat_NotificationActionContainer = 2131624288;
    public static final int Widget_Compat_NotificationActionText = 2131624289;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] AdsAttrs = new int[]{
        2130837538,
        2130837539,
        2130837540};

    public static final int AdsAttrs_adSize = 0;

    public static final int AdsAttrs_adSizes = 1;

    public static final int AdsAttrs_adUnitId = 2;

    public static final int[] FontFamily = new int[]{
        2130837646,
        2130837647,
        2130837648,
        2130837649,
        2130837650,
        2130837651};

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = new int[]{
        16844082,
        16844083,
        16844095,
        2130837644,
        2130837652,
        2130837653};

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_font = 3;

    public static final int FontFamilyFont_fontStyle = 4;

    public static final int FontFamilyFont_fontWeight = 5;

    public static final int[] RecyclerView = new int[]{
        16842948,
        16842993,
        2130837639,
        2130837640,
        2130837641,
        2130837642,
        2130837643,
        2130837671,
        2130837768,
        2130837780,
        2130837786};

    public static final int RecyclerView_android_descendantFocusability = 1;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 2;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

    public static final int RecyclerView_layoutManager = 7;

    public static final int RecyclerView_reverseLayout = 8;

    public static final int RecyclerView_spanCount = 9;

    public static final int RecyclerView_stackFromEnd = 10;

    private styleable() {
    }
  }
}
