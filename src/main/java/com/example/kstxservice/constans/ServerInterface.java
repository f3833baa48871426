/*
 * Holds the client's server addresses as compile-time String constants in one interface. It builds
 * a root from scheme, host and port, declares module and action path segments, and joins them into
 * full request addresses. Most full addresses have the shape BASE_URL plus module segment plus
 * action segment, so editing IP or PORT moves all of them at once. Interface fields are implicitly
 * public static final, and values built only from constants are inlined into every class that
 * reads them, so a change here reaches those classes only after they are recompiled. A few boolean
 * flags and plain names sit alongside the paths.
 */
package com.example.kstxservice.constans;

/**
 * 服务器接口
 */
public interface ServerInterface {

    /**
     * As a constant boolean, this flag is copied into each class that reads it at compile time, so
     * flipping it takes effect only after those readers are rebuilt. What it switches is decided
     * entirely by the code that reads it.
     */
    boolean IS_TEST = true;//测试时为true
    /**
     * A second constant flag, with the same rule as IS_TEST: its value is fixed into readers at
     * compile time and nothing in this interface depends on it.
     */
    boolean ISNEEDTEST = true;

    /**
     * Second host. SPACE_SECOND_NAME and SHORT_URL_TRANSIT join it straight after HTTP_HEAD with
     * no PORT, so a port change for the main host leaves addresses on this host untouched.
     */
    String IP_SECOND = "link.example";
    /**
     * Appended right after IP with no separator of its own. Any value placed here has to include
     * its own leading colon, or the port digits would merge into the host name inside BASE_URL and
     * every address built on it.
     */
    String PORT = "";
    /**
     * Main host. Every constant built on BASE_URL or SPACE_NAME takes it, so this one value
     * decides where nearly all requests go. It carries no scheme and no slash, because HTTP_HEAD
     * supplies the scheme and each path segment begins with its own slash.
     */
    String IP = "www.service.example";

    /**
     * Scheme prefix shared by BASE_URL, SPACE_NAME, SPACE_SECOND_NAME, QINIU_URL and
     * SHORT_URL_TRANSIT. It already ends in the double slash, so hosts are appended to it bare.
     */
    String HTTP_HEAD = "https://";
    /**
     * Root of most request addresses: scheme, host and port, with no trailing slash. Module and
     * action segments are appended after it, each with a leading slash, so the joins never double
     * or drop a slash. For example, LOGIN_URL becomes BASE_URL followed by "/applogin/login".
     */
    String BASE_URL = HTTP_HEAD + IP + PORT;
    /**
     * Built from the same three parts as BASE_URL, so it holds the identical string. An edit to IP
     * or PORT moves both together, but editing only one of these two expressions would make them
     * differ.
     */
    String SPACE_NAME = HTTP_HEAD + IP + PORT;
    /**
     * Root on the second host. Unlike BASE_URL it never includes PORT, and it has no trailing
     * slash, so a path appended here needs its own leading slash.
     */
    String SPACE_SECOND_NAME = HTTP_HEAD + IP_SECOND;
    /**
     * Image host root. Unlike BASE_URL it ends with a slash, so a file key appended to it must not
     * start with one, or the result carries a double slash.
     */
    String QINIU_URL = HTTP_HEAD + "image.service.example" + "/";
    String HTTP_PATH = "";
    /**
     * A bare segment with a leading slash and no host. On its own it is not a full address and has
     * to be joined to a root such as BASE_URL.
     */
    String WEBAPP = "/webapp";

    /**
     * UC and the "/front" paths just below carry no host, so whoever uses them supplies the root.
     * None of the *_URL constants in this interface is assembled from them.
     */
    String UC = "/uc";
    /**
     * Holds two segments at once, "/front" and the action, so appending it to a root gives the
     * complete path without a separate module constant.
     */
    String GET_MYMSG = "/front/getMyMsg";//获取我的消息
    String UP_LOAD_PHOTO = "/front/addUserPhoto";//上传图片

    String FRONT_MYCOURSE = "/front/myCourse";//我的培训列表

    /**
     * Action segment of the registration module. APPREGISTER_URL places it after APPREGISTER_NAME,
     * and it is not joined to any other module here.
     */
    String REGISTER_SPACE = "/register";//手机号注册
    String USEREDIT_SPACE = "/useredit";//获得用户基本信息
    String LOGIN_SPACE = "/login";//登录
    /**
     * Unlike the path constants around it, this value and the next five carry no leading slash and
     * are never concatenated with a root in this interface. They are standalone names, not pieces
     * of an address.
     */
    String LOGIN_SAVE = "login_save";//保存登录信息
    String LOGIN_SUCCESS = "login_success";
    String USER_ID = "USER_ID";
    String USER_ACCOUNT = "user_account";
    String IS_AVALIBLE = "is_avalible";
    String STUDY_PHOTO = "study_photo";
    /**
     * Module segment for login. PHONELOGIN_URL, WEIXINLOGIN_URL, UNREGISTERUESR_URL, LOGIN_URL,
     * UPDATEPASSWORD_URL, ACTIVITYLOGIN_URL and MODIFYPWD_URL each start with BASE_URL plus this
     * value, so a server-side rename of the module means changing only this line for them.
     */
    String APPLOGIN_NAME = "/applogin";//登录模块
    /**
     * Module segment for registration. APPREGISTER_URL, JIGUANGREGISTER_URL, ACTIVITYREGISTER_URL
     * and GETVERIFICATION_URL all read it, so they move together when it changes.
     */
    String APPREGISTER_NAME = "/appregister";//注册模块
    /**
     * A three-part join: BASE_URL, then "/appregister", then "/register", giving BASE_URL followed
     * by "/appregister/register". Nearly every *_URL below keeps this base, module, action order.
     */
    String APPREGISTER_URL = BASE_URL + APPREGISTER_NAME + REGISTER_SPACE;//手机号注册
    String UPDATEPASSWORD_SPACE = "/updatepassword";//更改用户密码
    String PHONELOGIN_SPACE = "/phoneLogin";//手机号登录
    String PHONELOGIN_URL = BASE_URL + APPLOGIN_NAME + PHONELOGIN_SPACE;//手机号登录
    String WEIXINLOGIN_SPACE = "/weiXinLogin";//微信登录
    String WEIXINLOGIN_URL = BASE_URL + APPLOGIN_NAME + WEIXINLOGIN_SPACE;//微信登录
    String UNREGISTERUESR_SPACE = "/unRegisterUesr";//注销用户
    String UNREGISTERUESR_URL = BASE_URL + APPLOGIN_NAME + UNREGISTERUESR_SPACE;//注销用户
    String JIGUANGREGISTER_SPACE = "/jiGuangRegister ";//极光推送注册
    String JIGUANGREGISTER_URL = BASE_URL + APPREGISTER_NAME + JIGUANGREGISTER_SPACE;//极光推送注册
    String DELETECUSTOMLABEL_SPACE = "/deleteCustomLabel";//删除自定义作品标签
    /**
     * The module is spelled as the literal "/appLabel" rather than through APPLABEL_NAME, which is
     * declared further down with the same value. An edit to APPLABEL_NAME does not reach URLs
     * written with the literal. That covers this one, SELECTLABELICONLIST_URL,
     * SELECTCUSTOMLABEL_URL, INSERTCUSTOMLABEL_URL, UPDATECUSTOMLABEL_URL, MOVEORDOWNLABEL_URL and
     * SELECTLABEL_URL, so each has to be changed by hand.
     */
    String DELETECUSTOMLABEL_URL = BASE_URL + "/appLabel" + DELETECUSTOMLABEL_SPACE;//删除自定义作品标签


    String PUBLIC_VIDEO_SPACE = "/publicvideo";//公共视频
    /**
     * Here the *_NAME constant holds the module and the *_SPACE constant holds the action, the
     * common pairing in this interface. The suffix alone does not tell the role, though:
     * APPFAMILYMEMBER_SPACE holds a module and GETFAMILYMEMBER_NAME an action. Check the value,
     * not the suffix, before reusing a constant.
     */
    String PUBLIC_VIDEO_NAME = "/appvideo";//公共视频
    /**
     * Resolves to BASE_URL followed by "/appvideo/publicvideo". PUBLICVIDEOSKIM_URL and
     * SELECTVIDEOBEANDETAIL_URL reuse the same module constant, so all three follow any change to
     * PUBLIC_VIDEO_NAME.
     */
    String PUBLIC_VIDEO_URL = BASE_URL + PUBLIC_VIDEO_NAME + PUBLIC_VIDEO_SPACE;//公共视频
    String PUBLICVIDEOSKIM_SPACE = "/publicVideoSkim";//公共视频缩略图
    String PUBLICVIDEOSKIM_URL=BASE_URL + PUBLIC_VIDEO_NAME + PUBLICVIDEOSKIM_SPACE;//公共视频缩略图

    /**
     * Only the action segment is declared. A full address needs a module segment and a root in
     * front of it.
     */
    String PUBLICBOOKLIST_SPACE = "/publicBookList";//分类编辑选择书籍列表

    String PUBLIC_EBOOK_SPACE = "/publicbook";//公共使用
    String PUBLIC_EBOOK_NAME = "/appbook";//公共使用
    /**
     * PUBLIC_EBOOK_NAME is the module shared by this address, SELECTBOOKCONTENT_URL and
     * SELECTBOOKMESSAGEBYEBOOKID_URL, so all three move together if it changes.
     */
    String PUBLIC_EBOOK_URL = BASE_URL + PUBLIC_EBOOK_NAME + PUBLIC_EBOOK_SPACE;//公共使用

    String SELECTBOOKCONTENT_SPACE = "/selectBookContent";//选择书籍种类
    String SELECTBOOKCONTENT_URL = BASE_URL + PUBLIC_EBOOK_NAME + SELECTBOOKCONTENT_SPACE;//选择书籍种类

    String SELECTBOOKMESSAGEBYEBOOKID_SPACE = "/selectBookMessageByEbookId";//获取书籍详细信息
    String SELECTBOOKMESSAGEBYEBOOKID_URL = BASE_URL + PUBLIC_EBOOK_NAME + SELECTBOOKMESSAGEBYEBOOKID_SPACE;//获取书籍详细信息

    String PUBLIC_PHOTOS_HISTORY_SPACE = "/publicgalary";//公共照片和官方成员
    /**
     * Module segment for photos, reused by PUBLIC_PHOTOS_HISTORY_URL, GALARY_URL,
     * GALARYITEM_SPACE_URL, GALARYCONTENT_URL and SELECTGALARYBEANDETAIL_URL. It is a different
     * value from APPUSERGALARY_NAME, so photo endpoints are split across two server modules;
     * choose the module before the action.
     */
    String PUBLIC_PHOTOS_HISTORY_NAME = "/appgalary";//公共照片和官方成员
    String PUBLIC_PHOTOS_HISTORY_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + PUBLIC_PHOTOS_HISTORY_SPACE;//公共照片和官方成员
    /**
     * Uses the literal "/appuseredit", which equals APPUSEREDIT_NAME declared much later. Renaming
     * that constant leaves this URL, SETUSERINCOMMON_URL and SETPOWERUSER_URL unchanged.
     */
    String USEREDIT_URL = BASE_URL + "/appuseredit" + USEREDIT_SPACE;//获取用户信息
    String GALARY_SPACE = "/galary";//照片
    String GALARYITEM_SPACE = "/galaryItem";//相册 - 共享照片相册
    String GALARY_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + GALARY_SPACE;//相册 - 个人相册
    /**
     * Despite the _SPACE in its name, this is a full address: BASE_URL, then "/appgalary", then
     * "/galaryItem".
     */
    String GALARYITEM_SPACE_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + GALARYITEM_SPACE;//个人照片内容

    /**
     * Resolves to BASE_URL followed by "/applogin/login". It sits among the family-tree constants
     * but belongs to the login module through APPLOGIN_NAME.
     */
    String LOGIN_URL = BASE_URL + APPLOGIN_NAME + LOGIN_SPACE;

