/*
 * Shows a child history museum's title and text, fetching its details from the server by the panel
 * content's id. newInstance puts the panel entity and a load flag into the arguments. onCreateView
 * reads them back and must run before loadData, which uses the entity and the text views. A load
 * starts at creation when the flag is set, or on becoming visible while hadLoadData is false. The
 * load type decides whether a good result only fills the views, also opens the child museum page,
 * or also asks the parent object with code 5.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ChildHistoryMuseumDetailFragment extends MyBaseFragment {

    /**
     * Stores the entity as a Parcelable and the flag in the arguments bundle, under the keys
     * onCreateView reads back.
     */
    public static ChildHistoryMuseumDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        ChildHistoryMuseumDetailFragment fragment = new ChildHistoryMuseumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", panelsContentEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Load types for loadData, compared by value, so callers should pass one of these three
     * fields.
     */
    public int getDataTypeInfo = 1;//加载子博物馆信息
    public int getDataTypeDetailPage = 2;//加载子博物馆信息并且跳转到子博物馆
    public int getDataTypeShareChildHistoryMuseum = 3;//加载子博物馆信息，并且分享

    private String url;
    /**
     * Checked by onVisibleLoad to decide whether to load; it starts false.
     */
    private boolean hadLoadData ;
    private boolean isNeedLoadData ;

    private TextView hitory_museum_title;
    private TextView history_museum_desc;

    HistoryMuseumPanelsContentEntity panelsContentEntity;
    HistoryMuseumEntity historyMuseumEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_child_history_museum_panels_detail, null);

        Bundle bundle = getArguments();
        panelsContentEntity = bundle.getParcelable("panelsContentEntity");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");

        hitory_museum_title = (TextView) mainView.findViewById(R.id.hitory_museum_title);
        history_museum_desc = (TextView) mainView.findViewById(R.id.history_museum_desc);


        // Loads at once when asked at creation rather than waiting for onVisibleLoad, then signals
        // callBackObjectI with 0.
        if(isNeedLoadData)
        {
            loadData(getDataTypeInfo);
            if(callBackObjectI != null)
            {
                callBackObjectI.onCallBack(0);
            }
        }

        return mainView;
    }

    @Override
    public void onVisibleLoad() {
        // Does nothing while detached, since the request is built from the activity.
        if(getActivity() != null)
        {
            if(!hadLoadData)
            {
                loadData(getDataTypeInfo);

            }

            if(callBackObjectI != null)
            {
                callBackObjectI.onCallBack(0);
            }

        }
    }

    @Override
    protected void onInvisible() {

    }

    public void loadData(final int loadType) {

        // Without an id there is nothing to query; only the detail-page type tells the user, while
        // the info and share types return silently.
        if(StrUtil.isEmpty(panelsContentEntity.getId()))
        {
            if(loadType == getDataTypeDetailPage)
            {
                showToastShortTime("数据有误，无法查看子馆");
            }

            return;
        }

        // Posts the panel's id as official_history_id; the reply arrives later in the callback
        // below.
        MyRequest request = new MyRequest("http://www.museum-service.example/appUserOfficialHistory/selectHistoryByIDMessage",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(loadType != getDataTypeShareChildHistoryMuseum) //如果不是分享类型的数据则需要在加载数据的时候显示对话框
                .setProgressMsg("获取子馆信息中．．")
                .setOtherErrorShowMsg("子馆信息获取失败")
                .addStringParameter("official_history_id",panelsContentEntity.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        // The reply is JSON with a boolean result and the entity under data; a
                        // missing result reads as false.
                        boolean isSuccess = jsonObject.getBooleanValue("result");

                        HistoryMuseumEntity mHistoryMuseumEntity = null;
                        if(isSuccess)
                        {
                            mHistoryMuseumEntity = JSON.parseObject(jsonObject.getString("data"),HistoryMuseumEntity.class);
                        }

                        // A failed result, a null entity or one without official_history_id stops
                        // here before the stored entity or views change, so getChildHistoryMuseum
                        // keeps its previous value; the toast text depends on the load type.
                        if(!isSuccess || mHistoryMuseumEntity == null || StrUtil.isEmpty(mHistoryMuseumEntity.getOfficial_history_id()) )
                        {
                            if(loadType == getDataTypeShareChildHistoryMuseum)
                            {
                                showToastShortTime("数据有误,无法查看");
                            }
                            else
                            {
                                showToastShortTime("数据有误,无法分享子馆");
                            }
                            return;
                        }

                        historyMuseumEntity = mHistoryMuseumEntity;
                        hitory_museum_title.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_name()));
                        history_museum_desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_name()));


                        // After the views are filled, the detail type opens the child museum page
                        // and the share type asks the parent object with code 5; the info type
                        // ends here.
                        if(loadType == getDataTypeDetailPage)
                        {
                            goToChildHistoryMusumPage();
                        }
                        else if(loadType == getDataTypeShareChildHistoryMuseum)
                        {
                            getGetParentObjectByType().getParentObject(5);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished runs after success and after error alike, so the parent gets
                        // code 6 for each finished request.
                        getGetParentObjectByType().getParentObject(6);
                    }
                });
    }

    /**
     * Returns null until a load has succeeded.
     */
    public HistoryMuseumEntity getChildHistoryMuseum(){
        return historyMuseumEntity;
    }

    private void goToChildHistoryMusumPage()
    {

        // A shared_flg of "1" blocks the jump with a private-museum toast; any other value, null
        // included, opens the page through the helper.
        if("1".equals(historyMuseumEntity.getShared_flg()))
        {
            showToastShortTime("该史馆已经为私密史馆，无法查看");
        }
        else
        {
            PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(),historyMuseumEntity,true);
        }
    }


    @Override
    public void onDestroy() {
        // Sends 8 to callBackObjectI before the base class tears the fragment down.
        if(callBackObjectI != null)
        {
            callBackObjectI.onCallBack(8);
        }
        super.onDestroy();
    }
}
