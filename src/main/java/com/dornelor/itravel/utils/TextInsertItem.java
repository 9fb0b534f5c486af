/*
 * Builds one draggable text block for a post editor and keeps an InsertItem model in step with
 * what the block shows. It inflates a layout, binds its TextView and adds the block to a
 * DragLinearLayout. A new block, whose content is null, opens an input dialog at once, while a
 * saved block restores its text, size and alignment. Size, style, edit and delete requests arrive
 * through the OnClickTextLinstener methods, and clicks on the block go to the
 * InsertOnclickListener. A WeakHandler message, sent after the dialog shows, brings up the
 * keyboard.
 */
package com.dornelor.itravel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.draglibrary.DragLinearLayout;
import com.dorrerio.librarys.interfaces.WeakHandleInterface;
import com.dorrerio.librarys.utils.Utils;
import com.dorrerio.librarys.utils.WeakHandler;
import com.dornelor.itravel.R;
import com.dornelor.itravel.listeners.InsertItemInterface;
import com.dornelor.itravel.listeners.InsertOnclickListener;
import com.dornelor.itravel.listeners.OnClickTextLinstener;
import com.dornelor.itravel.models.InsertItem;

public class TextInsertItem implements InsertItemInterface ,OnClickTextLinstener,WeakHandleInterface{

   private DragLinearLayout container;
    private ScrollView scrollView;
    private InsertItem current;
    private InsertOnclickListener insertOnclickListener;
    @Bind(R.id.text_value)
    TextView textValue;
    private Context mContext;
    private View root;
    private AlertDialog dialog;
    private EditText addTextView;
    private AlertDialog changeSizeDialog;

    private WeakHandler weakHandler;
    /**
     * The model is linked back to this block and the handler is created before initViews runs,
     * because a new block calls onAddText from there, and onAddText posts to weakHandler.
     */
    public TextInsertItem(DragLinearLayout container, ScrollView scrollView, InsertItem current, InsertOnclickListener insertOnclickListener,Context mContext) {
        this.container=container;
        this.scrollView=scrollView;
        this.current=current;
        this.insertOnclickListener=insertOnclickListener;
        this.mContext=mContext;
        current.setTextInsertItem(this);
        weakHandler=new WeakHandler(this);
        initViews();
    }

    @Override
    public void initViews() {
        root= View.inflate(mContext, R.layout.publish_add_text_item,null);
        ButterKnife.bind(this,root);

        // A null content marks a newly added block: open the input dialog and apply size 6, left
        // aligned; otherwise restore the saved size and style.
        if(current.getContent()==null){
          onAddText();
            onChangeTextSize(6);
            changeType(InsertItem.TEXT_STYLE_LEFT);
        }else{
            textValue.setText(current.getContent());
            onChangeTextSize(current.getTextSize());
            changeType(current.getTextStyle());
        }
        container.addDragView(root, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(insertOnclickListener!=null)
                insertOnclickListener.onTextItemClick(current);
            }
        });
    }

    public void setTextValue(String value){
        textValue.setText(value);
    }

    @Override
    public void release() {
        current.setTextInsertItem(null);
        current=null;
    }

    @Override
    public void onAddText() {
        // The dialog and its EditText are built once and then reused, so a later edit reopens the
        // dialog with the text last typed.
        if(dialog==null){
            addTextView=new EditText(mContext);
            dialog = new AlertDialog.Builder(mContext)
                    .setTitle("输入内容")
                    .setView(addTextView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setTextValue(addTextView.getText().toString());
                            current.setContent(addTextView.getText().toString());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling while the block still shows no text removes it, so an
                            // empty new block is not left behind.
                            if(textValue.length()<1) {
                                onDelete();
                            }
                        }
                    }).create();

        }
        dialog.show();
        // After 300 ms, handMessage focuses the input field and forces the soft keyboard, once the
        // dialog is on screen.
        weakHandler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onChangeTextSize(int size) {
        // The view gets the size converted by Utils.spToPx, while the model keeps the raw value
        // (for example 6), so the size can later be restored through this same method.
        textValue.setTextSize(Utils.spToPx(size));
        current.setTextSize(size);
    }

    @Override
    public void onChangeStyle(int type) {
        changeType(type);
    }

    private void changeType(int type){
        // Any unknown type is centered.
        int gravity=Gravity.CENTER;
        if(type==InsertItem.TEXT_STYLE_CENTER){
            gravity=Gravity.CENTER;
        }else if(type==InsertItem.TEXT_STYLE_LEFT){
          gravity=Gravity.LEFT;
        }else if(type==InsertItem.TEXT_STYLE_RIGHT)
            gravity=Gravity.RIGHT;
        textValue.setGravity(gravity);
        // The model stores the requested type even when that type is unknown and the text is drawn
        // centered.
        current.setTextStyle(type);
    }
    @Override
    public void onDelete() {
        insertOnclickListener.onDeleteClick(current);
    }
    public View getRoot(){
        return root;
    }

    @Override
    public void handMessage(Message msg) {
        // The message content is ignored: any message only focuses the dialog's EditText and shows
        // the keyboard for it.
        addTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(addTextView, InputMethodManager.SHOW_FORCED);
    }
}
