package android.support.viewpager;

/**
 * Wrapper class for application's compiled resources.
 */
public final class R {
  public static final class attr {
    public static final int font=2130968815;
    public static final int fontProviderAuthority=2130968817;
    public static final int fontProviderCerts=2130968818;
    public static final int fontProviderFetchStrategy=2130968819;
    public static final int fontProviderFetchTimeout=2130968820;
    public static final int fontProviderPackage=2130968821;
    public static final int fontProviderQuery=2130968822;
    public static final int fontStyle=2130968823;
    public static final int fontVariationSettings=2130968824;
    public static final int fontWeight=2130968825;
    public static final int ttcIndex=2130969086;
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs=2131034112;
  }
  public static final class color {
    public static final int notification_action_color_filter=2131099808;
    public static final int notification_icon_bg_color=2131099809;
    public static final int ripple_material_light=2131099837;
    public static final int secondary_text_default_material_light=2131099859;
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=2131165409;
    public static final int compat_button_inset_vertical_material=2131165410;
    public static final int compat_button_padding_horizontal_material=2131165411;
    public static final int compat_button_padding_vertical_material=2131165412;
    public static final int compat_control_corner_material=2131165413;
    public static final int notification_action_icon_size=2131165674;
    public static final int notification_action_text_size=2131165675;
    public static final int notification_big_circle_margin=2131165676;
    public static final int notification_content_margin_start=2131165677;
    public static final int notification_large_icon_height=2131165678;
    public static final int notification_large_icon_width=2131165679;
    public static final int notification_main_column_padding_top=2131165680;
    public static final int notification_media_narrow_margin=2131165681;
    public static final int notification_right_icon_size=2131165682;
    public static final int notification_right_side_padding_top=2131165683;
    public static final int notification_small_icon_background_padding=2131165684;
    public static final int notification_small_icon_size_as_large=2131165685;
    public static final int notification_subtext_size=2131165686;
    public static final int notification_top_pad=2131165687;
    public static final int notification_top_pad_large_text=2131165688;
  }
  public static final class drawable {
    public static final int notification_action_background=2131230970;
    public static final int notification_bg=2131230971;
    public static final int notification_bg_low=2131230972;
    public static final int notification_bg_low_normal=2131230973;
    public static final int notification_bg_low_pressed=2131230974;
    public static final int notification_bg_normal=2131230975;
    public static final int notification_bg_normal_pressed=2131230976;
    public static final int notification_icon_background=2131230977;
    public static final int notification_template_icon_bg=2131230978;
    public static final int notification_template_icon_low_bg=2131230979;
    public static final int notification_tile_bg=2131230980;
    public static final int notify_panel_notification_icon_bg=2131230981;
  }
  public static final class id {
    public static final int action_container=2131296270;
    public static final int action_divider=2131296272;
    public static final int action_image=2131296273;
    public static final int action_text=2131296279;
    public static final int actions=2131296280;
    public static final int async=2131296329;
    public static final int blocking=2131296401;
    public static final int chronometer=2131296428;
    public static final int forever=2131296607;
    public static final int icon=2131296623;
    public static final int icon_group=2131296624;
    public static final int info=2131296627;
    public static final int italic=2131296628;
    public static final int line1=2131296640;
    public static final int line3=2131296641;
    public static final int normal=2131296677;
    public static final int notification_background=2131296681;
    public static final int notification_main_column=2131296682;
    public static final int notification_main_column_container=2131296683;
    public static final int right_icon=2131296814;
    public static final int right_side=2131296815;
    public static final int tag_transition_group=2131296954;
    public static final int text=2131296959;
    public static final int text2=2131296960;
    public static final int time=2131296967;
    public static final int title=2131296968;
  }
  public static final class integer {
    public static final int status_bar_notification_info_maxnum=2131361804;
  }
  public static final class layout {
    public static final int notification_action=2131492965;
    public static final int notification_action_tombstone=2131492966;
    public static final int notification_template_custom_big=2131492973;
    public static final int notification_template_icon_group=2131492974;
    public static final int notification_template_part_chronometer=2131492978;
    public static final int notification_template_part_time=2131492979;
  }
  public static final class string {
    public static final int status_bar_notification_info_overflow=2131689627;
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification=2131755277;
    public static final int TextAppearance_Compat_Notification_Info=2131755278;
    public static final int TextAppearance_Compat_Notification_Line2=2131755280;
    public static final int TextAppearance_Compat_Notification_Time=2131755283;
    public static final int TextAppearance_Compat_Notification_Title=2131755285;
    public static final int Widget_Compat_NotificationActionContainer=2131755449;
    public static final int Widget_Compat_NotificationActionText=2131755450;
  }
  public static final class styleable {
    public static final int[] FontFamily={
      2130968817, 2130968818, 2130968819, 2130968820,
      2130968821, 2130968822
    };
    public static final int FontFamily_fontProviderAuthority=0;
    public static final int FontFamily_fontProviderCerts=1;
    public static final int FontFamily_fontProviderFetchStrategy=2;
    public static final int FontFamily_fontProviderFetchTimeout=3;
    public static final int FontFamily_fontProviderPackage=4;
    public static final int FontFamily_fontProviderQuery=5;
    public static final int[] FontFamilyFont={
      16844082, 16844083, 16844095, 16844143,
      16844144, 2130968815, 2130968823, 2130968824,
      2130968825, 2130969086
    };
    public static final int FontFamilyFont_android_font=0;
    public static final int FontFamilyFont_android_fontStyle=2;
    public static final int FontFamilyFont_android_fontVariationSettings=4;
    public static final int FontFamilyFont_android_fontWeight=1;
    public static final int FontFamilyFont_android_ttcIndex=3;
    public static final int FontFamilyFont_font=5;
    public static final int FontFamilyFont_fontStyle=6;
    public static final int FontFamilyFont_fontVariationSettings=7;
    public static final int FontFamilyFont_fontWeight=8;
    public static final int FontFamilyFont_ttcIndex=9;
  }
}
