/*
 * Collects the app's shared constants: broadcast action names, string keys, numeric codes, limits,
 * durations, sort orders and help-entry IDs. Every field of an interface is implicitly public,
 * static and final. Apart from the one array, these are compile-time constants, so each value is
 * copied into the classes that read it, and changing one means rebuilding those classes. A sender
 * and a receiver only match when both use the same constant, which is why LabelBroadcastReceiver
 * takes its actions and its refresh-extra key from here.
 */
package com.example.kstxservice.constans;

public interface Constants {
    /**
     * The video, story, photo, ebook, family-tree and photo-content actions in this block are the
     * ones LabelBroadcastReceiver chooses by TARGET_ code. All the values differ, so a receiver
     * registered for one target does not hear sends meant for another, apart from the story action
     * it always adds.
     */
    String VIDEO_BROADCAST_INTENTFILTER = "video_broadcast_intentfilter";
    /**
     * This value matches the literal that LabelBroadcastReceiver.registerBroadcast adds for every
     * target. Editing it here changes what the story target sends and registers for, but not that
     * literal.
     */
    String STORY_BROADCAST_INTENTFILTER = "story_broadcast_intentfilter";
    String PHOTO_BROADCAST_INTENTFILTER = "photo_broadcast_intentfilter";
    String EBOOK_BROADCAST_INTENTFILTER = "ebook_broadcast_intentfilter";
    String FAMILY_TREE_BROADCAST_INTENTFILTER = "family_tree_broadcast_intentfilter";
    String AUDIO_BROADCAST_INTENTFILTER = "audio_broadcast_intentfilter";
    String PHOTO_CONTENT_BROADCAST_INTENTFILTER = "photo_content_broadcast_intentfilter";
    String LABEL_CONTENT_ADD_WORKS_BROADCAST_INTENTFILTER = "label_content_add_works_broadcast_intentfilter";
    String ADDLABELYBROADCAST = "addLabelyBroadcast";
    String LIKE_OR_CANCEL_BROADCAST = "like_or_cancel_broadcast";
    String CANEDIT = "canEdit";
    String SIGN_IN_RULE_ID = "49242";
    String SHOW_PAGE_TYPE = "";
    String LOGIN_METHOD = "login_method";
    String IMGURL = "imgUrl";
    String CUSTOM_LABEL = "custom_label";
    int CUSTTOM_LABEL_NUM = 9;
    String SYS_LABEL = "sys_label";
    String OLD_ID = "old_id";
    String MAIN_NEED_REFRESH = "main_need_refresh";
    String PLAY_MODE = "play_mode";
    String CURRENT_ID = "CurrentID";
    String CURRENTCONTENT = "CurrentContent";
    String ISSELECT = "isSelect";
    int GET_RADIOGROUP_HEIGHT_SUCCESS = 5;
    int CLOSE_PROGRESS = 4;
    int SHOW_PROGRESS = 3;
    /**
     * A boolean constant, so any test on it has the same outcome on every run until the value is
     * edited and readers are rebuilt. IS_NEED_API_CODE_30 and IS_NEED_CHAT work the same way, and
     * all three are false.
     */
    boolean IS_NEED_ANCESTRAL = false;
    boolean IS_NEED_API_CODE_30 = false;
    int ADD_LABEL_MAX_NUM = 5;
    String IS_NEED_START = "isNeedStart";
    String IS_NEED_SKIP = "is_need_skip";
    //单个版块添加视频的最大数量
    int SINGLE_PANELS_ADD_VIDEO_MAX_NUM = 5;
    String ACTION_PAGE = "Action_page";

    String LOGIN_CANCEL_BROADCAST = "login_cancel_broadcast";
    String ACTION = "Action";
    String IS_SHOW_DOWNLOAD = "is_show_download";
    String SET_MUSIC_SELECT = "set_music_select";
    String VIDEO_OR_AUDIO = "video_or_audio";
    String HISTORY_HUSEUM_TYPE_SELECT = "history_huseum_type_select";
    String IS_HISTORY_MUSEUM_SELECT = "is_history_museum_select";
    String IS_ANCESTRAL_HALL_SELECT = "is_ancestral_hall_select";
    /**
     * Differs from IS_ANCESTRAL_HALL_SELECT by one underscore, so a value stored under one key is
     * not found under the other. Sender and reader must use the same constant.
     */
    String IS_ANCESTRALHALL_SELECT = "is_ancestralhall_select";
    String IS_COMPANY_SELECT = "is_company_select";
    String IS_FAMILYTREESETDATA_AND_CHECKED = "is_familytreesetdata_and_checked";
    String IS_STORY_INSERT = "is_story_insert";
    String START_POSITION = "start_position";

