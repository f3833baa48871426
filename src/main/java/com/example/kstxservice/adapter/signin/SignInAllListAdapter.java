/*
 * Renders a mixed list of sign-in entries in one RecyclerView. For each row it asks a shared
 * factory for a SignInAdapterInterface and delegates holder creation and binding to it. Each
 * entry's sign_type string, parsed to an int by StrUtil.getZeroInt, selects the implementation for
 * getItemViewType and for binding.
 */
package com.example.kstxservice.adapter.signin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 说明：签到积分adapter,这个adapter主要用来解析item类型，将操作转给SignInAdapterInterface接口针对不同布局作出不同操作
 */

public class SignInAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SignInAllEntity> list;/*签到所有类型数据*/
    private SignInTypeAdapterFactory factory;/*adpater创建工厂*/
    /**
     * Stays -1 unless set. It is handed to each holder at creation along with the group flag and
     * click listener, so these setters affect only holders created afterwards.
     */
    private int projectParentPosition = -1;/*点击再project下的位置*/
    private boolean isGroupItem;/*横向列表布局*/
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;


    public SignInAllListAdapter(Context context, List<SignInAllEntity> list) {
        this.context = context;
        this.list = list;
        factory = SignInTypeAdapterFactory.getInstance();
    }

    public void setProjectParentPosition(int projectParentPosition) {
        this.projectParentPosition = projectParentPosition;
    }

    public void setGroupItem(boolean groupItem) {
        isGroupItem = groupItem;
    }

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    @Override
    public int getItemViewType(int position) {
        SignInAdapterInterface interfaceByTpe = factory.getInterfaceByTpe(StrUtil.getZeroInt(list.get(position).getSign_type()));
        return interfaceByTpe.getItemViewType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here the factory is keyed by the view type, while getItemViewType and binding key it by
        // the parsed sign type.
        SignInAdapterInterface interfaceByTpe = factory.getInterfaceByTpe(viewType);
        return interfaceByTpe.onCreateViewHolder(parent, viewType, recyclerViewItemClickL, projectParentPosition, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignInAdapterInterface interfaceByTpe = factory.getInterfaceByTpe(StrUtil.getZeroInt(list.get(holder.getAdapterPosition()).getSign_type()));
        // The whole list goes to the implementation along with the position, so the implementation
        // reads the entry itself.
        interfaceByTpe.onBindViewHolder(holder, holder.getAdapterPosition(), list, context);
    }

}
