package com.dalmezo.wanwandongting;

public final class R {
  private R() {}

  public static final class color {
    public static int black=0x7f030002;
    public static int ic_launcher_background=0x7f030005;
    public static int purple_200=0x7f030008;
    public static int purple_500=0x7f030009;
    public static int purple_700=0x7f03000a;
    public static int teal_200=0x7f03000b;
    public static int teal_700=0x7f03000c;
    public static int white=0x7f03000f;

    private color() {}
  }

  public static final class dimen {
    public static int top_spacer=0x7f04001d;

    private dimen() {}
  }

  public static final class drawable {
    public static int add_circle=0x7f050002;
    public static int album=0x7f050003;
    public static int album_filled=0x7f050004;
    public static int arrow_upward=0x7f050005;
    public static int artist=0x7f050006;
    public static int blur_off=0x7f050007;
    public static int blur_on=0x7f050008;
    public static int close=0x7f050009;
    public static int deployed_code=0x7f05000c;
    public static int download=0x7f05000d;
    public static int equalizer=0x7f05000e;
    public static int ic_launcher_background=0x7f050016;
    public static int ic_launcher_foreground=0x7f050017;
    public static int library_music=0x7f050019;
    public static int lyrics=0x7f05001a;
    public static int music_note=0x7f05001b;
    public static int pause=0x7f050029;
    public static int person=0x7f05002a;
    public static int person_filled=0x7f05002b;
    public static int play_arrow=0x7f05002c;
    public static int play_circle=0x7f05002d;
    public static int play_circle_filled=0x7f05001c;
    public static int playlist_add=0x7f05002e;
    public static int progress_activity=0x7f05002f;
    public static int queue_music=0x7f050030;
    public static int replay=0x7f050031;
    public static int search=0x7f050032;
    public static int search_filled=0x7f05001d;
    public static int shuffle=0x7f050033;
    public static int skip_next=0x7f050034;
    public static int skip_previous=0x7f050035;
    public static int stop=0x7f050036;
    public static int subscriptions=0x7f050037;
    public static int subscriptions_filled=0x7f050038;
    public static int system_update_alt=0x7f050039;
    public static int visibility=0x7f05003a;
    public static int visibility_off=0x7f05003b;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f090000;
    public static int ic_launcher_foreground=0x7f090001;
    public static int ic_launcher_round=0x7f090002;

    private mipmap() {}
  }

  public static final class string {
    public static int add_false=0x7f0a0000;
    public static int animation_speed=0x7f0a0002;
    public static int app_name=0x7f0a0003;
    public static int cancel=0x7f0a000f;
    public static int content_description_refresh=0x7f0a0010;
    public static int delete_list_dialog_title=0x7f0a0034;
    public static int developing=0x7f0a0035;
    public static int home_bottom_bar_home=0x7f0a0039;
    public static int home_bottom_bar_my=0x7f0a003a;
    public static int home_bottom_bar_play=0x7f0a003b;
    public static int home_top_bar_title=0x7f0a003c;
    public static int lead_song_textfield_tip=0x7f0a003f;
    public static int lead_to=0x7f0a0040;
    public static int lead_to_list=0x7f0a0041;
    public static int lead_to_tips=0x7f0a0042;
    public static int loading_lyrics=0x7f0a0043;
    public static int ok=0x7f0a0047;
    public static int play_false=0x7f0a0048;
    public static int play_queue=0x7f0a0049;
    public static int save_list=0x7f0a004c;
    public static int save_successful=0x7f0a004d;
    public static int search_hint=0x7f0a0050;
    public static int search_song_tip=0x7f0a004f;
    public static int settings=0x7f0a0051;
    public static int update=0x7f0a006b;

    private string() {}
  }

  public static final class style {
    public static int Theme_WanwanDongting=0x7f0b0012;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f0d0000;
    public static int data_extraction_rules=0x7f0d0001;
    public static int file_paths=0x7f0d0002;
    public static int network_security_config=0x7f0d0003;

    private xml() {}
  }
}