    String IS_BACKGROUND_MUSIC_INSERT = "is_background_music_insert";
    int IS_USER = 1000;

    /**
     * STORY_INSERT_VIDEO_MAX_TIME and BACKGROUND_MUSIC_INSERT_VIDEO_MAX_TIME are both 300, while
     * VIDEO_CHARGE_TIME is 360. The two insert limits are separate fields, so they can be changed
     * independently even though they now agree.
     */
    int STORY_INSERT_VIDEO_MAX_TIME = 300;
    int VIDEO_CHARGE_TIME = 360;
    int BACKGROUND_MUSIC_INSERT_VIDEO_MAX_TIME = 300;
    int STORY_GET_PLAY_URL_TIME = 8000;
    //自动保存间隔
    int STORY_AUTO_SAVE = 300000;
    String CODE = "code";

    int WELCOM_DURATION_TIMES = 3000;
    int APP_RUN_BACKGROUND_DURATION_TIMES =1800000;
    int APP_SCREEN_OFF_ACTION_SCREEN_ON_TIMES =120000;
    int BANNER_SCROLLTIME = 5000;
    int PHOTO_SCROLLTIME = 4000;
    String URL = "url";
    /**
     * SUBTRACT is declared first but ADD is the lower value. The four codes run from 100 to 103
     * with no gaps: ADD 100, SUBTRACT 101, REFRESH 102, SHARE 103.
     */
    int SUBTRACT = 101;
    int ADD = 100;
    int REFRESH = 102;
    int SHARE = 103;
    int INTERNET_CONNECTTIMEOUT = 15000;//连接超时
    int LOADMORECOUNT = 20;//请求加载数据量
    int REFRESH_LOADMORECOUNT = 150;//列表中的刷新加载数据量

    int WX_CODE_LOGIN = 34;
    int MYBOOKCASESACTIVITY = 36;
    int BookReadActivity = 37;
    int MyVideoActivity = 38;

    int ALBUMACTIVITY = 31;
    int MYPHOTOHISTORYACTIVITY = 30;

    int SETACTIVITY = 20;
    int EDITFAMILYTREEACTIVITY = 19;
    int MYFAMILYMEMBERLISTACTIVITY = 24;
    int MYFAMILYLISTACTIVITY = 18;
    int MAINACTIVITY = 22;
    String MAIN20190510ACTIVITY = "Main20190510Activity";
    int USERSTORYACTIVITY = 25;
    int STORYADDCTIVITY = 26;
    int MEMBERSTORYADDCTIVITY = 27;
    int MEMBERRELATIONACTIVITY = 28;
    int MEMBERSTORYACTIVITY = 29;

    int MYPHOTOHISTORYACTIVITY_EDIT = 32;
    int MYPHOTOHISTORYACTIVITY_ADD = 33;
    int MYPHOTORECYLISTACTIVITY = 35;

    /**
     * The pay modes continue the run after MyVideoActivity at 38: WEIXIN 39, INTEGRAL 40, BALANCE
     * 41.
     */
    int PAY_MODE_WEIXIN = 39;
    int PAY_MODE_INTEGRAL = 40;
    int PAY_MODE_BALANCE = 41;

    /**
     * Same value as MYBOOKCASESACTIVITY (36), so code that receives 36 cannot tell the two apart,
     * and a switch listing both as cases would not compile.
     */
    int CLOSEPAGE=36;

    int HOMEFRAGMENT_CHANNEL_TAB_NUM = 20;

