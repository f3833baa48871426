/*
 * Shows the selectable reasons for cancelling an order, built on the BGA recycler adapter base
 * class. That class inflates item_history_huseum_type_list for each row and calls fillData to bind
 * it. Each row shows the reason's hint text, and a red check mark only when its model is flagged
 * as selected.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseModeEntity;
import com.example.kstxservice.ui.R;

public class SelectHistoryMuseumOrderCancelCauseListAdapter extends BGARecyclerViewAdapter<HistoryHuseumOrderCancelCasuseModeEntity> {
    private Context context;

    public SelectHistoryMuseumOrderCancelCauseListAdapter(RecyclerView recyclerView, Context applicationContext ) {
        super(recyclerView, R.layout.item_history_huseum_type_list);
        this.context=applicationContext;

    }

    /**
     * Registers no click listeners on child views for any row.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, HistoryHuseumOrderCancelCasuseModeEntity model) {
        helper.setText(R.id.title, model.getHint_content());
        // Selection is stored on the model itself. Unselected rows set the check to GONE, so a
        // recycled row does not keep an earlier mark.
        if (model.isSelect()) {
            helper.getView(R.id.check).setVisibility(View.VISIBLE);
            ((ImageView)helper.getView(R.id.check)).setImageResource(R.drawable.check_red_60_60);
        } else {
            helper.getView(R.id.check).setVisibility(View.GONE);
        }
    }
}
