/*
 * Holds one display item in a shared shape, whatever its source kind: story or interview, photo
 * set, video or audio, or museum. Ids, counts and coded flags are all kept as Strings, and small
 * int and boolean helpers parse or write those codes. Static converters turn a StoryEntity,
 * PhotosHistorieseEntity, VideoEntity or HistoryMuseumEntity into this shape, and the to* methods
 * map back, with toProjectCommonEntity picking the converter by runtime type. Instances cross
 * Android component boundaries as a Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, nested lists and shop and store objects included.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于调用展示的公共对象
 */
public class ProjectCommonEntity implements Parcelable {
    /**
     * No converter and not the fifteen-argument constructor sets this key. It is filled only
     * through its setter or when the object is rebuilt from a Parcel.
     */
    private String primary_key;//唯一对象的主键(用于删除使用)
    /**
     * Each static converter fills this from its source's own id (timeline_event_id, galary_id,
     * video_id or official_history_id). Each converter gives back null when that id is empty.
     */
    private String event_id; //总项目ID
    private String aliyun_videoId;//视频 的 id
    private String title; //标题
    private String cover_path; //封面
    private String nickname; // 昵称
    private String user_img; //	否	string	头像
    private String created_at; //最后更新时间
    private String skim_num;  //浏览数
    private String comment_num; //评论数量
    /**
     * Kept as text and read as a number through getEventTypeInt. The converters write 1 or 11 for
     * stories, 2 for photo sets, 3 or 4 for video or audio, and 5 for museum items.
     */
    private String event_type; //类型       11：访谈 1：故事 2：家谱 3：视频 4：历史音频  5-第六个栏目 （【博物馆】）
    private String history_type_name; //第六个栏目（【博物馆】）名称
    /**
     * Carried to and from HistoryMuseumEntity's user_type field, not a field of the same name.
     */
    private String history_type; //第六个栏目（【博物馆】）类型 1、全局筛选  2、 故事    3、家谱     4、视频     5、历史音频  6、点赞数 7、更新时间
    private String duration; //视频时长
    private String event_desc;//描述
    private String likeNumber;//点赞数
    private String panels_number;//面板数
    private String photo_number;		//相片数
    private String join_number;	//参与人数
    private String attentionNumber;	//关注数量
    /**
     * Read as a boolean through isPublicShare. The story converters invert it in both directions,
     * while the photo, video and museum converters copy it unchanged.
     */
    private String shared_flg; //公开标识    1：不公开  0：公开
    private String sys_account_id; //所属用户ID
    private String txsg_events_name; //	否	string	所属事件名称
    private String txsg_events_id; //		否	string	所属事件ID
    /**
     * These two codes are public and non-final, and static setters exist for them, so a change
     * through those setters affects every caller in the process.
     */
    public static int txsg_event_type_txsg = 0;//只针对  TXSG_events   那边的数据类型
    public static int txsg_event_type_topic = 1;//只针对  TXSG_events   那边的数据类型
    /**
     * Read as an int through getTxsgEventTypeInt, which gives a value to compare with the two
     * static codes above.
     */
    private String txsg_event_type;				//	否	string	所属事件类型(0:事件, 1:话题)
    private String video_refer_url; //远程连接
    /**
     * Copied unchanged to and from VideoEntity's type. It is separate from the upload type, which
     * toVideoAndAudio derives from event_type instead.
     */
    private String video_type; // int 1-视频、2音频
    private String jump_type;  // String 是1、1藏品-付费点赞2、3D展览3、VR展览4、图片5、文章6、视频7、视频8、会议直播9、宣讲会直播10、短视'频 ，临尺应不带   11只是文件访谈
    /**
     * Distinct from attentionNumber: getAttentionNumberInt reads that other field, never this one.
     */
    private String attention_num; //店铺关注数量
    private String offerings_num; //收取的供奉金币数量
    private String address; //店铺地址
    private String is_auth_pass;  // 1:通过认证   0：不是
    /**
     * Turned into an enum value by getEventsStatusEnum.
     */
    private String events_status; //事件(1、2访谈、家谱 *)的状态

