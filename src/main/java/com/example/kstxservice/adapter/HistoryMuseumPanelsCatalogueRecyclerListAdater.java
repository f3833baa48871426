/*
 * Binds exhibition panels to catalogue cards in a RecyclerView. Each card shows a cover, a title,
 * an optional page counter and author, timeline year and month-day labels, a lock state and a row
 * of child entries. The edit mode, search mode and exhibition entity are adapter fields set
 * through setters and read only when a card is bound, so a change shows only on cards bound
 * afterwards. Clicks flow three ways: the card body goes to the holder's MyRecyclerViewItemClickL,
 * the edit icon goes to itemEditClickListener with the panel entity, and each child entry goes to
 * childClickListener with the panel and child indices.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 展览Panels目录列表块视图类构建器 。
 */
public class HistoryMuseumPanelsCatalogueRecyclerListAdater extends RecyclerView.Adapter<HistoryMuseumPanelsCatalogueRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Read on every bind without a null check, so it must be set before the first bind. It
     * supplies the create type, fallback cover, timeline flag, charge type, free-panel count and
     * pay status.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private RecyclerViewItemClickL childClickListener, itemEditClickListener;
    private boolean isEditMode = false;//是否为编辑模式
    private boolean isSearchMode = false;//是否为搜索模式,搜索模式下不显示page_num

    public HistoryMuseumPanelsCatalogueRecyclerListAdater(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }


    /**
     * Handed to each ViewHolder when it is created and kept there, so a listener set after holders
     * exist does not reach those holders.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }


    public void setChildClickListener(RecyclerViewItemClickL childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemEditClickListener(RecyclerViewItemClickL itemEditClickListener) {
        this.itemEditClickListener = itemEditClickListener;
    }

    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item get the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_panels_catalogue_content, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item comes from the holder's adapter position, while the page counter, year
        // comparison and free-panel check below use the position argument.
        final HistoryMuseumPanelsEntity item = list.get(holder.getAdapterPosition());
        // Both branches set visibility because recycled holders keep whatever state their previous
        // bind left.
        if (isEditMode) {//编辑模式
            holder.item_edit.setVisibility(View.VISIBLE);
            holder.item_edit.setImageResource(R.drawable.operate_text_button_120_72);
        } else {//浏览模式
            holder.item_edit.setVisibility(View.GONE);
        }

        if (!isSearchMode) {
            holder.page_num.setVisibility(View.VISIBLE);
            // The numerator is the 1-based list position and the denominator is the item's
            // panels_number, so the third card of a twelve-panel set reads "3/12".
            holder.page_num.setText((position + 1) + "/" + StrUtil.getZeroInt(item.getPanels_number()));
        } else {
            holder.page_num.setVisibility(View.GONE);
        }

        holder.title.setText(StrUtil.getEmptyStrByNoEnter(item.getEvent_name()));

        //按合作创建显示创建人
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(StrUtil.getEmptyStrByNoChar(item.getPanels_username()));
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }

        // The cover falls back in order: the panel's own cover, then the exhibition cover, then a
        // bundled drawable. Remote paths are prefixed with the application's domain string, and
        // the same drawable is the load placeholder.
        if (StrUtil.isEmpty(item.getPanels_cover_photo())) {//Panels没有自己的封面,则使用展览的封面
            if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {//展览也没有封面,就加一个默认封面
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.exhibition_cover_195);
            } else {
                GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.exhibition_cover_195);
            }
        } else {//Panels有自己的封面
            GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + item.getPanels_cover_photo(), R.drawable.exhibition_cover_195);
        }

        //时间轴处理
        String year_str = StrUtil.subStr(item.getEvent_time(), 0, 4);
        // For a "yyyy-MM-dd…" event time, characters 0–4 give the year and characters 5–10 give
        // the month-day text.
        holder.month_day.setText(String.valueOf(StrUtil.subStr(item.getEvent_time(), 5, 10)));
        holder.month_day.setVisibility(historyMuseumEntity.isShowTimeLine() ? View.VISIBLE : View.GONE);//时间轴不显示,月日也不显示
        // The year label appears on the first card and on every card whose year differs from the
        // previous card's, and only while the timeline is shown.
        if (position == 0) {
            if (historyMuseumEntity.isShowTimeLine()) {//只有时间轴显示,头一个就显示年
                holder.year.setVisibility(View.VISIBLE);
                holder.year.setText(String.valueOf(year_str));
            }
        } else {
            // The previous card's year is taken from the list by the position argument, so a run
            // of panels in the same year shows the year only once, at its first card.
            String lastYearString = StrUtil.subStr(list.get(position - 1).getEvent_time(), 0, 4);
            if (year_str.equals(lastYearString)) {//与上一项同一年则不显示年份
                holder.year.setVisibility(View.GONE);
                holder.year.setText("");
            } else {
                if (historyMuseumEntity.isShowTimeLine()) {
                    holder.year.setVisibility(View.VISIBLE);
                    holder.year.setText(String.valueOf(year_str));
                }
            }
        }

        // A charge type of "2" turns on per-panel charging. Otherwise every card is open, with no
        // mask or lock and the circle tag shown.
        if ("2".equals(historyMuseumEntity.getCharge_type())) {//此处展览需要面板收费
            // Panels whose 1-based position is below start_number are free. With start_number 3,
            // positions 0 and 1 are free and the check for later panels moves on to the pay
            // status.
            if (position + 1 < StrUtil.getZeroInt(historyMuseumEntity.getStart_number())) {//且本面板是免费的面板
                holder.lock.setVisibility(View.GONE);
                holder.panels_circle_tag.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.GONE);
            } else {
                if (historyMuseumEntity.isHadPay()) {//已经购买
                    holder.mask.setVisibility(View.GONE);
                    holder.lock.setVisibility(View.GONE);
                    holder.panels_circle_tag.setVisibility(View.VISIBLE);
                } else {//未购买
                    // An unpaid panel still stays open when StrUtil.isNumber accepts its
                    // panels_id. Otherwise the mask and lock are shown and the circle tag is
                    // hidden, and that mask visibility is what the child click handler reads as
                    // "locked".
                    if (StrUtil.isNumber(item.getPanels_id())) {//面板id为数字
                        holder.mask.setVisibility(View.GONE);
                        holder.lock.setVisibility(View.GONE);
                        holder.panels_circle_tag.setVisibility(View.VISIBLE);
                    } else {//否则锁上
                        holder.mask.setVisibility(View.VISIBLE);
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.panels_circle_tag.setVisibility(View.GONE);
                    }
                }
            }
        } else {//展览不是收费的,全部可以免费看
            holder.mask.setVisibility(View.GONE);
            holder.lock.setVisibility(View.GONE);
            holder.panels_circle_tag.setVisibility(View.VISIBLE);
        }

        // A panel with a cite_event_id shows no child row at all.
        if (!StrUtil.isEmpty(item.getCite_event_id())) {//引用的展览不显示子条目
            holder.gridview_ll.setVisibility(View.GONE);
        } else {
            //取得该块的子条目
            final List<HistoryMuseumPanelsContentEntity> allList = PanelsHelper.getPanelsChildList(list.get(holder.getAdapterPosition()));
            // The container is cleared before filling because holders are recycled. Without this,
            // children from earlier binds would pile up.
            holder.gridview_ll.removeAllViews();
            if (allList.size() > 0) {
                holder.gridview_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < allList.size(); i++) {
                    // This is a final copy of the loop index so each child's listener reports its
                    // own index.
                    final int currentChildPosition = i;
                    final View childView = getChildView(allList.get(i));
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (childClickListener != null) {
                                // The lock check runs only when a child listener is set. A locked
                                // card reroutes the tap to the card body, which reaches
                                // myRecyclerViewItemClickL through ViewHolder.onClick.
                                if (holder.mask.getVisibility() == View.VISIBLE) {//锁上时交给面板整体的点击处理
                                    holder.panels_content_cl.callOnClick();
                                } else {
                                    // The panel index is read when the click happens, not when the
                                    // card is bound, so it follows later moves of the card.
                                    childClickListener.onItemClick(childView, holder.getAdapterPosition(), currentChildPosition);
                                }
                            }
                        }
                    });
                    holder.gridview_ll.addView(childView);
                }
            } else {
                holder.gridview_ll.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's views once, and sends clicks on the card body and the edit icon to its
     * own onClick. Child entries get listeners in onBindViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img, item_edit;//封面
        private TextView title;
        private TextView author, page_num, month_day, year;//页码,月日,年
        private View panels_circle_tag;//有子区域标志
        private View lock;//锁子
        private View mask;//遮罩
        private ConstraintLayout panels_content_cl;
        private ConstraintLayout main;
        private LinearLayout gridview_ll;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;///单击整个点击项

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            //实例化ViewHolder的内部控件
            img = (ImageView) view.findViewById(R.id.img);
            item_edit = (ImageView) view.findViewById(R.id.item_edit);

            lock = view.findViewById(R.id.lock);
            title = (TextView) view.findViewById(R.id.title);
            author = (TextView) view.findViewById(R.id.author);
            page_num = (TextView) view.findViewById(R.id.page_num);
            month_day = (TextView) view.findViewById(R.id.month_day);
            year = (TextView) view.findViewById(R.id.year);
            panels_circle_tag = view.findViewById(R.id.panels_circle_tag);

            panels_content_cl = (ConstraintLayout) view.findViewById(R.id.panels_content_cl);
            main = (ConstraintLayout) view.findViewById(R.id.main);
            mask = view.findViewById(R.id.mask);
            gridview_ll = (LinearLayout) view.findViewById(R.id.gridview_ll);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            //为ViewHolder上的控件设置点击事件监听器
            panels_content_cl.setOnClickListener(this);
            item_edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_edit:
                    // The edit click is dropped while the holder has no adapter position, for
                    // example during removal, so list.get is never called with NO_POSITION.
                    if (itemEditClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemEditClickListener.onItemClick(item_edit, getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                    break;
                // A card-body click forwards the view and the adapter position. Child clicks on
                // locked cards also arrive here through callOnClick.
                case R.id.panels_content_cl:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }


    /**
     * 获取子项视图
     */
    private View getChildView(HistoryMuseumPanelsContentEntity historyMuseumPanelsContentEntity) {
        // Inflates a fresh child view with no parent for each entry. The icon and title background
        // are chosen by content type, and any type not matched keeps the layout's defaults.
        View gridview_item = View.inflate(context, R.layout.item_panels_timeline_child_gv, null);
        ImageView img = (ImageView) gridview_item.findViewById(R.id.img);
        TextView title = (TextView) gridview_item.findViewById(R.id.title);
        switch (historyMuseumPanelsContentEntity.getTypeEnum()) {
            case STORY:
                img.setImageResource(R.drawable.note_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.story_triangle_rectangle_23ad84);
                break;
            case PHOTO:
                img.setImageResource(R.drawable.photo_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.photo_triangle_rectangle_23ad84);
                break;
            case VIDEO:
                img.setImageResource(R.drawable.video_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.video_triangle_rectangle_23ad84);
                break;
            case AUDIO:
                img.setImageResource(R.drawable.audio_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.audio_triangle_rectangle_23ad84);
                break;
            default:
                break;
        }
        // Every child type gets the same padding, 38dp on the left and 8dp on the other sides,
        // converted to pixels for this context.
        title.setPadding(ScreenUtil.dp2px(38, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context));
        title.setText(historyMuseumPanelsContentEntity.getTitle());
        return gridview_item;
    }
}