    int PERSONALCENTERFRAGMENT = 21;
    int MEMBERINFOFRAGMENTACTIVITY = 17;
    int FAMILYTREEFRAGMENT = 23;
    int PERSONAL_PAGE_RANK_ONE = 1;
    int PERSONAL_PAGE_RANK_TWO = 2;
    int PERSONAL_PAGE_RANK_THREE = 3;
    String ADVANCED_USER_HELP_ID = "37532";//高级版帮助说明ID
    String AWARD_STORY_HELP_ID = "10172";//客户悬赏帮助说明ID
    String ASSUREDEAL_HELP_ID = "60429";//担保交易帮助说明ID
    String TSXG_EVENTS_HELP_ID = "15725";//天下信国系列活动ID
    String CREATE_HISTORY_HUSEUM_STORY_HELP_ID = "9230";//创建历史馆说明ID
    String CONTRACT_HISTORY_MUSEUM_AGREEMENT_STORY_HELP_ID = "15968";//签约历史馆协议说明ID
    String HISTORIOGRAPHER_RANK_RIGHTS_STORY_HELP_ID = "9229";//编史官等级权益说明ID
    String CONTRACT_HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID = "9237";//签约编史官服务约定说明ID
    String CREATE_EDIT_STORY_HELP_ID = "9231";//创建编辑故事说明ID
    String CREATE_EDIT_CONSTUCTIONHISTORYMUSEUM_HELP_ID = "12434";//创建编辑建设历史馆说明ID
    String CREATE_EDIT_PHOTO_HELP_ID = "9232";//创建编辑照片ID
    String CREATE_EDIT_VIDEO_HELP_ID = "9233";//创建编辑视频说明ID
    String CREATE_HISTORY_HUSEUM_PANELS_STORY_HELP_ID = "17704";//创建历史馆版块说明ID
    String SERVICE_CHINA_MOBILE_STORY_HELP_ID = "45955";//服务协议中国移动说明ID
    String SERVICE_CHINA_UNICOM_STORY_HELP_ID = "45957";//服务协议中国联通说明ID
    String SERVICE_CHINA_TELECOM_STORY_HELP_ID = "45956";//服务协议中国电信说明ID
    String PRIVACYAGREEMENT_STORY_HELP_ID = "28720";//隐私权政策说明ID
    String MONEY_RECORD_SERVER_STANDARD_STORY_HELP_ID = "28447";//账户变动记录-服务标准说明ID
    String VIP_SET_MEAL_DATAIL_STORY_HELP_ID = "27694";//vip套餐详情说明ID
    String QUALITY_WRITER_RANK_WORKS_RANK_HELP_ID = "51751";//优秀编史官等级和作品等级对照表首页
    String RESULT = "result";
    String ISMEMBER = "isMember";
    String ISNEEDFAMILYTREEFRAGMENT = "isNeedFamilyTreeFragment";
    String ISNEEDRIGHTNTITLENVIGATIONBUTTON = "isNeedRightnTitleNvigationButton";
    int ADDMEMBER = 10;

    int ADDSOUSEFRAGMENT = 15;
    /**
     * TOFULLSCREEN equals ADDSOUSEFRAGMENT (15), and TOPORTRAISCREEN below equals ADDCHILDFRAGMENT
     * (16). Each pair can only be told apart by where it is used, never within one comparison.
     */
    int TOFULLSCREEN = 15;
    int ADDCHILDFRAGMENT = 16;
    int TOPORTRAISCREEN = 16;
    /**
     * GO_HOME shares 17 with MEMBERINFOFRAGMENTACTIVITY, and TAKEPHOTOANDUPLOADING shares 18 with
     * MYFAMILYLISTACTIVITY. As with the pairs above, the context of use is the only thing that
     * distinguishes them.
     */
    int GO_HOME = 17;
    int TAKEPHOTOANDUPLOADING = 18;
    String MEMBERID = "memberId";
    String FAMILYCREATERID = "familyCreaterId";
    String PARENTSLIST="parentsList";
    String CHILDRENLIST="childrenList";
    String MEMBER = "member";
    String EBOOKCASES = "ebookcases";
    String EBOOK_ID = "ebook_id";
    /**
     * Four mode values numbered 1 to 4. They overlap PERSONAL_PAGE_RANK_ONE to THREE and
     * LOGIN_SUCCESS and LOGIN_FALSE, so these groups must not be mixed in one comparison.
     */
    int mode_public = 1;
    int mode_mine = 2;
    int mode_detail_public = 3;
    int mode_detail_mine = 4;

    String AUTO_CREATE_TYPE = "auto_create_type";

