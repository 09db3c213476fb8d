package com.lorsalix.brainmap;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int dir=0x7f020000;
        public static final int file=0x7f020001;
        public static final int ic_action_search=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int question=0x7f020004;
    }
    public static final class id {
        public static final int button1=0x7f080002;
        public static final int createbutton=0x7f080008;
        public static final int editText1=0x7f080001;
        public static final int iv=0x7f080004;
        public static final int listView1=0x7f080003;
        public static final int loadbutton=0x7f080007;
        public static final int membertv=0x7f08000a;
        public static final int menu_settings=0x7f08000b;
        public static final int sessionlistView=0x7f080006;
        public static final int sketchbook=0x7f080000;
        public static final int titletv=0x7f080009;
        public static final int tv=0x7f080005;
    }
    public static final class layout {
        public static final int activity_brainmap=0x7f030000;
        public static final int filebrowser=0x7f030001;
        public static final int filerow=0x7f030002;
        public static final int sessionbrowser=0x7f030003;
        public static final int sessionrow=0x7f030004;
    }
    public static final class menu {
        public static final int activity_brainmap=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_brainmap=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
