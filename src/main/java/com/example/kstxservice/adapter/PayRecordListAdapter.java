/*
 * Lists payment records in a ListView, one row per record, showing product name, completion time,
 * product type, payment status, order number and amount. Rows are recycled through a ViewHolder
 * stored as the view's tag, and the coded type and flag fields are mapped to fixed labels.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.PayRecordEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PayRecordListAdapter extends BaseAdapter {
    private Context context;
    private List<PayRecordEntity> list;

    public PayRecordListAdapter(Context context, List<PayRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mholder = null;
        // A fresh view is inflated and its six text views are looked up once; a recycled view
        // reuses the holder taken from its tag.
        if (convertView == null) {
            mholder = new ViewHolder();
            convertView = View.inflate(context, R.layout.pay_record_list_item, null);

            mholder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
            mholder.finish_time = (TextView) convertView.findViewById(R.id.finish_time);
            mholder.goodstype = (TextView) convertView.findViewById(R.id.goodstype);
            mholder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
            mholder.goodsid = (TextView) convertView.findViewById(R.id.goodsid);
            mholder.goodsmoney = (TextView) convertView.findViewById(R.id.goodsmoney);

            convertView.setTag(mholder);
        } else {
            mholder = (ViewHolder) convertView.getTag();
        }
        PayRecordEntity entity = list.get(position);
        mholder.goodsname.setText("商品名称：" + StrUtil.getEmptyStr(entity.getGoodsName()));
        mholder.finish_time.setText(StrUtil.getEmptyStr(entity.getFinsh_time()));
        // Type codes "1" to "8" map to these labels in order: space purchase, prop purchase,
        // activity purchase, panel purchase, museum ticket purchase, commissioned museum
        // construction, appreciation, paid video. The checks compare whole strings, so a value
        // such as "01" matches none of them.
        String type = null;
        if ("1".equals(entity.getType())) {
            type = "空间购买";
        }
        if ("2".equals(entity.getType())) {
            type = "道具购买";
        }
        if ("3".equals(entity.getType())) {
            type = "活动购买";
        }
        if ("4".equals(entity.getType())) {
            type = "展板购买";
        }
        if ("5".equals(entity.getType())) {
            type = "馆门票购买";
        }
        if ("6".equals(entity.getType())) {
            type = "委托馆代建";
        }
        if ("7".equals(entity.getType())) {
            type = "赞赏";
        }
        if ("8".equals(entity.getType())) {
            type = "视频付费";
        }
        mholder.goodstype.setText("商品类型：" + type);

        String status = null;
        // Only flag "2" counts as paid; any other value, null included, shows as unpaid.
        if ("2".equals(entity.getFlag())) {
            status = "已支付";
        } else {
            status = "未支付";
        }
        mholder.pay_status.setText(status);
        mholder.goodsid.setText("订单编号：" + StrUtil.getEmptyStr(entity.getNumber()));
        mholder.goodsmoney.setText("交易金额：" + StrUtil.getEmptyStr(entity.getMoney()));
        return convertView;
    }

    /**
     * Caches the row's text views so that getView skips the findViewById calls when a view is
     * reused.
     */
    class ViewHolder {
        private TextView goodsname;
        private TextView pay_status;
        private TextView finish_time;
        private TextView goodstype;
        private TextView goodsid;
        private TextView goodsmoney;
    }
}
