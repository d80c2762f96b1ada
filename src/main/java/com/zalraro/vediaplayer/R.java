package com.zalraro.vediaplayer;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int audio_tab=0x7f020000;
        public static final int ic_action_search=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int microphone_icon=0x7f020003;
        public static final int recorded_icon=0x7f020004;
        public static final int settings_tab=0x7f020005;
        public static final int start_background=0x7f020006;
        public static final int traffic_lights_green=0x7f020007;
        public static final int traffic_lights_off=0x7f020008;
        public static final int traffic_lights_red=0x7f020009;
        public static final int traffic_lights_yellow=0x7f02000a;
        public static final int video_tab=0x7f02000b;
        public static final int voice_tab=0x7f02000c;
    }
    public static final class id {
        public static final int button1=0x7f070007;
        public static final int help_adlayout=0x7f070002;
        public static final int help_text=0x7f070003;
        public static final int listview_row_subtitle=0x7f07000a;
        public static final int listview_row_thumnail=0x7f070008;
        public static final int listview_row_title=0x7f070009;
        public static final int menu_settings=0x7f07000b;
        public static final int player_adlayout=0x7f070000;
        public static final int player_audioview=0x7f070001;
        public static final int player_videoview=0x7f070005;
        public static final int start_image=0x7f070004;
        public static final int textView1=0x7f070006;
    }
    public static final class layout {
        public static final int activity_audioplayer=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_start=0x7f030003;
        public static final int activity_videoplayer=0x7f030004;
        public static final int activity_voice=0x7f030005;
        public static final int listview_row=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int menu_settings=0x7f040001;
        public static final int hello_world=0x7f040002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