    /**
     * Gives the text "ProjectCommonEntity" without needing an instance.
     */
    public static String getSimpleName() {
        return ProjectCommonEntity.class.getSimpleName();
    }

    /**
     * All three lists start empty, so their getters return a non-null list unless a setter has
     * been handed null. The Parcel constructor fills these existing lists in place, and it can do
     * so because field initializers run before the constructor body.
     */
    private List<ProjectCommonEntity> hotTopicList=new ArrayList<>();//热点话题列表
    private List<ProjectCommonEntity> userList = new ArrayList<>();//浏览/点赞人员列表
    private List<ButtonEntity> buttonList = new ArrayList<>();//按钮列表
    /**
     * The store and shop start as fresh objects. Rebuilding from a Parcel replaces both with
     * whatever writeToParcel wrote.
     */
    private StoreEntity storeEntity=new StoreEntity();//店铺
    private ShopEntity shopEntity=new ShopEntity();//供奉商品对象

    /**
     * Leaves every String field null. The converters start from this constructor and then fill
     * fields one by one.
     */
    public ProjectCommonEntity() {
    }

    /**
     * Sets only the fifteen given fields. primary_key, aliyun_videoId, likeNumber, the video and
     * store fields and the rest stay null, and the lists stay empty.
     */
    public ProjectCommonEntity(String event_id, String title, String cover_path, String nickname, String user_img, String created_at, String skim_num, String comment_num, String event_type, String duration, String event_desc, String photo_number, String join_number, String shared_flg, String sys_account_id) {
        this.event_id = event_id;
        this.title = title;
        this.cover_path = cover_path;
        this.nickname = nickname;
        this.user_img = user_img;
        this.created_at = created_at;
        this.skim_num = skim_num;
        this.comment_num = comment_num;
        this.event_type = event_type;
        this.duration = duration;
        this.event_desc = event_desc;
        this.photo_number = photo_number;
        this.join_number = join_number;
        this.shared_flg = shared_flg;
        this.sys_account_id = sys_account_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }


    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getEvent_type() {
        return event_type;
    }

