/*
 * Builds one shareable QR-code card for a history museum. The mode argument picks the card
 * background and the invitation text. The header shows the current user's avatar and nickname. The
 * QR bitmap and the museum entity both come from the host through the two GetParentObject
 * callbacks, keyed by index. The host must install those callbacks before the view is created with
 * isNeedLoadData true, or before the card first becomes visible, because initData dereferences
 * them. If the bitmap is not ready, the host can push it later through onItemRefresh, and
 * onVisibleLoad rebuilds the card on each visibility until a bitmap has been shown.
 */
package com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.ChangeTextViewSpace;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class HistoryMuseumQRCodeStandardFragment extends MyBaseFragment {

    private ImageView user_img, qrcode;
    private TextView user_name, desc;
    private Button share;
    private ConstraintLayout main;
    /**
     * 是否需要加载数据
     */
    private boolean isNeedLoadData = true;
    /**
     * Fetched lazily from the host by getHistoryMuseumEntity and cached here after the first
     * non-null result.
     */
    HistoryMuseumEntity historyMuseumEntity;
    /**
     * Position of this card among its siblings; it is sent to both host callbacks so each card
     * receives its own bitmap and museum.
     */
    int index;
    /**
     * 二维码是否获取成功
     */
    private boolean isQRCodeLoadSuccess = false;
    /**
     * 是否已经加载过数据了
     */
    private boolean hadLoadData = false;
    private OnItemClickCallBackI onItemClickCallBackI;
    private GetParentObject getParentBitmap, getParentHistoryMuseum;
    private ChangeTextViewSpace changeTextViewSpace;
    /**
     * mode selects the card style in initData; type is read from the arguments and defaults to 1
     * when absent.
     */
    private int type = 1, mode = 1;

    /**
     * Keeps the arguments in a Bundle so that onCreateView can read them back, including after the
     * fragment is recreated.
     */
    public static HistoryMuseumQRCodeStandardFragment newInstance(int index, boolean isNeedLoadData, int type, int mode) {
        HistoryMuseumQRCodeStandardFragment fragment = new HistoryMuseumQRCodeStandardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putInt("index", index);
        bundle.putInt("type", type);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getArguments is assumed non-null here, which holds whenever the fragment was built
        // through newInstance.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        type = bundle.getInt("type", 1);
        mode = bundle.getInt("mode", 1);
        View view = inflater.inflate(R.layout.hitorymuseum_qrcode_standard_fragment, null);
        main = view.findViewById(R.id.main);
        user_img = view.findViewById(R.id.user_img);
        qrcode = view.findViewById(R.id.qrcode);
        user_name = view.findViewById(R.id.user_name);
        desc = view.findViewById(R.id.desc);
        share = view.findViewById(R.id.share);
        changeTextViewSpace = view.findViewById(R.id.go_in_tips);
        addListener();
        // Eager load for the card that is shown first; the other cards wait for onVisibleLoad.
        if (isNeedLoadData) {
            hadLoadData = true;
            initData();
        }
        return view;
    }

    private void addListener() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card layout, not the button, is handed to the callback; with no
                // callback set, the click does nothing.
                if (onItemClickCallBackI != null)
                    onItemClickCallBackI.callFirstBack(main);
            }
        });
    }

    @Override
    protected void onVisibleLoad() {
        if (getActivity() == null) {
            return;
        }
        // hadLoadData is set before initData, so a later visibility change does not rebuild the
        // card a second time, unless the QR bitmap is still missing.
        if (!hadLoadData || !isQRCodeLoadSuccess) {
            hadLoadData = true;
            initData();
        }
    }

    private void initData() {
        // Mode 5 changes the wording from 欣赏 to 共建; any value other than 1, 2, 3 or 5 leaves the
        // background and description as the layout defines them.
        switch (mode) {
            case 1:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_bgnormal_mode);
                desc.setText("邀请您欣赏《" + getHistoryMuseumEntity().getOfficial_history_name() + "》");
                break;
            case 2:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_resume_mode);
                desc.setText("邀请您欣赏《" + getHistoryMuseumEntity().getOfficial_history_name() + "》");
                break;
            case 3:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_enterprise_mode);
                desc.setText("邀请您欣赏《" + getHistoryMuseumEntity().getOfficial_history_name() + "》");
                break;
            case 5:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_create_together);
                desc.setText("邀请您共建《" + getHistoryMuseumEntity().getOfficial_history_name() + "》");
                break;
        }
        GlideUtil.setImgCircle(user_img, getMyContext(), getMyQiNiuDamainStr() +
                getUserImg(), R.drawable.user_img);
        user_name.setText(StrUtil.getEmptyStrByNoChar(getUserNickName(false)));

        // A null bitmap leaves isQRCodeLoadSuccess false, so the next onVisibleLoad calls initData
        // again, unless onItemRefresh supplies the bitmap first.
        Bitmap bitmap = (Bitmap) getParentBitmap.getParentObject(index);
        if (bitmap != null) {
            qrcode.setImageBitmap(bitmap);
            isQRCodeLoadSuccess = true;
        }
    }

    @Override
    public void onItemRefresh(Object obj) {
        // Objects that are not a Bitmap are ignored, leaving the QR view and the success flag
        // unchanged.
        if (obj instanceof Bitmap) {
            qrcode.setImageBitmap((Bitmap) obj);
            isQRCodeLoadSuccess = true;
        }
    }

    public HistoryMuseumEntity getHistoryMuseumEntity() {
        // A null from the host is not cached, so the next call asks the host again.
        if (historyMuseumEntity == null)
            historyMuseumEntity = (HistoryMuseumEntity) getParentHistoryMuseum.getParentObject(index);
        return historyMuseumEntity;
    }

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
