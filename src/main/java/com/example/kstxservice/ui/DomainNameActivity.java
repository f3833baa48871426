package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.ApplyForDomainRecyAdapter;
import com.example.kstxservice.entity.DomainEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class DomainNameActivity extends BaseAppCompatActivity {

    private PullLoadMoreRecyclerView recycler;
    private EditText search_title_input;
    private TextView search_tv;
    private ImageButton delete;
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_domain_name);
    }

    @Override
    protected void initView() {
        initTopBar();
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        search_title_input = (EditText) findViewById(R.id.search_title_input);
        search_tv = (TextView) findViewById(R.id.search_tv);
        delete = (ImageButton) findViewById(R.id.delete);
    }

    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("域名");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        initPriceRecyAdapter();
    }

    @Override
    protected void addLisener() {
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent even when it is empty.
                String domainName = search_title_input.getText().toString().trim();
                // Hides the soft keyboard before searching; two separate helper calls are used for
                // this.
                ScreenUtil.hintKB(getMyActivity(), search_title_input);
                ScreenUtil.hintKbTwo(getMyActivity());
                getData(domainName);
            }
        });
        search_title_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the clear button only while there is text. Clearing the text also fires
                // this watcher, which hides the button again.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_title_input.setText("");
            }
        });
    }

    private List<DomainEntity> list;
    private ApplyForDomainRecyAdapter adapter;

    private void initPriceRecyAdapter() {
        // The adapter keeps this list object, so later results are added to it in place and it is
        // never reassigned.
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(false);
        // Both pull-down refresh and load-more are turned off, so the listener below only ends the
        // indicator.
        recycler.setPullRefreshEnable(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recycler.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new ApplyForDomainRecyAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                // Builds the full address from the row's domain name and the second_domain string
                // resource, then copies it.
                StrUtil.copyToClipboard(getMyContext(), null, "http://" + list.get(position).getDomain_name() + getMyContext().getString(R.string.second_domain));
            }
        });
        adapter.setRegisterViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                DomainEntity entity = list.get(position);
                // The row's type is converted to an int through getZeroInt; only type 0 starts
                // registration, and any other type does nothing.
                switch (StrUtil.getZeroInt(entity.getType())) {
                    case 0://注册域名
                        registerDomain(entity.getDomain_name(), position);
                        break;
                    default:
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load sends a null domain name, unlike a search with an empty box.
        getData(null);
    }

    private void getData(String domainStr) {
        // With no user, nothing is requested.
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app-server.example/appCompany/searchCompanyDomain", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败..")
                .addStringParameter("domain_name", domainStr)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // Old results are cleared on every response, so a failed or empty search
                        // leaves an empty list and shows "暂无数据".
                        list.clear();
                        if (resultEntity.isResult()) {
                            List<DomainEntity> list1 = JSON.parseArray(resultEntity.getData(), DomainEntity.class);
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    //注册域名
    private void registerDomain(String domainStr, final int position) {
        // Checks run in order: a user is present, then the name is non-empty, then the user is a
        // VIP; the request is sent only if all three pass.
        if (userIsNull(true))
            return;
        if (StrUtil.isEmpty(domainStr)) {
            showToastShortTime("域名有误，请检查域名");
            return;
        }
        if(!userIsVip(false)){
            showToastShortTime("请先购买VIP会员，再注册域名");
            return;
        }
        new MyRequest("http://www.app-server.example/appCompany/registerCompanyDomain", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("注册中..")
                .setOtherErrorShowMsg("注册失败..")
                .addStringParameter("domain_name", domainStr)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            DomainEntity entity = JSON.parseObject(resultEntity.getData(), DomainEntity.class);
                            // Replaces the row at the tapped position only when the returned
                            // entity has a non-empty company_domain_id. Only that item is redrawn,
                            // and the rest of the list is left as it was.
                            if (entity != null && !StrUtil.isEmpty(entity.getCompany_domain_id())) {
                                list.set(position, entity);
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }
                });
    }
}
