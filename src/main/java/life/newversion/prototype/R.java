package life.newversion.prototype;

public final class R {
    private R() {}
    public static final class array {
        private array() {}

        public static int area_labels = 0x7f030000;

        public static int break_durations = 0x7f030001;

        public static int break_reasons = 0x7f030002;

        public static int care_labels = 0x7f030003;

        public static int cl_whys = 0x7f030004;

        public static int day_letters = 0x7f030005;

        public static int day_names = 0x7f030006;

        public static int ob_anchor_suggestions = 0x7f030007;

        public static int ob_caps = 0x7f030008;

        public static int ob_dayvars = 0x7f030009;

        public static int ob_energies = 0x7f03000a;

        public static int ob_personas = 0x7f03000b;
    }
    public static final class color {
        private color() {}

        public static int card_white = 0x7f06002b;

        public static int divider = 0x7f06005a;

        public static int focus_navy = 0x7f06005d;

        public static int renewal_teal = 0x7f0602fa;

        public static int slate = 0x7f060301;

        public static int soft_white = 0x7f060302;

        public static int transformation_indigo = 0x7f06030b;
    }
    public static final class drawable {
        private drawable() {}

        public static int bubble_app = 0x7f080081;

        public static int bubble_me = 0x7f080082;

        public static int hold_bg = 0x7f080088;

        public static int hold_fill = 0x7f080089;

        public static int ic_launcher_fg = 0x7f080094;

        public static int row_anchor = 0x7f0800e6;

        public static int row_block = 0x7f0800e7;

        public static int row_care = 0x7f0800e8;
    }
    public static final class id {
        private id() {}

        public static int actionInput = 0x7f090032;

        public static int agAdd = 0x7f090048;

        public static int agBuf = 0x7f090049;

        public static int agDays = 0x7f09004a;

        public static int agHold = 0x7f09004b;

        public static int agHoldFill = 0x7f09004c;

        public static int agList = 0x7f09004d;

        public static int agTitle = 0x7f09004e;

        public static int appList = 0x7f090058;

        public static int appsCount = 0x7f090059;

        public static int btnBreak = 0x7f09006c;

        public static int btnEmergency = 0x7f09006d;

        public static int btnReturn = 0x7f09006e;

        public static int dmvNote = 0x7f0900aa;

        public static int dmvSwitch = 0x7f0900ab;

        public static int dndSwitch = 0x7f0900ac;

        public static int dur10 = 0x7f0900b6;

        public static int dur25 = 0x7f0900b7;

        public static int dur45 = 0x7f0900b8;

        public static int durationGroup = 0x7f0900b9;

        public static int exportBtn = 0x7f0900cb;

        public static int historyText = 0x7f0900e8;

        public static int langEn = 0x7f0900fe;

        public static int langEs = 0x7f0900ff;

        public static int motiCard = 0x7f09012c;

        public static int obChat = 0x7f090158;

        public static int obChatScroll = 0x7f090159;

        public static int obPanel = 0x7f09015a;

        public static int obStep = 0x7f09015b;

        public static int permList = 0x7f09017b;

        public static int pickAppsBtn = 0x7f09017c;

        public static int planHeader = 0x7f09017e;

        public static int planHello = 0x7f09017f;

        public static int planList = 0x7f090180;

        public static int protoBanner = 0x7f090186;

        public static int replanBtn = 0x7f09018a;

        public static int saveBtn = 0x7f090193;

        public static int shieldCommitment = 0x7f0901ad;

        public static int shieldHeadline = 0x7f0901ae;

        public static int shieldRemaining = 0x7f0901af;

        public static int startBtn = 0x7f0901ca;

        public static int stopBtn = 0x7f0901d1;

        public static int telemetryStats = 0x7f0901e4;

        public static int todayBlocks = 0x7f0901f9;

        public static int todayBreaks = 0x7f0901fa;

        public static int todayScore = 0x7f0901fb;
    }
    public static final class layout {
        private layout() {}

        public static int activity_agenda = 0x7f0c001c;

        public static int activity_app_picker = 0x7f0c001d;

        public static int activity_main = 0x7f0c001e;

        public static int activity_onboarding = 0x7f0c001f;

        public static int overlay_shield = 0x7f0c006b;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
    }
    public static final class string {
        private string() {}

        public static int ag_add = 0x7f10001b;

        public static int ag_add_anchor = 0x7f10001c;

        public static int ag_add_block = 0x7f10001d;

        public static int ag_anchor_sub = 0x7f10001e;

