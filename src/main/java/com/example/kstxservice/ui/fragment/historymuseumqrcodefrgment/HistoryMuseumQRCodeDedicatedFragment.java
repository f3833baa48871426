/*
 * Shows a dedicated QR card for a history museum, with its name, description, circular cover photo
 * and a QR image, inside a container the host can share. The museum entity and the QR bitmap come
 * from two host-set GetParentObject callbacks keyed by index, and initData calls them without null
 * checks, so both must be set before the view is created or shown. Content is filled at creation
 * when isNeedLoadData is set, or on becoming visible while nothing has loaded or the QR bitmap is
 * still missing. onItemRefresh accepts a late bitmap from the host.
 */
package com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class HistoryMuseumQRCodeDedicatedFragment extends MyBaseFragment {
    int index;
    private boolean isNeedLoadData = true;
    /**
     * Set once a non-null QR bitmap is shown, and it tells onVisibleLoad to stop reloading.
     */
    private boolean isQRCodeLoadSuccess = false;
    private boolean hadLoadData = false;
    private int type = 1;
    private int mode = 1;
    private LinearLayout content_cl;
    private ImageView qr_code_img;
    private Button share;
    HistoryMuseumEntity historyMuseumEntity;

    /**
     * Asks the host only while the cached entity is null, so a null answer is requested again on
     * the next call.
     */
    public HistoryMuseumEntity getHistoryMuseumEntity() {
        if (historyMuseumEntity == null) {
            historyMuseumEntity = (HistoryMuseumEntity) getParentHistoryMuseum.getParentObject(index);
        }
        return historyMuseumEntity;
    }

    private ImageView cover;
    private TextView name;
    private TextView desc;
    private TextView type_name;

    public static HistoryMuseumQRCodeDedicatedFragment newInstance(int index, boolean isNeedLoadData, int type, int mode) {
        HistoryMuseumQRCodeDedicatedFragment fragment = new HistoryMuseumQRCodeDedicatedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putInt("index", index);
        bundle.putInt("type", type);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        isNeedLoadData = arguments.getBoolean("isNeedLoadData");
        type = arguments.getInt("type", 1);
        mode = arguments.getInt("mode", 1);
        // Inflated with a null parent, so the root gets no layout params from a container.
        View inflate = inflater.inflate(R.layout.activity_historymuseum_dedicated_qrcode, null);
        content_cl = (LinearLayout) inflate.findViewById(R.id.content_cl);
        qr_code_img = (ImageView) inflate.findViewById(R.id.qr_code_img);
        cover = (ImageView) inflate.findViewById(R.id.cover);
        name = (TextView) inflate.findViewById(R.id.name);
        desc = (TextView) inflate.findViewById(R.id.desc);
        type_name = (TextView) inflate.findViewById(R.id.type_name);
        share = (Button) inflate.findViewById(R.id.share);
        addListener();
        if (isNeedLoadData) {
            hadLoadData = true;
            initData();
        }
        return inflate;
    }

    private void addListener() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBackI != null) {
                    // Passes the card container that holds the name, cover and QR image to the
                    // host callback.
                    onItemClickCallBackI.callFirstBack(content_cl);
                }
            }
        });
    }

    @Override
    protected void onVisibleLoad() {
        //可见时候加载数据
        if (getActivity() != null && (!hadLoadData || !isQRCodeLoadSuccess)) {
            hadLoadData = true;
            initData();
            // The special-mode background is applied only on this visible-load path.
            content_cl.setBackgroundResource(R.drawable.historymuseum_qrcode_special_mode);
        }
    }

    private void initData() {
        name.setText(getHistoryMuseumEntity().getOfficial_history_name());
        desc.setText(getHistoryMuseumEntity().getOfficial_history_desc());
        // The cover address goes through getQiNiuUrl and is loaded as a circle, with
        // circle_25_ffffff as the placeholder drawable.
        GlideUtil.setImgCircle(cover,getMyContext(), getQiNiuUrl(getHistoryMuseumEntity().getCover_photo()), R.drawable.circle_25_ffffff);

        // A null bitmap leaves the QR view and the flag unchanged, so the next visible load tries
        // again.
        Bitmap bitmap = (Bitmap) getParentBitmap.getParentObject(index);
        if (bitmap != null) {
            qr_code_img.setImageBitmap(bitmap);
            isQRCodeLoadSuccess = true;
        }
    }

    @Override
    public void onItemRefresh(Object object) {
        // Objects other than a Bitmap are ignored, and a Bitmap marks the QR as loaded.
        if (object instanceof Bitmap) {
            qr_code_img.setImageBitmap((Bitmap) object);
            isQRCodeLoadSuccess = true;
        }
    }

    private OnItemClickCallBackI onItemClickCallBackI;
    private GetParentObject getParentBitmap;
    private GetParentObject getParentHistoryMuseum;

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setGetParentBitmap(GetParentObject getParentBitmap) {
        this.getParentBitmap = getParentBitmap;
    }

    public void setGetParentHistoryMuseum(GetParentObject getParentHistoryMuseum) {
        this.getParentHistoryMuseum = getParentHistoryMuseum;
    }
}
