/*
 * Drives a comment input bar with emoji support: it finds its controls inside the given root
 * layout, shows a short emoji strip on request, and opens a paged full emoji panel behind that
 * strip. Typed text is either posted to the server as a comment or reply, or handed to a
 * CommmentsHandle callback. Both emoji lists come from the emoji.json asset and load lazily: the
 * strip on the first show_emoji click and the pager on the first click of the expand arrow. The
 * reply target set through setCurrentReplyedUser decides which comment and account a post is
 * attached to. type_mode decides what the send button does.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.emoji.EmojiExampListAdapter;
import com.example.kstxservice.adapter.emoji.EmojiVpAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.EmojiEntiy;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.EmotionKeyboardSwitchHelper;
import com.example.kstxservice.viewutils.ViewUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.HttpMethod;

/**
 * Acts as its own click listener; onClick dispatches by view id among cancel, send and show_emoji.
 */
public class InputEmojiHelper  implements View.OnClickListener {
    private Activity activiy ;

    private TextView cancel ;
    private TextView send ;
    private ImageView show_emoji;
    private EditText input_content_et ;
    private RecyclerView example_emoji_recy ;
    private View fl_emoji ;
    private ViewPager vp_emoji ;
    private LinearLayout ll_point ;
    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper ;
    private View contentView ;
    /**
     * Filled once by setExampleData with the first seven emojis plus an expand arrow, eight items
     * that match the row width divided by eight.
     */
    List<EmojiEntiy>  emojiExampleList  = new ArrayList<>();
    /**
     * Full emoji set for the pager, filled on the first expansion; while it stays empty,
     * showAllEmoji tries to load it again.
     */
    List<EmojiEntiy>  emojiAllList  = new ArrayList<>();
    private EmojiExampListAdapter  exampListAdapter ;
    EmojiVpAdapter allEmojiadapter ;

    private String event_id ;
    public static final int TYPE_COMMMENTS = 1 ; //评论
    public static final int TYPE_JIGUANG_IM = 2 ; //极光聊天

    /**
     * Public and defaults to TYPE_COMMMENTS. onClick reads it when send is pressed, but the hint
     * only follows it when setInputEditTextHint runs again, as in cancelComments.
     */
    public int  type_mode = TYPE_COMMMENTS ;
    private View rootLayout;
    /**
     * Holds a CommentsReply, a CommentsEntity or null. commitComments takes the comment id and
     * target account from it, and cancelComments resets it to null so the next post has no target.
     */
    private Object currentReplyedUser ;

    private String type ;
    private RecyclerView  recyclerView ;





    /**
     * The root layout must contain every view id looked up in initView; contentView goes to the
     * keyboard switch helper's bind together with the input and the emoji frame.
     */
    public InputEmojiHelper(View rootLayout , Activity activiy, View contentView) {
        this.rootLayout = rootLayout  ;
        this.activiy = activiy ;
        this.contentView = contentView ;
        initView();
    }

    private void initView() {
        cancel  = rootLayout.findViewById(R.id.cancel) ;
        send  = rootLayout.findViewById(R.id.send) ;
        show_emoji  = rootLayout.findViewById(R.id.show_emoji) ;
        input_content_et  = rootLayout.findViewById(R.id.input_content_et) ;
        example_emoji_recy  = rootLayout.findViewById(R.id.example_emoji_recy) ;
        fl_emoji  = rootLayout.findViewById(R.id.fl_emoji) ;
        vp_emoji  = rootLayout.findViewById(R.id.vp_emoji) ;
        ll_point= rootLayout.findViewById(R.id.ll_point) ;
        // The switch helper is created before addLisenter binds it and before showAllEmoji can
        // call it, so this order in initView matters.
        mEmotionKeyboardSwitchHelper = EmotionKeyboardSwitchHelper.with(activiy , this) ;
        initAdapter() ;
        addLisenter() ;
        setInputEditTextHint() ;
    }

    private void initAdapter() {
        initExampleAdapter();
    }