    /**
     * Declared here but joined much later, in DEFULTFAMILYTREE_URL, with APPFAMILYUSER_NAME. Java
     * rejects an initializer that reads a static field by simple name above that field's
     * declaration, so any constant used in a join must stay above the line that joins it.
     */
    String DEFULTFAMILYTREE_SPACE = "/defultFamilyTree";//创家族时，默认的家谱
    /**
     * Action segment "/familyuser". APPFAMILYUSER_URL puts it under "/appfamilyuser", written
     * there as a literal that holds the same value as APPFAMILYUSER_NAME.
     */
    String APPFAMILYUSER_SPACE = "/familyuser";//应用侧家族的数列表
    /**
     * Action segment joined only in APPFAMILYMEMBER_URL, under the "/appFamilyMember" module.
     */
    String GETFAMILYMEMBER_NAME = "/getFamilyMember";//获取家族成员（堂兄弟）
    String INSERTMEMBERSTORY_NAME = "/insertMemberStory";//添加成员故事
    /**
     * The module is the literal "/appStory", which equals APPSTORY_NAME declared near the end.
     * Story URLs above that declaration use the literal, including this one,
     * UPDATEACCOUNTSTORY_URL, SELECTSTORYCONTENT_URL, INSERTUSERSTORY_URL, FINDSTORY_URL and
     * SELECTPUBLICSTORY_URL. DELETESTORY_URL and UPDATEMEMBERSTORY_URL use the constant, so a
     * module rename touches both styles.
     */
    String INSERTMEMBERSTORY_URL = BASE_URL + "/appStory" + INSERTMEMBERSTORY_NAME;//添加成员故事
    String SELECTLIKELIST_NAME = "/selectLikeList";//点赞列表--获取
    String FINDSTORY_NAME = "/findStory";//人物小故事列表
    String INSERTUSERSTORY_NAME = "/insertUserStory";//添加自定义人物故事
    String PUBLIC_FAMILYTREE_NAME = "/appfamily";//公共家谱
    String PUBLIC_FAMILYTREE_SPACE = "/publicfamily";//公共家谱
    /**
     * Written with literals that match PUBLIC_FAMILYTREE_NAME and PUBLIC_FAMILYTREE_SPACE just
     * above. It is not built from them, so editing either constant leaves this address as it is.
     */
    String PUBLIC_FAMILYTREE_URL = BASE_URL + "/appfamily" + "/publicfamily";//公共家谱
    /**
     * The action is written as a literal. USERVALIDATION_SPACE, declared later with the same
     * value, is not linked to this address.
     */
    String USERVALIDATION_URL = BASE_URL + "/appHistoriographerOrders" + "/userValidation";//实名认证
    /**
     * Resolves to BASE_URL followed by "/appfamilyuser/familyuser"; the action segment comes from
     * APPFAMILYUSER_SPACE.
     */
    String APPFAMILYUSER_URL = BASE_URL + "/appfamilyuser" + "/familyuser";//应用侧家族的数列表
    String UPDATEPASSWORD_URL = BASE_URL + APPLOGIN_NAME + UPDATEPASSWORD_SPACE;//修改用户密码
    String UPDATEHISTORIOGRAPHERISRECOMMEND_SPACE = "/updateHistoriographerIsRecommend";//设置推荐完成(并且推荐人数加一)
    String SELECTCOMPANYUSERWORKSLIST_SPACE = "/selectCompanyUserWorksList";//选择企业用户作品列表
    /**
     * "/appUserOfficialHistory" is spelled inline here and in SELECTSET_URL,
     * SELECTISCITEHISTORYLIST_URL, UPDATESET_URL and others. The same value is held by
     * APPUSEROFFICIALHISTORY_NAME, which the URLs from CREATECUSTOMHISTORYTYPE_URL onward mostly
     * read.
     */
    String SELECTCOMPANYUSERWORKSLIST_URL = BASE_URL + "/appUserOfficialHistory" + SELECTCOMPANYUSERWORKSLIST_SPACE;//选择企业用户作品列表
    String EDITVIDEOMESSAGE_SPACE = "/editVideoMessage";//设置视频的封面,标题,描述,位置,标签,是否公开
    String EDITVIDEOMESSAGE_URL = BASE_URL + "/appuservideo" + EDITVIDEOMESSAGE_SPACE;//设置视频的封面,标题,描述,位置,标签,是否公开
    String SELECTSET_SPACE = "/selectSet";//获取用户设置
    String SELECTSET_URL = BASE_URL + "/appUserOfficialHistory" + SELECTSET_SPACE;//获取用户设置
    String UPDATESHOP_SPACE = "/updateShop";
    /**
     * The shop module is spelled inline as "/appShopOrProduct". APPSHOPORPRODUCT_NAME holds the
     * same value but is read only by APPLYDRAWBACK_URL, DELETESHIPADDRESS_URL and
     * SELECTPROJECTTYPELIST_URL, so the other shop URLs need separate edits.
     */
    String UPDATESHOP_URL = BASE_URL + "/appShopOrProduct" + UPDATESHOP_SPACE;//更新商品店铺
    String UPDATEHISTORIOGRAPHERISRECOMMEND_URL = BASE_URL + "/appHistoriographer" + UPDATEHISTORIOGRAPHERISRECOMMEND_SPACE;//设置推荐完成(并且推荐人数加一)
    /**
     * Module segment read by APPMYVIDEO_URL, SHAREVIDEO_URL, STSTOKEN_URL and the delete, find and
     * select video URLs near the end. EDITVIDEOMESSAGE_URL, SELECTFINDVIDEOLIST_URL and
     * EDITVIDEO_URL spell the same module as a literal instead.
     */
    String APPMYVIDEO_NAME = "/appuservideo";//用户视频
    String APPMYVIDEO_SPACE = "/uservideo";//用户视频
    String APPMYVIDEO_URL = BASE_URL + APPMYVIDEO_NAME + APPMYVIDEO_SPACE;//用户视频
    /**
     * Ends with a slash, so whatever is appended becomes the last path segment. For an id 42 the
     * result is BASE_URL followed by "/appuservideo/shareVideo/42". STORY_SHARE_URL,
     * GALARY_SHARE_URL and BOOK_SHARE_URL end the same way.
     */
    String SHAREVIDEO_URL = BASE_URL + APPMYVIDEO_NAME + "/shareVideo/";//分享视频
    /**
     * Module and action are written together in one literal, so no separate segment constant
     * exists for them. A server-side rename means editing this string directly.
     */
    String STORY_SHARE_URL = BASE_URL + "/appStory/selectMemberStory/";//分享人物故事
    String GALARY_SHARE_URL = BASE_URL + "/appgalary/selectMemberGalary/";//分享相册
    String BOOK_SHARE_URL = BASE_URL + "/appuserbook/shareBook/";//分享图书
    String GETSPOUSE_NAME = "/getSpouse";//获取配偶（夫妻列表）
    /**
     * The "/appFamilyMember" module is spelled inline in GETSPOUSE_URL, GETPARENTS_URL,
     * APPFAMILYMEMBER_URL and GETCHILDREN_URL. APPFAMILYMEMBER_SPACE holds the same value but none
     * of them reads it.
     */
    String GETSPOUSE_URL = BASE_URL + "/appFamilyMember" + GETSPOUSE_NAME;//获取配偶（夫妻列表）
    String GETPARENTS_NAME = "/getParents";//获取父母
    String GETPARENTS_URL = BASE_URL + "/appFamilyMember" + GETPARENTS_NAME;//获取父母
    /**
     * Module segment read by UPDATEFAMILYTREE_URL, DEFULTFAMILYTREE_URL, DELETEFAMILYTREE_URL and
     * DELETEMEMBER_URL. APPFAMILYUSER_URL spells the same value as a literal.
     */
    String APPFAMILYUSER_NAME = "/appfamilyuser";//家族树
    String APPFAMILYMEMBER_SPACE = "/appFamilyMember";//家族成员模块
    String APPFAMILYMEMBER_URL = BASE_URL + "/appFamilyMember" + GETFAMILYMEMBER_NAME;//获取家族成员（堂兄弟）
    /**
     * Official-history module segment. Because of the declare-before-read rule, it is usable only
     * by initializers below this line. Lines above it that need the module spell it out.
     */
    String APPUSEROFFICIALHISTORY_NAME = "/appUserOfficialHistory";//官号家谱
    String APPFIND_NAME = "/appfind";//发现
    String FIND_NAME = "/find";//发现
    /**
     * Resolves to BASE_URL followed by "/appfind/find", with both halves taken from the constants
     * just above.
     */
    String FIND_URL = BASE_URL + APPFIND_NAME + FIND_NAME;//发现
    /**
     * Module segment read by SELECTMESSAGECOMMENTLIST_URL and by the classify-list, total-number
     * and detail-list message URLs further down.
     */
    String APPMESSAGETYPECLASSIFY_NAME = "/appMessageTypeClassify";//消息的平台分类
    String GETCHILDREN_NAME = "/getChildren";//获取子女
    String GETCHILDREN_URL = BASE_URL + "/appFamilyMember" + GETCHILDREN_NAME;//获取子女
    /**
     * Module segment read by the three like URLs near the end. ELECTLIKENUMBERANDISLIKE_URL,
     * INSERTORCANCELUSERLIKE_URL and SELECTLIKELIST_URL spell "/appUserLike" inline instead.
     */
    String APPUSERLIKE_NAME = "/appUserLike";//用户点赞
    String UPDATEPRODUCT_SPACE = "/updateProduct";
    String UPDATEPRODUCT_URL = BASE_URL + "/appShopOrProduct" + UPDATEPRODUCT_SPACE;//更新商品
    String SELECTLABELICONLIST_SPACE = "/selectLabelIconList";//获取标签图标种类列表
    String SELECTLABELICONLIST_URL = BASE_URL + "/appLabel" + SELECTLABELICONLIST_SPACE;//获取标签图标种类列表
    String SELECTBUYSPACE_SPACE = "/selectBuySpace";//查询购买空间信息
    /**
     * "/appSpaceSize" is written inline here and in SPACEUSERDETAILS_URL. Only SELECTUSERSPACE_URL
     * reads APPSPACESIZE_NAME.
     */
    String SELECTBUYSPACE_URL = BASE_URL + "/appSpaceSize" + SELECTBUYSPACE_SPACE;//查询购买空间信息
    String INSERTGALARYITEM_SPACE = "/insertGalaryItem";//添加相册，相册接口
    /**
     * "/appusergalary" is inline here, in UPDATEGALARYITEM_URL and in the delete, create and
     * update galary URLs. APPUSERGALARY_URL, MOVEORDOWNGALARYITEM_URL and UPDATEGALARYPHOTO_URL
     * read APPUSERGALARY_NAME instead.
     */
    String INSERTGALARYITEM_URL = BASE_URL + "/appusergalary" + INSERTGALARYITEM_SPACE;//添加相册，相册接口
    String UPDATEGALARYITEM_SPACE = "/updateGalaryItem";//编辑相册，相册接口
    String UPDATEGALARYITEM_URL = BASE_URL + "/appusergalary" + UPDATEGALARYITEM_SPACE;//编辑相册，相册接口
    String ISHADSHOP_SPACE = "/isHadShop";//获取用户是否开通店铺
    String ISHADSHOP_URL = BASE_URL + "/appShopOrProduct" + ISHADSHOP_SPACE;//获取用户是否开通店铺

    String SELECTCUSTOMLABEL_SPACE = "/selectCustomLabel";//获取用户自定义标签列表
    String SELECTCUSTOMLABEL_URL = BASE_URL + "/appLabel" + SELECTCUSTOMLABEL_SPACE;//获取用户自定义标签列表

    String INSERTCUSTOMLABEL_SPACE = "/insertCustomLabel";//用户添加自定义标签
    String INSERTCUSTOMLABEL_URL = BASE_URL + "/appLabel" + INSERTCUSTOMLABEL_SPACE;//用户添加自定义标签

    String FINDBYOBJECTBYVIDEOID_SPACE = "/findByObjectByVideoId";//使用视频id，获取视频对象
    /**
     * The module is the literal "/appvideo", the same value as PUBLIC_VIDEO_NAME, but it is not
     * read from that constant.
     */
    String FINDBYOBJECTBYVIDEOID_URL = BASE_URL + "/appvideo" + FINDBYOBJECTBYVIDEOID_SPACE;//使用视频id，获取视频对象

    String UPDATECUSTOMLABEL_SPACE = "/updateCustomLabel";//修改用户自定义标签
    String UPDATECUSTOMLABEL_URL = BASE_URL + "/appLabel" + UPDATECUSTOMLABEL_SPACE;//修改用户自定义标签

    String MOVEORDOWNLABEL_SPACE = "/moveOrDownLabel";//用户更改自定义标签的位置
    String MOVEORDOWNLABEL_URL = BASE_URL + "/appLabel" + MOVEORDOWNLABEL_SPACE;//用户更改自定义标签的位置

    String SELECTFINDVIDEOLIST_SPACE = "/selectFindVideoList";//官方热门列表
    String SELECTFINDVIDEOLIST_URL = BASE_URL + "/appuservideo" + SELECTFINDVIDEOLIST_SPACE;//官方热门列表

    String SELECTSEARCHMUSICLIST_SPACE = "/selectSearchMusicList";//搜索音乐列表
    /**
     * "/appThemeMusic" is inline in the music URLs above the module block. SAVETHEMEMUSIC_URL and
     * SELECTTHEMECATALOGUE_URL read APPTHEMEMUSIC_NAME.
     */
    String SELECTSEARCHMUSICLIST_URL = BASE_URL + "/appThemeMusic" + SELECTSEARCHMUSICLIST_SPACE;//搜索音乐列表

    String EDITVIDEO_SPACE = "/editVideo";//同步视频
    String EDITVIDEO_URL = BASE_URL + "/appuservideo" + EDITVIDEO_SPACE;//同步视频

    String APPMYUSERBOOK_NAME = "/appuserbook";//管理个人书籍
    String APPMYUSERBOOK_SPACE = "/userbook";//管理个人书籍
    /**
     * Built from APPMYUSERBOOK_NAME, as is DELETEUSERBOOK__URL. UPDATEUSERBOOK__URL and
     * SELECTBOOKCATALOGUE__URL spell "/appuserbook" inline.
     */
    String APPMYUSERBOOK_URL = BASE_URL + APPMYUSERBOOK_NAME + APPMYUSERBOOK_SPACE;//获取当前个人书籍

    String UPDATEUSERBOOK_SPACE = "/updateUserBook";//编辑个人书籍
    String UPDATEUSERBOOK__URL = BASE_URL + "/appuserbook" + UPDATEUSERBOOK_SPACE;//执行编辑个人书籍

     String SELECTBOOKCATALOGUE_SPACE = "/selectBookCatalogue";//查询书籍目录
     String SELECTBOOKCATALOGUE__URL = BASE_URL + "/appuserbook" + SELECTBOOKCATALOGUE_SPACE;//查询书籍目录

    String SELECTBOXNUM_SPACE = "/selectBoxNum ";//查询宝箱数量
    String SELECTBOXNUM_URL = BASE_URL + "/appSign" + SELECTBOXNUM_SPACE ;//执行查询宝箱数量

    String USERSIGN_SPACE = "/userSign ";//用户签到
    String USERSIGN_URL = BASE_URL + "/appSign" + USERSIGN_SPACE ;//执行用户签到

    String INSERTUSERATTENTION_SPACE = "/insertUserAttention";//用户关注其他人
    /**
     * "/appAttention" is inline in the attention URLs up to CANCELUSERATTENTION_URL and the three
     * attention lists. The URLs after the module block read APPATTENTION_NAME.
     */
    String INSERTUSERATTENTION_URL = BASE_URL + "/appAttention" + INSERTUSERATTENTION_SPACE;//用户关注其他人

    String SELECTISCITEHISTORYLIST_SPACE = "/selectIsCiteHistoryList";//获取一个模版是否被引用
    String SELECTISCITEHISTORYLIST_URL = BASE_URL + "/appUserOfficialHistory" + SELECTISCITEHISTORYLIST_SPACE;//获取一个模版是否被引用

    String SELECTUSERISPAY_SPACE = "/selectUserIsPay";//获取用户是否支付
    /**
     * "/appUserPanels" is spelled inline here, while APPUSERPANELS_NAME, declared further down
     * with the same value, feeds most later panel URLs.
     */
    String SELECTUSERISPAY_URL = BASE_URL + "/appUserPanels" + SELECTUSERISPAY_SPACE;//获取用户是否支付

    String SELECTTHANKMESSAGELIST_SPACE = "/selectThankMessageList";//获取感谢消息列表
    /**
     * Thank-message list and INSERTTHANK_URL below share the "/appThank" module. Both spell it
     * inline, although APPTHANK_NAME holds the same value.
     */
    String SELECTTHANKMESSAGELIST_URL = BASE_URL + "/appThank" + SELECTTHANKMESSAGELIST_SPACE;//获取感谢消息列表

    String INSERTTHANK_SPACE = "/insertThank";//用户 点赞评论回复朋友圈 的表情的数量
    String INSERTTHANK_URL = BASE_URL + "/appThank" + INSERTTHANK_SPACE;//用户 点赞评论回复朋友圈 的表情的数量

    String SELECTTEMPLEMEMBER_SPACE = "/selectTempleMember";//家族祠堂的成员，以及是否可删除，和他的标签
    /**
     * Shares the action segment SELECTTEMPLEMEMBER_SPACE with SELECTTEMPLEMEMBER_URL on the next
     * line but sits under "/appAncestralTemple" instead of "/appFamilyTemple". The two constants
     * reach different server modules, so pick one by its module, not by the shared action name.
     */
    String SELECTTEMPLEMEMBER20200923_URL = BASE_URL + "/appAncestralTemple" + SELECTTEMPLEMEMBER_SPACE;//家族祠堂的成员，以及是否可删除，和他的标签
    String SELECTTEMPLEMEMBER_URL = BASE_URL + "/appFamilyTemple" + SELECTTEMPLEMEMBER_SPACE;//家族祠堂的成员
    String SELECTCOMMONHISTORYMEMBERLIST_SPACE = "/selectCommonHistoryMemberList";//公共历史成员列表
    /**
     * "/appCommonHistory" is inline in the common-history URLs. Only SELECTUSERAUTH_URL reads
     * APPCOMMONHISTORY_NAME.
     */
    String SELECTCOMMONHISTORYMEMBERLIST_URL = BASE_URL + "/appCommonHistory" + SELECTCOMMONHISTORYMEMBERLIST_SPACE;//公共历史成员列表
    String SELECTCOMPANYHISTORYMESSAGE_SPACE = "/selectCompanyHistoryMessage";
    String SELECTCOMPANYHISTORYMESSAGE_URL = BASE_URL + "/appUserOfficialHistory" + SELECTCOMPANYHISTORYMESSAGE_SPACE;
    String SELECTLABEL_SPACE = "/selectLabel";
    String SELECTLABEL_URL = BASE_URL + "/appLabel" + SELECTLABEL_SPACE;//获取标签
    String SELECTMESSAGECOMMENTLIST_SPACE = "/selectMessageCommentList";
    /**
     * Reads APPMESSAGETYPECLASSIFY_NAME, which is declared above this line, as the
     * declare-before-read rule for static initializers requires.
     */
    String SELECTMESSAGECOMMENTLIST_URL = BASE_URL + APPMESSAGETYPECLASSIFY_NAME + SELECTMESSAGECOMMENTLIST_SPACE;
    String SELECTVIPMEMBERAUTHSTANDARD_SPACE = "/selectVipMemberAuthStandard";
    /**
     * The module is the literal "/appVipMember", equal to APPVIPMEMBER_NAME declared further down.
     */
    String SELECTVIPMEMBERAUTHSTANDARD_URL = BASE_URL + "/appVipMember" + SELECTVIPMEMBERAUTHSTANDARD_SPACE;//通过用户token查询vip标题资料
    /**
     * Module segment read by APPFAMILYTREE_URL and GETFAMILYTREECONTENT_URL near the end.
     */
    String APPFAMILYTREE_NAME = "/appFamilyTree";
    /**
     * Module segment read by INSERTLABELWORKS_URL, SAVECUSTOMLABEL_URL and SELECTALLLABEL_URL. The
     * label URLs above this line use the literal.
     */
    String APPLABEL_NAME = "/appLabel";


    String UPDATEACCOUNTSTORY_NAME = "/updateAccountStory";//更新用户故事
    String UPDATEACCOUNTSTORY_URL = BASE_URL + "/appStory" + UPDATEACCOUNTSTORY_NAME;//更新用户故事

    String NOTICE_NAME = "/notice";//系统 应用侧，消息通知
    /**
     * "/appnotice" is inline here and in QINIUYUNDOMAIN_URL. USEROPINION_URL, HELPCENTER_URL,
     * VERSION_URL and ABOUT_URL read APPNOTICE_NAME.
     */
    String NOTICE_URL = BASE_URL + "/appnotice" + NOTICE_NAME;//系统 应用侧，消息通知

    String APPUSERGALARY_NAME = "/appusergalary";//用户相册，模块名
    String APPUSERGALARY_SPACE = "/usergalary";//用户相册，服务名
    /**
     * Resolves to BASE_URL followed by "/appusergalary/usergalary", with both segments taken from
     * the two constants just above.
     */
    String APPUSERGALARY_URL = BASE_URL + APPUSERGALARY_NAME +APPUSERGALARY_SPACE;//用户相册，照片主页功能供提供数据
    String DELETEGALARYITEM_SPACE = "/deleteGalaryItem";//删除相册
    String DELETEGALARYITEM_URL = BASE_URL + "/appusergalary" +DELETEGALARYITEM_SPACE;//删除相册
    String DELETEAPPGALARYITEM_SPACE = "/deleteAppGalaryItem";//删除相册-应用侧
    String DELETEAPPGALARYITEM_URL = BASE_URL + "/appusergalary" +DELETEAPPGALARYITEM_SPACE;//删除相册-应用侧
    String DELETEGALARY_SPACE = "/deleteGalary";//删除相片-应用侧
    String DELETEGALARY_URL = BASE_URL + "/appusergalary" +DELETEGALARY_SPACE;//删除相片-应用侧
    String CREATEGALARY_SPACE = "/createGalary";//插入照片的相册表
    String CREATEGALARY_URL = BASE_URL + "/appusergalary" +CREATEGALARY_SPACE;//插入照片的相册表
    String UPDATEGALARY_SPACE = "/updateGalary";//编辑照片时，将标签等其他表信息导入进去
    String UPDATEGALARY_URL = BASE_URL + "/appusergalary" +UPDATEGALARY_SPACE;//编辑照片时，将标签等其他表信息导入进去

