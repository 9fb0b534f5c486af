/*
 * Shows a popup menu of four image actions (replace, edit, annotate and delete) just below a given
 * view. Each button click is forwarded to the OnClickImageLinstener set through setOnMoreClick,
 * and then the popup closes, so that listener has to be set before the menu is shown.
 */
package com.dornelor.itravel.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dornelor.itravel.R;
import com.dornelor.itravel.listeners.OnClickImageLinstener;

public class OprationWindow implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClickImageLinstener onMoreClick;
    public OprationWindow(Context context) {
    mContext=context;
        initPopuptWindow();
    }

    /**
     * 对PopupWindow进行初始化
     */
    private void initPopuptWindow() {
        View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.commit_deal_interface, null);
        popupWindow.findViewById(R.id.replace).setOnClickListener(this);
        popupWindow.findViewById(R.id.delete).setOnClickListener(this);
        popupWindow.findViewById(R.id.pic_annotation).setOnClickListener(this);
        popupWindow.findViewById(R.id.edit).setOnClickListener(this);
        // The popup is focusable and sized to its content, and the background drawable together
        // with outside touch lets a tap outside close it.
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }
    /**
     * 在view下方显示操作菜单
     */
    public void showImgMoreOpra(View view) {

        int[] location=new int[2];
        view.getLocationOnScreen(location);

        // The anchor's screen coordinates plus its height place the menu's top edge at the
        // anchor's bottom edge; for example, an anchor at y=400 with height 120 puts the menu at
        // y=520.
        mPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1]+view.getHeight());
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored and leave the popup open.
        switch (v.getId()) {
            case R.id.replace:
                onMoreClick.onReplace();
                mPopupWindow.dismiss();
                break;
            case R.id.edit:
                onMoreClick.onEditImage();
                mPopupWindow.dismiss();
                break;
            case R.id.pic_annotation:
                onMoreClick.onAddText();
                mPopupWindow.dismiss();
                break;
            case R.id.delete:
                onMoreClick.onDelete();
                mPopupWindow.dismiss();
                break;

        }
    }

    public OnClickImageLinstener getOnMoreClick() {
        return onMoreClick;
    }

    /**
     * Setting a listener replaces any earlier one, so only one listener receives the actions.
     */
    public void setOnMoreClick(OnClickImageLinstener onMoreClick) {
        this.onMoreClick = onMoreClick;
    }
}
