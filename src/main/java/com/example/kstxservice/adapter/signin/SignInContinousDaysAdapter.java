/*
 * Renders the consecutive sign-in row of a sign-in list. One shared instance implements
 * SignInAdapterInterface: it inflates the row holder and later binds it from the SignInAllEntity
 * at the given row position. Binding picks a status message from the first entry of the
 * continuous-sign list and compares the day count against the list size. It then fills a
 * MyGridView with a SignInContinousChildAdapter built over the whole list. Taps on grid cells go
 * to the holder's click listener as TYPE_CHILD_ITEM, along with the row position and the cell
 * position.
 */
package com.example.kstxservice.adapter.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.entity.SignInContinuousDayEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SignInContinousDaysAdapter implements SignInAdapterInterface {
    /**
     * The class declares no instance fields, so all rows share this one instance and all per-row
     * state lives in the view holders.
     */
    private static SignInContinousDaysAdapter adater = new SignInContinousDaysAdapter();

    public static SignInContinousDaysAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        // This is the view-type constant that this strategy reports for its rows.
        return TYPE_SIGN_IN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        // The view is inflated with attachToRoot false, so RecyclerView stays in charge of adding
        // it to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_continous_list_item, parent, false);
        return new SignInContinousVH(v, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onCLick(Activity activity, Object sgin, int parentPosition) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int parentPosition, List<SignInAllEntity> allList, final Context contexts) {
        // A holder created by another strategy is left untouched, which guards the cast below.
        if (!(holder instanceof SignInContinousVH))
            return;
        // parentPosition must be a valid index into allList, otherwise get throws
        // IndexOutOfBoundsException.
        final List<SignInContinuousDayEntity> continuous_sign = allList.get(parentPosition).getContinuous_sign();
        SignInContinousVH vh = (SignInContinousVH) holder;
        // A null list skips all updates, so a recycled holder keeps whatever text and grid it
        // showed last.
        if (continuous_sign != null) {
            if (continuous_sign.size() == 0) {
                // With an empty list, the message carries a zero day count and the grid is hidden.
                vh.continous_days_msg.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u52300\u5929\uff0c\u70b9\u51fb\u677f\u5757\u7b7e\u5230");
                vh.gv.setVisibility(View.GONE);
            } else {
                // The day count comes only from the first entry and is converted with
                // StrUtil.getZeroInt. Later entries' counts are ignored.
                int continuousSignDays = StrUtil.getZeroInt(continuous_sign.get(0).getContinuous_sign_date_num());
                // The count is compared with the list size. For example, a count of 7 over 7
                // entries takes this branch, and the first entry's isRaffle picks one of two
                // messages. A count of 3 over 7 entries falls to the else branch.
                if (continuousSignDays == continuous_sign.size()) {
                    if (continuous_sign.get(0).isRaffle()) {//boolean两种类型一种是true或者false
                        vh.continous_days_msg.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230" + continuousSignDays + "\u5929\uff0c\u5df2\u62bd\u5956");
                    } else {
                        vh.continous_days_msg.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230" + continuousSignDays + "\u5929\uff0c\u70b9\u51fb\u677f\u5757\u62bd\u5956");
                    }
                } else {
                    // This default message is written first and is replaced on the next line when
                    // the first entry's latest sign date compares equal to today.
                    vh.continous_days_msg.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230" + continuousSignDays + "\u5929\uff0c\u70b9\u51fb\u677f\u5757\u7b7e\u5230");
                    //今天已经签到
                    if (DateUtils.dateComparableNow(continuous_sign.get(0).getNew_sign_date()) == 0) {
                        vh.continous_days_msg.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230" + continuousSignDays + "\u5929\uff0c\u4eca\u5929\u5df2\u7b7e\u5230");
                    }
                }
                // The grid is made visible again here because a recycled holder may still have it
                // GONE from an earlier empty-list bind.
                vh.gv.setVisibility(View.VISIBLE);
                // A new child adapter is created on every bind and shares the entity list, not a
                // copy of it.
                SignInContinousChildAdapter adapter = new SignInContinousChildAdapter(contexts, continuous_sign);
                vh.gv.setAdapter(adapter);
                // The listener is replaced on each bind. It captures this bind's parentPosition,
                // not the parentPosi stored in the holder.
                vh.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int posicon, long id) {
                        // A null listener makes grid taps do nothing.
                        if (vh.recyclerViewItemClickL != null)
                            vh.recyclerViewItemClickL.onItemClick(view, parentPosition, posicon, TYPE_CHILD_ITEM);
                    }
                });
            }
        }
    }

    /**
     * The holder keeps the grid, the message view and the click listener that was passed in when
     * the strategy created it.
     */
    public class SignInContinousVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyGridView gv;
        private TextView continous_days_msg;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        private int parentPosi = -1;

        @SuppressLint("ClickableViewAccessibility")
        public SignInContinousVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            // The layout must contain views with ids gv and continous_days_msg of these types, or
            // the cast or later calls fail.
            gv = (MyGridView) itemView.findViewById(R.id.gv);
            continous_days_msg = (TextView) itemView.findViewById(R.id.continous_days_msg);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