    String SELECTSTORYCONTENT_NAME = "/selectStoryContent";//点击事件，进入页面，并获取页面内容
    String SELECTSTORYCONTENT_URL = BASE_URL + "/appStory" +SELECTSTORYCONTENT_NAME;//点击事件，进入页面，并获取页面内容

    String INSERTUSERSTORY_URL = BASE_URL + "/appStory" +INSERTUSERSTORY_NAME;//添加自定义人物故事

    String SETUSERINCOMMON_SPACE = "/setUserInCommon";//设置认为常用
    String SETUSERINCOMMON_URL = BASE_URL + "/appuseredit" +SETUSERINCOMMON_SPACE;//设置认为常用

    String SELECTLIKENUMBERANDISLIKE_NAME = "/selectLikeNumberAndIsLike";//通过作品id和类型，返回是否点赞，以及点赞个数
    /**
     * Joins the literal "/appUserLike" with the action declared on the line above. A change to
     * APPUSERLIKE_NAME does not reach it.
     */
    String ELECTLIKENUMBERANDISLIKE_URL = BASE_URL + "/appUserLike" +SELECTLIKENUMBERANDISLIKE_NAME;//通过作品id和类型，返回是否点赞，以及点赞个数

    String INSERTORCANCELUSERLIKE_NAME = "/insertOrCancelUserLike";//使用用户作品id和用户id，决定是插入点赞还是取消点赞
    String INSERTORCANCELUSERLIKE_URL = BASE_URL + "/appUserLike" +INSERTORCANCELUSERLIKE_NAME;//使用用户作品id和用户id，决定是插入点赞还是取消点赞

    /**
     * The module and action are written inline. The three "/appsavephoto" addresses here have no
     * separate segment constants, so each literal must be edited on its own.
     */
    String QINIUTOKEN_URL = BASE_URL+ "/appsavephoto" + "/getQiNiuToken";//获取七牛token
    String QINIUTOKEN_DELETE_URL = BASE_URL+ "/appsavephoto" + "/deleteFileQiNiu";//删除七牛文件
    String DELETEBATCHFILEQINIU_URL = BASE_URL+ "/appsavephoto" + "/deleteBatchFileQiNiu";//删除七牛多个文件

    String BANNER_NAME = "/appbannerphoto";//banner
    String BANNER_SPACE = "/banner";//banner
    /**
     * BASE_URL followed by "/appbannerphoto/banner". SELECTADVERTISMESSAGE_URL spells the same
     * module as a literal instead of reading BANNER_NAME.
     */
    String BANNER_URL = BASE_URL + BANNER_NAME + BANNER_SPACE;//banner

    String APPHISTORIOGRAPHER_NAME = "/appHistoriographer";//史官
    String INSERTLEAVEMESSAGE_SPACE = "/insertLeaveMessage";//插入留言
    String INSERTLEAVEMESSAGE_URL = BASE_URL + "/appLeaveMessage" + INSERTLEAVEMESSAGE_SPACE;//插入留言

    String SELECTLEAVEMESSAGE_SPACE = "/selectLeaveMessage";//查询他人给我的朋友圈留言
    String SELECTLEAVEMESSAGE_URL = BASE_URL+ "/appLeaveMessage" + SELECTLEAVEMESSAGE_SPACE;//查询他人给我的朋友圈留言

    /**
     * The "/appInvite" module is repeated inline in the three invite links and has no constant of
     * its own.
     */
    String INVITE_LINK = BASE_URL+ "/appInvite" + "/InviteMemberRegister" ;//邀请学员链接

    String APPCOMPANY_NAME = "/appCompany";//企业
    String INVITESCORERULE_LINK = BASE_URL+ "/appInvite" + "/inviteScoreRule" ;//邀请积分规则h5

    String INVITEJOINCOMMONHISTORY_LINK = BASE_URL+ "/appInvite" + "/inviteJoinCommonHistory" ;//邀请成员加入公共历史馆h5链接

    String SHORT_URL_TRANSIT_SPACE = "/t/";//短链接前缀
    /**
     * Joins HTTP_HEAD and IP_SECOND with no PORT, then "/t/". Because it ends in a slash, an
     * appended short code becomes the final segment, e.g. code abc gives the second host followed
     * by "/t/abc".
     */
    String SHORT_URL_TRANSIT = HTTP_HEAD+ IP_SECOND + SHORT_URL_TRANSIT_SPACE ;//短链接前缀

    String NUMBER_SPACE = "/number";//购买空间
    /**
     * "/appWeiXin" is inline here and in the order and count URLs before the module block.
     * CHARGEPREPAIDORDER_URL, CREATEBUYHISTORYORDER_URL and SELECTNUMBER_URL read APPWEIXIN_NAME.
     */
    String SPACE_ORDER_URL=BASE_URL+"/appWeiXin"+NUMBER_SPACE;//购买空间

    /**
     * Holds the same value as the module literal inside INSERTLEAVEMESSAGE_URL and
     * SELECTLEAVEMESSAGE_URL above. Those addresses were built without it and do not follow edits
     * to it.
     */
    String APPLEAVEMESSAGE_NAME = "/appLeaveMessage";//朋友圈模块 - 添加

    String APPLYHISTORIOGRAPHER_SPACE = "/applyHistoriographer";//申请史官
    /**
     * Reads APPHISTORIOGRAPHER_NAME. UPDATEHISTORIOGRAPHERISRECOMMEND_URL, declared earlier,
     * spells the same module inline.
     */
    String APPLYHISTORIOGRAPHER_URL = BASE_URL +  APPHISTORIOGRAPHER_NAME + APPLYHISTORIOGRAPHER_SPACE;//申请史官

    String REGISTERCOMPANYDOMAIN_SPACE = "/registerCompanyDomain";//企业链接入驻
    String REGISTERCOMPANYDOMAIN_URL = BASE_URL + "/appCompany" + REGISTERCOMPANYDOMAIN_SPACE;//企业链接入驻

    String UPDATESET_SPACE = "/updateSet";//新增或修改用户设置接口
    String UPDATESET_URL = BASE_URL +  "/appUserOfficialHistory" + UPDATESET_SPACE;//新增或修改用户设置接口

    String UPDATEHISTORYORDER_SPACE = "/updateHistoryOrder";//用户对一个评测项提交评测结果
    /**
     * The module is written inline because APPHISTORIOGRAPHERORDERS_NAME is declared two lines
     * below, and a static initializer cannot read a later field by simple name.
     */
    String UPDATEHISTORYORDER_URL = BASE_URL +  "/appHistoriographerOrders" + UPDATEHISTORYORDER_SPACE;

    /**
     * Order module segment read by the order URLs from here on. SETACCOUNTMESSAGENUMBERONE_URL
     * through SETACCOUNTMESSAGENUMBERFOUR_URL, CREATEHISTORYORDER_URL and SELECTALLORDERS_URL
     * still spell it inline.
     */
    String APPHISTORIOGRAPHERORDERS_NAME = "/appHistoriographerOrders";//订单记录表接口
    String SELECTFINISHORDERS_SPACE = "/selectFinishOrders";//订单完成接口 - 获取 历史
    /**
     * Resolves to BASE_URL followed by "/appHistoriographerOrders/selectFinishOrders". The
     * order-status URLs below all follow this same pattern with their own action segments.
     */
    String SELECTFINISHORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + SELECTFINISHORDERS_SPACE;

    String SELECTNOPAYORDERS_SPACE = "/selectNoPayOrders";//订单未支付接口 - 获取历史
    String SELECTNOPAYORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + SELECTNOPAYORDERS_SPACE;

    String SELECTUNDERWAYORDERS_SPACE = "/selectUnderWayOrders";//订单译评中接口 - 获取历史
    String SELECTUNDERWAYORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + SELECTUNDERWAYORDERS_SPACE;

    String SELECTORDERSCANCELCAUSELIST_SPACE = "/selectOrdersCancelCauseList";//订单 - 获取取消订单原因列表
    String SELECTORDERSCANCELCAUSELIST_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + SELECTORDERSCANCELCAUSELIST_SPACE;

    String SELECTORDERSCANCEL_SPACE = "/selectOrdersCancel";//订单 - 获取已取消订单
    String SELECTORDERSCANCEL_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + SELECTORDERSCANCEL_SPACE;

    String USERPAYBEFORECANCELORDERS_SPACE = "/userPayBeforeCancelOrders";//订单 - 取消未支付订单
    String USERPAYBEFORECANCELORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + USERPAYBEFORECANCELORDERS_SPACE;

    String USERPAYAFTERCANCELORDERS_SPACE = "/userPayAfterCancelOrders";//订单 - 取消未开始从事的订单
    String USERPAYAFTERCANCELORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + USERPAYAFTERCANCELORDERS_SPACE;

    String RECEIVEORDER_SPACE = "/receiveOrder";//订单接受 - 用于史官接订单接口
    String RECEIVEORDER_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + RECEIVEORDER_SPACE;

    String HISTORIOGRAPHERREFUSERECEIVEORDERS_SPACE = "/historiographerRefuseReceiveOrders";//订单接受 - 史官拒绝接受主动邀请订单
    String HISTORIOGRAPHERREFUSERECEIVEORDERS_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + HISTORIOGRAPHERREFUSERECEIVEORDERS_SPACE;

    String UPDATECONTRACTMESSAGE_SPACE = "/updateContractMessage";//订单 - 更新合同信息
    String UPDATECONTRACTMESSAGE_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + UPDATECONTRACTMESSAGE_SPACE;

    String CREATECUSTOMHISTORYTYPE_SPACE = "/createCustomHistoryType";//已绑定历史馆（创建自定义历史馆）
    /**
     * Reads APPUSEROFFICIALHISTORY_NAME, declared far above, so this URL follows edits to that
     * constant while the inline-spelled ones do not.
     */
    String CREATECUSTOMHISTORYTYPE_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + CREATECUSTOMHISTORYTYPE_SPACE;

    /**
     * Home module segment read by the home list URLs and by SEARCH_SELECTSHOPORPRODUCTMESSAGE_URL.
     * SELECTHOMEUSERSEARCHLIST_URL and SELECTHOMESEARCHLIST_URL spell it inline.
     */
    String APPHOME_NAME = "/appHome";//首页广场模块接口
    String SELECTHOMECOMMEMORATELIST_SPACE = "/selectHomeCommemorateList";//首页广场 - 纪念馆列表接口（换一批使用）
    String SELECTHOMECOMMEMORATELIST_URL = BASE_URL +  APPHOME_NAME + SELECTHOMECOMMEMORATELIST_SPACE;

    String SELECTHOMEFOUNDLIST_SPACE = "/selectHomeFoundList";//发现列表
    String SELECTHOMEFOUNDLIST_URL = BASE_URL +  APPHOME_NAME+SELECTHOMEFOUNDLIST_SPACE;

    String SELECTHOMETOPICMESSAGE_SPACE = "/selectHomeTopicMessage";//发现列表详情
    String SELECTHOMETOPICMESSAGE_URL = BASE_URL +  APPHOME_NAME+SELECTHOMETOPICMESSAGE_SPACE;

    String SELECTPANELSMESSAGE_SPACE = "/selectPanelsMessage";//博物馆公共历史博物床
    String SELECTPANELSMESSAGE_URL = BASE_URL +  "/appUserPanels" + SELECTPANELSMESSAGE_SPACE;

    String USERPAYFINISHSELECTORDERSMESSAGE_SPACE = "/userPayFinishSelectOrdersMessage";//订单详细信息
    String USERPAYFINISHSELECTORDERSMESSAGE_URL = BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME + USERPAYFINISHSELECTORDERSMESSAGE_SPACE ;//用于查看详情时

    String USERVALIDATION_SPACE = "/userValidation";//实名认证

    /**
     * Pay module segment read by BALANCEPAYPROP_URL. BALANCEPAYPREPAYORDER_URL spells "/appPay"
     * inline.
     */
    String APPPAY_NAME = "/appPay";//支付模块

    String BALANCEPAYPROP_SPACE = "/balancePayProp";//道具购买
    String BALANCEPAYPROP_URL = BASE_URL +  APPPAY_NAME + BALANCEPAYPROP_SPACE ;

    String SELECTUSERMESSAGE_SPACE = "/selectUserMessage";//个人企业主页的基本资料
    String SELECTUSERMESSAGE_URL = BASE_URL +  APPHISTORIOGRAPHER_NAME + SELECTUSERMESSAGE_SPACE ;

    String SELECTCOMMONHISTORYRECORDLIST_SPACE = "/selectCommonHistoryRecordList";//公共账户流水
    String SELECTCOMMONHISTORYRECORDLIST_URL = BASE_URL +  "/appCommonHistoryRecord" + SELECTCOMMONHISTORYRECORDLIST_SPACE ;

    String SELECTCOMMONHISTORYMEMBERMESSAGE_SPACE = "/selectCommonHistoryMemberMessage";//公共历史成员信息
    String SELECTCOMMONHISTORYMEMBERMESSAGE_URL = BASE_URL +  "/appCommonHistory" + SELECTCOMMONHISTORYMEMBERMESSAGE_SPACE ;

    String SELECTSHOPORPRODUCTMESSAGE_SPACE = "/selectShopOrProductMessage";//查询店铺或商品详细信息
    String SELECTSHOPORPRODUCTMESSAGE_URL = BASE_URL +  "/appShopOrProduct" + SELECTSHOPORPRODUCTMESSAGE_SPACE ;

    String USERTAKEOUTBOX_SPACE = "/userTakeOutBox ";//用户提取宝箱里的金币
    String USERTAKEOUTBOX_URL = BASE_URL +  "/appSign" + USERTAKEOUTBOX_SPACE ;

    String USERWATCHVIDEOGETMONEY_SPACE = "/userWatchVideoGetMoney ";//观看视频给与金币
    String USERWATCHVIDEOGETMONEY_URL = BASE_URL +  "/appSign" + USERWATCHVIDEOGETMONEY_SPACE ;

    String USERRECEIVEINTEGRAL_SPACE = "/userReceiveIntegral";//用户获得积分或经验
    String USERRECEIVEINTEGRAL_URL = BASE_URL +  "/appSign" + USERRECEIVEINTEGRAL_SPACE ;

    String USERSIGNWITHDRAWDEPOSIT_SPACE = "/userSignWithdrawDeposit ";//用户提现接口
    String USERSIGNWITHDRAWDEPOSIT_URL = BASE_URL +  "/appSign" + USERSIGNWITHDRAWDEPOSIT_SPACE ;

    String APPNOTICE_NAME = "/appnotice";//APP功能性接口
    String USEROPINION_NAME = "/userOpinion";//用户意见反馈
    /**
     * Joined from APPNOTICE_NAME and USEROPINION_NAME, so here the *_NAME suffix marks the action,
     * not the module.
     */
    String USEROPINION_URL = BASE_URL +  APPNOTICE_NAME+USEROPINION_NAME ;

    /**
     * Joins the literal "/appUserLike" with SELECTLIKELIST_NAME, declared near the top. The action
     * and module come from different places in the file.
     */
    String SELECTLIKELIST_URL = BASE_URL +  "/appUserLike"+SELECTLIKELIST_NAME ;//点赞用户列表

    String INSERTCOMMENT_SPACE = "/insertComment";//评论 - 族谱馆
    /**
     * "/appComment" is inline in every insert and select comment URL. APPCOMMENT_NAME is read only
     * by DELETECOMMENTORREPLY_URL.
     */
    String INSERTCOMMENT_URL = BASE_URL +  "/appComment"+INSERTCOMMENT_SPACE ;

    String INSERTSTORYCOMMENT_SPACE = "/insertStoryComment";//评论 - 人物故事
    String INSERTSTORYCOMMENT_URL = BASE_URL +  "/appComment"+INSERTSTORYCOMMENT_SPACE ;

    String INSERTOFFICIALHISTORYCOMMENT_SPACE = "/insertOfficialHistoryComment";//评论 - 族谱馆
    String INSERTOFFICIALHISTORYCOMMENT_URL = BASE_URL +  "/appComment"+INSERTOFFICIALHISTORYCOMMENT_SPACE ;

    String INSERTVIDEOCOMMENT_SPACE = "/insertVideoComment";//评论 - 视频
    String INSERTVIDEOCOMMENT_URL = BASE_URL +  "/appComment"+INSERTVIDEOCOMMENT_SPACE ;

    String INSERTBOOKCOMMENT_SPACE = "/insertBookComment";//评论 - 书籍
    String INSERTBOOKCOMMENT_URL = BASE_URL +  "/appComment"+INSERTBOOKCOMMENT_SPACE ;

    String INSERTREPLY_SPACE = "/insertReply";//评论 - 回复
    String INSERTREPLY_URL = BASE_URL +  "/appComment"+INSERTREPLY_SPACE ;

    String SELECTBOOKCOMMENT_SPACE = "/selectBookComment";//查询 - 书籍评论环节
    String SELECTBOOKCOMMENT_URL = BASE_URL +  "/appComment"+ SELECTBOOKCOMMENT_SPACE ;

    String SELECTGALARYCOMMENT_SPACE = "/selectGalaryComment";//查询 - 图片相册评论环节
    String SELECTGALARYCOMMENT_URL = BASE_URL +  "/appComment"+ SELECTGALARYCOMMENT_SPACE ;

