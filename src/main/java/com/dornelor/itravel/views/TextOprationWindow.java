/*
 * Popup toolbar for a text block that shows edit, alignment, size and delete buttons below a view
 * and relays each of them to an OnClickTextLinstener. updateView loads the block's current
 * alignment and size. The alignment and size buttons then step these values locally, update the
 * icon and report the new value while the popup stays open, whereas edit and delete close it.
 */
package com.dornelor.itravel.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dornelor.itravel.R;
import com.dornelor.itravel.listeners.OnClickTextLinstener;
import com.dornelor.itravel.models.InsertItem;

public class TextOprationWindow implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClickTextLinstener onMoreClick;
    /**
     * Both fields start at 0 until updateView is called, so the first size click would step from 0
     * rather than from the block's size.
     */
    private int textType;
    private int textSize;
    private ImageView textTypeView;
    public TextOprationWindow(Context context) {
    mContext=context;
        initPopuptWindow();
    }

    /**
     * Call this before showing the popup, so that the alignment icon and later stepping start from
     * the selected block's values.
     */
    public void updateView(int textType,int textSize){
        this.textSize=textSize;
        this.textType=textType;
           setAlignView();
    }

    private void setAlignView(){
        // Any other value than the three styles leaves the icon unchanged.
        if(textType==InsertItem.TEXT_STYLE_CENTER){
            textTypeView.setImageResource(R.drawable.button_format_center);
        }else if(textType==InsertItem.TEXT_STYLE_LEFT){
            textTypeView.setImageResource(R.drawable.button_format_left);
        }else if(textType==InsertItem.TEXT_STYLE_RIGHT)
            textTypeView.setImageResource(R.drawable.button_format_right);
    }
    private void initPopuptWindow() {
        View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.text_opration_layout, null);
        popupWindow.findViewById(R.id.format_edit).setOnClickListener(this);
        popupWindow.findViewById(R.id.delete).setOnClickListener(this);
        // Kept as a field because its icon is swapped on every alignment change.
        textTypeView= (ImageView) popupWindow.findViewById(R.id.format_style);
        textTypeView.setOnClickListener(this);
        popupWindow.findViewById(R.id.format_size).setOnClickListener(this);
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

        // Uses the same placement as the image menu, with the popup's top at the anchor's bottom
        // edge.
        mPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1]+view.getHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.format_edit:
                onMoreClick.onAddText();
                mPopupWindow.dismiss();
                break;
            case R.id.format_style:
                // The new style is computed, drawn on the icon and then sent to the listener, and
                // the popup is not dismissed, so the user can click again.
                getNextStyle();
                setAlignView();
                onMoreClick.onChangeStyle(textType);
                break;

            case R.id.format_size:
                getNextSize();
                onMoreClick.onChangeTextSize(textSize);
                break;
            case R.id.delete:
                onMoreClick.onDelete();
                mPopupWindow.dismiss();
                break;

        }
    }


    /**
     * Cycles left, center, right and back to left.
     */
    public void getNextStyle(){
        textType++;
        if(textType>InsertItem.TEXT_STYLE_RIGHT){
            textType=InsertItem.TEXT_STYLE_LEFT;
        }
    }

    /**
     * Steps through 4, 6, 8 and back to 4: for example, 8 + 2 = 10 exceeds 8 and wraps to 4, while
     * a starting value of 6 gives 8.
     */
    public void getNextSize(){
        textSize += 2;
        if(textSize>8){
            textSize=4;
        }
    }

    public OnClickTextLinstener getOnMoreClick() {
        return onMoreClick;
    }

    public void setOnMoreClick(OnClickTextLinstener onMoreClick) {
        this.onMoreClick = onMoreClick;
    }
}