    /**
     * 11：访谈 1：故事 2：家谱 3：视频
     */
    public int getEventTypeInt() {
        // toStory and toVideoAndAudio both branch on this value. An event_type of "11" leads
        // toStory to the talk type, and "4" leads toVideoAndAudio to upload type "2".
        return StrUtil.getZeroInt(getEvent_type());
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * Writes the int as decimal text, so 11 is stored as "11". The converters use this setter to
     * set the event type code.
     */
    public void setEventType(int event_type) {
        setEvent_type(String.valueOf(event_type));

    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getPhoto_number() {
        return photo_number;
    }

    public void setPhoto_number(String photo_number) {
        this.photo_number = photo_number;
    }

    public String getJoin_number() {
        return join_number;
    }

    public void setJoin_number(String join_number) {
        this.join_number = join_number;
    }

    public String getAttentionNumber() {
        return attentionNumber;
    }


    /**
     * Parses attentionNumber through StrUtil.getZeroInt. The store-follow field attention_num is
     * not consulted.
     */
    public int getAttentionNumberInt() {
        return StrUtil.getZeroInt(getAttentionNumber());
    }

    public void setAttentionNumber(String attentionNumber) {
        this.attentionNumber = attentionNumber;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    /**
     * 用于取反 0 公开  1:私秘
     */
    public boolean isPublicShare() {
        // True only for the exact text "0". A null, "1" or any other value gives false.
        return "0".equals(getShared_flg());
    }

    public void setIsPublicShare(boolean isPublicShare) {
        // Writes "0" for true and "1" for false, so isPublicShare reads back the same boolean.
        setShared_flg(isPublicShare ? "0" : "1");
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getHistory_type() {
        return history_type;
    }

    public void setHistory_type(String history_type) {
        this.history_type = history_type;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    /**
     * Static accessors for the shared codes. Setting either one changes the value seen by every
     * instance and caller.
     */
    public static int getTxsg_event_type_txsg() {
        return txsg_event_type_txsg;
    }

    public static void setTxsg_event_type_txsg(int txsg_event_type_txsg) {
        ProjectCommonEntity.txsg_event_type_txsg = txsg_event_type_txsg;
    }

    public static int getTxsg_event_type_topic() {
        return txsg_event_type_topic;
    }

    public static void setTxsg_event_type_topic(int txsg_event_type_topic) {
        ProjectCommonEntity.txsg_event_type_topic = txsg_event_type_topic;
    }

    public String getTxsg_event_type() {
        return txsg_event_type;
    }

    public int getTxsgEventTypeInt() {
        // Parses txsg_event_type the same way getEventTypeInt parses event_type.
        return StrUtil.getZeroInt(getTxsg_event_type());
    }

    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    public String getVideo_refer_url() {
        return video_refer_url;
    }

    public void setVideo_refer_url(String video_refer_url) {
        this.video_refer_url = video_refer_url;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getAliyun_videoId() {
        return aliyun_videoId;
    }

    public void setAliyun_videoId(String aliyun_videoId) {
        this.aliyun_videoId = aliyun_videoId;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public List<ProjectCommonEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<ProjectCommonEntity> userList) {
        this.userList = userList;
    }

    public void setEvents_status(String events_status) {
        this.events_status = events_status;
    }

    public List<ButtonEntity> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonEntity> buttonList) {
        this.buttonList = buttonList;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getOfferings_num() {
        return offerings_num;
    }

    public void setOfferings_num(String offerings_num) {
        this.offerings_num = offerings_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_auth_pass() {
        return is_auth_pass;
    }
    /**
     * True only when the stored text is exactly "1". A null or "0" gives false.
     */
    public boolean getIsAuthPass(){
        return "1".equals(is_auth_pass);
    }

    public void setIs_auth_pass(String is_auth_pass) {
        this.is_auth_pass = is_auth_pass;
    }
    public void setIsAuthPass(boolean is_auth_pass) {
        // Stores "1" for true and "0" for false, so getIsAuthPass gives back the same boolean.
        if(is_auth_pass){
            this.is_auth_pass ="1" ;
        }else {
            this.is_auth_pass = "0";

        }
    }

    public String getEvents_status() {
        return events_status;
    }

    public ShopEntity getShopEntity() {
        return shopEntity;
    }

    public void setShopEntity(ShopEntity shopEntity) {
        this.shopEntity = shopEntity;
    }

    public TXSGEventsDetailsEntity.TXSGEventsStatusEnums getEventsStatusEnum() {
        // Looks up the enum by the raw status string. What comes back for a null or unknown status
        // is up to getEnumsByStr.
        return TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(getEvents_status());
    }

    public  List<ProjectCommonEntity> getHotTopicList() {
        return hotTopicList;
    }

    public void setHotTopicList( List<ProjectCommonEntity> hotTopicList) {
        this.hotTopicList = hotTopicList;
    }

    public StoreEntity getStoreEntity() {
        return storeEntity;
    }

    public void setStoreEntity(StoreEntity storeEntity) {
        this.storeEntity = storeEntity;
    }

    @Override
    public String toString() {
        // Prints every field plus the nested lists and the shop and store objects through their
        // own toString. Nested ProjectCommonEntity items in the lists print their full contents in
        // turn.
        return "ProjectCommonEntity{" +
                "primary_key='" + primary_key + '\'' +
                ", event_id='" + event_id + '\'' +
                ", aliyun_videoId='" + aliyun_videoId + '\'' +
                ", title='" + title + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", created_at='" + created_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", event_type='" + event_type + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", history_type='" + history_type + '\'' +
                ", duration='" + duration + '\'' +
                ", event_desc='" + event_desc + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", photo_number='" + photo_number + '\'' +
                ", join_number='" + join_number + '\'' +
                ", attentionNumber='" + attentionNumber + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", video_refer_url='" + video_refer_url + '\'' +
                ", video_type='" + video_type + '\'' +
                ", jump_type='" + jump_type + '\'' +
                ", attention_num='" + attention_num + '\'' +
                ", offerings_num='" + offerings_num + '\'' +
                ", address='" + address + '\'' +
                ", is_auth_pass='" + is_auth_pass + '\'' +
                ", events_status='" + events_status + '\'' +
                ", hotTopicList=" + hotTopicList +
                ", userList=" + userList +
                ", buttonList=" + buttonList +
                ", storeEntity=" + storeEntity +
                ", shopEntity=" + shopEntity +
                '}';
    }

    /**
     * Reads 33 strings, then three typed lists, then the shop and the store, exactly in
     * writeToParcel's order. Adding, removing or moving one read without the matching write shifts
     * every later value into the wrong field.
     */
    protected ProjectCommonEntity(Parcel in) {
        primary_key = in.readString();
        event_id = in.readString();
        aliyun_videoId = in.readString();
        title = in.readString();
        cover_path = in.readString();
        nickname = in.readString();
        user_img = in.readString();
        created_at = in.readString();
        skim_num = in.readString();
        comment_num = in.readString();
        event_type = in.readString();
        history_type_name = in.readString();
        history_type = in.readString();
        duration = in.readString();
        event_desc = in.readString();
        likeNumber = in.readString();
        panels_number = in.readString();
        photo_number = in.readString();
        join_number = in.readString();
        attentionNumber = in.readString();
        shared_flg = in.readString();
        sys_account_id = in.readString();
        txsg_events_name = in.readString();
        txsg_events_id = in.readString();
        txsg_event_type = in.readString();
        video_refer_url = in.readString();
        video_type = in.readString();
        jump_type = in.readString();
        attention_num = in.readString();
        offerings_num = in.readString();
        address = in.readString();
        is_auth_pass = in.readString();
        events_status = in.readString();

        // Each element is rebuilt through the given CREATOR. Topic and user entries go back
        // through this same constructor, so their own nested lists are read as well.
        in.readTypedList(hotTopicList,ProjectCommonEntity.CREATOR);
        in.readTypedList(userList,ProjectCommonEntity.CREATOR);
        in.readTypedList(buttonList,ButtonEntity.CREATOR);

        // Shop is read before store, matching the write order at the end of writeToParcel. Each
        // type's class loader is passed so the Parcel can create that class.
        shopEntity =  in.readParcelable( ShopEntity.class.getClassLoader());
        storeEntity =  in.readParcelable( StoreEntity.class.getClassLoader());

    }

    /**
     * The Parcelable framework uses this to rebuild instances and arrays. The constructor above
     * also passes it to readTypedList for the nested topic and user lists.
     */
    public static final Creator<ProjectCommonEntity> CREATOR = new Creator<ProjectCommonEntity>() {
        @Override
        public ProjectCommonEntity createFromParcel(Parcel in) {
            return new ProjectCommonEntity(in);
        }

        @Override
        public ProjectCommonEntity[] newArray(int size) {
            return new ProjectCommonEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written contents is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. Any field added to
        // the class must go in the same spot in both.
        dest.writeString(primary_key);
        dest.writeString(event_id);
        dest.writeString(aliyun_videoId);
        dest.writeString(title);
        dest.writeString(cover_path);
        dest.writeString(nickname);
        dest.writeString(user_img);
        dest.writeString(created_at);
        dest.writeString(skim_num);
        dest.writeString(comment_num);
        dest.writeString(event_type);
        dest.writeString(history_type_name);
        dest.writeString(history_type);
        dest.writeString(duration);
        dest.writeString(event_desc);
        dest.writeString(likeNumber);
        dest.writeString(panels_number);
        dest.writeString(photo_number);
        dest.writeString(join_number);
        dest.writeString(attentionNumber);
        dest.writeString(shared_flg);
        dest.writeString(sys_account_id);
        dest.writeString(txsg_events_name);
        dest.writeString(txsg_events_id);
        dest.writeString(txsg_event_type);
        dest.writeString(video_refer_url);
        dest.writeString(video_type);
        dest.writeString(jump_type);
        dest.writeString(attention_num);
        dest.writeString(offerings_num);
        dest.writeString(address);
        dest.writeString(is_auth_pass);
        dest.writeString(events_status);
        // Each element writes itself through its own writeToParcel, so nested entries carry their
        // own lists and shop and store objects too.
        dest.writeTypedList(hotTopicList);
        dest.writeTypedList(userList);
        dest.writeTypedList(buttonList);

        // The caller's flags are passed on to the nested shop and store as they are.
        dest.writeParcelable(shopEntity,flags);
        dest.writeParcelable(storeEntity,flags);
    }

    /**
     * 故事
     */
    public StoryEntity toStory() {
        // Builds a new StoryEntity from the shared fields. Fields with no counterpart here, such
        // as likes, are not carried over.
        StoryEntity story = new StoryEntity();
        story.setTimeline_event_id(getEvent_id());
        story.setTimeline_event_title(getTitle());
        story.setNum(getComment_num());
        story.setTimeline_attach_url(getCover_path());
        // The same cover goes into both the attach URL and the upload path. storyToProjectCommon
        // picks one of them by story type, so it gets the same cover back either way.
        story.setUpload_file_path(getCover_path());
        story.setCreated_at(getCreated_at());
        // Inverts the flag: "1" becomes "0", and anything else, including "0" or null, becomes
        // "1". For example, a public item with "0" reaches the StoryEntity as "1".
        story.setShared_flg("1".equals(getShared_flg()) ? "0" : "1");

        story.setTxsg_events_id(getTxsg_events_id());
        story.setTxsg_event_type(getTxsg_event_type());
        story.setTxsg_events_name(getTxsg_events_name());
        story.setSkim_num(getSkim_num());
        story.setNickname(getNickname());
        story.setAccount_id(getSys_account_id());
        story.setUser_img(getUser_img());
        // An event_type of "11" maps to StoryEntity.type_talk. Any other value, such as "1" or
        // "2", maps to type_story.
        story.setType(StrUtil.getZeroInt(getEvent_type()) == 11 ? StoryEntity.type_talk : StoryEntity.type_story);
        return story;
    }
    /**
     * Returns null when the story is null or StrUtil.isEmpty finds its timeline_event_id empty.
     * Otherwise it gives back a fully populated new object.
     */
    public static ProjectCommonEntity storyToProjectCommon(StoryEntity story){
        ProjectCommonEntity projectCommonEntity = null;
        if (story != null && !StrUtil.isEmpty(story.getTimeline_event_id())) {
            projectCommonEntity = new ProjectCommonEntity();
            projectCommonEntity.setEvent_id(story.getTimeline_event_id());
            projectCommonEntity.setAliyun_videoId(null);
            projectCommonEntity.setTitle(story.getTimeline_event_title());
            // Takes upload_file_path when the story's type equals type_story, and
            // timeline_attach_url for any other type.
            projectCommonEntity.setCover_path(StoryEntity.type_story==story.getTypeInt()?story.getUpload_file_path():story.getTimeline_attach_url());
            projectCommonEntity.setNickname(story.getNickname());
            projectCommonEntity.setUser_img(story.getUser_img());
            projectCommonEntity.setCreated_at(story.getCreated_at());
            projectCommonEntity.setSkim_num(story.getSkim_num());
            projectCommonEntity.setComment_num(story.getNum());
            // Event type 1 for the story type and 11 for anything else. This mirrors the talk and
            // story choice in toStory.
            projectCommonEntity.setEventType(StoryEntity.type_story == story.getTypeInt() ? 1: 11);
            projectCommonEntity.setHistory_type_name(null);
            projectCommonEntity.setHistory_type(null);
            projectCommonEntity.setDuration(null);
            projectCommonEntity.setEvent_desc(null);
            projectCommonEntity.setLikeNumber(story.getLikeNumber());
            projectCommonEntity.setPanels_number(null);
            projectCommonEntity.setPhoto_number(null);
            projectCommonEntity.setJoin_number(null);
            // Uses the same inversion as toStory, so a flag survives a round trip: "0" becomes "1"
            // in the story and "0" again here.
            projectCommonEntity.setShared_flg("1".equals(story.getShared_flg()) ? "0" : "1");
            projectCommonEntity.setSys_account_id(story.getAccount_id());
            projectCommonEntity.setTxsg_events_name(story.getTxsg_events_name());
            projectCommonEntity.setTxsg_events_id(story.getTxsg_events_id());
            projectCommonEntity.setTxsg_event_type(story.getTxsg_event_type());
            projectCommonEntity.setVideo_refer_url(null);
            projectCommonEntity.setVideo_type(null);
        }

        return projectCommonEntity;
    }

    /**
     * 图片
     */
    public PhotosHistorieseEntity toPhoto() {
        // Unlike toStory, passes the shared flag through unchanged and puts photo_number into the
        // photo's count.
        PhotosHistorieseEntity photo = new PhotosHistorieseEntity();
        photo.setGalary_id(getEvent_id());
        photo.setGalary_title(getTitle());
        photo.setNum( getComment_num());
        photo.setUpload_file_path(getCover_path());
        photo.setCreated_at(getCreated_at());
        photo.setShared_flg(getShared_flg());

        photo.setTxsg_events_id(getTxsg_events_id());
        photo.setTxsg_event_type(getTxsg_event_type());
        photo.setTxsg_events_name(getTxsg_events_name());
        photo.setSkim_num(getSkim_num());
        photo.setNickname(getNickname());
        photo.setAccount_id(getSys_account_id());
        photo.setUser_img(getUser_img());
        photo.setCount(getPhoto_number());
        return photo;
    }
    /**
     * Returns null when the photo is null or its galary_id is empty. Otherwise the result always
     * has event type 2.
     */
    public static ProjectCommonEntity photoToProjectCommon(PhotosHistorieseEntity photo){
        ProjectCommonEntity projectCommonEntity = null;
        if (photo != null && !StrUtil.isEmpty(photo.getGalary_id())) {
            projectCommonEntity = new ProjectCommonEntity();
            projectCommonEntity.setEvent_id(photo.getGalary_id());
            projectCommonEntity.setAliyun_videoId(null);
            projectCommonEntity.setTitle(photo.getGalary_title());
            projectCommonEntity.setCover_path(photo.getUpload_file_path());
            projectCommonEntity.setNickname(photo.getNickname());
            projectCommonEntity.setUser_img(photo.getUser_img());
            projectCommonEntity.setCreated_at(photo.getCreated_at());
            projectCommonEntity.setSkim_num(photo.getSkim_num());
            projectCommonEntity.setComment_num(photo.getNum());
            projectCommonEntity.setEventType(2);
            projectCommonEntity.setHistory_type_name(null);
            projectCommonEntity.setHistory_type(null);
            projectCommonEntity.setDuration(null);
            projectCommonEntity.setEvent_desc(null);
            projectCommonEntity.setLikeNumber(photo.getLikeNumber());
            projectCommonEntity.setPanels_number(null);
            // The photo's count comes back as photo_number, pairing with the count that toPhoto
            // sets.
            projectCommonEntity.setPhoto_number(photo.getCount());
            projectCommonEntity.setJoin_number(null);
            projectCommonEntity.setShared_flg(photo.getShared_flg());
            projectCommonEntity.setSys_account_id(photo.getAccount_id());
            projectCommonEntity.setTxsg_events_name(photo.getTxsg_events_name());
            projectCommonEntity.setTxsg_events_id(photo.getTxsg_events_id());
            projectCommonEntity.setTxsg_event_type(photo.getTxsg_event_type());
            projectCommonEntity.setVideo_refer_url(null);
            projectCommonEntity.setVideo_type(null);
        }
        return projectCommonEntity;
    }

    /**
     * 音频视频
     */
    public VideoEntity toVideoAndAudio() {
        // Fills a VideoEntity for both video and audio items. Which one it is travels in
        // upload_type, derived from event_type below.
        VideoEntity video = new VideoEntity();
        video.setVideo_id(getEvent_id());
        video.setAliyun_videoId(getAliyun_videoId());
        video.setVideo_desc(getTitle());
        video.setNum(getComment_num());
        video.setVideo_cover_path(getCover_path());
        video.setVideo_refer_url(getVideo_refer_url());
        video.setType(getVideo_type());
        // Event type 4 gives upload_type "2". Any other value, such as 3 or 5, gives "1".
        video.setUpload_type(4 == getEventTypeInt()?"2":"1");
        video.setCreated_at(getCreated_at());
        video.setShared_flg(getShared_flg());

        video.setTxsg_events_id(getTxsg_events_id());
        video.setTxsg_event_type(getTxsg_event_type());
        video.setTxsg_events_name(getTxsg_events_name());
        video.setSkim_num(getSkim_num());
        video.setNickname(getNickname());
        video.setAccount_id(getSys_account_id());
        video.setUser_img(getUser_img());
        return video;
    }
    /**
     * Returns null when the video is null or its video_id is empty. Unlike the other converters,
     * it keeps the remote URL, video type and duration.
     */
    public static ProjectCommonEntity videoOrAudioToProjectCommon(VideoEntity video){
        ProjectCommonEntity projectCommonEntity = null;
        if (video != null && !StrUtil.isEmpty(video.getVideo_id())) {
            projectCommonEntity = new ProjectCommonEntity();
            projectCommonEntity.setEvent_id(video.getVideo_id());
            projectCommonEntity.setAliyun_videoId(video.getAliyun_videoId());
            projectCommonEntity.setTitle(video.getVideo_desc());
            projectCommonEntity.setCover_path(video.getVideo_cover_path());
            projectCommonEntity.setNickname(video.getNickname());
            projectCommonEntity.setUser_img(video.getUser_img());
            projectCommonEntity.setCreated_at(video.getCreated_at());
            projectCommonEntity.setSkim_num(video.getSkim_num());
            projectCommonEntity.setComment_num(video.getNum());
                   // Upload type "2" maps to event type 4, and anything else to 3. Event types 4
                   // and 3 therefore survive a round trip through toVideoAndAudio, while 5 would
                   // come back as 3.
                   projectCommonEntity.setEventType("2".equals(video.getUpload_type()) ? 4:3);
            projectCommonEntity.setHistory_type_name(null);
            projectCommonEntity.setHistory_type(null);
            // Duration is taken from the video here, though toVideoAndAudio does not write
            // duration into the VideoEntity.
            projectCommonEntity.setDuration(video.getDuration());
            projectCommonEntity.setEvent_desc(null);
            projectCommonEntity.setLikeNumber(video.getLikeNumber());
            projectCommonEntity.setPanels_number(null);
            projectCommonEntity.setPhoto_number(null);
            projectCommonEntity.setJoin_number(null);
            projectCommonEntity.setShared_flg(video.getShared_flg());
            projectCommonEntity.setSys_account_id(video.getAccount_id());
            projectCommonEntity.setTxsg_events_name(video.getTxsg_events_name());
            projectCommonEntity.setTxsg_events_id(video.getTxsg_events_id());
            projectCommonEntity.setTxsg_event_type(video.getTxsg_event_type());
            projectCommonEntity.setVideo_refer_url(video.getVideo_refer_url());
            projectCommonEntity.setVideo_type(video.getType());

        }

        return projectCommonEntity;
    }

    /**
     * 博物馆
     */
    public HistoryMuseumEntity toHistoryMuseum() {
        // Maps onto HistoryMuseumEntity's field names, moving the name, cover photo and panel
        // count across. The shared flag is passed through unchanged.
        HistoryMuseumEntity historyMuseum = new HistoryMuseumEntity();
        historyMuseum.setOfficial_history_id(getEvent_id());
        historyMuseum.setOfficial_history_name(getTitle());
        historyMuseum.setNum(getComment_num());
        historyMuseum.setCover_photo(getCover_path());
        historyMuseum.setCreated_at(getCreated_at());
        historyMuseum.setShared_flg( getShared_flg());

        historyMuseum.setTxsg_events_id(getTxsg_events_id());
        historyMuseum.setTxsg_event_type(getTxsg_event_type());
        historyMuseum.setTxsg_events_name(getTxsg_events_name());
        // history_type goes into user_type, the counterpart read back by
        // historyMuseumToProjectCommon.
        historyMuseum.setUser_type(getHistory_type());
        historyMuseum.setHistory_type_name(getHistory_type_name());
        historyMuseum.setSkim_num(getSkim_num());
        historyMuseum.setLikeNumber(getLikeNumber());
        historyMuseum.setPanels_number(getPanels_number());
        historyMuseum.setNickname(getNickname());
        historyMuseum.setSys_account_id(getSys_account_id());
        historyMuseum.setUser_img(getUser_img());
        return historyMuseum;
    }

    /**
     * Returns null when the museum item is null or its official_history_id is empty. Otherwise the
     * result always has event type 5.
     */
    public static ProjectCommonEntity historyMuseumToProjectCommon(HistoryMuseumEntity museumEntity){
        ProjectCommonEntity projectCommonEntity = null;
        if (museumEntity != null && !StrUtil.isEmpty(museumEntity.getOfficial_history_id())) {
            projectCommonEntity = new ProjectCommonEntity();
            projectCommonEntity.setEvent_id(museumEntity.getOfficial_history_id());
            projectCommonEntity.setAliyun_videoId(null);
            projectCommonEntity.setTitle(museumEntity.getOfficial_history_name());
            projectCommonEntity.setCover_path(museumEntity.getCover_photo());
            projectCommonEntity.setNickname(museumEntity.getNickname());
            projectCommonEntity.setUser_img(museumEntity.getUser_img());
            projectCommonEntity.setCreated_at(museumEntity.getCreated_at());
            projectCommonEntity.setSkim_num(museumEntity.getSkim_num());
            projectCommonEntity.setComment_num(museumEntity.getNum());
            projectCommonEntity.setEventType(5);
            projectCommonEntity.setHistory_type_name(museumEntity.getHistory_type_name());
            projectCommonEntity.setHistory_type(museumEntity.getUser_type());
            projectCommonEntity.setDuration(null);
            projectCommonEntity.setEvent_desc(null);
            projectCommonEntity.setLikeNumber(museumEntity.getLikeNumber());
            projectCommonEntity.setPanels_number(museumEntity.getPanels_number());
            projectCommonEntity.setPhoto_number(null);
            projectCommonEntity.setJoin_number(null);
            projectCommonEntity.setShared_flg(museumEntity.getShared_flg());
            projectCommonEntity.setSys_account_id(museumEntity.getSys_account_id());
            projectCommonEntity.setTxsg_events_name(museumEntity.getTxsg_events_name());
            projectCommonEntity.setTxsg_events_id(museumEntity.getTxsg_events_id());
            projectCommonEntity.setTxsg_event_type(museumEntity.getTxsg_event_type());
            projectCommonEntity.setVideo_refer_url(null);
            projectCommonEntity.setVideo_type(null);
        }

        return projectCommonEntity;
    }

    /**
     * Checks the four source types in order and hands off to the matching converter. A null
     * argument fails every instanceof test, and so does any other type, so both give null. The
     * chosen converter can also give null for an empty id, so callers must handle a null result.
     */
    public static ProjectCommonEntity toProjectCommonEntity(Object object){
        if (object instanceof StoryEntity){
            return storyToProjectCommon((StoryEntity) object);
        }else if (object instanceof PhotosHistorieseEntity){
            return photoToProjectCommon((PhotosHistorieseEntity) object);
        }else if (object instanceof VideoEntity){
            return videoOrAudioToProjectCommon((VideoEntity) object);
        }else if (object instanceof HistoryMuseumEntity){
            return historyMuseumToProjectCommon((HistoryMuseumEntity) object);
        }else {
            return null;
        }
    }

}