    String SELECTSTORYCOMMENT_SPACE = "/selectStoryComment";//查询 - 人物故事评论环节
    String SELECTSTORYCOMMENT_URL = BASE_URL +  "/appComment"+ SELECTSTORYCOMMENT_SPACE ;

    String SELECTCOMPLAINSTANDARDLIST_SPACE = "/selectComplainStandardList";//查询 - 投诉标准列表
    /**
     * "/appother" is inline here, in SELECTGUIDEMESSAGE_URL, CREATECOMPLAINRECORD_URL and
     * SELECTCOUPONLIST_URL. Only REGISTERNUM_URL reads APPOTHER_NAME.
     */
    String SELECTCOMPLAINSTANDARDLIST_URL = BASE_URL +  "/appother"+ SELECTCOMPLAINSTANDARDLIST_SPACE ;

    String SELECTGUIDEMESSAGE_SPACE = "/selectGuideMessage";//查询 - 咨询电话和微信
    String SELECTGUIDEMESSAGE_URL = BASE_URL +  "/appother"+ SELECTGUIDEMESSAGE_SPACE ;

    String CREATECOMPLAINRECORD_SPACE = "/createComplainRecord";//执行 - 生成投诉举报文件
    String CREATECOMPLAINRECORD_URL = BASE_URL +  "/appother"+ CREATECOMPLAINRECORD_SPACE ;

    String SELECTTOPICEVENTSMESSAGE_SPACE = "/selectTopicEventsMessage";//查询 - 铁树&社区 中背景墙等内容
    /**
     * "/appTxsgEvents" is inline across the events URLs up to SHARETXSGEVENTS_URL.
     * APPTXSGEVENTS_NAME, in the module block, feeds only the join and user-events URLs after it.
     */
    String SELECTTOPICEVENTSMESSAGE_URL = BASE_URL +  "/appTxsgEvents"+ SELECTTOPICEVENTSMESSAGE_SPACE ;

    String USERJOINTOPICEVENTSINSERTWORKS_SPACE = "/userJoinTopicEventsInsertWorks";//执行 - 在 铁树&社区 中 创建并参与一个作品
    String USERJOINTOPICEVENTSINSERTWORKS_URL = BASE_URL +  "/appTxsgEvents"+ USERJOINTOPICEVENTSINSERTWORKS_SPACE ;

    String SELECTTOPICTYPELIST_SPACE = "/selectTopicTypeList";//查询 - 铁树&社区 中 话题分类
    String SELECTTOPICTYPELIST_URL = BASE_URL +  "/appTxsgEvents"+ SELECTTOPICTYPELIST_SPACE ;

    String SELECTTXSGTOPICEVENTSPLAZALIST_SPACE = "/selectTxsgTopicEventsPlazaList";//查询 - 铁树&社区 列表
    String SELECTTXSGTOPICEVENTSPLAZALIST_URL = BASE_URL +  "/appTxsgEvents"+ SELECTTXSGTOPICEVENTSPLAZALIST_SPACE ;

    String SELECTBUYHISTORYORDER_SPACE = "/selectBuyHistoryOrder";//查询 - 官方博物馆 我 定制 的 历史馆者历史
    /**
     * One of several "/appWeiXin" addresses that carry counts and order lists for the public
     * pages, each spelled with the literal module.
     */
    String SELECTBUYHISTORYORDER_URL = BASE_URL +  "/appWeiXin"+ SELECTBUYHISTORYORDER_SPACE ;

    String SELECTORDER_SPACE = "/selectOrder";//查询 - 树 公共主页 订单
    String SELECTORDER_URL = BASE_URL +  "/appWeiXin"+ SELECTORDER_SPACE ;

    String HISTORYORDERSNUMBER_SPACE = "/historyOrdersNumber";//查询 - 树 公共主页 查询 定制博物馆 的订单数
    String HISTORYORDERSNUMBER_URL = BASE_URL +  "/appWeiXin"+ HISTORYORDERSNUMBER_SPACE ;

    String VIPNUMBER_SPACE = "/vipNumber";//查询 - 自己和自己的下级 数量
    String VIPNUMBER_URL = BASE_URL +  "/appWeiXin"+ VIPNUMBER_SPACE ;

    String TRIBUTENUMBER_SPACE = "/tributeNumber";//查询 - 祭园 公共主页 已供奉 数量
    String TRIBUTENUMBER_URL = BASE_URL +  "/appWeiXin"+ TRIBUTENUMBER_SPACE ;

    String ACTIVITYNUMBER_SPACE = "/activityNumber";//查询 - 活动 公共主页 活动数量
    String ACTIVITYNUMBER_URL = BASE_URL +  "/appWeiXin"+ ACTIVITYNUMBER_SPACE ;

    String HISTORYNUMBER_SPACE = "/historyNumber";//查询 - 树 公共主页 数量
    String HISTORYNUMBER_URL = BASE_URL +  "/appWeiXin"+ HISTORYNUMBER_SPACE ;

    /**
     * Joins the literal "/appStory" with FINDSTORY_NAME from near the top of the file.
     */
    String FINDSTORY_URL = BASE_URL +  "/appStory"+ FINDSTORY_NAME ;//查询 - 人物故事

    String HELPCENTER_NAME = "/helpCenter";//查询 - 客服中心广告页
    String HELPCENTER_URL = BASE_URL +  APPNOTICE_NAME + HELPCENTER_NAME  ;

    String VERSION_NAME = "/version";//查询 - 获取最新的版本信息
    String VERSION_URL = BASE_URL +  APPNOTICE_NAME+ VERSION_NAME  ;

    String SPACEUSERDETAILS_SPACE = "/spaceUserDetails";//查询 - 我的空间详细情况
    String SPACEUSERDETAILS_URL = BASE_URL +  "/appSpaceSize"+ SPACEUSERDETAILS_SPACE  ;

    String CANCELCOLLECT_SPACE = "/cancelCollect";//执行 - 取消公共收藏功能
    /**
     * Spells "/appusercollect" inline, two lines before APPUSERCOLLECT_NAME exists.
     * CANCELUSERCOLLECT_URL is a different action under the same module.
     */
    String CANCELCOLLECT_URL = BASE_URL +  "/appusercollect"+ CANCELCOLLECT_SPACE  ;//执行 - 取消公共收藏功能

    String APPUSERCOLLECT_NAME = "/appusercollect";//用户公共收藏
    String INSERTUSERCOLLECT_SPACE = "/insertUserCollect";//执行 - 公共收藏
    String INSERTUSERCOLLECT_URL = BASE_URL +  APPUSERCOLLECT_NAME+ INSERTUSERCOLLECT_SPACE  ;

    String SELECTUSERCOLLECTLIST_SPACE = "/selectUserCollectList";//查询 - 公共收藏列表
    /**
     * Spells "/selectUserCollectList" inline, though the line above holds the same value. Editing
     * SELECTUSERCOLLECTLIST_SPACE does not change this address.
     */
    String SELECTUSERCOLLECTLISTURL =  BASE_URL + APPUSERCOLLECT_NAME + "/selectUserCollectList";//我的收藏

    String USERJOINEVENTS_SPACE = "/userJoinEvents";//查询 - 是否参与到一个活动中
    String USERJOINEVENTS_URL = BASE_URL + "/appTxsgEvents" + USERJOINEVENTS_SPACE;//是否参与到一个活动中

    String USERINSERTJOINEVENTSWORKS_SPACE= "/UserInsertJoinEventsWorks";//执行 - 参与活动
    String USERINSERTJOINEVENTSWORKS_URL = BASE_URL + "/appTxsgEvents" + USERINSERTJOINEVENTSWORKS_SPACE;//参与活动

    String USERSETJOINEVENTSWORKS_SPACE= "/UserSetJoinEventsWorks";//执行 - 取消参与活动
    String USERSETJOINEVENTSWORKS_URL = BASE_URL + "/appTxsgEvents" + USERSETJOINEVENTSWORKS_SPACE;//取消参与活动

    String SELECTCOUPONLIST_SPACE= "/selectCouponList";//查询 - 优惠券列表
    String SELECTCOUPONLIST_URL = BASE_URL + "/appother" + SELECTCOUPONLIST_SPACE;//优惠券列表

    String SELECTUSERPANELSMESSAGE_SPACE = "/selectUserPanelsMessage";//用户查询，选择馆
    String SELECTUSERPANELSMESSAGE_URL = BASE_URL +  "/appUserPanels" + SELECTUSERPANELSMESSAGE_SPACE;

    String SELECTUSEROFFICIALHISTORYLIST_SPACE = "/selectUserOfficialHistoryList";//用户查询，选择馆
    String SELECTUSEROFFICIALHISTORYLIST_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SELECTUSEROFFICIALHISTORYLIST_SPACE;

    String UPDATEHISTORYBOUNDTOPIC_SPACE = "/updateHistoryBoundTopic";//执行 - 历史已绑定话题
    String UPDATEHISTORYBOUNDTOPIC_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + UPDATEHISTORYBOUNDTOPIC_SPACE;

    String SETBOOKLID_SPACE = "/setBooklId";//执行 - 保存历史书籍ID
    String SETBOOKLID_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SETBOOKLID_SPACE;

    String SETBINDFAMILYTREEID_SPACE = "/setBindFamilyTreeId";//执行 - 保存历史已绑定的家谱ID
    String SETBINDFAMILYTREEID_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SETBINDFAMILYTREEID_SPACE;

    String SETBINDANCESTRALID_SPACE = "/setBindAncestralId";//执行 - 保存历史已绑定的祠堂ID
    String SETBINDANCESTRALID_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SETBINDANCESTRALID_SPACE;

    String UPDATEOFFICIALHISTORYCHARGE_SPACE = "/updateOfficialHistoryCharge";//执行 - 修改馆收费
    String UPDATEOFFICIALHISTORYCHARGE_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + UPDATEOFFICIALHISTORYCHARGE_SPACE;

    String CREATEUSEROFFICIALHISTORY_SPACE = "/createUserOfficialHistory";//执行 - 创建馆
    String CREATEUSEROFFICIALHISTORY_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + CREATEUSEROFFICIALHISTORY_SPACE;

    String UPDATEUSEROFFICIALHISTORY_SPACE = "/updateUserOfficialHistory";//执行 - 修改馆
    String UPDATEUSEROFFICIALHISTORY_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + UPDATEUSEROFFICIALHISTORY_SPACE;

    String DELETEUSEROFFICIALHISTORY_SPACE = "/deleteUserOfficialHistory";//执行 - 逻辑删除馆
    String DELETEUSEROFFICIALHISTORY_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + DELETEUSEROFFICIALHISTORY_SPACE;

    String GETHISTORYDATABYUSERID_SPACE = "/getHistoryDataByUserId";//执行 - 获取馆列表
    String GETHISTORYDATABYUSERID_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + GETHISTORYDATABYUSERID_SPACE;

    String SELECTPUBLICHISTORYMESSAGE_SPACE = "/selectPublicHistoryMessage";//执行 - 获取博物馆列表详情
    String SELECTPUBLICHISTORYMESSAGE_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SELECTPUBLICHISTORYMESSAGE_SPACE;

    String SELECTOFFICIALHISTORYTYPE_SPACE = "/selectOfficialHistoryType";//执行 - 通过馆的历史id，判断类型
    String SELECTOFFICIALHISTORYTYPE_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SELECTOFFICIALHISTORYTYPE_SPACE;

    String SELECTHISTORYBYIDMESSAGE_SPACE = "/selectHistoryByIDMessage";//执行 - 通过馆的历史id，获取基础参数
    String SELECTHISTORYBYIDMESSAGE_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + SELECTHISTORYBYIDMESSAGE_SPACE;

    /**
     * Unlike SHAREVIDEO_URL, it has no trailing slash, so text appended directly would run into
     * the action name. A caller must add its own separator or query.
     */
    String SHAREHISTORYMUSEUM_URL = BASE_URL +  APPUSEROFFICIALHISTORY_NAME + "/shareOfficialHistory";//用于分享馆的作品

    /**
     * Shares the no-trailing-slash form of SHAREHISTORYMUSEUM_URL but lives under the panels
     * module rather than the official-history one.
     */
    String SHAREHISTORYMUSEUM_PANELS_URL = BASE_URL +  "/appUserPanels" + "/sharePanels";//用于 分享 普通博物馆的 普通历史馆

    String APPUSERPANELS_NAME = "/appUserPanels";//用户添加删除版
    String UPDATEPANELSMESSAGENEW_SPACE = "/updatePanelsMessageNew";//执行 - 修改版或历史
    /**
     * Built from APPUSERPANELS_NAME, declared on the line above. Later panel URLs mostly read the
     * same constant.
     */
    String UPDATEPANELSMESSAGENEW_URL = BASE_URL +  APPUSERPANELS_NAME + UPDATEPANELSMESSAGENEW_SPACE;

    String APPWEIXIN_NAME = "/appWeiXin";//微信主页
    String SELECTVALIDEVENTSLIST_SPACE = "/selectValidEventsList";//查询 - 历史主页赛事列表
    /**
     * Sits under "/appTxsgEvents" even though it follows the APPWEIXIN_NAME declaration. The
     * module literal, not the position in the file, decides the address.
     */
    String SELECTVALIDEVENTSLIST_URL = BASE_URL +  "/appTxsgEvents" + SELECTVALIDEVENTSLIST_SPACE;

    String APPCREATEFAMILYTREE_NAME = "/appCreateFamilyTree";//家谱主页
    String CREATEFAMILYTREEINVITE_NAME = "/createFamilyTreeInvite";//执行 - 该接口触发向应用侧邀请家谱成员的通知
    String CREATEFAMILYTREEINVITE_URL = BASE_URL +  APPCREATEFAMILYTREE_NAME + CREATEFAMILYTREEINVITE_NAME;

    String UPDATEFAMILYTREE_NAME = "/updateFamilyTree";//家谱更新
    /**
     * Family-tree update and delete use APPFAMILYUSER_NAME, while creation and invites use
     * APPCREATEFAMILYTREE_NAME. The tree lifecycle spans two server modules.
     */
    String UPDATEFAMILYTREE_URL = BASE_URL +  APPFAMILYUSER_NAME + UPDATEFAMILYTREE_NAME;

    String CREATEFAMILYTREE_NAME = "/createFamilyTree";//家谱创建
    String CREATEFAMILYTREE_URL = BASE_URL +  APPCREATEFAMILYTREE_NAME + CREATEFAMILYTREE_NAME;

    /**
     * Joins APPFAMILYUSER_NAME with DEFULTFAMILYTREE_SPACE, declared near the top, giving BASE_URL
     * followed by "/appfamilyuser/defultFamilyTree".
     */
    String DEFULTFAMILYTREE_URL = BASE_URL +  APPFAMILYUSER_NAME + DEFULTFAMILYTREE_SPACE;//家谱创建 默认族谱
    String DELETEFAMILYTREE_NAME = "/deleteFamilyTree";//家谱删除
    String DELETEFAMILYTREE_URL = BASE_URL +  APPFAMILYUSER_NAME + DELETEFAMILYTREE_NAME;

    String APPFAMILYTEMPLE_NAME = "/appFamilyTemple";//家谱祠堂
    String SELECTTEMPLEMEMBERPROMPT_SPACE = "/selectTempleMemberPrompt";//执行 - 获取某个祠堂的祠堂成员供移除时（第二个选项框）使用
    /**
     * Reads APPFAMILYTEMPLE_NAME. DELETETEMPLEMEMBER_URL and INSERTTEMPLEMEMBER_URL further down
     * spell "/appFamilyTemple" inline.
     */
    String SELECTTEMPLEMEMBERPROMPT_URL = BASE_URL +  APPFAMILYTEMPLE_NAME + SELECTTEMPLEMEMBERPROMPT_SPACE;

    String SELECTATTENTIONOFFICIALHISTORYLIST_SPACE = "/selectAttentionOfficialHistoryList";//查询 - 博物馆 - 我关注的馆列表
    String SELECTATTENTIONOFFICIALHISTORYLIST_URL = BASE_URL +  "/appAttention" + SELECTATTENTIONOFFICIALHISTORYLIST_SPACE;

    String CANCELUSERATTENTION_SPACE = "/cancelUserAttention";//执行 - 取消用户关注
    String CANCELUSERATTENTION_URL = BASE_URL +  "/appAttention" + CANCELUSERATTENTION_SPACE;

    String DELETECOMMONHISTORYMEMBER_SPACE = "/deleteCommonHistoryMember";//执行 - 删除公共组织成员
    String DELETECOMMONHISTORYMEMBER_URL = BASE_URL + "/appCommonHistory" + DELETECOMMONHISTORYMEMBER_SPACE;

    String QUITCOMMONHISTORYMEMBER_SPACE = "/quitCommonHistoryMember";//执行 - 退出公共组织
    String QUITCOMMONHISTORYMEMBER_URL = BASE_URL + "/appCommonHistory" + QUITCOMMONHISTORYMEMBER_SPACE;

    String JOINCOMMONHISTORYMEMBER_SPACE = "/joinCommonHistoryMember";//执行 - 加入公共组织
    String JOINCOMMONHISTORYMEMBER_URL = BASE_URL + "/appCommonHistory" + JOINCOMMONHISTORYMEMBER_SPACE;

    String SETCOMMONHISTORYMEMBER_SPACE = "/setCommonHistoryMember";//执行 - 公共组织创建
    String SETCOMMONHISTORYMEMBER_URL = BASE_URL + "/appCommonHistory" + SETCOMMONHISTORYMEMBER_SPACE;

