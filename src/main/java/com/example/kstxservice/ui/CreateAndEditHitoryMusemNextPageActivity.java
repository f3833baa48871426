/*
 * Drives the second settings page for creating or editing a history museum, holding one
 * HistoryMuseumEntity plus the share, charge and agent-phone codes as the single state that every
 * listener, broadcast handler and request reads and writes. initData takes the entity and flags
 * from the launching Intent, setData copies the entity onto the views and keeps the co-build,
 * agent and charge rules consistent, and the row listeners open child screens. Replies come back
 * as broadcasts to labelOnReceive, which patches the entity and calls setData again. The Save
 * button checks type and charge rules and then posts either a create or an update request, and
 * broadcasts the saved entity on success.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditHitoryMusemNextPageActivity extends BaseAppCompatActivity {


    private RelativeLayout is_set_reverse__rl;
    private MyTopBar topBar;
    private RelativeLayout history_museum_type_rl;
    private RelativeLayout is_share_rl;
    private RelativeLayout is_charge_rl;
    private RelativeLayout set_promotional_video_rl;
    private RelativeLayout panels_mode_rl;
    private RelativeLayout agent_account_rl;
    private RelativeLayout create_together_rl;
    private RelativeLayout set_topic;
    private LinearLayout vip_more_set;
    private RelativeLayout set_domain;
    private RelativeLayout set_familytree;
    private RelativeLayout set_book;
    private RelativeLayout set_ancestrall;
    private RelativeLayout is_show_shop_rl;
    private RelativeLayout is_show_timeline_rl;
    private TextView history_museum_type_tv;
    private TextView is_share_tv;
    private TextView is_charge_tv;
    private TextView agent_account_tv;
    private ImageView panels_mode_iv;
    /**
     * Off or on state of these toggles is only sent to the server at save time, mapped to "1"/"2"
     * codes in goAdd and goEdit.
     */
    private ToggleButton reward;
    private ToggleButton is_set_reverse;
    private ToggleButton create_together;
    private ToggleButton is_show_shop;
    private ToggleButton is_show_timeline;


    /**
     * Shared working copy of the museum; once setData has run it is non-null, because setData
     * creates an empty entity when the Intent had none and every later assignment in this class
     * checks for null first.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Chooses between goEdit and goAdd on Save and between restoring toggles from the entity and
     * using defaults in initData.
     */
    private boolean isEdit;
    /**
     * Share code sent as shared_flg: "1" shows private (私密), anything else is normalised to "0"
     * and shows public (公开).
     */
    private String isShare = "0";
    /**
     * Charge code sent as charge_type: "2" shows charged (收费), anything else is normalised to "1"
     * and shows free (免费).
     */
    private String isCharge = "1";
    /**
     * Agent phone sent as the "phone" parameter; an empty string means no agent.
     */
    private String agentAccount = "";
    private RelativeLayout more_set_rl;
    private ImageView more_set_next;
    private TextView more_set_tips;
    /**
     * When true, setData, the Save handler and the broadcast handler all clear the agent phone,
     * force CREATE_BY_MYSELF and switch co-building off, and the co-build toggle and agent row
     * refuse to turn on.
     */
    private boolean is_txsg_events_add_works;
    /**
     * Set once in initData when the incoming entity already carries an agent phone; together with
     * a non-empty agentAccount it locks the agent row so the number cannot be re-entered.
     */
    private boolean isEditHadAgentPhone = false;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_hitory_musem_next_page);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        history_museum_type_rl = (RelativeLayout) findViewById(R.id.history_museum_type_rl);
        is_share_rl = (RelativeLayout) findViewById(R.id.is_share_rl);
        is_charge_rl = (RelativeLayout) findViewById(R.id.is_charge_rl);
        set_promotional_video_rl = (RelativeLayout) findViewById(R.id.set_promotional_video_rl);
        set_topic = (RelativeLayout) findViewById(R.id.set_topic);
        vip_more_set = (LinearLayout) findViewById(R.id.vip_more_set);
        set_domain = (RelativeLayout) findViewById(R.id.set_domain);
        set_familytree = (RelativeLayout) findViewById(R.id.set_familytree);
        set_book = (RelativeLayout) findViewById(R.id.set_book);
        set_ancestrall = (RelativeLayout) findViewById(R.id.set_ancestrall);
        create_together_rl = (RelativeLayout) findViewById(R.id.create_together_rl);
        is_show_shop_rl = (RelativeLayout) findViewById(R.id.is_show_shop_rl);
        is_show_timeline_rl = (RelativeLayout) findViewById(R.id.is_show_timeline_rl);
        is_set_reverse__rl = (RelativeLayout) findViewById(R.id.is_set_reverse__rl);
        panels_mode_rl = (RelativeLayout) findViewById(R.id.panels_mode_rl);
        agent_account_rl = (RelativeLayout) findViewById(R.id.agent_account_rl);

        history_museum_type_tv = (TextView) findViewById(R.id.history_museum_type_tv);
        is_share_tv = (TextView) findViewById(R.id.is_share_tv);
        is_charge_tv = (TextView) findViewById(R.id.is_charge_tv);
        agent_account_tv = (TextView) findViewById(R.id.agent_account_tv);

        panels_mode_iv = (ImageView) findViewById(R.id.panels_mode_iv);
        reward = (ToggleButton) findViewById(R.id.reward);
        create_together = (ToggleButton) findViewById(R.id.create_together);
        is_show_shop = (ToggleButton) findViewById(R.id.is_show_shop);
        is_show_timeline = (ToggleButton) findViewById(R.id.is_show_timeline);
        is_set_reverse = (ToggleButton) findViewById(R.id.is_set_reverse);
        more_set_rl = (RelativeLayout) findViewById(R.id.more_set_rl);
        more_set_tips = (TextView) findViewById(R.id.more_set_tips);
        more_set_next = (ImageView) findViewById(R.id.more_set_next);
    }

    /**
     * Wires the top bar, reads the launch extras, fills the views through setData and then sets
     * the four toggles, so the toggle state set here is not overwritten by setData.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Title is "Settings" and the right button reads "Save".
        topBar.setTitle("设置");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // This flag overrides whatever create type the entity holds, so the branch below
                // always sees CREATE_BY_MYSELF for it.
                if (is_txsg_events_add_works) {
                    agentAccount = "";
                    agent_account_tv.setText(agentAccount);
                    historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    create_together.setToggleOff(true);
                }


                // Normalises state right before saving: a self-built museum drops any agent phone,
                // and a co-built museum is forced to free, so the charge check further down can
                // only block non-co-built museums.
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_MYSELF) {
                    agentAccount = "";
                    agent_account_tv.setText(agentAccount);
                    historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    create_together.setToggleOff(true);
                } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_AGENT) {
                    create_together.setToggleOff(true);
                } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    isCharge = "1";
                    is_charge_tv.setText("免费");
                    historyMuseumEntity.setCharge_type(isCharge);
                }


                // Checks run in order and stop at the first failure: a museum type is required,
                // and a charged museum needs start_number of at least 3 as read by
                // StrUtil.getZeroInt; for example isCharge "2" with start_number "2" shows the
                // toast and sends nothing.
                if (StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                    showToastShortTime("请先选择馆类型");
                } else if ("2".equals(isCharge) && StrUtil.getZeroInt(historyMuseumEntity.getStart_number()) < 3) {
                    showToastShortTime("馆收费至少从第三个展板开始");
                } else if (isEdit) {
                    goEdit();
                } else {
                    goAdd();
                }
            }
        });

        // Extras are read after the top bar listener is set up, which is fine because that
        // listener only reads these fields when the button is pressed.
        isEdit = intent.getBooleanExtra("isEdit", false);
        is_txsg_events_add_works = intent.getBooleanExtra("is_txsg_events_add_works", false);
        // May be null for a brand-new museum; setData replaces null with a fresh entity.
        historyMuseumEntity = intent.getParcelableExtra("data");

        // Captures whether the museum arrived with an agent phone before setData or any broadcast
        // can change it.
        if (null != historyMuseumEntity && !StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
            isEditHadAgentPhone = true;
        }

        setData();

        // When editing, a missing is_show_shop or is_show_timeline value counts as on, while
        // reward only turns on for an explicit "1" and reverse order follows isSetReverse.
        if (isEdit && null != historyMuseumEntity) {
            if ("1".equals(historyMuseumEntity.getReward())) {
                reward.setToggleOn(true);
            }

            if (StrUtil.isEmpty(historyMuseumEntity.getIs_show_shop()) || historyMuseumEntity.isShowShop()) {
                is_show_shop.setToggleOn();
            } else {
                is_show_shop.setToggleOff();
            }

            if (StrUtil.isEmpty(historyMuseumEntity.getIs_show_timeline()) || historyMuseumEntity.isShowTimeLine()) {
                is_show_timeline.setToggleOn();
            } else {
                is_show_timeline.setToggleOff();
            }

            if (historyMuseumEntity.isSetReverse()) {
                is_set_reverse.setToggleOn();
            } else {
                is_set_reverse.setToggleOff();
            }
        } else {
            // New museums start with reward, shop and timeline on and reverse order off.
            reward.setToggleOn(true);
            is_show_shop.setToggleOn(true);
            is_show_timeline.setToggleOn(true);
            is_set_reverse.setToggleOff();
        }
    }

    /**
     * Copies the entity onto the views and re-applies the co-build, agent and event rules; called
     * from initData and again after every reply broadcast, so it must work from the entity alone
     * and accept being run many times.
     */
    private void setData() {
        if (null != historyMuseumEntity) {
            if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                // Type label is "type name" or "type name-subclass name" when a subclass name is
                // present, for example "A-B".
                history_museum_type_tv.setText(historyMuseumEntity.getHistory_type_name() + (StrUtil.isEmpty(historyMuseumEntity.getSubclass_name())?"":"-"+historyMuseumEntity.getSubclass_name()));
            }

            // Writes the normalised code back into the entity so a later broadcast or request sees
            // only "0" or "1"; for example a null shared_flg becomes "0" and shows public.
            is_share_tv.setText("1".equals(historyMuseumEntity.getShared_flg()) ? "私密" : "公开");
            isShare = "1".equals(historyMuseumEntity.getShared_flg()) ? "1" : "0";
            historyMuseumEntity.setShared_flg(isShare);

            // Same normalisation for charging: any value other than "2", including null, becomes
            // "1" and shows free.
            is_charge_tv.setText("2".equals(historyMuseumEntity.getCharge_type()) ? "收费" : "免费");
            isCharge = "2".equals(historyMuseumEntity.getCharge_type()) ? "2" : "1";
            historyMuseumEntity.setCharge_type(isCharge);

            agent_account_tv.setText(historyMuseumEntity.getConstruction_agent_phone());
            // Re-read from the entity on every call, so an agent phone set by a reply broadcast
            // reaches the request parameters.
            agentAccount = historyMuseumEntity.getConstruction_agent_phone();

            // Cover URL is the application's domain string followed by cover_path; me_183_183 is
            // the placeholder drawable.
            GlideUtil.setImg(panels_mode_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_path(),
                    R.drawable.me_183_183);

            // Only user type 2 sees the topic row and the extra settings block.
            if (getUserType() == 2) {
                set_topic.setVisibility(View.VISIBLE);
                vip_more_set.setVisibility(View.VISIBLE);
            }
            set_ancestrall.setVisibility(View.GONE);
        } else {
            // New-museum defaults: public, free, no agent phone, placeholder cover.
            historyMuseumEntity = new HistoryMuseumEntity();
            isShare = "0";
            is_share_tv.setText("公开");
            historyMuseumEntity.setShared_flg(isShare);

            isCharge = "1";
            is_charge_tv.setText("免费");
            historyMuseumEntity.setCharge_type(isCharge);

            GlideUtil.setResourceWithGlide(panels_mode_iv, getMyContext(), R.drawable.me_183_183);
            agentAccount = "";
            agent_account_tv.setText(agentAccount);
            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
        }


        // An agent phone wins over co-building: with a phone the toggle is switched off; without
        // one, a co-built museum shows the toggle on and is forced to free with its agent cleared.
        if (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
            if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_MYSELF || historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_AGENT
                    || is_txsg_events_add_works) {
                create_together.setToggleOff(true);
            } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                create_together.setToggleOn(true);
                isCharge = "1";
                is_charge_tv.setText("免费");
                historyMuseumEntity.setCharge_type(isCharge);

                agentAccount = "";
                agent_account_tv.setText(agentAccount);
                historyMuseumEntity.setConstruction_agent_phone(agentAccount);
            }
        } else {
            create_together.setToggleOff(true);
        }


        // Applied last so the event flag overrides whatever the create-type branch above decided.
        if (is_txsg_events_add_works) {
            agentAccount = "";
            agent_account_tv.setText(agentAccount);
            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
            historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
            create_together.setToggleOff(true);
        }
    }

    /**
     * Each row opens a child screen; rows that expect a reply pass getMyClassName() as the
     * BroadcastReceiver extra, which matches the action registered in registerBroadCast.
     */
    @Override
    protected void addLisener() {
        history_museum_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-entry preselection for the type picker from the current type and
                // subclass ids, so the picker can mark the existing choice; with no type chosen an
                // empty, unselected entity is sent.
                HistoryHuseumTypeEntity historyHuseumTypeEntity;
                if (null != historyMuseumEntity) {
                    historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                    if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                        historyHuseumTypeEntity.setHistory_type_id(historyMuseumEntity.getOfficial_history_type());

                        if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_type_subclass_id())) {
                            HistoryHuseumContentTypeEntity historyHuseumContentTypeEntity = new HistoryHuseumContentTypeEntity();
                            historyHuseumContentTypeEntity.setOfficial_type_subclass_id(historyMuseumEntity.getOfficial_type_subclass_id());
                            historyHuseumContentTypeEntity.setSelect(true);

                            List<HistoryHuseumContentTypeEntity> subclassList = new ArrayList<>();
                            subclassList.add(historyHuseumContentTypeEntity);
                            historyHuseumTypeEntity.setSubclassList(subclassList);
                        }
                        historyHuseumTypeEntity.setSelect(true);
                    }
                    Intent intent = new Intent(getMyActivity(), SetHistoryMuseumTypeActivity.class);
                    // Single choice (is_multiple_choice false); the reply arrives with
                    // history_huseum_type_select and is read in labelOnReceive.
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyHuseumTypeEntity);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putExtra("title", "选择馆类型");
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    myStartActivity(intent);
                }
            }
        });

        is_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != historyMuseumEntity) {
                    Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // Sends only the share code; the reply is handled through the shareSelect
                    // extra in labelOnReceive.
                    intent.putExtra("data", historyMuseumEntity.getShared_flg());
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("shareSelect", true);
                    intent.putExtra("title", "是否公开");
                    myStartActivity(intent);
                }
            }
        });

        is_charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Co-built museums cannot open the charge picker: if already free only a toast is
                // shown, otherwise the charge is reset to free on the spot.
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    if ("1".equals(isCharge)) {
                        showToastShortTime("共建馆下不可更改");
                    } else {
                        isCharge = "1";
                        is_charge_tv.setText("免费");
                        historyMuseumEntity.setCharge_type(isCharge);
                        showToastShortTime("共建馆下不允许收费");
                    }
                } else {
                    if (null != historyMuseumEntity) {
                        Intent intent = new Intent(getMyActivity(), HistoryMuseumChargeTypeActivity.class);
                        intent.putExtra("BroadcastReceiver", getMyClassName());
                        intent.putExtra("data", historyMuseumEntity);
                        intent.putExtra("title", "选择收费情况");
                        myStartActivity(intent);
                    }
                }
            }
        });

        set_promotional_video_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userIsNull(true) gates each row that needs a signed-in user; the child screen is
                // opened only when it returns false.
                if (!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumPromotionalVideoListActivity.class);
                    intent.putExtra("history_museum_entity", historyMuseumEntity);
                    myStartActivity(intent);
                }
            }
        });

        // Keeps create type consistent with the toggle: on means CREATE_BY_TOGETHER and free, off
        // means CREATE_BY_AGENT when an agent phone exists, otherwise CREATE_BY_MYSELF.
        create_together.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // Turning co-build on is refused and the toggle is switched back off when the
                    // event flag is set or an agent phone is present.
                    if (is_txsg_events_add_works) {
                        showToastShortTime("参加活动下不允许共建");
                        create_together.setToggleOff(true);
                    } else if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                        showToastShortTime("代建下不允许共建");
                        create_together.setToggleOff(true);
                    } else {
                        // The toast only appears when a charge was actually removed, but the free
                        // code is written in every accepted case.
                        if ("2".equals(isCharge)) {
                            showToastShortTime("共建馆下不允许收费");
                        }
                        isCharge = "1";
                        is_charge_tv.setText("免费");
                        historyMuseumEntity.setCharge_type(isCharge);

                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_TOGETHER);
                    }
                } else {
                    // On switch-off, the remembered agentAccount is written back to the label and
                    // entity before the create type becomes CREATE_BY_AGENT.
                    if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                        agent_account_tv.setText(agentAccount);
                        historyMuseumEntity.setConstruction_agent_phone(agentAccount);

                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                    } else {
                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    }
                }
            }
        });

        panels_mode_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole entity to the template picker; the updated entity is expected
                // back through the need_refresh reply.
                if (null != historyMuseumEntity) {
                    Intent intent = new Intent(getMyActivity(), SelectHistoryMuseumThemeActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "选择展板模板");
                    myStartActivity(intent);
                }
            }
        });

        agent_account_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agent entry is blocked for co-built museums, for the event flag, and when a
                // phone came with the museum and agentAccount is still non-empty; a phone added
                // during this session can still be changed.
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    showToastShortTime("共建馆下不允许代建");
                } else if (is_txsg_events_add_works) {
                    showToastShortTime("参加活动下不允许代建");
                } else if (!StrUtil.isEmpty(agentAccount) && isEditHadAgentPhone) {
                    showToastShortTime("当前已有代建电话号码，无法重新填写");
                } else if (null != historyMuseumEntity) {
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumAgentAccountActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "填写代建者电话号码");
                    myStartActivity(intent);
                }
            }
        });

        more_set_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the charge, co-build and agent rows the first time; later taps do
                // nothing because is_charge_rl is then visible.
                if (is_charge_rl.getVisibility() == View.GONE) {
                    // Changes the row's background and hides its arrow once the extra rows are
                    // shown.
                    more_set_rl.setBackgroundColor(0xFFF1F1F1);
                    more_set_next.setVisibility(View.GONE);

                    is_charge_rl.setVisibility(View.VISIBLE);
                    create_together_rl.setVisibility(View.VISIBLE);
                    agent_account_rl.setVisibility(View.VISIBLE);
                }
            }
        });

        set_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumSetTopicActivity.class);
                    intent.putExtra("history_museum_entity", historyMuseumEntity);
                    myStartActivity(intent);
                }
            }
        });

        set_domain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    // Opens the domain screen with no extras and expects no reply.
                    Intent intent = new Intent(getMyContext(), DomainNameActivity.class);

                    myStartActivity(intent);
                }
            }
        });

        set_familytree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    // isSelect asks the list to act as a picker; the chosen family tree comes back
                    // on the FamilyTreeEntity action handled in labelOnReceive.
                    Intent intent = new Intent(getMyContext(), MyFamilyListActivity.class);
                    intent.putExtra("isSelect", true);
                    myStartActivity(intent);
                }
            }
        });
        set_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    // The chosen e-book comes back on the EbookcasesEntity action and is bound
                    // through goSetEbook.
                    Intent intent = new Intent(getMyContext(), MyBookcasesActivity.class);
                    intent.putExtra("isSelect", true);
                    myStartActivity(intent);
                }
            }
        });
        // Row is hidden by setData when an entity exists, but its listener still opens the
        // ancestral-hall picker whose result goes to goSetAncestral.
        set_ancestrall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), MyAncestralListActivity.class);
                    intent.putExtra("isSelect", true);
                    intent.putExtra("", MyAncestralListActivity.SHOW_MYSELF_CREATE);
                    myStartActivity(intent);
                }
            }
        });


    }

    @Override
    protected void executeMoreMethod() {
    }

    /**
     * Posts a new museum. Every field goes as a string; toggles map on to "1" and off to "2",
     * except is_set_reverse, which maps on to "2" and off to "1", and create_type comes from
     * HistoryMuseumEntity.getCreateTypeStr.
     */
    private void goAdd() {
        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("https://app.example/appUserOfficialHistory/createUserOfficialHistory",
                    HttpMethod.POST, getMyActivity());
            // A progress dialog with "Submitting.." is shown while the request runs, and "Submit
            // failed" is shown on other errors.
            request.setNeedProgressDialog(true);
            request.setProgressMsg("提交中..");
            request.setOtherErrorShowMsg("提交失败");

            // 请求参数
            request.addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumEntity.getOfficial_history_type())
                    .addStringParameter("official_type_subclass_id", historyMuseumEntity.getOfficial_type_subclass_id())
                    .addStringParameter("template_id", historyMuseumEntity.getTemplate_id())
                    .addStringParameter("phone", agentAccount)
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("charge_type", isCharge)
                    .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_show_shop", is_show_shop.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_show_timeline", is_show_timeline.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_set_reverse", is_set_reverse.isToggleOn() ? "2" : "1")
                    .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(historyMuseumEntity.getCreateTypeInt()));

            // 请求
            request.execute(new InternetCallBack<String>() {
                // The reply is JSON with result, message and data; data is parsed into a
                // HistoryMuseumEntity.
                @Override
                public void onSuccess(String o) {
                    JSONObject object = JSON.parseObject(o);
                    // A true result is not enough: the parsed entity must also carry an
                    // official_history_id, otherwise "create museum failed" is shown and the page
                    // stays open.
                    if (object.getBoolean("result")) {
                        showToastShortTime(object.getString("message"));
                        HistoryMuseumEntity entity = JSON.parseObject(object.getString("data"), HistoryMuseumEntity.class);

                        if (null == entity || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                            showToastShortTime("新建馆失败");
                        } else {
                            historyMuseumEntity = entity;

                            // Broadcast action history_museum_entity with type "isAdd" tells
                            // listening pages to refresh with the new museum.
                            Intent intent = new Intent();
                            intent.setAction("history_museum_entity");
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("history_museum_entity", historyMuseumEntity);
                            intent.putExtra("type", "isAdd");
                            intent.putExtra("is_list_page_need_refresh", true);
                            getMyActivity().sendBroadcast(intent);
                            // Clears the activities tracked by MyApplication; any exception is
                            // only printed so the navigation below still runs.
                            try {
                                MyApplication.finishHashActivity();
                                MyApplication.mapHashCodeNeedDestory.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Continues straight into panel editing for the new museum at position
                            // 0, asking it to create new panels, then closes this page.
                            Intent editPanelsIntent = new Intent(getMyActivity(), EditPanelsContentActivity.class);
                            editPanelsIntent.putExtra("position", 0);
                            editPanelsIntent.putExtra("data", entity);
                            editPanelsIntent.putExtra("BroadcastReceiver", getMyClassName());
                            editPanelsIntent.putExtra("id", entity.getOfficial_history_id());
                            editPanelsIntent.putExtra("title", entity.getOfficial_history_name());
                            editPanelsIntent.putExtra("ispublic", false);
                            editPanelsIntent.putExtra(HistoryMuseumPanelsEntity.IS_NEED_CREATE_NEW_PANELS, true);
                            myStartActivity(editPanelsIntent);
                            myFinish();
                        }
                    } else {
                        showToastShortTime(object.getString("message"));
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * Posts an update for the museum id held in the entity, with the same parameter encoding as
     * goAdd; the user id here comes from getUserID() rather than UserDataCache.
     */
    private void goEdit() {
        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("https://app.example/appUserOfficialHistory/updateUserOfficialHistory",
                    HttpMethod.POST, getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("提交中..");
            request.setOtherErrorShowMsg("提交失败");

            // 请求参数
            request.addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumEntity.getOfficial_history_type())
                    .addStringParameter("official_type_subclass_id", historyMuseumEntity.getOfficial_type_subclass_id())
                    .addStringParameter("template_id", historyMuseumEntity.getTemplate_id())
                    .addStringParameter("phone", agentAccount)
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())
                    .addStringParameter("charge_type", isCharge)
                    .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_show_shop", is_show_shop.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_show_timeline", is_show_timeline.isToggleOn() ? "1" : "2")
                    .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(historyMuseumEntity.getCreateTypeInt()))
                    .addStringParameter("is_set_reverse", is_set_reverse.isToggleOn() ? "2" : "1");

            // 请求
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    JSONObject object = JSON.parseObject(o);
                    // On success with a valid entity the method returns early after closing the
                    // page; a true result with no usable entity shows "edit failed" and then falls
                    // through to also show the server message, and a false result shows only the
                    // server message.
                    if (object.getBoolean("result")) {
                        showToastShortTime(object.getString("message"));

                        HistoryMuseumEntity entity = JSON.parseObject(object.getString("data"), HistoryMuseumEntity.class);
                        if (null != entity && !StrUtil.isEmpty(entity.getOfficial_history_id())) {
                            historyMuseumEntity = entity;
                            Intent intent = new Intent();
                            // Same refresh broadcast as goAdd but with type "isEdit".
                            intent.setAction("history_museum_entity");
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("history_museum_entity", historyMuseumEntity);
                            intent.putExtra("type", "isEdit");
                            intent.putExtra("is_list_page_need_refresh", true);
                            getMyActivity().sendBroadcast(intent);
                            try {
                                MyApplication.finishHashActivity();
                                MyApplication.mapHashCodeNeedDestory.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            myFinish();
                            return;
                        } else {
                            showToastShortTime("编辑失败");
                        }
                    }
                    showToastShortTime(object.getString("message"));
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * Binds the chosen family tree to this museum by id and only reports the server message; local
     * state is left unchanged.
     */
    private void goSetFamilyFree(FamilyTreeEntity entity) {
        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("https://app.example/appUserOfficialHistory/setBindFamilyTreeId",
                    HttpMethod.POST, getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("设置中..");
            request.setOtherErrorShowMsg("设置失败");

            // 请求参数
            request.addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("family_tree_id", entity.getId());

            // 请求
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    JSONObject object = JSON.parseObject(o);
                    showToastShortTime(object.getString("message"));
                }
            });
        }
    }

    /**
     * Binds the chosen e-book by ebook_id; only the server message is shown.
     */
    private void goSetEbook(EbookcasesEntity entity) {
        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("https://app.example/appUserOfficialHistory/setBooklId",
                    HttpMethod.POST, getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("设置中..");
            request.setOtherErrorShowMsg("设置失败");

            // 请求参数
            request.addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("ebook_id", entity.getEbook_id());

            // 请求
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    JSONObject object = JSON.parseObject(o);
                    showToastShortTime(object.getString("message"));
                }
            });
        }
    }

    /**
     * Binds the chosen ancestral hall by temple_id; only the server message is shown.
     */
    private void goSetAncestral(AncestralHallEntity entity) {
        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("https://app.example/appUserOfficialHistory/setBindAncestralId",
                    HttpMethod.POST, getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("设置中..");
            request.setOtherErrorShowMsg("设置失败");

            // 请求参数
            request.addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("temple_id", entity.getTemple_id());

            // 请求
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    JSONObject object = JSON.parseObject(o);
                    showToastShortTime(object.getString("message"));
                }
            });
        }
    }

    /**
     * Listens on four actions: this class's name, used for replies from the child screens opened
     * here, and the simple names of the three picker entities.
     */
    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(EbookcasesEntity.getSimpleName());
        addAutoIntentFilterAction(FamilyTreeEntity.getSimpleName());
        addAutoIntentFilterAction(AncestralHallEntity.getSimpleName());

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Picker results are acted on only when isSelect is true and the returned entity
                // has a non-empty id; otherwise the broadcast is ignored.
                if (FamilyTreeEntity.getSimpleName().equals(intent.getAction()) && intent.getBooleanExtra("isSelect", false)) {
                    FamilyTreeEntity familyTreeEntity = intent.getParcelableExtra(FamilyTreeEntity.getSimpleName());
                    if (null != familyTreeEntity && !StrUtil.isEmpty(familyTreeEntity.getId())) {
                        goSetFamilyFree(familyTreeEntity);
                    }
                } else if (EbookcasesEntity.getSimpleName().equals(intent.getAction()) && intent.getBooleanExtra("isSelect", false)) {
                    EbookcasesEntity ebookcasesEntity = intent.getParcelableExtra(EbookcasesEntity.getSimpleName());
                    if (null != ebookcasesEntity && !StrUtil.isEmpty(ebookcasesEntity.getEbook_id())) {
                        goSetEbook(ebookcasesEntity);
                    }
                } else if (AncestralHallEntity.getSimpleName().equals(intent.getAction()) && intent.getBooleanExtra("isSelect", false)) {
                    AncestralHallEntity ancestralHallEntity = intent.getParcelableExtra(AncestralHallEntity.getSimpleName());
                    if (null != ancestralHallEntity && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
                        goSetAncestral(ancestralHallEntity);
                    }
                } else if (getMyClassName().equals(intent.getAction())) {

                    // need_refresh replaces the whole working entity, so the checks below re-apply
                    // the rules to the new copy before setData redraws it.
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        HistoryMuseumEntity entity = intent.getParcelableExtra("data");
                        if (null != entity) {
                            historyMuseumEntity = entity;
                            // An agent phone forces CREATE_BY_AGENT and turns co-building off;
                            // without one, a co-built museum that is still charged is reset to
                            // free with a toast.
                            if (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER
                                        && "2".equals(isCharge)) {
                                    isCharge = "1";
                                    is_charge_tv.setText("免费");
                                    historyMuseumEntity.setCharge_type(isCharge);
                                    showToastShortTime("共建馆下不允许收费");
                                }
                            } else {
                                historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                                create_together.setToggleOff(true);
                            }


                            // Event flag again overrides the create type and agent phone of the
                            // replaced entity.
                            if (is_txsg_events_add_works) {
                                agentAccount = "";
                                agent_account_tv.setText(agentAccount);
                                historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                                historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                                create_together.setToggleOff(true);
                            }
                        }
                    }

                    // Share reply: the returned code is stored only when non-empty; setData below
                    // then normalises it and updates isShare.
                    if (intent.getBooleanExtra("shareSelect", false) && null != historyMuseumEntity
                            && !StrUtil.isEmpty(intent.getStringExtra("data"))) {
                        historyMuseumEntity.setShared_flg(intent.getStringExtra("data"));
                    }

                    // Type reply: sets type id and name, then takes the first subclass if the list
                    // has one, otherwise clears the subclass name and id so no stale subclass is
                    // sent.
                    if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                        HistoryHuseumTypeEntity huseumTypeEntity = intent.getParcelableExtra("data");
                        if (null != huseumTypeEntity && !StrUtil.isEmpty(huseumTypeEntity.getHistory_type_id())) {
                            historyMuseumEntity.setOfficial_history_type(huseumTypeEntity.getHistory_type_id());

                            historyMuseumEntity.setHistory_type_name(huseumTypeEntity.getTitle());

                            if(null != huseumTypeEntity.getSubclassList() && huseumTypeEntity.getSubclassList().size()>0){
                                historyMuseumEntity.setSubclass_name(huseumTypeEntity.getSubclassList().get(0).getSubclass_name());

                                historyMuseumEntity.setOfficial_type_subclass_id(huseumTypeEntity.getSubclassList().get(0).getOfficial_type_subclass_id());
                            }else{
                                historyMuseumEntity.setSubclass_name("");
                                historyMuseumEntity.setOfficial_type_subclass_id("");
                            }
                        }
                    }
                    // Runs for every reply on this class's action, so all labels, codes and the
                    // co-build toggle are rebuilt from the updated entity.
                    setData();
                }
            }
        });
    }

}