    String IS_HISTORY_MUSEUM_PANELS = "is_history_museum_panels";
    String IS_HISTORY_MUSEUM_PANELS_ENTITY = "is_history_museum_panels_entity";
    String FAMILY_TREE_ENTITY = "family_tree_entity";
    String SET_PANELS_SELECT = "set_panels_select";
    String FAMILY_TREE_ID = "family_tree_id";
    //历史馆实体
    String HISTORY_MUSEUM_ENTITY = "history_museum_entity";
    String IS_HISTORY_MUSEUM_ENTITY = "is_history_museum_entity";
    String IS_NEED_WHITE_STATUSBG = "isNeedWhiteStatusBg";
    String PAGENEEDREFRESH = "pageNeedRefresh";
    String ISEXCHANGE = "isExChange";
    String ISPANELSCONTENTDELETE = "isPanelsContentDelete";
    String NEXT_SKIP_ACTIVITY = "next_skip_activity";
    String IS_NEED_SCROLL = "is_need_scroll";
    String IS_NEED_BUY_MODE = "isNeedBuyMode";
    String IS_NEED_SEARCH="is_need_search";
    String SEARCH_TITLE="search_title";
    String IS_NEED_COMMIT="is_need_commit";
    String NEED_TO_LIST_PAGE = "need_to_list_page";
    /*
     * 历史馆当前版块实体
     * */
    String HISTORY_MUSEUM_CURRENT_PANELS_ENTITY = "history_museum_current_panels_entity";
    String HISTORY_MUSEUM_PANELS_CONTENT_ENTITY = "history_museum_panels_content_entity";
    String IS_NEED_JOIN_CREATE_TOGETHER_HITSORY_MUSEUM = "is_need_join_create_together_hitsory_museum";
    //是否是一起创建
    String IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = "is_history_museum_panels_create_together_mode";
    String HISTORY_MUSEUM_PANELS_ENTITY = "HistoryMuseumPanelsEntity";
    /*
     * 首页
     * */
    String IS_HOME_PAGE_SELECTED = "is_home_page_selected";
    /*
     * 首页-推荐
     * */
    String IS_RECOMMAND_PAGE_SELECTED = "is_recommand_page_selected";
    /*
     * 首页-发现
     * */
    String IS_FOUND_SELECTED_HANDBOOK = "is_found_selected_handbook";
    String OHTHER_POSITION = "ohther_position";
    String IS_LABEL_SELECT = "is_label_select";
    String IS_LIST_PAGE_NEED_REFRESH = "is_list_page_need_refresh";
    String IS_MULTIPLE_CHOICE = "is_multiple_choice";
    String TITLE = "title";
    String TITLE_SMALL = "title_small";
    String POSITION_ID = "position_id";
    String TYPE = "type";
    String SORT_MODE = "sort_mode";
    /**
     * Values to place under the SORT_MODE key, in ascending and descending pairs: plain, by new
     * time, and by skim count.
     */
    String sortMode_ASC = "asc";//正序
    String sortMode_DESC = "desc";//倒序
    String sortMode_TIME_ASC = "new_time_asc";//最新时间正序
    String sortMode_TIME_DESC = "new_time_desc";//最新时间倒序
    String sortMode_SKIM_ASC="skim_asc";//点击量正序
    String sortMode_SKIM_DESC="skim_DESC";//点击量倒序
    String ISEDIT = "isEdit";
    String BROADCASTRECEIVER = "BroadcastReceiver";
    String HELP = "help";
    String SERVER_JI_GUANG_ID = "299";
    String ID = "id";
    String POSITION = "position";
    String HISTORYMUSEUMORDERENTITY_BROADCAST_INTENTFILTER = "historymuseumorderentity_broadcast_intentfilter";
    String READ_RECORD = "read_record";
    String IS_PERSONNALDATA_AND_CHECKED = "is_personnaldata_and_checked";

    String INSERT_ID = "insert_id";
    String ALBUMENTITY = "AlbumEntity";
    String PICKPHOTOS = "picjohotos";
    String NEED_TO_CREATEPAGE = "need_to_createpage";
    String ISPUBLIC = "ispublic";
    String ISADD = "isAdd";
    String ISDELETE = "isDelete";