    String SELECTATTENTIONVIDEOLIST_SPACE = "/selectAttentionVideoList";//查询 - 博物馆 - 我关注的视频列表
    String SELECTATTENTIONVIDEOLIST_URL = BASE_URL + "/appAttention" + SELECTATTENTIONVIDEOLIST_SPACE;

    String SELECTATTENTIONAUDIOLIST_SPACE = "/selectAttentionAudioList";//查询 - 博物馆 - 我关注的故事列表
    String SELECTATTENTIONAUDIOLIST_URL = BASE_URL + "/appAttention" + SELECTATTENTIONAUDIOLIST_SPACE;

    String SELECTATTENTIONGALARYLIST_SPACE = "/selectAttentionGalaryList";//查询 - 博物馆 - 我关注的相册列表
    String SELECTATTENTIONGALARYLIST_URL = BASE_URL + "/appAttention" + SELECTATTENTIONGALARYLIST_SPACE;

    String SELECTFINDVIDEOACTIVITY_SPACE = "/selectFindVideoActivity";//查询 -活动 轮播 视频活动
    String SELECTFINDVIDEOACTIVITY_URL = BASE_URL + "/appActivity" + SELECTFINDVIDEOACTIVITY_SPACE;

    String SELECTFINDTIMEEVENTACTIVITY_SPACE = "/selectFindTimeeventActivity";//查询 -活动 轮播 故事活动
    String SELECTFINDTIMEEVENTACTIVITY_URL = BASE_URL + "/appActivity" + SELECTFINDTIMEEVENTACTIVITY_SPACE;

    String SELECTFINDGALARYACTIVITY_SPACE = "/selectFindGalaryActivity";//查询 -活动 轮播 照片活动
    String SELECTFINDGALARYACTIVITY_URL = BASE_URL + "/appActivity" + SELECTFINDGALARYACTIVITY_SPACE;

    String SELECTFINDAUDIOACTIVITY_SPACE = "/selectFindAudioActivity";//查询 -活动 轮播 音频活动
    String SELECTFINDAUDIOACTIVITY_URL = BASE_URL + "/appActivity" + SELECTFINDAUDIOACTIVITY_SPACE;

    String SELECTFAMILYMESSAGE_SPACE = "/selectFamilyMessage";//查询 -家谱信息
    String SELECTFAMILYMESSAGE_URL = BASE_URL + "/appfamily" + SELECTFAMILYMESSAGE_SPACE;

    String SELECTFINDTIMEEVENT_SPACE = "/selectFindTimeevent";//查询 -活动 故事活动
    String SELECTFINDTIMEEVENT_URL = BASE_URL + "/appStory" + SELECTFINDTIMEEVENT_SPACE;

    String UPDATETEMPLEMESSAGE_SPACE = "/updateTempleMessage";//执行 -修改宗祠基础参数
    /**
     * "/appTemple" is inline in the temple URLs here and below. The URLs after the module block
     * read APPTEMPLE_NAME.
     */
    String UPDATETEMPLEMESSAGE_URL = BASE_URL + "/appTemple" + UPDATETEMPLEMESSAGE_SPACE;

    String UPDATETEMPLESETMESSAGE_SPACE = "/updateTempleSetMessage";//执行 - 修改宗祠设置
    String UPDATETEMPLESETMESSAGE_URL =  BASE_URL + "/appTemple" + UPDATETEMPLESETMESSAGE_SPACE;

    String SELECTTEMPLESETMESSAGE_SPACE = "/selectTempleSetMessage";//查询 - 获取宗祠设置
    String SELECTTEMPLESETMESSAGE_URL = BASE_URL + "/appTemple" + SELECTTEMPLESETMESSAGE_SPACE;

    String DELETETEMPLEMESSAGE_SPACE = "/deleteTempleMessage";//执行 - 删除宗祠
    String DELETETEMPLEMESSAGE_URL = BASE_URL + "/appTemple" + DELETETEMPLEMESSAGE_SPACE;

    String INSERTTEMPLEMESSAGE_SPACE = "/insertTempleMessage";//执行 - 添加宗祠
    String INSERTTEMPLEMESSAGE_URL = BASE_URL + "/appTemple" + INSERTTEMPLEMESSAGE_SPACE;

    String DELETEPANELCONTENT_SPACE = "/deletePanelContent";//执行 - 删除版面内容
    String DELETEPANELCONTENT_URL = BASE_URL + APPUSERPANELS_NAME + DELETEPANELCONTENT_SPACE;

    String SELECTTEMPLESTAGE_SPACE = "/selectTempleStage";//执行 - 获取历史的访客记录设置
    String SELECTTEMPLESTAGE_URL = BASE_URL + "/appTemple" + SELECTTEMPLESTAGE_SPACE;

    String SETPOWERUSER_SPACE = "/setPowerUser";//执行 - 设置成员权限
    String SETPOWERUSER_URL = BASE_URL + "/appuseredit" + SETPOWERUSER_SPACE;

    String SELECTTEMPLETRIBUTELIST_SPACE = "/selectTempleTributeList";//查询 -祭园 获取祭园主页
    /**
     * "/appAncestralTempleTribute" is inline here. The tribute URLs near the end read
     * APPANCESTRALTEMPLETRIBUTE_NAME.
     */
    String SELECTTEMPLETRIBUTELIST_URL = BASE_URL + "/appAncestralTempleTribute" + SELECTTEMPLETRIBUTELIST_SPACE;

    String SELECTFAMILYANCESTRALTEMPLELIST_SPACE = "/selectFamilyAncestralTempleList";//查询 -祭园 家谱中的祭园设置--家谱
    String SELECTFAMILYANCESTRALTEMPLELIST_URL = BASE_URL + "/appAncestralTemple" + SELECTFAMILYANCESTRALTEMPLELIST_SPACE;

    String DELETETEMPLEMEMBER_SPACE = "/deleteTempleMember";//执行 -祭园 删除祭祀成员
    String DELETETEMPLEMEMBER_URL = BASE_URL + "/appFamilyTemple" + DELETETEMPLEMEMBER_SPACE;

    String SELECTTEMPLEMESSAGELIST_SPACE = "/selectTempleMessageList";//查询 -祭园 获取祭园家族祠堂
    String SELECTTEMPLEMESSAGELIST_URL = BASE_URL + "/appTemple" + SELECTTEMPLEMESSAGELIST_SPACE;

    String INSERTTEMPLEMEMBER_SPACE = "/insertTempleMember";//执行 -祭园 添加祭祀成员
    String INSERTTEMPLEMEMBER_URL = BASE_URL + "/appFamilyTemple" + INSERTTEMPLEMEMBER_SPACE;

    String SELECTANCESTRALTEMPLELIST_SPACE = "/selectAncestralTempleList";//查询 -祭园 单个祭祀主页的祭园设置
    String SELECTANCESTRALTEMPLELIST_URL = BASE_URL + "/appAncestralTemple" + SELECTANCESTRALTEMPLELIST_SPACE;

    String SELECTHISTORYBOUNDTOPICMESSAGE_SPACE = "/selectHistoryBoundTopicMessage";//查询 -博物馆 获取已绑定话题
    String SELECTHISTORYBOUNDTOPICMESSAGE_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYBOUNDTOPICMESSAGE_SPACE;

    String APPOTHER_NAME = "/appother";//其他
    String REGISTERNUM_NAME = "/registerNum";//注册人数
    /**
     * Joins APPOTHER_NAME and REGISTERNUM_NAME. Both are *_NAME constants, one holding the module
     * and one the action.
     */
    String REGISTERNUM_URL = BASE_URL + APPOTHER_NAME + REGISTERNUM_NAME;

    String SELECTHISTORYBOUNDTEMPLE_SPACE = "/selectHistoryBoundTemple";//查询 -博物馆 绑定祠堂
    String SELECTHISTORYBOUNDTEMPLE_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYBOUNDTEMPLE_SPACE;

    String SELECTHISTORYBOUNDFAMILY_SPACE = "/selectHistoryBoundFamily";//查询 -博物馆 绑定家族
    String SELECTHISTORYBOUNDFAMILY_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYBOUNDFAMILY_SPACE;

    String SELECTHISTORYBOUNDEBOOK_SPACE = "/selectHistoryBoundEbook";//查询 -博物馆 绑定书籍
    String SELECTHISTORYBOUNDEBOOK_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYBOUNDEBOOK_SPACE;

    String SELECTHISTORYTEMPLATELIST_SPACE = "/selectHistoryTemplateList";//查询 -模版 获取模版版面的设置
    String SELECTHISTORYTEMPLATELIST_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYTEMPLATELIST_SPACE;

    String INSERTHISTORYTEMPLATE_SPACE = "/insertHistoryTemplate";//执行 -模版 更改模版版面的绑定关系
    String INSERTHISTORYTEMPLATE_URL = BASE_URL + "/appUserOfficialHistory" + INSERTHISTORYTEMPLATE_SPACE;

    String SELECTHISTORYTYPELIST_SPACE = "/selectHistoryTypeList";//查询 -模版 获取 模版版本和历史主题title、背景等信息
    String SELECTHISTORYTYPELIST_URL = BASE_URL + "/appUserOfficialHistory" + SELECTHISTORYTYPELIST_SPACE;

    String SELECTPANELSMESSAGEBYPANELID_SPACE = "/selectPanelsMessageByPanelId";//查询 -模版 通过模版版面Id，获取版面的历史主页管理信息
    String SELECTPANELSMESSAGEBYPANELID_URL = BASE_URL + "/appUserPanels" + SELECTPANELSMESSAGEBYPANELID_SPACE;

    String SELECTPANELSTANDARD_SPACE = "/selectPanelStandard";//查询 -模版 获取模版版面的设置
    String SELECTPANELSTANDARD_URL = BASE_URL + APPUSERPANELS_NAME + SELECTPANELSTANDARD_SPACE;

    String DELETEPANELS_SPACE = "/deletePanels";//执行 -模版 删除
    String DELETEPANELS_URL = BASE_URL + APPUSERPANELS_NAME + DELETEPANELS_SPACE;

    String SELECTADVERTISMESSAGE_SPACE = "/selectAdvertisMessage";//查询 - 广告信息
    String SELECTADVERTISMESSAGE_URL = BASE_URL + "/appbannerphoto" + SELECTADVERTISMESSAGE_SPACE;

    String MOVEORDOWNGALARYITEM_SPACE = "/moveOrDownGalaryItem";//执行 -相册 模块，改变 相册 的位置
    String MOVEORDOWNGALARYITEM_URL = BASE_URL + APPUSERGALARY_NAME + MOVEORDOWNGALARYITEM_SPACE;

    String DELETEMEMBER_NAME = "/deleteMember";//执行 -家谱 删除成员
    String DELETEMEMBER_URL = BASE_URL + APPFAMILYUSER_NAME + DELETEMEMBER_NAME;

    String INSERTPRODUCT_SPACE = "/insertProduct";//执行 - 优选 添加商品
    String INSERTPRODUCT_URL = BASE_URL + "/appShopOrProduct" + INSERTPRODUCT_SPACE;

    String SELECTPRODUCTTYPE_SPACE = "/selectProductType";//查询 - 树 优选 查询商品一级类型
    String SELECTPRODUCTTYPE_URL = BASE_URL + "/appShopOrProduct" + SELECTPRODUCTTYPE_SPACE;

    String UPDATESHIPADDRESS_SPACE = "/updateShipAddress";//执行 - 优选 更新收货地址
    String UPDATESHIPADDRESS_URL = BASE_URL + "/appShopOrProduct" + UPDATESHIPADDRESS_SPACE;

    String SELECTSHIPADDRESSLIST_SPACE = "/selectShipAddressList";//查询 - 优选 查询收货地址列表
    String SELECTSHIPADDRESSLIST_URL = BASE_URL + "/appShopOrProduct" + SELECTSHIPADDRESSLIST_SPACE;

    String UPDATESHIPADDRESSISDEFULT_SPACE = "/updateShipAddressIsDefult";//执行 - 优选 设置默认收货地址
    String UPDATESHIPADDRESSISDEFULT_URL = BASE_URL + "/appShopOrProduct" + UPDATESHIPADDRESSISDEFULT_SPACE;

    String DELETEPRODUCT_SPACE = "/deleteProduct";//删除商品
    String DELETEPRODUCT_URL = BASE_URL + "/appShopOrProduct" + DELETEPRODUCT_SPACE;

    String SELECTPRODUCTCONTENT_SPACE = "/selectProductContent";//查询 - 优选 查询商品详细内容
    String SELECTPRODUCTCONTENT_URL = BASE_URL + "/appShopOrProduct" + SELECTPRODUCTCONTENT_SPACE;

    String SELECTPRODUCTBUYORSELLLIST_SPACE = "/selectProductBuyOrSellList";//查询 - 优选 获取商品
    String SELECTPRODUCTBUYORSELLLIST_URL = BASE_URL + "/appShopOrProduct" + SELECTPRODUCTBUYORSELLLIST_SPACE;

    String SELECTTHEMEANDDEFAULTMUSIC_SPACE = "/selectThemeAndDefaultMusic";//查询 - 视频播放时，通过视频或音频Id,获取视频或音频的主题和音乐

    String ELECTTHEMEANDDEFAULTMUSIC_URL = BASE_URL + "/appThemeMusic" + SELECTTHEMEANDDEFAULTMUSIC_SPACE;//查询 - 视频播放时，通过视频或音频Id,获取视频或音频的主题和音乐

    String SELECTRANKINVITEMESSAGE_SPACE = "/selectRankInviteMessage";//查询 - 树 获取 邀请码排名
    /**
     * Under "/appIntegarl", which is a different module value from "/appIntegarlSize" used by the
     * integral-detail and exchange URLs.
     */
    String SELECTRANKINVITEMESSAGE_URL = BASE_URL + "/appIntegarl" + SELECTRANKINVITEMESSAGE_SPACE;

    /**
     * Only an action segment; a module and a root are needed to form an address.
     */
    String PUBLICFAMILYLIST_SPACE = "/publicFamilyList";//家谱列表

    String DELETEACTIVITYSPONSOR_SPACE = "/deleteActivitySponsor";//执行 - 树 删除 主办方
    String DELETEACTIVITYSPONSOR_URL = BASE_URL + "/appActivity" + DELETEACTIVITYSPONSOR_SPACE;

    String EDITACTIVITYSPONSORID_SPACE = "/editActivitySponsorId";//查询 - 树 获取 编辑主办方 （用Id）
    String EDITACTIVITYSPONSORID_URL = BASE_URL + "/appActivity" + EDITACTIVITYSPONSORID_SPACE;

    String SELECTACTIVITYSPONSOR_SPACE = "/selectActivitySponsor";//查询 - 树 获取 主办方
    String SELECTACTIVITYSPONSOR_URL = BASE_URL + "/appActivity" + SELECTACTIVITYSPONSOR_SPACE;

    String UPDATEACTIVITYSPONSOR_SPACE = "/updateActivitySponsor";//执行 - 树 编辑主办方
    String UPDATEACTIVITYSPONSOR_URL = BASE_URL + "/appActivity" + UPDATEACTIVITYSPONSOR_SPACE;

    String INSERTACTIVITYSPONSOR_SPACE = "/insertActivitySponsor";//执行 - 树 添加主办方
    String INSERTACTIVITYSPONSOR_URL = BASE_URL + "/appActivity" + INSERTACTIVITYSPONSOR_SPACE;

    String INSERTACTIVITY_SPACE = "/insertActivity";//执行 - 树 添加活动
    String INSERTACTIVITY_URL = BASE_URL + "/appActivity" + INSERTACTIVITY_SPACE;

    String GIVEREWARDORDERSNUMBER_SPACE = "/giveRewardOrdersNumber";//查询 - 树 评价界面 打赏订单数量
    String GIVEREWARDORDERSNUMBER_URL = BASE_URL + "/appWeiXin" + GIVEREWARDORDERSNUMBER_SPACE;

    String SELECTHOMEUSERSEARCHLIST_SPACE = "/selectHomeUserSearchList";//查询 - 广场搜索 公共家谱和族谱树和家谱的成员搜索
    String SELECTHOMEUSERSEARCHLIST_URL = BASE_URL + "/appHome" + SELECTHOMEUSERSEARCHLIST_SPACE;

    String SELECTHOMESEARCHLIST_SPACE = "/selectHomeSearchList";//查询 - 广场搜索 观看历史纪念馆发现
    String SELECTHOMESEARCHLIST_URL = BASE_URL + "/appHome" + SELECTHOMESEARCHLIST_SPACE;

    String DELETETXSGTOPIC_SPACE = "/deleteTxsgTopic";//执行 - 删除话题
    String DELETETXSGTOPIC_URL = BASE_URL + "/appTxsgEvents" + DELETETXSGTOPIC_SPACE;

    String DELETETXSGEVENTS_SPACE = "/deleteTxsgEvents";//执行 - 删除活动
    String DELETETXSGEVENTS_URL = BASE_URL + "/appTxsgEvents" + DELETETXSGEVENTS_SPACE;

    String INSERTTXSGEVENTS_SPACE = "/insertTxsgEvents";//执行 - 在 铁树&社区 中 创建并参与一个作品
    String INSERTTXSGEVENTS_URL = BASE_URL + "/appTxsgEvents"+ INSERTTXSGEVENTS_SPACE;

