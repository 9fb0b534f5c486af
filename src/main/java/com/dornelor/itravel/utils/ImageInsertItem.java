/*
 * Shows one InsertItem image as a draggable row in a DragLinearLayout. The constructor links
 * itself to the item and builds image options, then initViews inflates and binds the row, sizes
 * and loads the image, shows any description, adds the row to the container and sends row clicks
 * to the listener. Edit, delete and replace hand the item to the InsertOnclickListener; onAddText
 * edits the description in place through a reused dialog.
 */
package com.dornelor.itravel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.draglibrary.DragLinearLayout;
import com.dorrerio.librarys.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dornelor.itravel.R;
import com.dornelor.itravel.listeners.InsertItemInterface;
import com.dornelor.itravel.listeners.InsertOnclickListener;
import com.dornelor.itravel.listeners.OnClickImageLinstener;
import com.dornelor.itravel.models.InsertItem;

public class ImageInsertItem implements InsertItemInterface, OnClickImageLinstener {
    /**
     * Disk-cached only, unscaled, RGB_565; shared by initViews and update.
     */
    protected DisplayImageOptions options;

    private View root;

    @Bind(R.id.img_value)
    ImageView imgValue;
    @Bind(R.id.img_desc)
    TextView imgDesc;
    private InsertItem current;

    private DragLinearLayout container;
    private ScrollView scrollView;

    private EditText addTextView;

    private AlertDialog dialog;
    private InsertOnclickListener insertOnclickListener;
    private Context mContext;


    public ImageInsertItem(DragLinearLayout container, ScrollView scrollView, InsertItem current, InsertOnclickListener insertOnclickListener,
                           Context context) {
        this.scrollView = scrollView;
        this.container = container;
        this.current = current;
        this.insertOnclickListener = insertOnclickListener;
        this.mContext = context;

        // Gives the item a reference back to this row.
        current.setImageInsertItem(this);

        // Built before initViews, which passes these options to displayImage.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initViews();

    }

    @Override
    public void release() {

    }

    @Override
    public void initViews() {
        root = View.inflate(mContext, R.layout.publish_add_img_item, null);
        // Fills imgValue and imgDesc from root; everything below that touches them depends on
        // this.
        ButterKnife.bind(this, root);

        ViewGroup.LayoutParams lp = imgValue.getLayoutParams();
        // Width is the screen width less two 12dp margins and the height limit is five widths;
        // e.g. a 1080 screen with dpToPx(12) returning 36 gives 1008 by 5040.
        lp.width = Utils.getScreenWidth(mContext) - Utils.dpToPx(12) * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgValue.setLayoutParams(lp);
        imgValue.setMaxWidth(lp.width);
        imgValue.setMaxHeight(lp.width * 5);
        ImageLoader.getInstance().displayImage(current.getPath(), imgValue, options);
        if (current.getDesc() != null) {
            setTextDesc(current.getDesc());
        }
        container.addDragView(root, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this click path checks for a null listener; onEditImage, onDelete and
                // onReplace call it directly, so they need one set.
                if (insertOnclickListener != null)
                    insertOnclickListener.onImageItemClick(current);
            }
        });
    }

    /**
     * value must be non-null; an empty string hides the label and clears it, any other text shows
     * it.
     */
    public void setTextDesc(String value) {
        if (value.length() > 0) {
            imgDesc.setVisibility(View.VISIBLE);
            imgDesc.setText(value);
        } else {
            imgDesc.setVisibility(View.GONE);
            imgDesc.setText("");
        }
    }

    public void update() {
        ImageLoader.getInstance().displayImage(current.getPath(), imgValue, options);
    }

    @Override
    public void onEditImage() {
        insertOnclickListener.onEditImage(current);
    }

    @Override
    public void onAddText() {
        // The EditText and dialog are made once and reused, so reopening shows the text from the
        // last time.
        if (dialog == null) {
            addTextView = new EditText(mContext);
            dialog = new AlertDialog.Builder(mContext).setTitle("输入内容").setView(
                    addTextView).setPositiveButton(
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The same text goes to the label and to the item; an empty entry
                            // hides the label and stores an empty desc.
                            setTextDesc(addTextView.getText().toString());
                            current.setDesc(addTextView.getText().toString());
                        }
                    }).setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
        }
        dialog.show();
    }

    @Override
    public void onDelete() {
        insertOnclickListener.onDeleteClick(current);
    }

    @Override
    public void onReplace() {
        insertOnclickListener.onReplace(current);
    }

    public View getRoot() {
        return root;
    }
}