    String GALARY_ID = "galary_id";
    String EDIT_ID = "edit_id";
    String TARGET_ID = "targetId";
    String FAMILY_LIST = "family_list";
    String FAMILY_MEMBER_LIST = "family_member_list";
    String FIRSTUSE = "firstUse";
    String MEMBER_EDIT = "member_edit";
    String NEXT_BROADCASTRECEIVER = "nextBroadcastReceiver";
    String MESSAGE = "message";
    String JIGUANG_IM_ID = "YOUR_JIGUANG_IM_ID";
    String JIGUANG_IM_PASSWORD = "YOUR_JIGUANG_IM_PASSWORD";
    String COVER_PHOTO = "cover_photo";
    String CHANGE_PHONE_INTENTFILTER = "change_phone_intentfilter";
    String XUN_FEI_APPID = "YOUR_XUN_FEI_APPID";
    String JCHAT_CONFIGS = "JChat_configs";

    String serverPhone = "4000000000";
    String IS_NEED_BIND_DATA = "isNeedBindData";
    /**
     * The only array here. Its reference is final, but it is not a compile-time constant, so every
     * reader shares the one array created when Constants is first initialized, and its three
     * elements sit at indexes 0 to 2.
     */
    String[] YOU_LIANG_HUI_VIDEO_ID = new String[]{"YOUR_VIDEO_AD_ID_1", "YOUR_VIDEO_AD_ID_2", "YOUR_VIDEO_AD_ID_3"};
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    String YOU_LIANG_HUI_BANNER_ID = "YOUR_BANNER_AD_ID";
    String APPID = "YOUR_APP_ID";
    String BuglyAppID = "YOUR_BUGLY_APP_ID";
    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    String FU_NENG_APP_ID = "YOUR_FU_NENG_APP_ID";
    String REDIRECT_URL = "http://www.app-site.example";//这里可以是任何地址，只要保持应用后台配置页面里的地址和这里的一样就可以了
    // 新浪微博scope授权参数列表
    String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    String mode = "mode";
    String LIMIT_START = "limit_start";
    String COMPANY_PROMOTIONA_SELECT_BROADCAST_INTENTFILTER = "company_promotiona_select_broadcast_intentfilter";
    String PHOTOSHISTORIESEENTITY = "PhotosHistorieseEntity";
    String PHOTOSHISTORIESECONTENT = "Photoshistoriesecontent";
    boolean IS_NEED_CHAT = false;
    String TXSG_EVENTS_BROADCAST_INTENTFILTER = "txsg_events_broadcast_intentfilter";

    /**
     * STORY and FAMILY_TREE hold the same strings as IntermediateBond.STORY and
     * IntermediateBond.FAMILY_TREE. The two sets are separate fields, so editing one set does not
     * change the other.
     */
    String STORY = "story";
    String FAMILY_TREE = "family_tree";
    String IS_TOPIC_EVENTS_ADD_WORKS = "is_topic_events_add_works";
    String TXSG_EVENTS_ADD_WORKS_BROADCAST_INTENTFILTER = "txsg_events_add_works_broadcast_intentfilter";
    String TOPIC_TALK_ADD_WORKS_BROADCAST_INTENTFILTER = "topic_talk_add_works_broadcast_intentfilter";
    String SELECT_ID = "select_id";
    String CLASSES = "classes";
    String JUMP_TYPE = "jump_type";
    String SET_LABEL_SELECT = "set_label_select";
    String IS_NEED_SELECT = "isNeedSelect";
    String SET_CHARGE_TYPE_SELECT = "set_charge_type_select";
    String SET = "set";
    String EVENT_ID = "event_id";
    String EVENT_TYPE = "event_type";
    String LOGIN_SUCCESS_BROADCAST = "login_success_broadcast";
    String IS_NEED_JUMP_PAGE = "is_need_jump_page";
    String IS_TXSG_EVENTS_ADD_WORKS = "is_txsg_events_add_works";
    String TXSG_EVENTS_PROJECT_SELECT = "txsg_events_project_select";
    String SELECT_TXSG_EVENTS_SELECT = "select_txsg_events_select";
    String SELECT_DATA = "select_data";
    String MINI_PROGRAM_WEBPAGEURL = "https://www.app-site.example";
    String MINI_PROGRAM_PRODUCT_PATH = "pages/detail/detail";
    String MINI_PROGRAM_SHOP_PATH = "pages/index/index";
    String SELECT_ADDRESS_INTENTFILTER = "select_address_intentfilter";
    String MINI_PROGRAMID = "YOUR_MINI_PROGRAM_ID";
    /**
     * The comments, attention, and story, video and audio database actions each have a distinct
     * value, so a receiver registered for one is not called for the others.
     */
    String COMMENTS_BROADCAST_INTENTFILTER = "comments_broadcast_intentfilter";
    String ATTENTION_BROADCAST_INTENTFILTER = "attention_broadcast_intentfilter";
    String STORY_DB_BROADCAST_INTENTFILTER = "story_db_broadcast_intentfilter";
    String VIDEO_DB_BROADCAST_INTENTFILTER = "video_db_broadcast_intentfilter";
    String AUDIO_DB_BROADCAST_INTENTFILTER = "audio_db_broadcast_intentfilter";
    String USERID = "userID";
    String CURRENT_ID_POSITION = "current_id_position";
    String ISINFAMILY = "isinfamily";
    String STORY_ID = "story_id";
    String COMMENTS_ID = "comments_id";
    String ALIYUNTOKENENTITY = "AliyunTokenEntity";
    String COLLECT_BROADCAST_INTENTFILTER = "collect_broadcast_intentfilter";
    String SHARE_BROADCAST_INTENTFILTER = "share_broadcast_intentfilter";
    String SHARESELECT = "shareSelect";
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    String COMMENTS_LIKE_BROADCAST_INTENTFILTER = "comments_like_broadcast_intentfilter";
    String AGO_ID = "ago_id";
    String serverWXNUM = "13800000000";
    /**
     * Holds the same ID string as CONTRACT_HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID. Both
     * constants currently yield "9237", and editing one leaves the other unchanged.
     */
    String HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID = "9237";//编史官服务约定
    String SHARE_BASEURL = "share_baseurl";