    String SAVECUSTOMTHEMEMUSIC_SPACE = "/saveCustomThemeMusic";//执行 - 自定义话题背景音乐
    String SAVECUSTOMTHEMEMUSIC_URL = BASE_URL + "/appThemeMusic" + SAVECUSTOMTHEMEMUSIC_SPACE;

    String SELECTEVENTSPROJECT_SPACE = "/selectEventsProject";//查询 - 时光活动项目
    String SELECTEVENTSPROJECT_URL = BASE_URL +  "/appTxsgEvents" + SELECTEVENTSPROJECT_SPACE;

    String SELECTUSEREVENTSLIST_SPACE = "/selectUserEventsList";//查询 - 用户参与的时光活动
    String SELECTUSEREVENTSLIST_URL = BASE_URL +  "/appTxsgEvents" + SELECTUSEREVENTSLIST_SPACE;

    String SELECTEVENTSMESSAGE_SPACE = "/selectEventsMessage";//查询 - 树中 时光活动 详情
    String SELECTEVENTSMESSAGE_URL = BASE_URL +  "/appTxsgEvents" + SELECTEVENTSMESSAGE_SPACE;

    String SELECTFINDEVENTSLIST_SPACE = "/selectFindEventsList";//查询 - 树中 时光活动列表
    String SELECTFINDEVENTSLIST_URL = BASE_URL +  "/appTxsgEvents" + SELECTFINDEVENTSLIST_SPACE;

    String SELECTALLTHEMEMUSIC_SPACE = "/selectAllThemeMusic";//查询 - 全部主题音乐
    String SELECTALLTHEMEMUSIC_URL = BASE_URL + "/appThemeMusic" + SELECTALLTHEMEMUSIC_SPACE;

    String SELECTUSERPANELCONTENTAUTH_SPACE = "/selectUserPanelContentAuth";//查询 - 树中 查询用户 删除成员的权限
    String SELECTUSERPANELCONTENTAUTH_URL = BASE_URL + APPUSERPANELS_NAME + SELECTUSERPANELCONTENTAUTH_SPACE;

    String SELECTUSERPANELAUTH_SPACE = "/selectUserPanelAuth";//查询 - 树中 查询用户 添加成员的权限
    String SELECTUSERPANELAUTH_URL = BASE_URL + APPUSERPANELS_NAME + SELECTUSERPANELAUTH_SPACE;

    String UPDATEPANELS_SPACE = "/updatePanels";//执行 - 树中 更新版面信息
    String UPDATEPANELS_URL = BASE_URL + APPUSERPANELS_NAME + UPDATEPANELS_SPACE;

    String INSERTPANELS_SPACE = "/insertPanels";//执行 - 树中 添加版面信息
    String INSERTPANELS_URL = BASE_URL + APPUSERPANELS_NAME +INSERTPANELS_SPACE;

    String SELECTPANELSSEARCHLIST_SPACE = "/selectPanelsSearchList";//查询 - 树中 搜索家谱和版面
    String SELECTPANELSSEARCHLIST_URL = BASE_URL + APPUSERPANELS_NAME + SELECTPANELSSEARCHLIST_SPACE;

    String SELECTEVERYTHEMEALLMUSIC_SPACE = "/selectEveryThemeAllMusic";//查询 - 树中 滚轮主题库 的主题音乐选择
    String SELECTEVERYTHEMEALLMUSIC_URL = BASE_URL + "/appThemeMusic" + SELECTEVERYTHEMEALLMUSIC_SPACE;

    String APPVIPMEMBER_NAME = "/appVipMember";//vip模块

    /**
     * Module segment read by SELECTAPPINTEGRALDETILS_URL, INTEGARLEXCHANGE_URL and
     * INTEGRALEXCHANGEPROP_URL. SELECTINTEGARL_URL, USERINTEGRAL_URL and USERINTEGRALDETAILS_URL
     * spell the same value inline.
     */
    String APPINTEGARLSIZE_NAME = "/appIntegarlSize";//查询 - 树中 积分和道具

    String SELECTAPPINTEGRALDETILS_SPACE = "/selectAppIntegralDetils";//查询 - 树中 查看积分明细
    String SELECTAPPINTEGRALDETILS_URL = BASE_URL +APPINTEGARLSIZE_NAME+SELECTAPPINTEGRALDETILS_SPACE;

    String INTEGARLEXCHANGE_SPACE = "/integarlExchange";//执行 - 树中 金币兑换积分
    String INTEGARLEXCHANGE_URL = BASE_URL +APPINTEGARLSIZE_NAME+INTEGARLEXCHANGE_SPACE;

    String INTEGRALEXCHANGEPROP_SPACE = "/integralExchangeProp";//执行 - 树中 积分兑换道具
    String INTEGRALEXCHANGEPROP_URL = BASE_URL +APPINTEGARLSIZE_NAME+INTEGRALEXCHANGEPROP_SPACE;

    String SHAREINSERTINTEGARL_SPACE = "/shareInsertIntegarl";//执行 - 树中 分享成功
    String SHAREINSERTINTEGARL_URL = BASE_URL + "/appIntegarl" + SHAREINSERTINTEGARL_SPACE;

    String SELECTINTEGARLSORT_SPACE = "/selectIntegarlSort";//查询 - 树中 奖金排名
    String SELECTINTEGARLSORT_URL = BASE_URL + "/appIntegarl" + SELECTINTEGARLSORT_SPACE;

    String SELECTINTEGARL_SPACE = "/selectIntegarl";//查询 - 树中 积分和道具
    String SELECTINTEGARL_URL = BASE_URL + "/appIntegarlSize" + SELECTINTEGARL_SPACE;

    String USERINTEGRAL_SPACE = "/userIntegral";//查询 - 树中 积分和道具
    String USERINTEGRAL_URL = BASE_URL + "/appIntegarlSize" + USERINTEGRAL_SPACE;

    String USERINTEGRALDETAILS_SPACE = "/userIntegralDetails";//查询 - 树中 积分明细
    String USERINTEGRALDETAILS_URL = BASE_URL + "/appIntegarlSize" + USERINTEGRALDETAILS_SPACE;

    String SELECTMESSAGETYPECLASSIFYLIST_SPACE = "/selectMessageTypeClassifyList";//查询 - 消息的平台分类列表
    /**
     * Third reader of APPMESSAGETYPECLASSIFY_NAME. The two URLs after it share the module, so all
     * four message-classify addresses move together.
     */
    String SELECTMESSAGETYPECLASSIFYLIST_URL = BASE_URL + APPMESSAGETYPECLASSIFY_NAME + SELECTMESSAGETYPECLASSIFYLIST_SPACE;//公共消息的平台分类列表

    String SELECTMESSAGETOTALNUMBER_SPACE = "/selectMessageTotalNumber";//查询 - 消息的平台分类总数
    String SELECTMESSAGETOTALNUMBER_URL = BASE_URL + APPMESSAGETYPECLASSIFY_NAME + SELECTMESSAGETOTALNUMBER_SPACE;//公共消息的平台分类总数

    String SELECTMESSAGEDETAILLIST_SPACE = "/selectMessageDetailList";//查询 - 当前消息的平台分类下的直接消息列表
    String SELECTMESSAGEDETAILLIST_URL = BASE_URL + APPMESSAGETYPECLASSIFY_NAME + SELECTMESSAGEDETAILLIST_SPACE;//公共当前消息的平台分类下的直接消息列表

    String UPDATETEMPLE_SPACE = "/updateTemple";//更改祠堂
    /**
     * Reads APPFAMILYTEMPLE_NAME, so it follows edits to that constant, unlike the inline
     * family-temple URLs.
     */
    String UPDATETEMPLE_URL = BASE_URL + APPFAMILYTEMPLE_NAME + UPDATETEMPLE_SPACE;//更改祠堂

    String SELECTTXSGTOPICEVENTSPLAZASEARCHLIST_SPACE = "/selectTxsgTopicEventsPlazaSearchList";//查询 - 广场搜索式列表
    String SELECTTXSGTOPICEVENTSPLAZASEARCHLIST_URL = BASE_URL + "/appTxsgEvents" + SELECTTXSGTOPICEVENTSPLAZASEARCHLIST_SPACE;//查询 - 广场搜索式列表

    /**
     * Account-and-security module segment. It equals the literal in USEREDIT_URL,
     * SETUSERINCOMMON_URL and SETPOWERUSER_URL, which do not read it.
     */
    String APPUSEREDIT_NAME = "/appuseredit";//账户与安全
    String WXBOUNDPHONE_SPACE = "/WXBoundPhone";//绑定手机信息
    String WXBOUNDPHONE_URL = BASE_URL + APPUSEREDIT_NAME +WXBOUNDPHONE_SPACE ;//绑定手机信息
    String EDITWX_SPACE = "/editWX";//获取微信登录信息
    String EDITWX_URL = BASE_URL + APPUSEREDIT_NAME +EDITWX_SPACE ;//微信登录

    String ACCOUNTCOMPLETEMESSAGE_SPACE = "/accountCompleteMessage";//账户完成度
    String ACCOUNTCOMPLETEMESSAGE_URL = BASE_URL + APPUSEREDIT_NAME +ACCOUNTCOMPLETEMESSAGE_SPACE ;//账户完成度

    String SETACCOUNTMESSAGENUMBERONE_SPACE = "/setAccountMessageNumberOne";//绑定手机号任务状态
    /**
     * The first four account-task URLs sit under "/appHistoriographerOrders", spelled inline. The
     * fifth, SETACCOUNTMESSAGENUMBERFIVE_URL, sits under APPUSEREDIT_NAME, so the five tasks do
     * not share a module.
     */
    String SETACCOUNTMESSAGENUMBERONE_URL = BASE_URL + "/appHistoriographerOrders" +SETACCOUNTMESSAGENUMBERONE_SPACE ;//绑定手机号任务状态

    String SETACCOUNTMESSAGENUMBERTWO_SPACE = "/setAccountMessageNumberTwo";//绑定家族头像任务状态
    String SETACCOUNTMESSAGENUMBERTWO_URL = BASE_URL + "/appHistoriographerOrders" +SETACCOUNTMESSAGENUMBERTWO_SPACE ;//绑定家族头像任务状态

    String SETACCOUNTMESSAGENUMBERTHREE_SPACE = "/setAccountMessageNumberThree";//绑定邮箱任务状态
    String SETACCOUNTMESSAGENUMBERTHREE_URL = BASE_URL + "/appHistoriographerOrders" +SETACCOUNTMESSAGENUMBERTHREE_SPACE ;//绑定邮箱任务状态

    String SETACCOUNTMESSAGENUMBERFOUR_SPACE = "/setAccountMessageNumberFour";//绑定生平故事任务状态
    String SETACCOUNTMESSAGENUMBERFOUR_URL = BASE_URL + "/appHistoriographerOrders" +SETACCOUNTMESSAGENUMBERFOUR_SPACE ;//绑定生平故事任务状态

    String SETACCOUNTMESSAGENUMBERFIVE_SPACE = "/setAccountMessageNumberFive";//完善空间信息
    String SETACCOUNTMESSAGENUMBERFIVE_URL = BASE_URL + APPUSEREDIT_NAME +SETACCOUNTMESSAGENUMBERFIVE_SPACE ;

    /**
     * Module and action are in one literal, with no segment constant for the action.
     */
    String SHARETXSGEVENTS_URL = BASE_URL +  "/appTxsgEvents/shareTxsgEvents";

    String INSERTUSERENGAGEMENT_SPACE = "/insertUserEngagement";//参与活动接口
    String INSERTUSERENGAGEMENT_URL = BASE_URL +  "/appActivity"+INSERTUSERENGAGEMENT_SPACE ;

    String INSERTSUBSCRIBERMESSAGE_SPACE = "/insertSubscriberMessage";//插入订阅者本身信息
    /**
     * "/appSubscriber" is inline in every subscriber URL, although APPSUBSCRIBER_NAME in the
     * module block holds the same value.
     */
    String INSERTSUBSCRIBERMESSAGE_URL = BASE_URL +  "/appSubscriber"+INSERTSUBSCRIBERMESSAGE_SPACE ;

    String SELECTLINKMAN_SPACE = "/selectLinkMan";//查询订阅者联系人信息
    String SELECTLINKMAN_URL = BASE_URL +  "/appSubscriber"+SELECTLINKMAN_SPACE ;

    String SELECTACTIVITYACCOUNTALLACTIVITY_SPACE = "/selectActivityAccountAllActivity";//查看自己创建的所有活动接口
    String SELECTACTIVITYACCOUNTALLACTIVITY_URL = BASE_URL +  "/appActivity"+SELECTACTIVITYACCOUNTALLACTIVITY_SPACE ;

    String SELECTAUTHMESSAGE_SPACE = "/selectAuthMessage";//获取订阅者需填写信息
    String SELECTAUTHMESSAGE_URL = BASE_URL +  "/appSubscriber"+SELECTAUTHMESSAGE_SPACE ;

    String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE = "/selectProvinceOrCityDistrictOrCountyCode";//获取省市或者区
    String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_URL = BASE_URL +  "/appSubscriber"+SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE ;

    String SELECTACTIVITYMESSAGE_SPACE = "/selectActivityMessage";//获取单个活动的内容
    String SELECTACTIVITYMESSAGE_URL = BASE_URL +  "/appActivity"+SELECTACTIVITYMESSAGE_SPACE ;

    String SELECTNUMBERMESSAGE_SPACE = "/selectNumberMessage";//获取个人中心的消息
    String SELECTNUMBERMESSAGE_URL = BASE_URL +  "/appSubscriber"+SELECTNUMBERMESSAGE_SPACE ;

    String BALANCEPAYPREPAYORDER_SPACE = "/balancePayPrepayOrder";//支付预下单
    String BALANCEPAYPREPAYORDER_URL = BASE_URL +  "/appPay"+BALANCEPAYPREPAYORDER_SPACE ;


    String GETTIMEEVENT_NAME = "/getTimeEvent";//应用侧，添加时光尺项目的接口
    String GETTIMEEVENT_URL = BASE_URL +  "/appStory"+GETTIMEEVENT_NAME ;

    String QINIUYUNDOMAIN_SPACE = "/qiNiuYunDomain";//查询七牛域名
    String QINIUYUNDOMAIN_URL = BASE_URL +  "/appnotice"+QINIUYUNDOMAIN_SPACE ;

    String ACTIVITYREGISTER_SPACE="/activityRegister ";//活动注册
    String ACTIVITYREGISTER_URL = BASE_URL + APPREGISTER_NAME + ACTIVITYREGISTER_SPACE;//活动注册

    String ACTIVITYLOGIN_SPACE = "/activityLogin";//活动登录
    String ACTIVITYLOGIN_URL = BASE_URL +  APPLOGIN_NAME+ACTIVITYLOGIN_SPACE ;

    String CREATESHIPADDRESS_SPACE = "/createShipAddress";//添加收货地址
    String CREATESHIPADDRESS_URL = BASE_URL + "/appShopOrProduct"+CREATESHIPADDRESS_SPACE ;


    String CREATEPRODUCTORDERS_SPACE = "/createProductOrders";//产生订单
    /**
     * Product orders are created under "/appWeiXin" but cancelled and modified under
     * "/appShopOrProduct". One order's lifecycle spans both modules.
     */
    String CREATEPRODUCTORDERS_URL = BASE_URL + "/appWeiXin"+CREATEPRODUCTORDERS_SPACE ;

    String CANCELPRODUCTORDERS_SPACE = "/cancelProductOrders";//取消订单，或删除
    String CANCELPRODUCTORDERS_URL = BASE_URL + "/appShopOrProduct"+CANCELPRODUCTORDERS_SPACE ;

    String UPDATEPRODUCTORDERSMESSAGE_SPACE = "/updateProductOrdersMessage";//修改订单
    String UPDATEPRODUCTORDERSMESSAGE_URL = BASE_URL + "/appShopOrProduct"+UPDATEPRODUCTORDERSMESSAGE_SPACE ;

    String DELETEORDER_SPACE = "/deleteOrder";//删除订单
    String DELETEORDER_URL = BASE_URL + "/appWeiXin"+DELETEORDER_SPACE ;

    String CREATEBUYPRODUCTORDERS_SPACE = "/createBuyProductOrders";//创建购买商品的订单
    String CREATEBUYPRODUCTORDERS_URL = BASE_URL + "/appWeiXin"+CREATEBUYPRODUCTORDERS_SPACE ;

    String REMINDSELLERPRODUCT_SPACE = "/remindSellerProduct";//提醒商家商品
    String REMINDSELLERPRODUCT_URL =BASE_URL +  "/appShopOrProduct"+REMINDSELLERPRODUCT_SPACE ;

    String UPDATEPROMOTIONALMESSAGE_SPACE = "/updatePromotionalMessage";//更改馆的卖点信息
    String UPDATEPROMOTIONALMESSAGE_URL =BASE_URL +  APPUSEROFFICIALHISTORY_NAME+UPDATEPROMOTIONALMESSAGE_SPACE ;

    String SELECTPROMOTIONALMESSAGE_SPACE = "/selectPromotionalMessage";//查询馆的卖点明细
    String SELECTPROMOTIONALMESSAGE_URL =BASE_URL +  APPUSEROFFICIALHISTORY_NAME+SELECTPROMOTIONALMESSAGE_SPACE ;

