package com.Talvefen.SBHDW;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int key_cb_Sound=0x7f080001;
        public static final int key_cb_blow=0x7f080002;
        public static final int key_cb_leaf1=0x7f080003;
        public static final int key_cb_leaf2=0x7f080004;
        public static final int key_cb_leaf3=0x7f080005;
        public static final int key_cb_leaf4=0x7f080006;
        public static final int key_cb_slidewallpaper=0x7f080007;
        public static final int key_cb_sound1=0x7f080008;
        public static final int key_cb_sound2=0x7f080009;
        public static final int key_cb_sound3=0x7f08000a;
        public static final int key_cb_sound4=0x7f08000b;
        public static final int key_lp_bubble=0x7f08000c;
        public static final int key_lp_direction=0x7f08000d;
        public static final int key_lp_speed=0x7f08000e;
        public static final int key_lp_timing=0x7f08000f;
        public static final int key_lp_wall=0x7f080010;
        public static final int wall_desc=0x7f080011;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int sound1=0x7f050001;
        public static final int sound2=0x7f050002;
        public static final int sound3=0x7f050003;
        public static final int sound4=0x7f050004;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int wallpaper_activity=0x7f030001;
    }
    public static final class id {
        public static final int btnSetting=0x7f090005;
        public static final int btnWallpaper=0x7f090004;
        public static final int fname=0x7f090002;
        public static final int layout_outer=0x7f090000;
        public static final int photo=0x7f090001;
        public static final int rbSelect=0x7f090003;
        public static final int startAppBanner=0x7f090006;
    }
    public static final class drawable {
        public static final int bubble=0x7f020000;
        public static final int button=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_setting=0x7f020003;
        public static final int ic_wallpaper=0x7f020004;
        public static final int pic1=0x7f020005;
        public static final int pic2=0x7f020006;
        public static final int pic3=0x7f020007;
        public static final int pic4=0x7f020008;
        public static final int pic5=0x7f020009;
        public static final int w1=0x7f02000a;
        public static final int w10=0x7f02000b;
        public static final int w2=0x7f02000c;
        public static final int w3=0x7f02000d;
        public static final int w4=0x7f02000e;
        public static final int w5=0x7f02000f;
        public static final int w6=0x7f020010;
        public static final int w7=0x7f020011;
        public static final int w8=0x7f020012;
        public static final int w9=0x7f020013;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int bubbleName=0x7f070000;
        public static final int bubbleValue=0x7f070001;
        public static final int directionName=0x7f070002;
        public static final int directionvalue=0x7f070003;
        public static final int speedName=0x7f070004;
        public static final int speedValue=0x7f070005;
        public static final int timeName=0x7f070006;
        public static final int timeValue=0x7f070007;
        public static final int wallpaperName=0x7f070008;
        public static final int wallpaperValue=0x7f070009;
    }
}
