/*
 * Lays out an ancestral hall as a vertical list of tablet rows. Each entry is either a child row,
 * which hosts its own horizontal RecyclerView of members through
 * AncestralHallRowContentMemberListAdapter, or a forefathers row, which shows the first member's
 * name. Row and tablet sizes come from the screen height minus the status bar. The notifyMember
 * methods find a row by binary search on its row id, change that row's member list in place, and
 * refresh the nested adapter found through the attached RecyclerView, so setRecyclerView must be
 * called before them. In non-public mode, binding also adds or removes a trailing "add"
 * placeholder member depending on a stored status flag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.AncestralHallTabletActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.Collections;
import java.util.List;

/**
 * 祖堂---排位
 */
public class AncestralHallRowMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AncestralHallRowEntity> list;
    private OnItemClick onItemClick;
    private boolean isPublic;
    private RecyclerView recyclerView;
    /**
     * These sizes are computed once when the adapter is created, so MyApplication's screen values
     * must already be set. For example, with a screen height of 1920 and a status bar of 72, the
     * usable height is 1848, so 1848*110/616 = 330. The tablet width is then 330*42/110 = 126, and
     * the forefathers height is 1848*90/616 = 270.
     */
    int childItemHeight = ((MyApplication.screenHeight - MyApplication.statusBarHeight) * 110) / 616;
    int childItemWidth = (childItemHeight * 42) / 110;
    int forefathersHeight = ((MyApplication.screenHeight - MyApplication.statusBarHeight) * 90) / 616;

    public AncestralHallRowMemberListAdapter(Context context, List<AncestralHallRowEntity> list, boolean isPublic) {
        this.context = context;
        this.list = list;
        this.isPublic = isPublic;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public int getChildItemHeight() {
        return childItemHeight;
    }

    public int getChildItemWidth() {
        return childItemWidth;
    }

    public int getForefathersHeight() {
        return forefathersHeight;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty or null list, every position is treated as a child row; otherwise the
        // entity's own tag decides the layout.
        return (list == null || list.size() == 0) ?
                AncestralHallRowEntity.ANCESTRAL_HALL_ROW_CHILD : list.get(position).getAncestralHallRowTagInt();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, unlike the guarded check in getItemViewType.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the child constant inflates the forefathers layout.
        if (viewType == AncestralHallRowEntity.ANCESTRAL_HALL_ROW_CHILD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestralhall_row_member_item, parent, false);
            holder = new ChildVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestralhall_row_member_forefathers_item, parent, false);
            holder = new ForefathersVH(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The entity is read with getAdapterPosition rather than the position argument.
        AncestralHallRowEntity data = list.get(holder.getAdapterPosition());
        List<TempleMember> memberList = data.getMemberList();

        if (holder instanceof ChildVH) {

            // The placeholder is added to the entity's own member list, so the nested adapter and
            // the centering width both count it as a tablet.
            if (!isPublic) {
                // When the stored virtual_hall_status is "0" (also the default), a single "add"
                // placeholder is kept at the end of the row. The isAdd check on the last item
                // stops repeated binds from appending more than one.
                if ("0".equals(AppUtil.getSPStringByKey(context, AncestralHallTabletActivity.class.getSimpleName(),
                        "virtual_hall_status", "0"))) {
                    //可显示添加
                    if (memberList.size() == 0) {
                        memberList.add(new TempleMember().setAdd(true));
                    } else if (!memberList.get(memberList.size() - 1).isAdd()) {
                        memberList.add(new TempleMember().setAdd(true));
                    }
                } else {
                    // In any other status, a trailing placeholder left by an earlier bind is
                    // removed.
                    if (memberList.size() > 0 && memberList.get(memberList.size() - 1).isAdd()) {
                        memberList.remove(memberList.size() - 1);
                    }
                }
            }
            ChildVH vh = (ChildVH) holder;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.row_cl.getLayoutParams();
            params.height = getChildItemHeight();
            vh.row_cl.setLayoutParams(params);
            vh.row_cl.setBackgroundResource(R.drawable.memorial_tablet_background_1080_270);

            // The row label is the 0-based adapter position.
            vh.row_index_tv.setText(String.valueOf(holder.getAdapterPosition()));
            setAncestralRecyclerCenterHor(memberList.size(), getChildItemWidth(), vh.row_rv);
            // A new nested adapter is built on every bind. It is given the same member list
            // object, so the in-place edits made by the notifyMember methods show through when it
            // is refreshed.
            AncestralHallRowContentMemberListAdapter adapter = new AncestralHallRowContentMemberListAdapter(context,
                    data.getMemberList());
            adapter.setParentPosi(holder.getAdapterPosition());
            adapter.setOnItemClick(onItemClick);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vh.row_rv.setLayoutManager(layoutManager);
            vh.row_rv.setAdapter(adapter);
        } else if (holder instanceof ForefathersVH) {

            ForefathersVH vh = (ForefathersVH) holder;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.row_cl.getLayoutParams();
            params.height = getForefathersHeight();
            vh.row_cl.setLayoutParams(params);
            //祖宗
            String name = null;
            if (memberList != null && memberList.size() > 0) {
                name = memberList.get(0).getAncestral_member_name();
            }
            // Falls back to the fixed label when the row has no members or the first member's name
            // is empty.
            vh.forefathers_name.setText(StrUtil.isEmpty(name) ? "祖宗排位" : name);
        }
    }


    /**
     * 设置祖堂排位居中显示
     *
     * @param size 总数(available_middle)
     */
    public void setAncestralRecyclerCenterHor(int size, int item_width, View rv) {
        // Pads the row so its tablets sit centred. For example, with a screen width of 1080, a 4dp
        // margin of 12px and 126px tablets, each slot is 138px, so 3 tablets fill 414px and leave
        // 666px. The left padding is then (666-12)/2 = 327 and the right padding is 333. If the
        // tablets fill or overflow the screen width, the padding is reset to zero.
        int margin = ScreenUtil.dp2px(4, context);
        int count = item_width + margin;
        int available_middle = (MyApplication.screenWidth - count * size);
        if (available_middle > 0) {

            if (rv != null) {
                rv.setPadding((available_middle - margin) / 2, 0, available_middle / 2, 0);
            }

        } else {

            if (rv != null) {
                rv.setPadding(0, 0, 0, 0);
            }
        }
    }


    public class ForefathersVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout row_cl;
        private TextView forefathers_name;

        public ForefathersVH(View view) {
            super(view);
            this.row_cl = (LinearLayout) view.findViewById(R.id.row_cl);
            this.forefathers_name = (TextView) view.findViewById(R.id.forefathers_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set or while the holder is detached from a
            // position.
            if (onItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AncestralHallRowEntity data = list.get(getAdapterPosition());
                List<TempleMember> temp_array = data.getMemberList();

                TempleMember temp_member = null;
                // An empty row still reports a click, using a fresh member marked as not being a
                // child row. The row position is passed as both index arguments.
                if (temp_array != null && temp_array.size() != 0) {
                    temp_member = temp_array.get(0);
                } else {
                    temp_member = new TempleMember();
                    temp_member.setIsChildRow(false);
                }
                onItemClick.callBack(temp_member, getAdapterPosition(), getAdapterPosition());
            }
        }

    }


    public class ChildVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout row_cl;
        private RecyclerView row_rv;
        private TextView row_index_tv;

        public ChildVH(View view) {
            super(view);
            this.row_cl = (ConstraintLayout) view.findViewById(R.id.row_cl);
            this.row_rv = (RecyclerView) view.findViewById(R.id.row_rv);
            this.row_index_tv = (TextView) view.findViewById(R.id.row_index_tv);
        }

        @Override
        public void onClick(View v) {

        }

    }


    /**
     * 根据 行数 获取本行 adapter
     *
     * @return
     */
    public AncestralHallRowContentMemberListAdapter getItemRowRecyclerAdapter(int row_index) {
        // Returns null when the row is not currently laid out (for example, scrolled off screen)
        // or when it is a forefathers row with no row_rv. It needs setRecyclerView to have
        // supplied a RecyclerView that uses a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = layoutManager.findViewByPosition(row_index) == null ? null :
                layoutManager.findViewByPosition(row_index).findViewById(R.id.row_rv);
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter instanceof AncestralHallRowContentMemberListAdapter) {
                return (AncestralHallRowContentMemberListAdapter) adapter;
            }
        }
        return null;
    }


    /**
     * 根据 行数 获取本行 RecyclerView
     *
     * @return
     */
    public RecyclerView getItemRowRecycler(int row_index) {
        // Uses the same lookup as getItemRowRecyclerAdapter, so the same null cases apply.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = layoutManager.findViewByPosition(row_index) == null ? null :
                layoutManager.findViewByPosition(row_index).findViewById(R.id.row_rv);
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        return null;
    }

    public void notifyMemberAdd(TempleMember templeMember) {
        // Members whose row id matches no entry are dropped silently.
        int parentIndex = getIndexByRowId(list, templeMember);
        if (parentIndex != -1) {
            List<TempleMember> temp_array = list.get(parentIndex).getMemberList();
            temp_array.add(templeMember);
            // The row is re-sorted with TempleMember's natural ordering and then fully refreshed,
            // because the new member's position is not tracked.
            Collections.sort(temp_array);
            //adapter
            AncestralHallRowContentMemberListAdapter adapter = getItemRowRecyclerAdapter(parentIndex);
            if (adapter != null)
                adapter.notifyDataSetChanged();

            // Re-centres the row for the new count; if the row view is not laid out, the null view
            // leaves the padding untouched.
            setAncestralRecyclerCenterHor(temp_array.size(), getChildItemWidth(), getItemRowRecycler(parentIndex));
        }
    }

    public void notifyMemberDelete(TempleMember temp) {
        int parentIndex = getIndexByRowId(list, temp);
        if (parentIndex != -1) {
            List<TempleMember> temp_array = list.get(parentIndex).getMemberList();
            int delete_index = getMemberIndexByMemberId(temp_array, temp);
            if (delete_index != -1) {
                temp_array.remove(delete_index);
            }
            // The padding is recomputed before the nested adapter is told about the removal.
            setAncestralRecyclerCenterHor(temp_array.size(), getChildItemWidth(), getItemRowRecycler(parentIndex));
            //adapter
            AncestralHallRowContentMemberListAdapter adapter = getItemRowRecyclerAdapter(parentIndex);
            if (adapter != null)
                adapter.notifyItemRemoved(delete_index);
        }
    }


    public void notifyMemberEdit(TempleMember temp) {
        int parentIndex = getIndexByRowId(list, temp);
        if (parentIndex != -1) {
            List<TempleMember> temp_array = list.get(parentIndex).getMemberList();
            int edit_index = getMemberIndexByMemberId(temp_array, temp);
            if (edit_index != -1) {
                // The edited object replaces the stored one at the same index, so the row's order
                // is not re-sorted.
                temp_array.set(edit_index, temp);
            }
            //adapter
            AncestralHallRowContentMemberListAdapter adapter = getItemRowRecyclerAdapter(parentIndex);
            if (adapter != null)
                adapter.notifyItemChanged(edit_index);
        }
    }


    /**
     * Binary search that requires the row list to be sorted ascending by numeric row id, with each
     * id parsed by StrUtil.getZeroInt. For example, with ids [1,3,5,8] and a target of 5: mid=1
     * gives 3<5 so left=2, then mid=2 gives 5, which returns 2.
     */
    public int getIndexByRowId(List<AncestralHallRowEntity> array, TempleMember temp) {
        if (array == null || array.size() <= 0 || temp == null || StrUtil.isEmpty(temp.getAncestral_hall_row_id())) {
            return -1;
        }
        int left = 0;
        int right = array.size() - 1;
        while (left <= right) {
            int mid = (left + right) / 2;
            int target = StrUtil.getZeroInt(temp.getAncestral_hall_row_id());
            int value = StrUtil.getZeroInt(array.get(mid).getAncestral_hall_row_id());
            if (value < target) {
                left = mid + 1;
            } else if (value > target) {
                right = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    public int getMemberIndexByMemberId(List<TempleMember> array_row, TempleMember temp) {
        // The guard checks the member's row id, but the loop below matches on ancestral_temple_id
        // and skips "add" placeholders.
        if (array_row == null || array_row.size() <= 0 || temp == null || StrUtil.isEmpty(temp.getAncestral_hall_row_id())) {
            return -1;
        }
        for (int i = 0; i < array_row.size(); i++) {
            if (!array_row.get(i).isAdd() && array_row.get(i).getAncestral_temple_id().equals(temp.getAncestral_temple_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 进行数据交换 notifyDateSetChanged
     * 只用于相同排位之间的交换
     */
    public void notifyExChangeDataSort(List<TempleMember> older) {
        if (older == null || older.size() <= 0) {
            return;
        }
        // The target row is taken from the first member only, so every member in older must belong
        // to that same row.
        int parentIndex = getIndexByRowId(list, older.get(0));
        if (parentIndex != -1) {
            //原来的table
            List<TempleMember> temp_array = list.get(parentIndex).getMemberList();
            // The incoming members are appended after the existing ones, and the combined list is
            // passed to ListUtil.removeDuplicateAndSetValueAfter keyed on the field named by
            // TempleMember.getIdName. The result is then sorted again before a full refresh.
            temp_array.addAll(older);
            ListUtil.removeDuplicateAndSetValueAfter(temp_array, TempleMember.getIdName());
            //排序
            Collections.sort(temp_array);

            //adapter
            AncestralHallRowContentMemberListAdapter adapter = getItemRowRecyclerAdapter(parentIndex);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }


}