    String SELECTCHARGESTANDARD_SPACE = "/selectChargeStandard";//查询收费标准
    String SELECTCHARGESTANDARD_URL =BASE_URL +  APPUSEROFFICIALHISTORY_NAME+SELECTCHARGESTANDARD_SPACE ;

    String INSERTDEFAULTPANELS_SPACE = "/insertDefaultPanels";//插入默认的博物馆
    String INSERTDEFAULTPANELS_URL =BASE_URL +  APPUSERPANELS_NAME+INSERTDEFAULTPANELS_SPACE ;

    String SELECTPRIZEWORKS_SPACE = "/selectPrizeWorks";//查询活动的获奖作品
    String SELECTPRIZEWORKS_URL =BASE_URL +  "/appActivity"+SELECTPRIZEWORKS_SPACE ;

    /**
     * Activity module segment read by the activity URLs after the module block. Earlier activity
     * URLs spell "/appActivity" inline.
     */
    String APPACTIVITY_NAME= "/appActivity";//活动模块 公共

    String SELECTPUBLICGALARY_SPACE = "/selectPublicGalary";//查询照片盒子

    /**
     * Module and action are inline; no constants exist for "/appShareWeiXin" or its action.
     */
    String CREATESHORTSHAREURL_URL =BASE_URL +  "/appShareWeiXin"+"/createShortShareUrl" ;//创建短链接

    String SGIN_URL = BASE_URL + "/appfile" + "/sgin";//签名

    String SELECTCOMPANYHISTORYDEFAULT_SPACE = "/selectCompanyHistoryDefault";//企业官方历史
    String SELECTCOMPANYHISTORYDEFAULT_URL =BASE_URL +  "/appUserOfficialHistory"+SELECTCOMPANYHISTORYDEFAULT_SPACE ;//企业官方历史

    String SELECTHISTORIOGRAPHERORDERSMESSAGE_SPACE = "/selectHistoriographerOrdersMessage";//查询史官订单信息
    String SELECTHISTORIOGRAPHERORDERSMESSAGE_URL =BASE_URL +  APPHISTORIOGRAPHERORDERS_NAME+SELECTHISTORIOGRAPHERORDERSMESSAGE_SPACE ;

    String PUBLICVIDEOLIST_SPACE = "/publicVideoList";//查询第一级 分类列表

    String STSTOKEN_SPACE = "/STSToken";//获取STS token
    /**
     * Under APPMYVIDEO_NAME, so it moves with the user-video module, not with PUBLIC_VIDEO_NAME.
     */
    String STSTOKEN_URL =BASE_URL +   APPMYVIDEO_NAME + STSTOKEN_SPACE ;

    String SEARCHCOMPANYDOMAIN_SPACE = "/searchCompanyDomain" ;// 查看是否有同名域名
    /**
     * Spells "/appCompany" inline, the value APPCOMPANY_NAME also holds. REGISTERCOMPANYDOMAIN_URL
     * does the same.
     */
    String EARCHCOMPANYDOMAIN_URL = BASE_URL + "/appCompany" + SEARCHCOMPANYDOMAIN_SPACE ;// 查看是否有同名域名

    String SELECTPUBLICSTORY_NAME = "/selectPublicStory" ;// 故事大类列表包含推荐和故事
    String SELECTPUBLICSTORY_URL = BASE_URL + "/appStory" + SELECTPUBLICSTORY_NAME ;// 故事大类列表包含推荐和故事

    String CREATEHISTORYORDER_SPACE = "/createHistoryOrder" ;// 生成订单
    String CREATEHISTORYORDER_URL = BASE_URL + "/appHistoriographerOrders" + CREATEHISTORYORDER_SPACE ;// 生成订单

    String SELECTALLORDERS_SPACE = "/selectAllOrders" ;// 查询所有订单
    /**
     * Spells the order module inline, although APPHISTORIOGRAPHERORDERS_NAME was declared far
     * above with the same value.
     */
    String SELECTALLORDERS_URL = BASE_URL + "/appHistoriographerOrders" + SELECTALLORDERS_SPACE ;// 通过用户token, 获取用户自己发起的所有的订单,按从用户视角的订单状态分类返回

    // 模块名
    String APPANCESTRALTEMPLETRIBUTE_NAME = "/appAncestralTempleTribute";
    /**
     * This block comes after the many URLs that spell the same module values inline, so only
     * initializers below it can read these names. Editing one here does not touch the inline
     * copies above.
     */
    String APPANCESTRALTEMPLE_NAME = "/appAncestralTemple";
    String APPATTENTION_NAME = "/appAttention";
    String APPCOMMENT_NAME = "/appComment";
    String APPCOMMONHISTORYRECORD_NAME = "/appCommonHistoryRecord";
    String APPCOMMONHISTORY_NAME = "/appCommonHistory";
    String APPGIVEREWARD_NAME = "/appGiveReward";
    String APPINTEGARL_NAME = "/appIntegarl";
    String APPSHOPORPRODUCT_NAME = "/appShopOrProduct";
    String APPSIGN_NAME = "/appSign";
    String APPSPACESIZE_NAME = "/appSpaceSize";
    String APPSTORY_NAME = "/appStory";
    String APPSUBSCRIBER_NAME = "/appSubscriber";
    /**
     * "/appTempleTribute" and "/appAncestralTempleTribute" are different modules.
     * GETTEMPLEPROP_URL, GETTEMPLETRIBUTE_URL and SELECTTEMPLETRIBUTE_URL use this one, and the
     * buy-record, time, kind and tribute-list URLs use the other.
     */
    String APPTEMPLETRIBUTE_NAME = "/appTempleTribute";
    String APPTEMPLE_NAME = "/appTemple";
    String APPTHANK_NAME = "/appThank";
    String APPTHEMEMUSIC_NAME = "/appThemeMusic";
    String APPTXSGEVENTS_NAME = "/appTxsgEvents";
    String APPUSERCOLLECTTHEMEMUSIC_NAME = "/appUserCollectThemeMusic";

    String ABOUT_NAME = "/about";//关于
    String ABOUT_URL = BASE_URL + APPNOTICE_NAME + ABOUT_NAME;

    String UPDATESPACE = "/update";//修改密码
    /**
     * Resolves to BASE_URL followed by "/applogin/update". This is a different action from
     * UPDATEPASSWORD_URL, which ends in "/updatepassword" under the same module.
     */
    String MODIFYPWD_URL = BASE_URL + APPLOGIN_NAME + UPDATESPACE;

    String GETVERIFICATION_SPACE = "/getVerification";//获取验证码
    String GETVERIFICATION_URL = BASE_URL + APPREGISTER_NAME + GETVERIFICATION_SPACE;

    String MEMBEREDIT_SPACE = "/memberedit";
    String MEMBEREDIT_URL = BASE_URL + APPUSEREDIT_NAME + MEMBEREDIT_SPACE;

    String UPDATEBACKGROUNDIMAGE_SPACE = "/updateBackgroundImage";//更新背景图
    String UPDATEBACKGROUNDIMAGE_URL = BASE_URL + APPUSEREDIT_NAME + UPDATEBACKGROUNDIMAGE_SPACE;

    String GETFAMILYTREE_SPACE = "/getFamilyTree";
    /**
     * Despite the module-like name, this is a full address: BASE_URL followed by
     * "/appFamilyTree/getFamilyTree".
     */
    String APPFAMILYTREE_URL = BASE_URL + APPFAMILYTREE_NAME + GETFAMILYTREE_SPACE;

    String GETFAMILYTREECONTENT_SPACE = "/getFamilyTreeContent";
    String GETFAMILYTREECONTENT_URL = BASE_URL + APPFAMILYTREE_NAME + GETFAMILYTREECONTENT_SPACE;

    String GETTEMPLEMEMBER_SPACE = "/getTempleMember";
    /**
     * Also a full address despite its name: APPFAMILYTEMPLE_NAME followed by "/getTempleMember".
     */
    String APPFAMILYTEMPLE_URL = BASE_URL + APPFAMILYTEMPLE_NAME + GETTEMPLEMEMBER_SPACE;

    String GETDIEMEMBER_SPACE = "/getDieMember";
    String GETDIEMEMBER_URL = BASE_URL + APPFAMILYTEMPLE_NAME + GETDIEMEMBER_SPACE;

    String DELETESTORY_NAME = "/deleteStory";//删除故事
    String DELETESTORY_URL = BASE_URL + APPSTORY_NAME + DELETESTORY_NAME;

    String UPDATEMEMBERSTORY_NAME = "/updateMemberStory";//更新成员故事
    String UPDATEMEMBERSTORY_URL = BASE_URL + APPSTORY_NAME + UPDATEMEMBERSTORY_NAME;

    String DELETEUSERBOOK_SPACE = "/deleteUserBook";//删除个人书籍
    String DELETEUSERBOOK__URL = BASE_URL + APPMYUSERBOOK_NAME + DELETEUSERBOOK_SPACE;

    String DELETENOTUPLOADVIDEO_SPACE = "/deleteNotUploadVideo";
    String DELETENOTUPLOADVIDEO_URL = BASE_URL + APPMYVIDEO_NAME + DELETENOTUPLOADVIDEO_SPACE;

    String DELETEVIDEOMESSAGE_SPACE = "/deleteVideoMessage";
    String DELETEVIDEOMESSAGE_URL = BASE_URL + APPMYVIDEO_NAME + DELETEVIDEOMESSAGE_SPACE;

    String FINDUSERVIDEOINFO_SPACE = "/findUserVideoInFo";
    String FINDUSERVIDEOINFO_URL = BASE_URL + APPMYVIDEO_NAME + FINDUSERVIDEOINFO_SPACE;

    String SELECTNOTUPLOADVIDEOUUID_SPACE = "/selectNotUploadVideoUUID";
    String SELECTNOTUPLOADVIDEOUUID_URL = BASE_URL + APPMYVIDEO_NAME + SELECTNOTUPLOADVIDEOUUID_SPACE;

    String SELECTVIDEOORAUDIOPLAYURL_SPACE = "/selectVideoOrAudioPlayUrl";
    String SELECTVIDEOORAUDIOPLAYURL_URL = BASE_URL + APPMYVIDEO_NAME + SELECTVIDEOORAUDIOPLAYURL_SPACE;

    String SELECTVIDEOBEANDETAIL_SPACE = "/selectVideoBeanDetail";
    /**
     * Under PUBLIC_VIDEO_NAME ("/appvideo"), while the neighbouring video URLs above it use
     * APPMYVIDEO_NAME.
     */
    String SELECTVIDEOBEANDETAIL_URL = BASE_URL + PUBLIC_VIDEO_NAME + SELECTVIDEOBEANDETAIL_SPACE;

    String GALARYCONTENT_SPACE = "/galaryContent";
    String GALARYCONTENT_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + GALARYCONTENT_SPACE;

    String SELECTGALARYBEANDETAIL_SPACE = "/selectGalaryBeanDetail";
    String SELECTGALARYBEANDETAIL_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + SELECTGALARYBEANDETAIL_SPACE;

    String UPDATEGALARYPHOTO_SPACE = "/updateGalaryPhoto";
    String UPDATEGALARYPHOTO_URL = BASE_URL + APPUSERGALARY_NAME + UPDATEGALARYPHOTO_SPACE;

    String CANCELUSERCOLLECT_SPACE = "/cancelUserCollect";
    String CANCELUSERCOLLECT_URL = BASE_URL + APPUSERCOLLECT_NAME + CANCELUSERCOLLECT_SPACE;

    String COLLECTBOOK_SPACE = "/collectBook";
    String COLLECTBOOK_URL = BASE_URL + APPUSERCOLLECT_NAME + COLLECTBOOK_SPACE;

    String CHARGEPREPAIDORDER_SPACE = "/chargePrepaidOrder";
    /**
     * From here the WeiXin-module URLs read APPWEIXIN_NAME, so they follow edits to it, unlike the
     * inline ones earlier.
     */
    String CHARGEPREPAIDORDER_URL = BASE_URL + APPWEIXIN_NAME + CHARGEPREPAIDORDER_SPACE;

    String CREATEBUYHISTORYORDER_SPACE = "/createBuyHistoryOrder";
    String CREATEBUYHISTORYORDER_URL = BASE_URL + APPWEIXIN_NAME + CREATEBUYHISTORYORDER_SPACE;

    String SELECTNUMBER_SPACE = "/selectNumber";
    String SELECTNUMBER_URL = BASE_URL + APPWEIXIN_NAME + SELECTNUMBER_SPACE;

    String CREATEHISTORIOGRAPHEREVALUATE_SPACE = "/createHistoriographerEvaluate";
    String CREATEHISTORIOGRAPHEREVALUATE_URL = BASE_URL + APPHISTORIOGRAPHERORDERS_NAME + CREATEHISTORIOGRAPHEREVALUATE_SPACE;

    String SELECTBALANCEMONEY_SPACE = "/selectBalanceMoney";
    String SELECTBALANCEMONEY_URL = BASE_URL + APPHISTORIOGRAPHERORDERS_NAME + SELECTBALANCEMONEY_SPACE;

    String SELECTCONTRACTMESSAGE_SPACE = "/selectContractMessage";
    String SELECTCONTRACTMESSAGE_URL = BASE_URL + APPHISTORIOGRAPHERORDERS_NAME + SELECTCONTRACTMESSAGE_SPACE;

    String SELECTTRANSACTIONRECORD_SPACE = "/selectTransactionRecord";
    String SELECTTRANSACTIONRECORD_URL = BASE_URL + APPHISTORIOGRAPHERORDERS_NAME + SELECTTRANSACTIONRECORD_SPACE;

    String WAITUSERCOMPLETION_SPACE = "/waitUserCompletion";
    String WAITUSERCOMPLETION_URL = BASE_URL + APPHISTORIOGRAPHERORDERS_NAME + WAITUSERCOMPLETION_SPACE;

    String SELECTHISTORYGRADE_SPACE = "/selectHistoryGrade";
    String SELECTHISTORYGRADE_URL = BASE_URL + APPHISTORIOGRAPHER_NAME + SELECTHISTORYGRADE_SPACE;

    String SELECTRECOMMENDLIST_SPACE = "/selectRecommendList";
    String SELECTRECOMMENDLIST_URL = BASE_URL + APPHISTORIOGRAPHER_NAME + SELECTRECOMMENDLIST_SPACE;

    String USERAPPLYGRADE_SPACE = "/userApplyGrade";
    String USERAPPLYGRADE_URL = BASE_URL + APPHISTORIOGRAPHER_NAME + USERAPPLYGRADE_SPACE;

    String DELETEBOUNDTOPICMESSAGE_SPACE = "/deleteBoundTopicMessage";
    String DELETEBOUNDTOPICMESSAGE_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + DELETEBOUNDTOPICMESSAGE_SPACE;

    String DELETEPROMOTIONALMESSAGE_SPACE = "/deletePromotionalMessage";
    String DELETEPROMOTIONALMESSAGE_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + DELETEPROMOTIONALMESSAGE_SPACE;

    String SELECTIFEXISTHISTORY_SPACE = "/selectIfExistHistory";
    String SELECTIFEXISTHISTORY_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + SELECTIFEXISTHISTORY_SPACE;

    String SELECTPUBLICOFFICIALHISTORYLIST_SPACE = "/selectPublicOfficialHistoryList";
    String SELECTPUBLICOFFICIALHISTORYLIST_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + SELECTPUBLICOFFICIALHISTORYLIST_SPACE;

    String SELECTPUBLICRECOMMENDMESSAGE_SPACE = "/selectPublicRecommendMessage";
    String SELECTPUBLICRECOMMENDMESSAGE_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + SELECTPUBLICRECOMMENDMESSAGE_SPACE;

    String SELECTRECOMMENDHISTORY_SPACE = "/selectRecommendHistory";
    String SELECTRECOMMENDHISTORY_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + SELECTRECOMMENDHISTORY_SPACE;

    String ADDCONTENTTOTHEBOARD_SPACE = "/addContentToTheBoard";
    String ADDCONTENTTOTHEBOARD_URL = BASE_URL + APPUSERPANELS_NAME + ADDCONTENTTOTHEBOARD_SPACE;

    String GODOWNINHISTORY_SPACE = "/goDownInHistory";
    String GODOWNINHISTORY_URL = BASE_URL + APPUSERPANELS_NAME + GODOWNINHISTORY_SPACE;

    String INSERTANDNEWPANELS_SPACE = "/insertAndNewPanels";
    String INSERTANDNEWPANELS_URL = BASE_URL + APPUSERPANELS_NAME + INSERTANDNEWPANELS_SPACE;

    String MOVEDOWNPANELS_SPACE = "/moveDownPanels";
    String MOVEDOWNPANELS_URL = BASE_URL + APPUSERPANELS_NAME + MOVEDOWNPANELS_SPACE;

    String REPLACECONTENTTOTHEBOARD_SPACE = "/replaceContentToTheBoard";
    String REPLACECONTENTTOTHEBOARD_URL = BASE_URL + APPUSERPANELS_NAME + REPLACECONTENTTOTHEBOARD_SPACE;

    String SELECTDOWNPANELSLIST_SPACE = "/selectDownPanelsList";
    String SELECTDOWNPANELSLIST_URL = BASE_URL + APPUSERPANELS_NAME + SELECTDOWNPANELSLIST_SPACE;

