/*
 * Shows the message board for one event and lets the user post a new message or reply to an
 * existing one. The event id and type are read from the launching intent in initData. The first
 * load in executeMoreMethod and every pull-to-refresh both call getComments, which refills the
 * shared list in place and notifies the adapter. Tapping a comment or reply in the adapter stores
 * it in currentReplyedUser, and commitComments reads that field to build the request; after a
 * successful send it clears the field and reloads the list.
 */
package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MessageBoardListAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 留言板
 */
public class MessageBoardActivity extends BaseAppCompatActivity{

    /**
     * Candidate values for the "type" extra. These fields are not final, and the activity never
     * reads them; it forwards whatever string the intent carried.
     */
    public static String TYPE_PHOTO = "1";
    public static String TYPE_EBOOK = "2";
    public static String TYPE_VIDEO = "3";
    public static String TYPE_STORY = "4";
    public static String TYPE_FAMLIMY_CHART = "5";
    public static String TYPE_HISTORY_MUSEUM = "6";

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MessageBoardListAdapter adapter;
    private List<CommentsEntity> list;
    private String event_id;
    private String type;
    private TextView cancel;
    private TextView send;
    private EditText input_content_et;
    /**
     * Holds a CommentsReply, a CommentsEntity or null. Null means the next send is a top-level
     * message rather than a reply.
     */
    private Object currentReplyedUser;//现在被回复的用户

    @Override
    protected void onPreSuperOnCreate() {
        inputFirstJackingPage();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_message_board);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        cancel = (TextView)findViewById(R.id.cancel);
        send = (TextView)findViewById(R.id.send);
        input_content_et = (EditText)findViewById(R.id.input_content_et);
    }

    @Override
    protected void initData() {
        // Either extra may be absent, giving null, and both values go to the server unchanged in
        // both requests.
        type = getIntent().getStringExtra("type");
        event_id = getIntent().getStringExtra("event_id");
        topBar.setTitle("留言板");
        // The list is created before the adapter so both use the same instance. getComments clears
        // and refills this object instead of replacing it, which is what lets notifyDataSetChanged
        // show the new rows.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter(){
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getComments();
            }

            @Override
            public void onLoadMore() {
                // Only refresh fetches data. Load-more just ends its indicator at once, and push
                // refresh is also switched off below.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(false);
        adapter = new MessageBoardListAdapter(MessageBoardActivity.this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object data) {
                // Comments and replies get the same handling and differ only in which nickname
                // fills the hint. Data of any other type leaves the input untouched.
                if (data instanceof  CommentsReply){
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsReply) data).getReply_nickname()+":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = data;
                }
                if (data instanceof  CommentsEntity){
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsEntity) data).getNickname()+":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = data;
                }
            }
        });
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object data) {
                // The image callback passes a list position as an Integer. It is resolved against
                // the current list, so the position must match the list's present contents.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get((Integer) data).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void addLisener() {
        input_content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still process the touch itself, so focus and
                // cursor placement keep working.
                setCancelAndSetShowStatus(View.VISIBLE);

                return false;
            }
        });
        input_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label is grey while the input is empty and dark once it has text.
                // Typing reveals the buttons, but deleting the text does not hide them again; only
                // cancel does.
                if (StrUtil.isEmpty(input_content_et.getText().toString())){
                    send.setTextColor(0xff999999);
                }else{
                    setCancelAndSetShowStatus(View.VISIBLE);
                    send.setTextColor(0xff333333);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the reply target, restores the default hint, clears the text and
                // hides the keyboard, so the next send is a top-level message.
                setCancelAndSetShowStatus(View.GONE);
                currentReplyedUser = null;
                input_content_et.setHint("请输入留言内容");
                input_content_et.setText("");
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    /**
     * Cancel and send are always shown or hidden together.
     */
    private void setCancelAndSetShowStatus(int visibility){
        cancel.setVisibility(visibility);
        send.setVisibility(visibility);
    }

    @Override
    protected void executeMoreMethod() {
        getComments();
    }

    /**
     * 获取留言信息
     */
    public void getComments(){
        // Sends the event id and type with an empty limit, under a progress dialog, and asks the
        // server for the message list.
        new MyRequest("http://www.service.example/appLeaveMessage/selectLeaveMessage", HttpMethod.POST,MessageBoardActivity.this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("留言信息获取失败")
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",type)
                .addStringParameter("limit","")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject object= JSON.parseObject(s);
                        boolean result = object.getBoolean("result");
                        if (result){
                            List<CommentsEntity> l = JSON.parseArray(object.getString("data"),CommentsEntity.class);
                            // The list is cleared before the payload is checked. An empty or
                            // missing data array therefore empties the screen and shows the "no
                            // messages yet" toast.
                            list.clear();
                            if (l != null && l.size() > 0){
                                list.addAll(l);
                            }else{
                                showToastShortTime("还没有人员留言");
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // A false result leaves the old rows in place. The toast asks the user
                            // to pull down to retry.
                            showToastShortTime("留言信息获取失败,下拉再次刷新");
                        }
                    }

                    @Override
                    public void onError(Throwable t, boolean b) {
                        super.onError(t, b);
                        showToastShortTime("留言信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // This runs after both success and error, so the refresh indicator stops
                        // in either case.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 提交评论
     */
    private void commitComments(){
        // Returns early when userIsNull(true) reports no user.
        if (userIsNull(true)){
            return;
        }
        // Blank input is rejected before any request is built.
        if (StrUtil.isEmpty(input_content_et.getText())){
            showToastShortTime("请输入留言内容");
            return;
        }
        String from_account_id = getUserID();
        String content = input_content_et.getText().toString();
        String comment_id = null;
        String to_account_id = null;
        // Replying to a reply uses that reply's comment_id and the replier's account as the
        // target. Replying to a comment uses the comment's own id and its author's account. With
        // no target, both stay null.
        if(currentReplyedUser instanceof CommentsReply){
            comment_id = ((CommentsReply)currentReplyedUser).getComment_id();
            to_account_id = ((CommentsReply)currentReplyedUser).getReply_account_id();
        }
        if(currentReplyedUser instanceof CommentsEntity){
            comment_id = ((CommentsEntity)currentReplyedUser).getComment_id();
            to_account_id = ((CommentsEntity)currentReplyedUser).getSys_account_id();
        }

        // A reply target with a non-empty account id gives "2"; a message with no target gives
        // "1". For example, tapping a comment whose author is account "42" sends to_account_id
        // "42" and commentType "2".
        String commentType = StrUtil.isEmpty(to_account_id)?"1":"2";
        new MyRequest("http://www.service.example/appLeaveMessage/insertLeaveMessage", HttpMethod.POST,MessageBoardActivity.this)
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("comment_id",comment_id)
                .addStringParameter("from_account_id",from_account_id)
                .addStringParameter("to_account_id",to_account_id)
                .addStringParameter("content",content)
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",type)
                .addStringParameter("commentType",commentType)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object= JSON.parseObject(s);
                        // The server's message is shown whether the result is true or false.
                        showToastShortTime(object.getString("message"));
                        boolean result = object.getBoolean("result");
                        if (result){
                            // On success the input and reply target are reset like cancel does,
                            // but the buttons stay visible. The list is then reloaded so the new
                            // message appears.
                            input_content_et.setText("");
                            currentReplyedUser = null;
                            input_content_et.setHint("请输入留言内容");
                            ScreenUtil.hintKbTwo(getMyActivity());
                            getComments();
                        }
                    }
                });
    }
}
