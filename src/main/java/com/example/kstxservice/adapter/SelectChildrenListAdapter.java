/*
 * Fills a ListView of children, one row per child, with the name and a checkbox, using the classic
 * convertView/ViewHolder-tag recycling. Each time a row is bound, its checkbox is reset to
 * unchecked and given a new listener for that row's member. Toggles are reported through
 * CheckBoxInterface as checked or unCheck calls, so the caller keeps the selection itself.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
import com.example.kstxservice.interfaces.CheckBoxInterface;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SelectChildrenListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the row that getView last handled. It is shared across calls and reassigned on
     * every call, so its value only means something within a single getView call.
     */
    ViewHolder vh = null;
    private List<ChildrenMember> list;
    private CheckBoxInterface checkBoxInterface;

    public void setCheckBoxInterface(CheckBoxInterface checkBoxInterface) {
        this.checkBoxInterface = checkBoxInterface;
    }

    public SelectChildrenListAdapter(Context context, List<ChildrenMember> list) {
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
        // A new row inflates the layout and stores its holder as the view's tag; a recycled row
        // gets its holder back from that tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.select_children_item, null);
            /**
             * 查找id
             */
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ChildrenMember childrenMember = list.get(position);
        // The previously bound listener is detached first, so unchecking a recycled row does not
        // report the member it showed before. Every bind shows the box
        // unchecked.
        vh.checkbox.setOnCheckedChangeListener(null);
        vh.checkbox.setChecked(false);

        // The listener captures the member shown at bind time, so a toggle reports the member now
        // on screen. checkBoxInterface is called without a null check, so it must be set before
        // any box can be toggled.
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxInterface.checked(childrenMember);/* 接口回调 */
                } else {
                    checkBoxInterface.unCheck(childrenMember);
                }

            }
        });

        // StrUtil.getEmptyStr is used so that a missing child name still produces text.
        vh.name.setText(StrUtil.getEmptyStr(childrenMember.getChildren_name()));
        return convertView;
    }

    class ViewHolder {
        private CheckBox checkbox;
        private TextView name;
    }
}
