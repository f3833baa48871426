/*
 * Holds one sign-in task with every field kept as a string, and maps its child type code to an
 * icon, a title and the screen the user is sent to. Each instance helper turns
 * sign_standard_child_type into an int with StrUtil.getZeroInt and passes it to the static
 * overload of the same name, so code that has only a type number gets the same mapping. Codes 9 to
 * 21 have their own branches in all three mappings, while 1, 3 and any unlisted number lead to the
 * personal-information icon, title and screen, so a new code must be added to all three. Flags use
 * the string "1" for true, and the ten fields travel through a Parcel in one fixed order.
 */
package com.example.kstxservice.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.AttentionRecyListActivity;
import com.example.kstxservice.ui.CompanyUserInfoEditActivity;
import com.example.kstxservice.ui.InviteFriendCardActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyAncestralListActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

/** 签到任务实体
 *
 * 根据子类型提供任务图标、标题，并跳转到对应的任务页面。
 */
public class SignInTaskEntity implements Parcelable {
     /**
      * 签到标准id
      */
     private String sign_standard_id;
     /**
      * 是否抽奖
      */
     private String is_raffle;
     /**
      * 签到任务类型
      */
     private String sign_standard_type;
     /**
      * 签到任务子类型
      */
     private String sign_standard_child_type;
     /**
      * 签到分数
      */

     private String sign_score;
     /**
      * 满足签到数
      */
     private String sign_finish_num;
     /**
      * 是否领取
      */
     private String is_receive;
     /**
      * 是否完成
      */
     private String is_finish;
     /**
      * 已完成数量
      */
     private String complete_num;

     /**
      * Written and read last in the parcel, after complete_num, and kept as a raw string with no
      * numeric or boolean helper.
      */
     private String task_child_complete_num;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes the ten strings in declaration order; the Parcel constructor reads them back in
     * exactly this order, so inserting, removing or reordering a line here without the same change
     * there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
          parcel.writeString(sign_standard_id);
          parcel.writeString(is_raffle);
          parcel.writeString(sign_standard_type);
          parcel.writeString(sign_standard_child_type);
          parcel.writeString(sign_score);
          parcel.writeString(sign_finish_num);
          parcel.writeString(is_receive);
          parcel.writeString(is_finish);
          parcel.writeString(complete_num);
          parcel.writeString(task_child_complete_num);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays; it must
     * stay public static and be named CREATOR.
     */
    public static final Creator<SignInTaskEntity> CREATOR = new Creator<SignInTaskEntity>() {
        @Override
        public SignInTaskEntity createFromParcel(Parcel parcel) {
            return new SignInTaskEntity(parcel);
        }

        @Override
        public SignInTaskEntity[] newArray(int i) {
            return new SignInTaskEntity[i];
        }
    };

    /**
     * Leaves every field null; isRaffle and isReceive then return false, because their check is
     * "1".equals(...), which accepts null.
     */
    public SignInTaskEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; a null written with writeString
     * comes back as null.
     */
    protected SignInTaskEntity(Parcel parcel) {
          sign_standard_id = parcel.readString();
          is_raffle = parcel.readString();
          sign_standard_type = parcel.readString();
          sign_standard_child_type = parcel.readString();
          sign_score = parcel.readString();
          sign_finish_num  = parcel.readString();
          is_receive = parcel.readString();
          is_finish = parcel.readString();
          complete_num = parcel.readString();
          task_child_complete_num = parcel.readString();

    }

    public String getSign_standard_id() {
        return sign_standard_id;
    }

    public void setSign_standard_id(String sign_standard_id) {
        this.sign_standard_id = sign_standard_id;
    }

    public String getIs_raffle() {
        return is_raffle;
    }

    /**
     * True only for the exact string "1"; null, "0", "true" or any other text gives false.
     */
    public boolean isRaffle(){
        return "1".equals(getIs_raffle());
    }

    public void setIs_raffle(String is_raffle) {
        this.is_raffle = is_raffle;
    }

    /**
     * Stores "1" or "0", so a value set here reads back the same through isRaffle.
     */
    public void setIsRaffle(boolean isRaffle) {
        this.setIs_raffle(isRaffle ? "1" : "0");
    }

    public String getSign_standard_type() {
        return sign_standard_type;
    }

    public void setSign_standard_type(String sign_standard_type) {
        this.sign_standard_type = sign_standard_type;
    }

    public String getSign_standard_child_type() {
        return sign_standard_child_type;
    }

    public void setSign_standard_child_type(String sign_standard_child_type) {
        this.sign_standard_child_type = sign_standard_child_type;
    }

    public String getSign_score() {
        return sign_score;
    }

    public void setSign_score(String sign_score) {
        this.sign_score = sign_score;
    }