    String SELECTKEY_SPACE = "/selectKey";
    String SELECTKEY_URL = BASE_URL + APPUSERPANELS_NAME + SELECTKEY_SPACE;

    String ANCESTRALTEMPLEMOVEDOWNMESSAGE_SPACE = "/ancestralTempleMoveDownMessage";
    /**
     * The ancestral-temple URLs in this group read APPANCESTRALTEMPLE_NAME.
     * SELECTTEMPLEMEMBER20200923_URL, SELECTFAMILYANCESTRALTEMPLELIST_URL and
     * SELECTANCESTRALTEMPLELIST_URL spell it inline.
     */
    String ANCESTRALTEMPLEMOVEDOWNMESSAGE_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + ANCESTRALTEMPLEMOVEDOWNMESSAGE_SPACE;

    String DELETEANCESTRALTEMPLEMESSAGE_SPACE = "/deleteAncestralTempleMessage";
    String DELETEANCESTRALTEMPLEMESSAGE_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + DELETEANCESTRALTEMPLEMESSAGE_SPACE;

    String INSERTANCESTRALTEMPLEHALLROW_SPACE = "/insertAncestralTempleHallRow";
    String INSERTANCESTRALTEMPLEHALLROW_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + INSERTANCESTRALTEMPLEHALLROW_SPACE;

    String INSERTANCESTRALTEMPLEMESSAGE_SPACE = "/insertAncestralTempleMessage";
    String INSERTANCESTRALTEMPLEMESSAGE_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + INSERTANCESTRALTEMPLEMESSAGE_SPACE;

    String SELECTANCESTRALTEMPLEHALLROWLIST_SPACE = "/selectAncestralTempleHallRowList";
    String SELECTANCESTRALTEMPLEHALLROWLIST_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + SELECTANCESTRALTEMPLEHALLROWLIST_SPACE;

    String UPDATEANCESTRALTEMPLEMESSAGE_SPACE = "/updateAncestralTempleMessage";
    String UPDATEANCESTRALTEMPLEMESSAGE_URL = BASE_URL + APPANCESTRALTEMPLE_NAME + UPDATEANCESTRALTEMPLEMESSAGE_SPACE;

    String SELECTTEMPLETRIBUTEBUYRECORDLIST_SPACE = "/selectTempleTributeBuyRecordList";
    String SELECTTEMPLETRIBUTEBUYRECORDLIST_URL = BASE_URL + APPANCESTRALTEMPLETRIBUTE_NAME + SELECTTEMPLETRIBUTEBUYRECORDLIST_SPACE;

    String SELECTTEMPLETRIBUTETIME_SPACE = "/selectTempleTributeTime";
    String SELECTTEMPLETRIBUTETIME_URL = BASE_URL + APPANCESTRALTEMPLETRIBUTE_NAME + SELECTTEMPLETRIBUTETIME_SPACE;

    String SELECTTRIBUTEKINDLIST_SPACE = "/selectTributeKindList";
    String SELECTTRIBUTEKINDLIST_URL = BASE_URL + APPANCESTRALTEMPLETRIBUTE_NAME + SELECTTRIBUTEKINDLIST_SPACE;

    String SELECTTRIBUTELIST_SPACE = "/selectTributeList";
    String SELECTTRIBUTELIST_URL = BASE_URL + APPANCESTRALTEMPLETRIBUTE_NAME + SELECTTRIBUTELIST_SPACE;

    String GETTEMPLEPROP_SPACE = "/getTempleProp";
    String GETTEMPLEPROP_URL = BASE_URL + APPTEMPLETRIBUTE_NAME + GETTEMPLEPROP_SPACE;

    String GETTEMPLETRIBUTE_SPACE = "/getTempleTribute";
    String GETTEMPLETRIBUTE_URL = BASE_URL + APPTEMPLETRIBUTE_NAME + GETTEMPLETRIBUTE_SPACE;

    String SELECTTEMPLETRIBUTE_SPACE = "/selectTempleTribute";
    String SELECTTEMPLETRIBUTE_URL = BASE_URL + APPTEMPLETRIBUTE_NAME + SELECTTEMPLETRIBUTE_SPACE;

    String SELECTPUBLICTEMPLELIST_SPACE = "/selectPublicTempleList";
    String SELECTPUBLICTEMPLELIST_URL = BASE_URL + APPTEMPLE_NAME + SELECTPUBLICTEMPLELIST_SPACE;

    String SELECTTEMPLEMESSAGE_SPACE = "/selectTempleMessage";
    String SELECTTEMPLEMESSAGE_URL = BASE_URL + APPTEMPLE_NAME + SELECTTEMPLEMESSAGE_SPACE;

    String SELECTTEMPLETRIBUTEHISTORY_SPACE = "/selectTempleTributeHistory";
    String SELECTTEMPLETRIBUTEHISTORY_URL = BASE_URL + APPTEMPLE_NAME + SELECTTEMPLETRIBUTEHISTORY_SPACE;

    String SELECTTEMPLETRIBUTETOPIC_SPACE = "/selectTempleTributeTopic";
    String SELECTTEMPLETRIBUTETOPIC_URL = BASE_URL + APPTEMPLE_NAME + SELECTTEMPLETRIBUTETOPIC_SPACE;

    String SELECTTEMPLEUSERCOLLECTLIST_SPACE = "/selectTempleUserCollectList";
    String SELECTTEMPLEUSERCOLLECTLIST_URL = BASE_URL + APPTEMPLE_NAME + SELECTTEMPLEUSERCOLLECTLIST_SPACE;

    String SELECTTEMPLEUSERSORT_SPACE = "/selectTempleUserSort";
    String SELECTTEMPLEUSERSORT_URL = BASE_URL + APPTEMPLE_NAME + SELECTTEMPLEUSERSORT_SPACE;

    String SELECTUSERISCOLLECTTEMPLE_SPACE = "/selectUserIsCollectTemple";
    String SELECTUSERISCOLLECTTEMPLE_URL = BASE_URL + APPTEMPLE_NAME + SELECTUSERISCOLLECTTEMPLE_SPACE;

    String SELECTUSERORATTENTIONTEMPLELIST_SPACE = "/selectUserOrAttentionTempleList";
    String SELECTUSERORATTENTIONTEMPLELIST_URL = BASE_URL + APPTEMPLE_NAME + SELECTUSERORATTENTIONTEMPLELIST_SPACE;

    String SELECTATTENTIONLIST_SPACE = "/selectAttentionList";
    String SELECTATTENTIONLIST_URL = BASE_URL + APPATTENTION_NAME + SELECTATTENTIONLIST_SPACE;
    /**
     * Same action segment as SELECTATTENTIONLIST_URL but under APPSIGN_NAME, so the two constants
     * reach different modules with one action name.
     */
    String APPSIGN_SELECTATTENTIONLIST_URL = BASE_URL + APPSIGN_NAME + SELECTATTENTIONLIST_SPACE;

    String SELECTACCOUNTATTENTIONMESSAGE_SPACE = "/selectAccountAttentionMessage";
    String SELECTACCOUNTATTENTIONMESSAGE_URL = BASE_URL + APPATTENTION_NAME + SELECTACCOUNTATTENTIONMESSAGE_SPACE;

    String SELECTATTENTIONTIMEEVENTLIST_SPACE = "/selectAttentionTimeeventList";
    String SELECTATTENTIONTIMEEVENTLIST_URL = BASE_URL + APPATTENTION_NAME + SELECTATTENTIONTIMEEVENTLIST_SPACE;

    String SELECTFANSLIST_SPACE = "/selectFansList";
    String SELECTFANSLIST_URL = BASE_URL + APPATTENTION_NAME + SELECTFANSLIST_SPACE;

    String SELECTHISTORYUSEREVALUATE_SPACE = "/selectHistoryUserEvaluate";
    String SELECTHISTORYUSEREVALUATE_URL = BASE_URL + APPATTENTION_NAME + SELECTHISTORYUSEREVALUATE_SPACE;

    String SELECTVISITORLIST_SPACE = "/selectVisitorList";
    String SELECTVISITORLIST_URL = BASE_URL + APPATTENTION_NAME + SELECTVISITORLIST_SPACE;

    String DELETECOMMENTORREPLY_SPACE = "/deleteCommentOrReply";
    String DELETECOMMENTORREPLY_URL = BASE_URL + APPCOMMENT_NAME + DELETECOMMENTORREPLY_SPACE;

    String SELECTUSERAUTH_SPACE = "/selectUserAuth";
    String SELECTUSERAUTH_URL = BASE_URL + APPCOMMONHISTORY_NAME + SELECTUSERAUTH_SPACE;

    String SELECTGIVEREWARDMESSAGELIST_SPACE = "/selectGiveRewardMessageList";
    String SELECTGIVEREWARDMESSAGELIST_URL = BASE_URL + APPGIVEREWARD_NAME + SELECTGIVEREWARDMESSAGELIST_SPACE;

    String SELECTGIVEREWARDMESSAGE_SPACE = "/selectGiveRewardMessage";
    String SELECTGIVEREWARDMESSAGE_URL = BASE_URL + APPGIVEREWARD_NAME + SELECTGIVEREWARDMESSAGE_SPACE;

    String APPLYDRAWBACK_SPACE = "/applyDrawBack";//申请退款
    String APPLYDRAWBACK_URL = BASE_URL + APPSHOPORPRODUCT_NAME + APPLYDRAWBACK_SPACE;

    String DELETESHIPADDRESS_SPACE = "/deleteShipAddress";//删除收货地址
    String DELETESHIPADDRESS_URL = BASE_URL + APPSHOPORPRODUCT_NAME + DELETESHIPADDRESS_SPACE;

    String SELECTPROJECTTYPELIST_SPACE = "/selectProjectTypeList";
    String SELECTPROJECTTYPELIST_URL = BASE_URL + APPSHOPORPRODUCT_NAME + SELECTPROJECTTYPELIST_SPACE;

    String SEARCH_SELECTSHOPORPRODUCTMESSAGE_SPACE = "/selectShopOrProductMessage";
    /**
     * The action value matches SELECTSHOPORPRODUCTMESSAGE_SPACE but is declared separately and
     * placed under the home module. The two addresses differ only in their module segment.
     */
    String SEARCH_SELECTSHOPORPRODUCTMESSAGE_URL = BASE_URL + APPHOME_NAME + SEARCH_SELECTSHOPORPRODUCTMESSAGE_SPACE;

    String SELECTHOMEATTENTIONLIST_SPACE = "/selectHomeAttentionList";
    String SELECTHOMEATTENTIONLIST_URL = BASE_URL + APPHOME_NAME + SELECTHOMEATTENTIONLIST_SPACE;

    String SELECTHOMRECOMMENDHISTORYLIST_SPACE = "/selectHomRecommendHistoryList";
    String SELECTHOMRECOMMENDHISTORYLIST_URL = BASE_URL + APPHOME_NAME + SELECTHOMRECOMMENDHISTORYLIST_SPACE;

    String SELECTLABELWORKSLIST_SPACE = "/selectLabelWorksList";
    String SELECTLABELWORKSLIST_URL = BASE_URL + APPHOME_NAME + SELECTLABELWORKSLIST_SPACE;

    String SELECTSHOPWORKSLIST_SPACE = "/selectShopWorksList";
    String SELECTSHOPWORKSLIST_URL = BASE_URL + APPHOME_NAME + SELECTSHOPWORKSLIST_SPACE;

    String SELECTUSERONLINE_SPACE = "/selectUserOnline";
    String SELECTUSERONLINE_URL = BASE_URL + APPHOME_NAME + SELECTUSERONLINE_SPACE;

    String INSERTLABELWORKS_SPACE = "/insertLabelWorks";
    String INSERTLABELWORKS_URL = BASE_URL + APPLABEL_NAME + INSERTLABELWORKS_SPACE;

    String SAVECUSTOMLABEL_SPACE = "/saveCustomLabel";
    String SAVECUSTOMLABEL_URL = BASE_URL + APPLABEL_NAME + SAVECUSTOMLABEL_SPACE;

    String SELECTALLLABEL_SPACE = "/selectAllLabel";
    String SELECTALLLABEL_URL = BASE_URL + APPLABEL_NAME + SELECTALLLABEL_SPACE;

    String SAVETHEMEMUSIC_SPACE = "/saveThemeMusic";
    String SAVETHEMEMUSIC_URL = BASE_URL + APPTHEMEMUSIC_NAME + SAVETHEMEMUSIC_SPACE;

    String SELECTTHEMECATALOGUE_SPACE = "/selectThemeCatalogue";
    String SELECTTHEMECATALOGUE_URL = BASE_URL + APPTHEMEMUSIC_NAME + SELECTTHEMECATALOGUE_SPACE;

    String INSERTORCANCELCOLLECTTHEMEMUSIC_SPACE = "/insertOrCancelCollectThemeMusic";
    String INSERTORCANCELCOLLECTTHEMEMUSIC_URL = BASE_URL + APPUSERCOLLECTTHEMEMUSIC_NAME + INSERTORCANCELCOLLECTTHEMEMUSIC_SPACE;

    String INSERTORCANCELCOMMENTORREPLYUSERLIKE_NAME = "/insertOrCancelCommentOrReplyUserLike";
    /**
     * Reads APPUSERLIKE_NAME, as do the two URLs after it, so these three move with that constant
     * while the earlier inline like URLs do not.
     */
    String INSERTORCANCELCOMMENTORREPLYUSERLIKE_URL = BASE_URL + APPUSERLIKE_NAME + INSERTORCANCELCOMMENTORREPLYUSERLIKE_NAME;

    String SELECTUSERLIKELIST_NAME = "/selectUserLikeList";
    String SELECTUSERLIKELIST_URL = BASE_URL + APPUSERLIKE_NAME + SELECTUSERLIKELIST_NAME;

    String SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_NAME = "/selectUserLikeOrCommentOrTransmitOthersMessage";
    String SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_URL = BASE_URL + APPUSERLIKE_NAME + SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_NAME;

    String SELECTACCEPTCODE_SPACE = "/selectAcceptCode";
    String SELECTACCEPTCODE_URL = BASE_URL + APPACTIVITY_NAME + SELECTACCEPTCODE_SPACE;

    String SELECTACTIVITYCONTRACTORMESSAGE_SPACE = "/selectActivityContractorMessage";
    String SELECTACTIVITYCONTRACTORMESSAGE_URL = BASE_URL + APPACTIVITY_NAME + SELECTACTIVITYCONTRACTORMESSAGE_SPACE;

    String SELECTACTIVITYSPONSORBYACTIVITYID_SPACE = "/selectActivitySponsorByActivityID";
    String SELECTACTIVITYSPONSORBYACTIVITYID_URL = BASE_URL + APPACTIVITY_NAME + SELECTACTIVITYSPONSORBYACTIVITYID_SPACE;

    String SELECTJOINTOPICEVENTSLIST_SPACE = "/selectJoinTopicEventsList";
    /**
     * Built from APPTXSGEVENTS_NAME, like the four join and user URLs after it.
     */
    String SELECTJOINTOPICEVENTSLIST_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTJOINTOPICEVENTSLIST_SPACE;

    String SELECTJOINTXSGEVENTSUSERMESSAGE_SPACE = "/selectJoinTxsgEventsUserMessage";
    String SELECTJOINTXSGEVENTSUSERMESSAGE_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTJOINTXSGEVENTSUSERMESSAGE_SPACE;

    String SELECTJOINTXSGEVENTSWORKSMESSAGE_SPACE = "/selectJoinTxsgEventsWorksMessage";
    String SELECTJOINTXSGEVENTSWORKSMESSAGE_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTJOINTXSGEVENTSWORKSMESSAGE_SPACE;

    String SELECTUSERISINSERTEVENTSWORKS_SPACE = "/selectUserIsInsertEventsWorks";
    String SELECTUSERISINSERTEVENTSWORKS_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTUSERISINSERTEVENTSWORKS_SPACE;

    String SELECTUSERJOINTXSGEVENTSORTOPICLIST_SPACE = "/selectUserJoinTxsgEventsOrTopicList";
    String SELECTUSERJOINTXSGEVENTSORTOPICLIST_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTUSERJOINTXSGEVENTSORTOPICLIST_SPACE;

    String SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_SPACE = "/selectUserJoinTxsgEventsWorksMessage";
    String SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_URL = BASE_URL + APPTXSGEVENTS_NAME + SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_SPACE;

    String SELECTUSERSIGNMESSAGE_SPACE = "/selectUserSignMessage";//用户签到信息
    /**
     * Reads APPSIGN_NAME. The earlier sign URLs spell "/appSign" inline.
     */
    String SELECTUSERSIGNMESSAGE_URL = BASE_URL + APPSIGN_NAME + SELECTUSERSIGNMESSAGE_SPACE;

    String USERDRAW_SPACE = "/userDraw ";//用户抽奖
    String USERDRAW_URL = BASE_URL + APPSIGN_NAME + USERDRAW_SPACE;

    String SELECTUSERSPACE_SPACE = "/selectUserSpace";//用户空间
    /**
     * Joins APPSPACESIZE_NAME and its action, giving BASE_URL followed by
     * "/appSpaceSize/selectUserSpace".
     */
    String SELECTUSERSPACE_URL = BASE_URL + APPSPACESIZE_NAME + SELECTUSERSPACE_SPACE;
}