    private void initExampleAdapter() {
        exampListAdapter = new EmojiExampListAdapter(activiy ,emojiExampleList) ;
        //给每行设置item宽度
        exampListAdapter.setItemWidth((int)((MyApplication.screenWidth - ScreenUtil.dp2px(28f , activiy))/8f)) ;
        exampListAdapter.setOnItemClick(new OnItemClick() {
            @Override
            public void callBack(Object object, int row, int position) {
                // position indexes emojiExampleList directly, so adapter positions must line up
                // with that list; the arrow entry is the only non-emoji item in it.
                EmojiEntiy  emojiEntiy  = emojiExampleList.get(position) ;
                //如果是表情，就加在输入框后，如果是箭头，就展开表情窗口
                if (emojiEntiy.getType() ==  EmojiEntiy.type_emoji) {
                    input_content_et.append(emojiEntiy.getEmojiStr())  ;
                }else {
                    showAllEmoji();
                }
            }
        });
        LinearLayoutManager  manager  = new LinearLayoutManager(activiy) ;
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        example_emoji_recy.setLayoutManager(manager);
        example_emoji_recy.setAdapter(exampListAdapter);
        // Runs on every global layout until the first item's content_ll view exists. It then fixes
        // the strip height to its measured height plus one and removes itself, so the adjustment
        // happens once. While the list is empty it returns early and stays registered.
        example_emoji_recy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//待View布局好后再继续.
            @Override
            public void onGlobalLayout() {
                if (emojiExampleList.size()==0){
                    return;
                }
                LinearLayoutManager layoutManager= (LinearLayoutManager) example_emoji_recy.getLayoutManager();
                View firstVisibleItem=layoutManager.findViewByPosition(0);
                View content_ll=firstVisibleItem==null?null:firstVisibleItem.findViewById(R.id.content_ll);
                if (content_ll != null) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) example_emoji_recy.getLayoutParams();
                    params.height = ViewUtil.getViewHeight(example_emoji_recy) + 1;//+1修正list计算
                    example_emoji_recy.setLayoutParams(params);
                    example_emoji_recy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }



