package kmi.Game.BosnianPyramids;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int f_login=0x7f020000;
        public static final int f_login_button=0x7f020001;
        public static final int f_login_down=0x7f020002;
        public static final int f_logout=0x7f020003;
        public static final int f_logout_button=0x7f020004;
        public static final int f_logout_down=0x7f020005;
        public static final int facebook_icon=0x7f020006;
        public static final int icon=0x7f020007;
    }
    public static final class id {
        public static final int idMainView=0x7f060001;
        public static final int tblLayout=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int failed=0x7f040000;
        public static final int fire_btn=0x7f040001;
        public static final int footstep=0x7f040002;
        public static final int game_play=0x7f040003;
        public static final int game_win=0x7f040004;
        public static final int getitem=0x7f040005;
        public static final int shoot_gun=0x7f040006;
        public static final int shoot_knife=0x7f040007;
        public static final int shoot_weapon1=0x7f040008;
        public static final int title_bgm=0x7f040009;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