        public static int ag_block_sub = 0x7f10001f;

        public static int ag_block_sub_noalarm = 0x7f100020;

        public static int ag_buf = 0x7f100021;

        public static int ag_buf_min = 0x7f100022;

        public static int ag_care_sub = 0x7f100023;

        public static int ag_clash_warn = 0x7f100024;

        public static int ag_commit = 0x7f100025;

        public static int ag_commit_hint = 0x7f100026;

        public static int ag_committed = 0x7f100027;

        public static int ag_day_of = 0x7f100028;

        public static int ag_hint = 0x7f100029;

        public static int ag_organize = 0x7f10002a;

        public static int ag_sleep_warn = 0x7f10002b;

        public static int ag_title = 0x7f10002c;

        public static int alarm_in_min = 0x7f10002d;

        public static int alarm_now = 0x7f10002e;

        public static int app_name = 0x7f100030;

        public static int cancel = 0x7f10003f;

        public static int cl_badge = 0x7f100043;

        public static int cl_completo = 0x7f100044;

        public static int cl_dificultad = 0x7f100045;

        public static int cl_medias = 0x7f100046;

        public static int cl_no = 0x7f100047;

        public static int cl_title = 0x7f100048;

        public static int cl_why_title = 0x7f100049;

        public static int close_done = 0x7f10004b;

        public static int close_not_done = 0x7f10004c;

        public static int close_partial = 0x7f10004d;

        public static int close_question = 0x7f10004e;

        public static int close_recover_hint = 0x7f10004f;

        public static int close_title = 0x7f100050;

        public static int dmv_note = 0x7f100051;

        public static int dmv_toggle = 0x7f100052;

        public static int ed_alarm = 0x7f100053;

        public static int ed_alarm_off = 0x7f100054;

        public static int ed_delete = 0x7f100055;

        public static int ed_duration = 0x7f100056;

        public static int ed_fine = 0x7f100057;

        public static int ed_move = 0x7f100058;

        public static int ed_swap = 0x7f100059;

        public static int history_title = 0x7f100060;

        public static int lang_en = 0x7f100063;

        public static int lang_es = 0x7f100064;

        public static int moti_label = 0x7f10008b;

        public static int ob_anchor_add = 0x7f1000ca;

        public static int ob_anchor_cfg = 0x7f1000cb;

        public static int ob_anchor_clash = 0x7f1000cc;

        public static int ob_anchor_custom_hint = 0x7f1000cd;

        public static int ob_anchor_dup = 0x7f1000ce;

        public static int ob_anchor_starts = 0x7f1000cf;

        public static int ob_anchors_ack = 0x7f1000d0;

        public static int ob_anchors_done = 0x7f1000d1;

        public static int ob_anchors_free = 0x7f1000d2;

        public static int ob_anchors_q = 0x7f1000d3;

        public static int ob_anchors_q2 = 0x7f1000d4;

        public static int ob_build = 0x7f1000d5;

        public static int ob_built = 0x7f1000d6;

        public static int ob_cap_q = 0x7f1000d7;

        public static int ob_care_go = 0x7f1000d8;

        public static int ob_care_note = 0x7f1000d9;

        public static int ob_care_q = 0x7f1000da;

        public static int ob_care_skip = 0x7f1000db;

        public static int ob_continue = 0x7f1000dc;

        public static int ob_dayvar_diff = 0x7f1000dd;

        public static int ob_dayvar_q = 0x7f1000de;

        public static int ob_energy_q = 0x7f1000df;

        public static int ob_goal_custom_hint = 0x7f1000e0;

        public static int ob_goals_q = 0x7f1000e1;

        public static int ob_hi = 0x7f1000e2;

        public static int ob_name_hint = 0x7f1000e3;

        public static int ob_name_q = 0x7f1000e4;

        public static int ob_persona_q = 0x7f1000e5;

        public static int ob_sleep = 0x7f1000e6;

        public static int ob_sleep_done = 0x7f1000e7;

        public static int ob_sleep_q = 0x7f1000e8;

        public static int ob_step = 0x7f1000e9;

        public static int ob_title = 0x7f1000ea;

        public static int ob_wake = 0x7f1000eb;

        public static int ok = 0x7f1000ec;

        public static int perm_degraded_note = 0x7f1000f2;

        public static int perm_dnd = 0x7f1000f3;

        public static int perm_dnd_why = 0x7f1000f4;

        public static int perm_exact = 0x7f1000f5;

        public static int perm_exact_why = 0x7f1000f6;

