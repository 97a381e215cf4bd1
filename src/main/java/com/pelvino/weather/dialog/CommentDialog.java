/*
 * Shows a bottom-anchored comment input dialog with a hint. Its send button is enabled only while
 * the field holds text. Sending trims the text, hands it to a SendListener and dismisses the
 * dialog. The dialog also closes when the keyboard hides, and it hides the keyboard 100 ms after
 * any dismissal.
 */
package com.pelvino.weather.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelvino.weather.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * The fragment registers itself as the text watcher and click listener for its own views.
 */
public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener{

    private EditText et_content;
    private TextView tv_send;
    private Dialog dialog;
    public SendListener sendListener;
    private String hintText;

    public CommentDialog() {

    }
    /**
     * Neither the hint nor the listener is saved to a Bundle, so a dialog recreated through the
     * empty constructor has a null hint, which shows no hint.
     */
    public CommentDialog(String hintText, SendListener sendListener){
        this.hintText = hintText;
        this.sendListener = sendListener;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //获取需要弹出的dialog
        dialog = new Dialog(getActivity(),R.style.Comment_Dialog);
        //去掉默认的标题样式
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取自定义的弹框视图
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);
        //将自定义视图设置到dialog中
        dialog.setContentView(view);
        //设置点击提示外部取消，这里根据个人理解调整
        dialog.setCanceledOnTouchOutside(true);
        //获取dialog界的的小window
        Window window = dialog.getWindow();
        //获取当前window的布局属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置对话框位于底部的位置
        attributes.gravity = Gravity.BOTTOM;
        //设置对话框透明度，这个小窗口背后的activity的弹框编辑暗淡的区域(0~1)
        attributes.alpha=1f;
        // With dimAmount 0, the FLAG_DIM_BEHIND added below dims nothing, so the screen behind
        // stays unchanged.
        attributes.dimAmount=0f;
        //设置对话框的宽高属性
        attributes.width=WindowManager.LayoutParams.MATCH_PARENT;
        //将属性参数设置到window窗口中
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗，程度由 dimAmount 决定

        // Both views are assigned only here, so cleanText and afterTextChanged need onCreateDialog
        // to have run first.
        et_content = view.findViewById(R.id.tv_comment);
        et_content.setHint(hintText);
        // The button keeps its layout-defined enabled state until the first edit triggers
        // afterTextChanged.
        tv_send = (TextView) view.findViewById(R.id.comment_send);
        et_content.addTextChangedListener(this);
        tv_send.setOnClickListener(this);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        // A Handler built without a Looper binds to the current thread, so the delayed hide runs
        // on the thread that created the dialog.
        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QMUIKeyboardHelper.hideKeyboard(et_content);
                    }
                }, 100);
            }
        });
        //键盘收起时关闭对话框
        QMUIKeyboardHelper.setVisibilityEventListener(getActivity(), new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean keyboardVisible, int windowBottom) {
                // Every path out therefore ends in dismiss: hiding the keyboard, touching outside,
                // or sending.
                if(!keyboardVisible){
                    dialog.dismiss();
                }
                return false;
            }
        });
        return dialog;

    }

    /**
     * Setting empty text fires afterTextChanged with length 0, which disables the send button and
     * turns it gray.
     */
    public void cleanText(){
        et_content.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "a" gives length 1, which enables the button and turns it white, and deleting
        // back to "" disables it. Whitespace-only input such as "  " also enables the button, but
        // checkContent ignores it.
        if (s.length()>0){
            //有输入字符
            //发表按钮可点击
            tv_send.setEnabled(true);
            tv_send.setTextColor(Color.WHITE);
        }else{
            //无输入
            //发表按钮不可点击
            tv_send.setEnabled(false);
            tv_send.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send){
            checkContent();
        }
    }

    private void checkContent() {
        // For example, "  hi " becomes "hi". Whitespace-only input becomes empty and returns
        // without sending or dismissing.
        String toString = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(toString)){
            return;
        }
        // The empty constructor, which a recreated dialog goes through, leaves sendListener null,
        // and the call is then skipped.
        if (sendListener != null){
            sendListener.sendComment(toString);
        }
        // This dismiss also fires the dismiss listener, which hides the keyboard after the delay.
        dismiss();
    }

    public interface SendListener{
         /**
          * Receives text that is trimmed and never empty.
          */
         void sendComment(String inputText);
    }
}
