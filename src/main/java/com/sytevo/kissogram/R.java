package com.sytevo.kissogram;

public final class R {
    public static final class anim {
        public static final int enlarge=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int push_up=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_arrow=0x7f020000;
        public static final int bfly_card=0x7f020001;
        public static final int box=0x7f020002;
        public static final int button_camera=0x7f020003;
        public static final int button_delete=0x7f020004;
        public static final int button_email=0x7f020005;
        public static final int button_email_big=0x7f020006;
        public static final int button_facebook=0x7f020007;
        public static final int button_facebook_big=0x7f020008;
        public static final int button_gallery=0x7f020009;
        public static final int button_gallery2=0x7f02000a;
        public static final int button_help=0x7f02000b;
        public static final int button_next=0x7f02000c;
        public static final int button_twitter=0x7f02000d;
        public static final int button_twitter_big=0x7f02000e;
        public static final int cam_button=0x7f02000f;
        public static final int camera_button=0x7f020010;
        public static final int camera_icon=0x7f020011;
        public static final int camera_icon_1=0x7f020012;
        public static final int camera_icon_big=0x7f020013;
        public static final int camera_icon_ls=0x7f020014;
        public static final int cancel_button=0x7f020015;
        public static final int cancel_icon_1=0x7f020016;
        public static final int cancel_icon_big=0x7f020017;
        public static final int champ=0x7f020018;
        public static final int clouds_card=0x7f020019;
        public static final int cross=0x7f02001a;
        public static final int email_button=0x7f02001b;
        public static final int email_icon=0x7f02001c;
        public static final int facebook_icon=0x7f02001d;
        public static final int fb=0x7f02001e;
        public static final int fb_button=0x7f02001f;
        public static final int fb_icon=0x7f020020;
        public static final int fb_scaled=0x7f020021;
        public static final int folder_icon=0x7f020022;
        public static final int gal_button=0x7f020023;
        public static final int gallery_icon_1=0x7f020024;
        public static final int gallery_icon_big=0x7f020025;
        public static final int ic_menu_delete=0x7f020026;
        public static final int ic_menu_help=0x7f020027;
        public static final int icon=0x7f020028;
        public static final int image_blowpic=0x7f020029;
        public static final int image_kisspic=0x7f02002a;
        public static final int image_picphoto=0x7f02002b;
        public static final int kiss1=0x7f02002c;
        public static final int kiss2=0x7f02002d;
        public static final int kiss_1=0x7f02002e;
        public static final int kiss_2=0x7f02002f;
        public static final int kiss_3=0x7f020030;
        public static final int kiss_4=0x7f020031;
        public static final int kiss_icon=0x7f020032;
        public static final int logo=0x7f020033;
        public static final int logo2=0x7f020034;
        public static final int lupe=0x7f020035;
        public static final int mail=0x7f020036;
        public static final int next_arrow=0x7f020037;
        public static final int next_arrow_disabled=0x7f020038;
        public static final int next_button=0x7f020039;
        public static final int nokiss_button=0x7f02003a;
        public static final int nokiss_icon_1=0x7f02003b;
        public static final int nokiss_icon_big=0x7f02003c;
        public static final int nokiss_icon_disabled=0x7f02003d;
        public static final int party=0x7f02003e;
        public static final int photo_button=0x7f02003f;
        public static final int photo_button_pressed=0x7f020040;
        public static final int picture_frame_2=0x7f020041;
        public static final int sb=0x7f020042;
        public static final int shutter_button=0x7f020043;
        public static final int social_facebook_box_blue_64=0x7f020044;
        public static final int social_google_box_64=0x7f020045;
        public static final int social_twitter_box_blue_64=0x7f020046;
        public static final int sun_card=0x7f020047;
        public static final int sunflowers=0x7f020048;
        public static final int test=0x7f020049;
        public static final int test2=0x7f02004a;
        public static final int tick=0x7f02004b;
        public static final int tick_button=0x7f02004c;
        public static final int tick_icon_1=0x7f02004d;
        public static final int tick_icon_big=0x7f02004e;
        public static final int twitter=0x7f02004f;
        public static final int twitter_button=0x7f020050;
        public static final int twitter_icon=0x7f020051;
        public static final int via=0x7f020052;
        public static final int viaemail=0x7f020053;
        public static final int viafb=0x7f020054;
        public static final int viatwitter=0x7f020055;
        public static final int watermark_logo=0x7f020056;
        public static final int xmas_card=0x7f020057;
    }
    public static final class id {
        public static final int adView=0x7f090010;
        public static final int autoCompleteTextView1=0x7f09000a;
        public static final int btn_camera=0x7f09001c;
        public static final int btn_cancel=0x7f090014;
        public static final int btn_clear=0x7f09001d;
        public static final int btn_click=0x7f090003;
        public static final int btn_continue=0x7f09000b;
        public static final int btn_discard=0x7f090007;
        public static final int btn_email=0x7f090022;
        public static final int btn_facebook=0x7f090020;
        public static final int btn_gallery=0x7f09001b;
        public static final int btn_keep=0x7f090006;
        public static final int btn_next=0x7f090015;
        public static final int btn_pick_from_list=0x7f09000e;
        public static final int btn_twitter=0x7f090021;
        public static final int button1=0x7f090024;
        public static final int camera_preview=0x7f090002;
        public static final int camera_root=0x7f090000;
        public static final int linearLayout1=0x7f090001;
        public static final int linearLayout2=0x7f090005;
        public static final int pictureOverlay=0x7f090004;
        public static final int imageView1=0x7f090009;
        public static final int tv_or=0x7f09000d;
        public static final int textView1=0x7f09000c;
        public static final int textView2=0x7f090011;
        public static final int viewPager=0x7f090012;
        public static final int tv_instructions=0x7f090013;
        public static final int contact_spinner=0x7f09000f;
        public static final int iv_logo=0x7f090008;
        public static final int kissLayout=0x7f090016;
        public static final int cardPager=0x7f090017;
        public static final int kissView=0x7f090018;
        public static final int kissogramView1=0x7f090019;
        public static final int tv_to=0x7f09001a;
        public static final int imageView2=0x7f09001f;
        public static final int iv_watermark=0x7f09001e;
        public static final int layout_root=0x7f090023;
        public static final int contactButton=0x7f09002d;
        public static final int twitterButton=0x7f09002c;
        public static final int multiAutoCompleteTextView1=0x7f09002b;
        public static final int textView4=0x7f09002a;
        public static final int facebookButton=0x7f090029;
        public static final int textView3=0x7f090028;
        public static final int continueButton=0x7f090026;
        public static final int textView5=0x7f090027;
        public static final int relativeLayout1=0x7f090025;
        public static final int delete=0x7f09002e;
        public static final int instructions=0x7f09002f;
    }
    public static final class layout {
        public static final int camera_layout=0x7f030000;
        public static final int contact_activity_layout=0x7f030001;
        public static final int contact_entry=0x7f030002;
        public static final int instructions_dialog=0x7f030003;
        public static final int instructions_item=0x7f030004;
        public static final int kiss_layout=0x7f030005;
        public static final int kissogram=0x7f030006;
        public static final int launcher_layout=0x7f030007;
        public static final int sent_dialog=0x7f030008;
        public static final int start_layout=0x7f030009;
    }
    public static final class menu {
        public static final int kiss_menu=0x7f080000;
    }
    public static final class raw {
        public static final int chime=0x7f050000;
        public static final int email_body=0x7f050001;
        public static final int smartprime=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int cont=0x7f060006;
        public static final int disclaimer_accept=0x7f060005;
        public static final int disclaimer_title=0x7f060004;
        public static final int email_text=0x7f06000d;
        public static final int eula_accept=0x7f060002;
        public static final int eula_refuse=0x7f060003;
        public static final int eula_title=0x7f060001;
        public static final int fb_msg=0x7f060008;
        public static final int inst_1=0x7f06000a;
        public static final int inst_2=0x7f06000b;
        public static final int inst_3=0x7f06000c;
        public static final int twitpic_msg=0x7f060009;
        public static final int twitter_msg=0x7f060007;
    }
    public static final class style {
        public static final int jenna=0x7f070000;
    }
}