        public static int perm_granted = 0x7f1000f7;

        public static int perm_missing = 0x7f1000f8;

        public static int perm_notifications = 0x7f1000f9;

        public static int perm_notifications_why = 0x7f1000fa;

        public static int perm_open = 0x7f1000fb;

        public static int perm_overlay = 0x7f1000fc;

        public static int perm_overlay_why = 0x7f1000fd;

        public static int perm_title = 0x7f1000fe;

        public static int perm_usage = 0x7f1000ff;

        public static int perm_usage_why = 0x7f100100;

        public static int picker_note = 0x7f100101;

        public static int picker_save = 0x7f100102;

        public static int picker_title = 0x7f100103;

        public static int plan_replan = 0x7f100104;

        public static int proto_banner = 0x7f100105;

        public static int row_close = 0x7f100106;

        public static int row_start = 0x7f100107;

        public static int schedule_note = 0x7f100108;

        public static int schedule_sleep = 0x7f100109;

        public static int schedule_title = 0x7f10010a;

        public static int schedule_wake = 0x7f10010b;

        public static int session_end_notif_text = 0x7f100110;

        public static int session_end_notif_title = 0x7f100111;

        public static int session_notif_text = 0x7f100112;

        public static int session_notif_title = 0x7f100113;

        public static int session_stop = 0x7f100114;

        public static int setup_action_hint = 0x7f100115;

        public static int setup_apps = 0x7f100116;

        public static int setup_apps_count = 0x7f100117;

        public static int setup_apps_none = 0x7f100118;

        public static int setup_dnd = 0x7f100119;

        public static int setup_duration = 0x7f10011a;

        public static int setup_need_action = 0x7f10011b;

        public static int setup_pick = 0x7f10011c;

        public static int setup_start = 0x7f10011d;

        public static int setup_title = 0x7f10011e;

        public static int shield_break = 0x7f10011f;

        public static int shield_break_grant = 0x7f100120;

        public static int shield_break_title = 0x7f100121;

        public static int shield_break_why = 0x7f100122;

        public static int shield_commitment = 0x7f100123;

        public static int shield_emergency = 0x7f100124;

        public static int shield_emergency_done = 0x7f100125;

        public static int shield_headline = 0x7f100126;

        public static int shield_remaining = 0x7f100127;

        public static int shield_return = 0x7f100128;

        public static int telemetry_export = 0x7f10012c;

        public static int telemetry_export_none = 0x7f10012d;

        public static int telemetry_none = 0x7f10012e;

        public static int telemetry_stats = 0x7f10012f;

        public static int telemetry_title = 0x7f100130;

        public static int today_blocks = 0x7f100131;

        public static int today_breaks = 0x7f100132;

        public static int today_closed_truth = 0x7f100133;

        public static int today_day_of_90 = 0x7f100134;

        public static int today_dmv_line = 0x7f100135;

        public static int today_hello = 0x7f100136;

        public static int today_ready = 0x7f100137;

        public static int today_rules_line = 0x7f100138;

        public static int today_running = 0x7f100139;

        public static int today_score = 0x7f10013a;

        public static int today_title = 0x7f10013b;

        public static int today_won = 0x7f10013c;

        public static int tpl_cv_1 = 0x7f10013d;

        public static int tpl_cv_2 = 0x7f10013e;

        public static int tpl_cv_3 = 0x7f10013f;

        public static int tpl_ex_1 = 0x7f100140;

        public static int tpl_ex_2 = 0x7f100141;

        public static int tpl_generic_1 = 0x7f100142;

        public static int tpl_generic_2 = 0x7f100143;

        public static int tpl_home_1 = 0x7f100144;

        public static int tpl_home_2 = 0x7f100145;

        public static int tpl_phone_1 = 0x7f100146;

        public static int tpl_phone_2 = 0x7f100147;

        public static int tpl_proj_1 = 0x7f100148;

        public static int tpl_proj_2 = 0x7f100149;

        public static int tpl_read_1 = 0x7f10014a;

        public static int tpl_read_2 = 0x7f10014b;

        public static int tpl_study_1 = 0x7f10014c;

        public static int tpl_study_2 = 0x7f10014d;

        public static int tpl_study_3 = 0x7f10014e;
    }
    public static final class style {
        private style() {}

        public static int CardBody = 0x7f11011f;

        public static int CardTitle = 0x7f110120;

        public static int Theme_NewVersion = 0x7f110276;
    }
    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f130000;
    }
}
