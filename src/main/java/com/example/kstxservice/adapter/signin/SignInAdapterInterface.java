/*
 * Defines the contract that one kind of sign-in row implements, so a single list adapter can
 * delegate to it. An implementation creates its holder, binds it from the full list, handles a
 * click and reports its view type. The constants name the row kinds and fall into two groups, 0 to
 * 4 and 113 to 119.
 */
package com.example.kstxservice.adapter.signin;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;

import java.util.List;

/**
 * 说明：签到活动接口
 */

public interface SignInAdapterInterface {

    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_MONEY_BOX = 1;
    public final static int TYPE_SIGN_IN = 2;
    public final static int TYPE_NEW_TASK = 3;
    public final static int TYPE_EVERY_DAY_TASK = 4;
    public final static int TYPE_ITEM = 113;
    public final static int TYPE_CHILD_ITEM = 114;
    public final static int TYPE_INTEGRAL_RECORD = 115;
    public final static int TYPE_GET_BOX = 116;
    public final static int TYPE_WITH_DRAW_MONEY = 117;
    public final static int TYPE_OPEN_BOX = 118;
    public final static int TYPE_EVERY_DAY_TASK_RAFFLE = 119;

    RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int projectParentPosition, boolean isItem);

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<SignInAllEntity> list, Context context);

    void onCLick(Activity context, Object object, int type);

    /**
     * Takes no position, so each implementation reports one fixed view type for every row it
     * handles.
     */
    int getItemViewType();

}