    public String getSign_finish_num() {
        return sign_finish_num;
    }

    public void setSign_finish_num(String sign_finish_num) {
        this.sign_finish_num = sign_finish_num;
    }

    public String getIs_receive() {
        return is_receive;
    }

    /**
     * Same rule as isRaffle: only "1" counts as received, and null reads as false.
     */
    public boolean isReceive(){
        return "1".equals(getIs_receive());
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getComplete_num() {
        return complete_num;
    }

    public void setComplete_num(String complete_num) {
        this.complete_num = complete_num;
    }

    public String getTask_child_complete_num() {
        return task_child_complete_num;
    }

    public void setTask_child_complete_num(String task_child_complete_num) {
        this.task_child_complete_num = task_child_complete_num;
    }

    /**
     * Each field is quoted, and a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SignInTaskEntity{" +
                "sign_standard_id='" + sign_standard_id + '\'' +
                ", is_raffle='" + is_raffle + '\'' +
                ", sign_standard_type='" + sign_standard_type + '\'' +
                ", sign_standard_child_type='" + sign_standard_child_type + '\'' +
                ", sign_score='" + sign_score + '\'' +
                ", sign_finish_num='" + sign_finish_num + '\'' +
                ", is_receive='" + is_receive + '\'' +
                ", is_finish='" + is_finish + '\'' +
                ", complete_num='" + complete_num + '\'' +
                ", task_child_complete_num='" + task_child_complete_num + '\'' +
                '}';
    }

      /**
       * Parses the stored child type and reuses the static mapping, so the instance and static
       * forms cannot disagree.
       */
      public int getChildResID(){
        return getChildResID(StrUtil.getZeroInt(getSign_standard_child_type()));
      }


    /**
     * Returns a drawable id for codes 9 to 21; code 1, code 3 and any other number get the
     * personal-information icon because default shares the case 1 branch.
     */
    public static int getChildResID(int childType) {
        // Overwritten on every path, since default falls into case 1; for example code 22 or 0
        // takes default and ends as perfect_information_135, the same as code 1.
        int resid = R.drawable.perfect_information_135;
        switch(childType){

            case 9: //"关注好友");
                resid = R.drawable.focus_on_friend_135;
                break;
            case 10://"添加家谱成员");
                resid = R.drawable.add_genealogy_member_135;
                break;
            case 11://"添加祠堂成员");
                resid = R.drawable.add_ancestral_member_135;
                break;
            case 12://"完善展板内容"
                resid = R.drawable.perfect_exhibition_board_135;
                break;
            case 13://"分享作品至朋友圈");
                resid = R.drawable.share_work_135;
                break;
            case 14://"分享好友");
                resid = R.drawable.share_friend_135;
                break;
            case 15://"评论");
                resid = R.drawable.comment_135;
                break;
            case 16://                    "点赞");
                resid = R.drawable.like_135;
                break;
            case 17://                    "创建记事");
                resid = R.drawable.create_note_135;
                break;
            case 18://                    "创建相册");
                resid = R.drawable.create_photo_135;
                break;
            case 19://                    "创建视频");
                resid = R.drawable.create_video_135;
                break;
            case 20://                    "邀请好友");
                resid = R.drawable.invite_friend_135;
                break;
            case 21://                    "每日供奉");
                resid = R.drawable.consecrate_135;
                break;
            default:
            // default is placed directly above case 1, so unknown codes fall through into this
            // branch.
            case 1://                    "完善个人资料");
                resid = R.drawable.perfect_information_135;
                break;
        }
        return resid;
    }

    public String getChildTitle(){
        return getChildTitle(StrUtil.getZeroInt(getSign_standard_child_type()));
    }
    /**
     * There is no default label: codes other than 1, 3 and 9 to 21 keep the starting title, so
     * they show the same title as code 1, and cases 1 and 3 only restate it.
     */
    public static String  getChildTitle(int childType){
        String title = "完善个人资料";
        switch(childType){

            case 9:
                title = "关注好友";
                break;
            case 10:
                title = "添加家谱成员";
                break;
            case 11:
                title = "添加祠堂成员";
                break;
            case 12:
                title = "完善展板内容";
                break;
            case 13:
                title = "分享作品至朋友圈";
                break;
            case 14:
                title = "分享好友";
                break;
            case 15:
                title = "评论";
                break;
            case 16:
                title = "点赞";
                break;
            case 17:
                title = "创建记事";
                break;
            case 18:
                title = "创建相册";
                break;
            case 19:
                title = "创建视频";
                break;
            case 20:
                title = "邀请好友";
                break;
            case 21:
                title = "每日供奉";
                break;
            case 3:
            case 1:
                title = "完善个人资料";
                break;
        }
        return title;
    }

    /**
     * Reads the child type the same way as the icon and title helpers, so the screen opened
     * matches the icon and title this entity returns.
     */
    public void jumpTaskPage(Activity activity){
        jumpTaskPage(StrUtil.getZeroInt(getSign_standard_child_type()), activity);
    }

    /**
     * Cases 13 to 16 differ from the rest: instead of starting a screen they send a broadcast and
     * finish the calling Activity, so code after this call must not assume the caller stays open.
     */
    public static void jumpTaskPage(int childType, Activity activity) {
        switch(childType){
            case 9: //"关注好友":
                // Opens the caller's own attention list: the cached user id goes in userID and
                // ispublic is false.
                Intent attentionIntent = new Intent(activity, AttentionRecyListActivity.class);
                attentionIntent.putExtra("userID", UserDataCache.getUserID(activity));
                attentionIntent.putExtra("ispublic", false);
                attentionIntent.putExtra("type", AttentionRecyListActivity.TYPE_All_PERSONL);
                activity.startActivity(attentionIntent);
                break;
            // User type 2 gets only a short toast and no screen is opened; every other type goes
            // to the family list.
            case 10://"添加家谱成员":
                // 企业用户不能添加族人
                if(2 == UserDataCache.getUserType(activity)){
                    MyToast.makeText(activity, "当前为企业用户，无法添加家谱成员", Toast.LENGTH_SHORT);
                }else{
                    activity.startActivity(new Intent(activity, MyFamilyListActivity.class));
                }
                break;
            // Daily offering (21) shares the ancestral-hall branch with 11, so both show the same
            // toast for user type 2 and otherwise open the same list.
            case 21://                    "每日供奉":
            case 11://"添加祠堂成员":
                //我的宗祠
                // 企业用户不能添加族人
                if(2 == UserDataCache.getUserType(activity)){
                    MyToast.makeText(activity, "当前为企业用户，无法添加祠堂成员", Toast.LENGTH_SHORT);
                }else{
                    activity.startActivity(new Intent(activity, MyAncestralListActivity.class));
                }

                break;
            case 12://"完善展板内容":
                // The list screen gets an integer extra of 6 for user type 2 and 3 for all other
                // types; only non-type-2 users also get type set to
                // HistoryMuseumEntity.CREATE_BY_MYSELF.
                Intent panelintent = new Intent(activity, MyHistoryMuseumListActivity.class);
                if(2 == UserDataCache.getUserType(activity)){
                    panelintent.putExtra("", 6);
                }else{
                    panelintent.putExtra("", 3);
                    panelintent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                }
                activity.startActivity(panelintent);
                break;
            // These four codes return to the main screen rather than opening a new one.
            case 13://"分享作品至朋友圈":
            case 16://"点赞":
            case 15://"评论":
            case 14://"分享好友":
                Intent intent = new Intent();
                // The action is the main Activity's simple class name and no component is set, so
                // only receivers registered for that action string handle it.
                intent.setAction(Main20190510Activity.class.getSimpleName());
                // All three extras are true; receivers read them by these exact keys, so renaming
                // a key here breaks the handoff.
                intent.putExtra("need_refresh", true);
                intent.putExtra("is_home_page_selected", true);
                intent.putExtra("is_recommand_page_selected", true);
                activity.sendBroadcast(intent);
                // The calling Activity is closed right after sending; sendBroadcast is
                // asynchronous, so the receiver may run after this method returns.
                activity.finish();
                break;
            case 17:// "创建记事":
                activity.startActivity(new Intent(activity, MyStoryListActivity.class));
                break;
            case 18://                    "创建相册":
                activity.startActivity(new Intent(activity, MyPhotoRecyListActivity.class));
                break;
            case 19:// "创建视频":
                Intent videoListIntent = new Intent(activity, MyVideoRecyListActivity.class);
                // video_or_audio is passed as the string "1", not an int, so the receiving screen
                // must read it as a string.
                videoListIntent.putExtra("video_or_audio", "1");
                activity.startActivity(videoListIntent);
                break;
            case 20:// "邀请好友":
                activity.startActivity(new Intent(activity, InviteFriendCardActivity.class));
                break;

            // Code 3, any unlisted code and code 1 all run this branch; label order inside a case
            // group does not change which branch is chosen.
            case 3:
            default:
            case 1://                    "完善个人资料":
                // Only user type 1 opens the personal info screen; every other type, including 2
                // and any unrecognised value, opens the company editor.
                if(1 == (UserDataCache.getUserType(activity))){
                    activity.startActivity(new Intent(activity, UserInfoActivity.class));
                }else{
                    activity.startActivity(new Intent(activity, CompanyUserInfoEditActivity.class));

                }

                break;

        }

    }
}