    /**
     *初始化 viewpager
     */
    private void initViewPager() {
        // A count of 0 makes getEmojis return every emoji in the asset.
        List<EmojiEntiy> emojis = getEmojis(0);
        emojiAllList.addAll(emojis);

        //初始化viewpager
        allEmojiadapter = new EmojiVpAdapter(activiy , emojiAllList) ;
        vp_emoji.setAdapter(allEmojiadapter);
        allEmojiadapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(EmojiEntiy emojiEntiy) {
                //如果是表情，在输入框添加内容，如果是删除图标，就删除一位字符
                if (emojiEntiy.getType() ==  EmojiEntiy.type_emoji) {
                    input_content_et.append(emojiEntiy.getEmojiStr())  ;
                }else{
                    //删除字符
                    KeyEvent keyEvent= new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    input_content_et.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                }
            }
        });
        // Links the pager to the page-indicator container ll_point.
        allEmojiadapter.setupWithPagerPoint(vp_emoji, ll_point);
    }

    /**
     * 显示所有表情
     */
    private void showAllEmoji() {
        // Loads the pager only while the full list is empty, so later expansions reuse the adapter
        // already set.
        if (emojiAllList.size() == 0) {
            initViewPager() ;
        }

        mEmotionKeyboardSwitchHelper.emojiBtnOnClick();
    }

    private void addLisenter() {
        show_emoji.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mEmotionKeyboardSwitchHelper.bind(contentView, input_content_et, null,fl_emoji);
        input_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the EditText rather than the editable argument. Non-empty text shows
                // cancel and send, but emptying the text only changes the send colour and leaves
                // both buttons visible.
                if (StrUtil.isEmpty(input_content_et.getText().toString())) {
                    send.setTextColor(0xff999999);
                }else {
                    //有评论就显示取消与发送
                    setCancelAndSetShowStatus(View.VISIBLE);
                    send.setTextColor(0xff333333);
                }
            }
        });
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel resets the bar before notifying the handler. Send either posts a comment or, in
        // TYPE_JIGUANG_IM mode, passes the EditText to the handler; any other type_mode value
        // makes send do nothing.
        switch (view.getId()) {
            case R.id.cancel :
                cancelComments();
                if (commmentsHandle != null) {
                    commmentsHandle.onCancelCommit(input_content_et);
                }
                break ;
            case R.id.send :
                switch (type_mode) {

                    case TYPE_COMMMENTS:
                        commitComments();
                        break;
                    case TYPE_JIGUANG_IM:
                        if (commmentsHandle != null) {
                            commmentsHandle.onClickCommit(input_content_et);
                        }
                        break;

                }
                break ;
            case R.id.show_emoji :
                // Swaps the emoji button for the strip; setCancelAndSetShowStatus(View.GONE) swaps
                // them back.
                show_emoji.setVisibility(View.GONE);
                example_emoji_recy.setVisibility(View.VISIBLE);
                setExampleData();
                break ;
        }
    }

    private void setExampleData() {
        // Only the first call loads data, so repeated show_emoji clicks reuse the list. It holds
        // up to seven emojis from the asset plus one arrow entry.
        if (emojiExampleList.size() == 0) {
            List<EmojiEntiy>  emojis  =  getEmojis(7);
            emojiExampleList.addAll(emojis) ;
            //添加一个小箭头，点击之后展开所有表情
            emojiExampleList.add(new EmojiEntiy(R.drawable.experssion_open_90, EmojiEntiy.type_close_open,true));
            exampListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the bar to idle: empty text, the hint for the current mode, hidden buttons and emoji
     * panel, and no reply target.
     */
    public void cancelComments() {
        input_content_et.setText("");
        setInputEditTextHint() ;
        setCancelAndSetShowStatus(View.GONE) ;
        setEmojiStatus(View.GONE);
        currentReplyedUser = null ;

    }

    private void setInputEditTextHint() {
        String hint = "";
        switch (type_mode) {
            case TYPE_COMMMENTS :
                hint = "写评论" ;
                break ;
            default :
                hint = "请输入内容" ;
                break ;
        }

        input_content_et.setHint(hint);
    }


    public void setCancelAndSetShowStatus(int visible) {
        cancel.setVisibility(visible);
        send.setVisibility(visible);
        // Hiding also dismisses the soft keyboard through ScreenUtil and puts the show_emoji
        // button back in place of the strip; showing only reveals cancel and send.
        if (View.GONE == visible) {
            ScreenUtil.hintKbTwo(activiy);
            show_emoji.setVisibility(View.VISIBLE);
            example_emoji_recy.setVisibility(View.GONE);
        }

    }

    public void setEmojiStatus(int visible) {
        fl_emoji.setVisibility(visible);
    }

    /**
     * 提交评论
     */
    private void commitComments() {

        // When userIsNullJump returns true, the post stops before any input is read.
        if (UserDataCache.userIsNullJump(activiy, true)) {
            return;
        }

        String content  = input_content_et.getText().toString() ;

        if (StrUtil.isEmpty(content)) {
            showToastShortTime("请输入评论内容");
            return;
        }

        String from_account_id =UserDataCache.getUserID(activiy) ;
        String comment_id  = null ;
        String to_account_id  = null ;
        //先回复回复
        if (currentReplyedUser instanceof CommentsReply) {
            comment_id = ((CommentsReply) currentReplyedUser).getComment_id() ;
            to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id() ;
        }

        //再回复对上级评论
        if (currentReplyedUser instanceof CommentsEntity) {
            comment_id = ((CommentsEntity) currentReplyedUser).getComment_id() ;
            to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id() ;
        }

        // commentType is "1" when there is no target account and "2" otherwise. For example,
        // replying to a CommentsEntity whose sys_account_id is set yields "2", while a post with
        // no reply target yields "1".
        final  String  commentType = StrUtil.isEmpty(to_account_id)?"1":"2";

        // Every field is sent as a string parameter of the POST, including null ids and the
        // event_id and type given earlier through setEvent_id and setType.
        MyRequest  myRequest   = new MyRequest("https://www.app-server.example/appComment/insertReply", HttpMethod.POST, activiy).setNeedProgressDialog(true).setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败").
                        addStringParameter("comment_id", comment_id).addStringParameter("from_account_id",from_account_id).
                        addStringParameter("to_account_id",to_account_id).addStringParameter("content",content).
                        addStringParameter("event_id",event_id).
                        addStringParameter("type",type).
                        addStringParameter("commentType",commentType);
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The server message is shown whether or not the post succeeds. Only on success is
                // the data parsed into a CommentsEntity, the input cleared and collapsed, and the
                // handler given that entity with the commentType computed above.
                ServerResultEntity   entity  = JSON.parseObject(result, ServerResultEntity.class) ;
                showToastShortTime(entity.getMessage());
                if (entity.isResult()) {
                    CommentsEntity  commentsEntity   = JSON.parseObject(entity.getData(),CommentsEntity. class) ;
                    input_content_et.setText("");
                    setCancelAndSetShowStatus(View.GONE) ;
                    setEmojiStatus(View.GONE);

                    //接口回调看看提交返回的结构是什么

                    if (commmentsHandle != null) {
                        commmentsHandle.onCompliteCommit(commentsEntity,commentType);
                    }
                }
            }
        });
        return;

    }

    /**
     * 获取assert 表情
     * @param count 表情个数，小于等于0或超出总数时取全部
     * @return 表情列表
     */
    public List<EmojiEntiy> getEmojis(int count) {
        // Reads the whole emoji.json asset into one string and parses it as a JSON array; each
        // element's string value becomes one emoji entity.
        List<EmojiEntiy> emojisList = new ArrayList<>();
        InputStream assetsStream = null;
        BufferedReader br = null;
        try {
            assetsStream = activiy.getAssets().open("emoji.json");
            //创建一个Buffer字符串
            StringBuffer buffer = new StringBuffer();
            //每次读取的内容
            String line = "";
            br = new BufferedReader(new InputStreamReader(assetsStream));
            while ((line = br.readLine()) != null) {
                buffer.append(line).append("\r\n");
            }

            JSONArray list = new JSONArray(buffer.toString());
            if (list != null && list.length() > 0) {
                //处理传进来的表情个数
                if (count <= 0 || count >= list.length()) count = list.length();
                for (int i = 0; i < count; i++) {
                    EmojiEntiy emojiEntiy = new EmojiEntiy(list.optString(i), EmojiEntiy.type_emoji, false);
                    emojisList.add(emojiEntiy);
                }
            }

        } catch (Exception e) {
            // Read and parse errors are only logged, so the method returns whatever was built,
            // possibly an empty list, and callers never see an exception.
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and the asset stream it
            // wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return emojisList;
    }

    public void setType_mode(int type_mode) {
        this.type_mode = type_mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores any object. Only CommentsReply and CommentsEntity show the buttons and change the
     * hint to address the named user; other values, including null, are stored without touching
     * the UI.
     */
    public void setCurrentReplyedUser(Object obj) {
        this.currentReplyedUser = obj ;

        if (currentReplyedUser instanceof  CommentsReply) {
            setCancelAndSetShowStatus(View.VISIBLE);
            input_content_et.setHint("回复 " + ((CommentsReply)currentReplyedUser).getReply_nickname() + ":");
        }

        if (obj instanceof CommentsEntity) {
            setCancelAndSetShowStatus(View.VISIBLE);
            input_content_et.setHint("回复 " + ((CommentsEntity)currentReplyedUser).getNickname() + ":");
        }

    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    /**
     * Messages that StrUtil.isEmpty rejects are not shown.
     */
    public void showToastShortTime(String msg) {
        if (!StrUtil.isEmpty(msg)){
            MyToast.makeText(activiy, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Callbacks to the caller: onCompliteCommit after a successful post, onCancelCommit after
     * cancel has reset the bar, and onClickCommit when send is pressed in TYPE_JIGUANG_IM mode.
     */
    public interface CommmentsHandle {
        void onCompliteCommit (CommentsEntity commentsEntity,String commentType);
        void onCancelCommit(EditText editText) ;
        void onClickCommit(EditText editText) ;

    }

    /**
     * May be null; each use above checks it first.
     */
    CommmentsHandle commmentsHandle ;

    public void setCommmentsHandle(CommmentsHandle interfaceCallBack) {
        this.commmentsHandle = interfaceCallBack;
    }

    public void setRecyclerView(RecyclerView recyclerView, boolean b) {
        this.recyclerView = recyclerView ;
    }

    public TextView getCancel() {
        return this.cancel ;
    }
}
