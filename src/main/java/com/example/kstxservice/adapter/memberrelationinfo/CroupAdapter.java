package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over groups: each group gives a title row (view type 0, its name) followed by
 * one row per member (view type 1). Subclasses build the rows.
 */
public abstract class CroupAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<Group> mGroups;

    public CroupAdapter(Context context, List<Group> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mGroups != null) {
            for (Group group : mGroups) {
                count += group.getCount();
            }
        }
        return count;
    }

    /** The group name (a String) for a title row, the FamilyMember for a member row. */
    @Override
    public Object getItem(int position) {
        if (mGroups == null || position < 0) {
            return null;
        }
        int start = 0;
        for (Group group : mGroups) {
            int index = position - start;
            if (index < group.getCount()) {
                return group.getItem(index);
            }
            start += group.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mGroups == null || position < 0) {
            return 1;
        }
        int start = 0;
        for (Group group : mGroups) {
            int index = position - start;
            if (index < group.getCount()) {
                return index == 0 ? 0 : 1;
            }
            start += group.getCount();
        }
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }
}