    String STAR = "star";
    String USER = "user";
    String BROADCASTRECEIVER_CLASS = "BroadcastReceiver_class";
    /**
     * Codes from 0 to 14 with no repeats among them: LOGIN 0 to 2, SHOW_PROGRESS 3, CLOSE_PROGRESS
     * 4 and GET_RADIOGROUP_HEIGHT_SUCCESS 5. After those come RESULT, SUCCESS and FALSE triples
     * for course progress (6 to 8), photo upload (9 to 11) and messages (12 to 14).
     */
    int LOGIN_RESULT = 0;
    String IS_LIST_HISTORY_MUSEUM_PANELS_ENTITY = "is_list_history_museum_panels_entity";
    int LOGIN_SUCCESS = 1;
    int LOGIN_FALSE = 2;
    int GET_MYCOURSE_PROGRESS_RESULT = 6;
    int GET_MYCOURSE_PROGRESS_SUCCESS = 7;
    int GET_MYCOURSE_PROGRESS_FALSE = 8;
    int UP_LOAD_PHOTO_RESULT = 9;
    /**
     * Shares the value 10 with ADDMEMBER, so the two cannot both be cases of one switch.
     */
    int UP_LOAD_PHOTO_SUCCESS = 10;
    int UP_LOAD_PHOTO_FALSE = 11;
    int GET_MY_MSG_RESULT = 12;
    int GET_MY_MSG_SUCCESS = 13;
    int GET_MY_MSG_FALSE = 14;
    String SEX = "sex";
    String RANK = "rank";
    String DATA_DEPUTY = "data_deputy";
    String DATA = "data";
    String PAGE = "page";
    String WITHDRAW_CASH_APPLY_BROADCAST_INTENTFILTER = "withdraw_cash_apply_broadcast_intentfilter";//提现申请廣播
    String DELETE_MEMBER = "delete_member";
    String NEEDFINISH = "need_finish";
    /**
     * The key of the boolean extra that LabelBroadcastReceiver puts in the intents built by
     * sendBroadcast(int, ...) and sendBroadcastNeedRefreshData. PAGENEEDREFRESH and
     * IS_LIST_PAGE_NEED_REFRESH hold different strings, so they cannot be used to read it.
     */
    String NEEDFRESH = "need_refresh";

    String PAY_SUCCESS_BROADCAST_INTENTFILTER = "pay_success_broadcast_intentfilter";//支付成功廣播

    String GLIDE_CACHE_PATH = "txsgImages";

    int ALL_EVALUATE_STAR = 5;

}
