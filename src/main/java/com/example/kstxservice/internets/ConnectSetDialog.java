/*
 * Builds and shows the app's popups. Each method fills the AlertDialog from MyDialog.getMyDialog
 * with one of several inflated layouts, except showGuideDialog, which builds its own dialog. Every
 * method takes the same steps: get the dialog, show it if it is not already visible, and inflate
 * the layout. It then wires the views to the caller's callbacks, installs the view as the window
 * content and applies the same alpha, dim and animation settings. Closing goes through
 * MyDialog.cancelDilog, either directly or through the OnCancelListener that most methods
 * register, or through dismiss() followed by cancel().
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.CustomDialogEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.GuideViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Dialog
 */
public class ConnectSetDialog {
    /**
     * Two-button message popup: set_bt reports through setCommitCallBack and cancel_bt through
     * setCancelCallBack, and each then closes the dialog. dialogCallBack must be non-null, because
     * both handlers call it without a check.
     */
    public static void show(Activity mActivity, String messge, final DialogCallBack dialogCallBack) {
        final AlertDialog myDialog = MyDialog.getMyDialog(mActivity);
        // Shown only when not already visible, so a second call while it is open reuses the
        // visible dialog and just swaps its content.
        if (!myDialog.isShowing()) {
            myDialog.show();
        }
        // The window is read after show(), because AlertDialog installs its own layout when first
        // shown, and setting the custom view afterwards replaces that layout instead of being
        // overwritten by it.
        final Window window = myDialog.getWindow();

        View view = View.inflate(mActivity, R.layout.dialog_view, null);
        TextView msg_txt = (TextView) view.findViewById(R.id.msg_txt);
        TextView set_bt = (TextView) view.findViewById(R.id.set_bt);
        TextView cancel_bt = (TextView) view.findViewById(R.id.cancel_bt);
        set_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before cancelDilog, so it receives the dialog while it is
                // still open.
                dialogCallBack.setCommitCallBack(myDialog);
                MyDialog.cancelDilog();
            }
        });
        cancel_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCallBack.setCancelCallBack(myDialog);
                MyDialog.cancelDilog();
            }
        });
        msg_txt.setText(messge);

        // The title view of dialog_view is not touched here, so it keeps whatever the layout file
        // gives it.
        window.setContentView(view);

        // getAttributes returns the window's live attributes object; the alpha and dim values
        // written into it take effect when addFlags re-dispatches those attributes on the next
        // lines.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Does nothing when either the context or the entity is null; otherwise every text, color,
     * size, background and close rule comes from the CustomDialogEntity.
     */
    public static void showCustomDilogByEntity(Context context, final CustomDialogEntity customDialogEntity) {
        if (customDialogEntity != null && context != null) {
            final AlertDialog dialog = MyDialog.getMyDialog(context);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();


            View view = View.inflate(context, R.layout.dialog_view, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
            View line = (View) view.findViewById(R.id.btn_middle_line);
            TextView commit = (TextView) view.findViewById(R.id.set_bt);
            TextView cancel = (TextView) view.findViewById(R.id.cancel_bt);
            // An empty left label hides the cancel button and the divider, and an empty right
            // label hides the commit button and the divider. The divider therefore stays only when
            // both labels have text; for example, left "" and right "OK" leaves one full-width
            // button.
            if (StrUtil.isEmpty(customDialogEntity.getLeftStr())) {
                cancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            if (StrUtil.isEmpty(customDialogEntity.getRightStr())) {
                commit.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // Back or outside-touch cancellation also goes through cancelDilog, so every way of
            // closing reaches the same cleanup.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    MyDialog.cancelDilog();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a listener, the listener runs first, and the dialog closes only if
                    // isClickLeftBtnNeedCloseDialog is true. Without a listener, the tap always
                    // closes it. So a listener plus a false flag leaves the dialog open for the
                    // listener to manage.
                    if(customDialogEntity.getLeftOnclickListener() != null) {
                        customDialogEntity.getLeftOnclickListener().onClick(dialog);
                        if(!customDialogEntity.isClickLeftBtnNeedCloseDialog()) {
                            return;
                        }
                    }
                    MyDialog.cancelDilog();
                }
            });
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same rule as the left button: close after the listener only when
                    // isClickRightBtnNeedCloseDialog allows it, and always close when there is no
                    // listener.
                    if(customDialogEntity.getRightOnclickListener() != null) {
                        customDialogEntity.getRightOnclickListener().onClick(dialog);
                        if(!customDialogEntity.isClickRightBtnNeedCloseDialog()) {
                            return;
                        }
                    }
                    MyDialog.cancelDilog();
                }
            });

            title.setText(customDialogEntity.getTips());
            title.setTextColor(customDialogEntity.getTipsColor());
            title.setTextSize(customDialogEntity.getTipsSize());
            // Title visibility depends only on isShowTips, not on whether the tips text is empty,
            // so a shown title can be blank.
            title.setVisibility(customDialogEntity.isShowTips() ? View.VISIBLE : View.GONE);
            msg_text.setText(customDialogEntity.getContent());
            msg_text.setTextColor(customDialogEntity.getContentColor());
            msg_text.setTextSize(customDialogEntity.getContentSize());

            // The styling is applied even to buttons hidden above; it has no visible effect there
            // but keeps the views consistent.
            cancel.setText(customDialogEntity.getLeftStr());
            cancel.setTextColor(customDialogEntity.getLeftStrColor());
            cancel.setTextSize(customDialogEntity.getLeftStrSize());
            cancel.setBackgroundResource(customDialogEntity.getLeftBackgroundResID());


            commit.setText(customDialogEntity.getRightStr());
            commit.setTextColor(customDialogEntity.getRightStrColor());
            commit.setTextSize(customDialogEntity.getRightStrSize());
            commit.setBackgroundResource(customDialogEntity.getRightBackgroundResID());

            window.setContentView(view);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.97f; // 透明度
            lp.dimAmount = 0.7f; // 黑暗度
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.DialogAnimation);
        }
    }

    /**
     * Note the parameter order: right label and listener come before left label and listener,
     * which differs from showMsgDialog.
     */
    public static void showCustom(Context context, String title, String content, String rightStr,final DialogCallBack rightBtnListener, String leftStr, final DialogCallBack leftBtnListener) {
        final AlertDialog dialog = MyDialog.getMyDialog(context);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();

        View view = View.inflate(context, R.layout.dialog_view, null);
        TextView title_txt = (TextView) view.findViewById(R.id.title);
        TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
        TextView commit = (TextView) view.findViewById(R.id.set_bt);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_bt);
        // An empty label hides that button; unlike the entity version, the divider is not touched
        // here.
        if (StrUtil.isEmpty(leftStr)) {
            cancel.setVisibility(View.GONE);
        }
        if (StrUtil.isEmpty(rightStr)) {
            commit.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
        // A null listener makes the button close the dialog by itself. A non-null listener gets
        // the dialog, and the dialog stays open unless the listener closes it.
        if (leftBtnListener == null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        // dismiss() hides the dialog first. cancel() still fires the
                        // OnCancelListener registered above, so MyDialog.cancelDilog runs on this
                        // path too.
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            });
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing closes the dialog after this call; closing is left to the listener,
                    // which receives the dialog for that purpose.
                    leftBtnListener.onClick(dialog);
                }
            });
        }
        if (rightBtnListener == null) {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                }
            });
        } else {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightBtnListener.onClick(dialog);
                } 
            });
        }

        // 设置确认和取消按钮的字体颜色
        cancel.setText(leftStr);
        // Colors are chosen from the label text. A label containing "确定" gets 0xfff54343, and only
        // then is the other label, if it contains "取消", set to 0xff666666. For example, left "取消"
        // and right "确定" skip this block, and the block after it sets right to 0xfff54343 and left
        // to 0xff666666.
        if (!StrUtil.isEmpty(leftStr) && leftStr.contains("确定")) {
            cancel.setTextColor(0xfff54343);
            if (!StrUtil.isEmpty(rightStr) && rightStr.contains("取消")) {
                commit.setTextColor(0xff666666);
            }
        }

        commit.setText(rightStr);
        // Mirror of the check above for the right label. When neither label contains "确定", both
        // keep the layout's default colors.
        if (!StrUtil.isEmpty(rightStr) && rightStr.contains("确定")) {
            commit.setTextColor(0xfff54343);
            if (!StrUtil.isEmpty(leftStr) && leftStr.contains("取消")) {
                cancel.setTextColor(0xff666666);
            }
        }

        msg_text.setText(content);
        title_txt.setText(title);

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Does nothing for a null entity. Each of the four text views (title, content, left, right) is
     * shown, styled, enabled and given its own callback-plus-close behavior from the
     * MyDialogEntity.
     */
    public static void showCustom(Context mContext, final MyDialogEntity dialogEntity) {
        if (dialogEntity != null) {
            final AlertDialog dialog = MyDialog.getMyDialog(mContext);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();

            View view = View.inflate(mContext, R.layout.dialog_view, null);
            TextView title_txt = (TextView) view.findViewById(R.id.title);
            TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
            TextView commit = (TextView) view.findViewById(R.id.set_bt);
            TextView cancel = (TextView) view.findViewById(R.id.cancel_bt);
            // A view is visible only when its text is non-empty and its show flag is true; for
            // example, content "abc" with isShowContent false stays hidden.
            if (!StrUtil.isEmpty(dialogEntity.getTips()) && dialogEntity.isShowTips()) {
                title_txt.setVisibility(View.VISIBLE);
            }else {
                title_txt.setVisibility(View.GONE);
            }
            if (!StrUtil.isEmpty(dialogEntity.getContent()) && dialogEntity.isShowContent()) {
                msg_text.setVisibility(View.VISIBLE);
            }else {
                msg_text.setVisibility(View.GONE);
            }
            if (!StrUtil.isEmpty(dialogEntity.getLeftStr()) && dialogEntity.isShowleftStr()) {
                cancel.setVisibility(View.VISIBLE);
            }else {
                cancel.setVisibility(View.GONE);
            }
            if (!StrUtil.isEmpty(dialogEntity.getRightStr()) && dialogEntity.isShowRightStr()) {
                commit.setVisibility(View.VISIBLE);
            }else {
                commit.setVisibility(View.GONE);
            }

            title_txt.setText(dialogEntity.getTips());
            title_txt.setTextSize(dialogEntity.getTipsSize());
            title_txt.setTextColor(dialogEntity.getTipsColor());
            // A disabled view does not deliver taps to the click listener below, so isCanTipsClick
            // false makes the title inert even when a callback is set.
            title_txt.setEnabled(dialogEntity.isCanTipsClick());
            title_txt.setBackgroundResource(dialogEntity.getTipsClickBackgroundRes());
            title_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is optional, and closing is decided separately by
                    // isClickTipsNeedCloseDialog. With no callback and a false flag, a tap does
                    // nothing.
                    if (dialogEntity.getTipsCallback()!=null) {
                        dialogEntity.getTipsCallback().onClickTips(dialog,v);
                    }
                    if (dialogEntity.isClickTipsNeedCloseDialog()) {
                        MyDialog.cancelDilog();
                    }
                }
            });

            msg_text.setText(dialogEntity.getContent());
            msg_text.setTextSize(dialogEntity.getContentSize());
            msg_text.setTextColor(dialogEntity.getContentColor());
            // Same pattern as the title: enabled state, background, optional callback, then close
            // only if isClickContentNeedCloseDialog.
            msg_text.setEnabled(dialogEntity.isCanContentClick());
            msg_text.setBackgroundResource(dialogEntity.getContentClickBackgroundRes());
            msg_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogEntity.getContentCallback()!=null) {
                        dialogEntity.getContentCallback().onClickContent(dialog,v);
                    }
                    if (dialogEntity.isClickContentNeedCloseDialog()) {
                        MyDialog.cancelDilog();
                    }
                }
            });

            cancel.setText(dialogEntity.getLeftStr());
            cancel.setTextSize(dialogEntity.getLeftStrSize());
            cancel.setTextColor(dialogEntity.getLeftStrCorlor());
            // The left text is clickable only when isCanleftStrClick is true; after the optional
            // callback, the dialog closes if isClickLeftStrNeedCloseDialog.
            cancel.setEnabled(dialogEntity.isCanleftStrClick());
            cancel.setBackgroundResource(dialogEntity.getLeftStrClickBackgroundRes());
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogEntity.getLeftCallback()!=null) {
                        dialogEntity.getLeftCallback().onClickLeftStr(dialog,v);
                    }
                    if (dialogEntity.isClickLeftStrNeedCloseDialog()) {
                        MyDialog.cancelDilog();
                    }
                }
            });

            commit.setText(dialogEntity.getRightStr());
            commit.setTextSize(dialogEntity.getRightSize());
            commit.setTextColor(dialogEntity.getRightColor());
            // Same rules for the right text, using isCanRightStrClick and
            // isClickRightStrNeedCloseDialog.
            commit.setEnabled(dialogEntity.isCanRightStrClick());
            commit.setBackgroundResource(dialogEntity.getRightStrClickBackgroundRes());
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogEntity.getRightCallback()!=null) {
                        dialogEntity.getRightCallback().onClickRightStr(dialog,v);
                    }
                    if (dialogEntity.isClickRightStrNeedCloseDialog()) {
                        MyDialog.cancelDilog();
                    }
                }
            });

            // Registered after the click listeners but before the content is installed, so
            // back-button cancellation also reaches cancelDilog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MyDialog.cancelDilog();
                }
            });

            window.setContentView(view);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.97f; // 透明度
            lp.dimAmount = 0.7f; // 黑暗度
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.DialogAnimation);
        }
    }

    /**
     * Same flow as showCustom with separate strings but the msg_dialog_view layout and a
     * left-then-right parameter order. Only the "确定" color rule is applied here.
     */
    public static void showMsgDialog(Activity mActivity, String title, String msg, String leftStr, final DialogCallBack leftBtnListener, String rightStr, final DialogCallBack rightBtnListener) {
        final AlertDialog dialog = MyDialog.getMyDialog(mActivity);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();

        View view = View.inflate(mActivity, R.layout.msg_dialog_view, null);
        TextView title_txt = (TextView) view.findViewById(R.id.title);
        TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
        TextView commit = (TextView) view.findViewById(R.id.set_bt);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_bt);
        // An empty left or right label hides that button.
        if (StrUtil.isEmpty(leftStr)) {
            cancel.setVisibility(View.GONE);

        }
        if (StrUtil.isEmpty(rightStr)) {
            commit.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
        // A null listener makes the button close the dialog. A non-null listener receives the
        // dialog and decides for itself whether to close it.
        if (leftBtnListener == null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        // cancel() after dismiss() still triggers the OnCancelListener above,
                        // which calls MyDialog.cancelDilog.
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            });
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    leftBtnListener.onClick(dialog);
                }
            });
        }
        if (rightBtnListener == null) {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                }
            });
        } else {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightBtnListener.onClick(dialog);
                }
            });
        }

        // 设置确认和取消按钮的字体颜色
        cancel.setText(leftStr);
        // Only labels containing "确定" get 0xfff54343. The other button keeps the layout's color,
        // since this method has no grey rule.
        if (!StrUtil.isEmpty(leftStr) && leftStr.contains("确定")) {
            cancel.setTextColor(0xfff54343);
        }

        commit.setText(rightStr);
        if (!StrUtil.isEmpty(rightStr) && rightStr.contains("确定")) {
            commit.setTextColor(0xfff54343);
        }

        msg_text.setText(msg);
        title_txt.setText(title);

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Reward-style popup with a close image and a single commit button. Both controls close the
     * dialog first and then call their optional listener.
     */
    public static void showPanelsRewardCustom(Activity mActivity, String msg, String commitStr, final DialogCallBack commitBtnListener, final DialogCallBack cancelBtnListener) {
        final AlertDialog dialog = MyDialog.getMyDialog(mActivity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();

        View view = View.inflate(mActivity, R.layout.panels_reward_dialog_view, null);
        ImageView cancel =  view.findViewById(R.id.cancel);
        TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
        Button commit = (Button) view.findViewById(R.id.commit);

        msg_text.setText(msg);
        commit.setText(commitStr);

        // Back-button cancellation goes through the same cancelDilog cleanup as the buttons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener receives a
                    // dialog that is already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                    if (cancelBtnListener!=null) {
                        cancelBtnListener.onClick(dialog);
                    }
                }
            });
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order for the commit button: close first, then notify the listener if one
                // was given.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                if (commitBtnListener!=null) {
                    commitBtnListener.onClick(dialog);
                }
            }
        });

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Body and layout match showPanelsRewardCustom: panels_reward_dialog_view with a close image
     * and a commit button. Each control closes the dialog and then notifies its optional listener.
     */
    public static void showSelectUserTypeCustom(Activity mActivity, String msg, String commitStr, final DialogCallBack commitBtnListener, final DialogCallBack cancelBtnListener) {
        final AlertDialog dialog = MyDialog.getMyDialog(mActivity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(mActivity, R.layout.panels_reward_dialog_view, null);
        ImageView cancel =  view.findViewById(R.id.cancel);
        TextView msg_text = (TextView) view.findViewById(R.id.msg_txt);
        Button commit = (Button) view.findViewById(R.id.commit);
        msg_text.setText(msg);
        commit.setText(commitStr);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the listener runs, so a null cancelBtnListener still closes the
                // dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                if (cancelBtnListener!=null) {
                    cancelBtnListener.onClick(dialog);
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same close-then-notify order for the commit button.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                if (commitBtnListener!=null) {
                    commitBtnListener.onClick(dialog);
                }
            }
        });
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }


    /**
     * Gender picker: checking a radio button reports "1" for choose_male_rb and "2" for
     * choose_female_rb through leftBtnListener.callBackMsg, and commit either closes the dialog or
     * calls leftBtnListener.onClick.
     */
    public static void showSexDialog(Activity mActivity,  final DialogCallBack leftBtnListener, final DialogCallBack backListener, String sex) {
        final AlertDialog dialog = MyDialog.getMyDialog(mActivity);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();

        View view = View.inflate(mActivity, R.layout.dialog_sex_view, null);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.sex_rg);
        RadioButton choose_male =  view.findViewById(R.id.choose_male_rb);
        RadioButton choose_female =  view.findViewById(R.id.choose_female_rb);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
        // The listener is attached before the initial selection below, so preselecting a button
        // already fires callBackMsg once with the current value.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a listener, selection changes are not reported anywhere.
                if (leftBtnListener == null) {
                    return;
                }
                if (checkedId == R.id.choose_male_rb) {
                    //男
                    leftBtnListener.callBackMsg("1");
                }
                if (checkedId == R.id.choose_female_rb) {
                    //女
                    leftBtnListener.callBackMsg("2");
                }
            }
        });
        // Any sex value other than "1" preselects female, including null, which equals() handles
        // without throwing.
        if ("1".equals(sex)) {
            choose_male.setChecked(true);
        } else {
            choose_female.setChecked(true);
        }

        Button commit = (Button) view.findViewById(R.id.commit);
        // A null listener makes commit close the dialog. Otherwise leftBtnListener.onClick gets
        // the dialog, and nothing here closes it.
        if (leftBtnListener == null) {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            });
        } else {
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    leftBtnListener.onClick(dialog);
                }
            });
        }


        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }


    /**
     * Single-column list picker. Item taps go straight to the caller's listener, and nothing here
     * closes the dialog on a tap.
     */
    public static void showListItem(Activity activity, String title, List<String> dataList, AdapterView.OnItemClickListener listener) {
        final AlertDialog dialog = MyDialog.getMyDialog(activity);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(activity, R.layout.list_dialog_view, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.title);
        // The title is routed through StrUtil.getEmptyStr rather than being set directly.
        dialogTitle.setText(StrUtil.getEmptyStr(title));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
            // A null list becomes an empty ArrayList, so the adapter shows zero rows instead of
            // receiving null.
            if (dataList == null) {
                    dataList = new ArrayList();
            }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });


        // 设置Adapter
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);

        // 设置点击之后的处理
        listView.setOnItemClickListener(listener);


        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Shows a full-image guide popup. With isSaveTip true it appears only once per key: the stored
     * flag defaults to "1", and it is set to "0" after the first showing.
     */
    public static void showGuideDialog(Activity mActivity, final int drawableID, final String key, final boolean isSaveTip) {
        // Any stored value other than "1" means the guide was already shown, so the method returns
        // before creating a dialog. With isSaveTip false, this check is skipped and the guide
        // always shows.
        if (isSaveTip && !"1".equals(AppUtil.getSPStringByKey(mActivity, GuideViewUtils.SAVE_NAME, key, "1"))) {
            // 已显示过的引导不再显示
            return;
        }
        // Unlike the other methods, this one creates a fresh dialog with the mydialog1 style
        // instead of reusing MyDialog.getMyDialog, so it does not replace another popup's content.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.mydialog1).create();
        dialog.show();
        // The dialog can be closed by the back button or by a touch outside it, in addition to
        // tapping the image.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        View view = View.inflate(mActivity, R.layout.dialog_img_view, null);
        ImageView img =  view.findViewById(R.id.img);
        img.setImageResource(drawableID);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image closes the guide; cancel() after dismiss() still fires the
                // OnCancelListener set below.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Calls MyDialog.cancelDilog even though this dialog was not obtained from
                // MyDialog.
                MyDialog.cancelDilog();
            }
        });

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
        // The "0" is written as soon as the guide has been shown, not when it is closed, so
        // leaving the screen right away still counts as seen.
        if (isSaveTip) {
            AppUtil.saveSPMsgString(mActivity, GuideViewUtils.SAVE_NAME, key, "0");
        }
    }
}
