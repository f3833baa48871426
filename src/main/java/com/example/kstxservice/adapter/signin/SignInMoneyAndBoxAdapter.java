/*
 * Binds the points, money and box summary row of the sign-in list through one shared strategy
 * instance. Binding copies the points, money and remaining box count from the row's
 * SignInMoneyAndBoxEntity into text views. The holder wires four tappable areas to itself and
 * forwards each tap to the shared listener with its own type constant. The position it reports
 * depends on whether the holder was created for a group item.
 */
package com.example.kstxservice.adapter.signin;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.entity.SignInMoneyAndBoxEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SignInMoneyAndBoxAdapter implements SignInAdapterInterface {
    /**
     * The class declares no instance fields, so one instance serves every money-and-box row.
     */
    private static SignInMoneyAndBoxAdapter adater = new SignInMoneyAndBoxAdapter();

    public static SignInMoneyAndBoxAdapter getInstance() {
        return adater;
    }

    /**
     * Returns the class's simple name, taken from the class literal, so the value follows the
     * class if it is renamed.
     */
    public static String getSimpleName() {
        return SignInMoneyAndBoxAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // This is the view-type constant reported for money-and-box rows.
        return TYPE_MONEY_BOX;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_money_box_list_item, parent, false);
        return new BoxAndMoneyVH(v, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onCLick(Activity activity, Object sgin, int parentPosition) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int parentPosition, List<SignInAllEntity> allList, Context contexts) {
        // A holder from another strategy is skipped before the cast.
        if (!(holder instanceof BoxAndMoneyVH))
            return;
        // A null entity skips all updates, leaving a recycled holder's old values on screen.
        SignInMoneyAndBoxEntity signMoneyBox = allList.get(parentPosition).getSignMoneyBox();
        BoxAndMoneyVH vh = (BoxAndMoneyVH) holder;
        if (signMoneyBox != null) {
            vh.integral_score.setText(StrUtil.getZeroStr(signMoneyBox.getIntegral_number()));
            // The money value is formatted through StrUtil.rvZeroAndDot rather than shown as
            // received.
            vh.money.setText(StrUtil.rvZeroAndDot(signMoneyBox.getHave_money()));
            int boxHaveNum = StrUtil.getZeroInt(signMoneyBox.getBox_have_num());
            // The remaining count sits between two fixed label parts, and the newline splits the
            // text over two lines. For example, a count of 3 appears as 3 on the second line.
            vh.box_num.setText("\u5f00 \u7bb1 \u5f97 \u73b0 \u91d1\n\u5269 \u4f59 " + boxHaveNum + " \u6b21");
        }
    }


    /**
     * The holder keeps the four tappable views, the three value fields and the creation-time
     * position data used when reporting taps.
     */
    public class BoxAndMoneyVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout integral_record_ll;
        private LinearLayout case_ll;
        private TextView integral_score;
        private TextView get_box;
        private TextView money;
        private TextView box_num;
        private TextView open_box;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        private int parentPosi = -1;

        public BoxAndMoneyVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            integral_record_ll = (LinearLayout) itemView.findViewById(R.id.integral_record_ll);
            case_ll = (LinearLayout) itemView.findViewById(R.id.case_ll);
            integral_score = (TextView) itemView.findViewById(R.id.integral_score);
            get_box = (TextView) itemView.findViewById(R.id.get_box);
            money = (TextView) itemView.findViewById(R.id.money);
            box_num = (TextView) itemView.findViewById(R.id.box_num);
            open_box = (TextView) itemView.findViewById(R.id.open_box);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // All four areas share this holder's onClick, which tells them apart by view id.
            integral_record_ll.setOnClickListener(this);
            case_ll.setOnClickListener(this);
            get_box.setOnClickListener(this);
            open_box.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null listener drops every tap. Ids other than the four listed are ignored.
            if (recyclerViewItemClickL != null)
                switch (v.getId()) {
                    case R.id.integral_record_ll:
                        // For a group item, the first position is the parentPosi captured at
                        // creation, otherwise it is the live adapter position. For example, with
                        // isGroupItem true, parentPosi 2 and adapter position 0, the call is
                        // onItemClick(v, 2, 0, TYPE_INTEGRAL_RECORD).
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_INTEGRAL_RECORD);
                        break;
                    case R.id.open_box:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_OPEN_BOX);
                        break;
                    case R.id.get_box:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_GET_BOX);
                        break;
                    case R.id.case_ll:
                        // Taps on the case_ll area are reported as TYPE_WITH_DRAW_MONEY.
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_WITH_DRAW_MONEY);
                        break;
                }
        }
    }
}
