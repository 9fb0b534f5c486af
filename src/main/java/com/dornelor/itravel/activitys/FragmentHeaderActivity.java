/*
 * Base for screens that host fragments. onCreate sets the layout from ownContentView and then
 * calls init, so subclasses find their views inside init. It supplies toast and progress-dialog
 * helpers for network callbacks and the same title bar as BaseHeaderActivity: the left button goes
 * back and the right button calls an empty hook.
 */
package com.dornelor.itravel.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerio.librarys.interfaces.OperationNetInterface;
import com.dornelor.itravel.R;

/**
 * FragmentActivity 通用基类，包含标题和内容
 * ProgressDialog 提示
 * Toast 提示
 * 网络请求接口
 */
public abstract class FragmentHeaderActivity extends FragmentActivity implements OperationNetInterface {
    /**
     * Created lazily by showProgress and reused afterwards; stays null until the first call.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ownContentView());
        init(savedInstanceState);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(final String message) {
        // A null message falls back to the dealing_ing string in both branches.
        if (progressDialog != null) {
            progressDialog.setMessage(message == null ? getString(R.string.dealing_ing) : message);
            progressDialog.show();
        } else {
            // The first call creates a cancelable spinner dialog, so the user can dismiss it with
            // back before hideProgress runs.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message == null ? getString(R.string.dealing_ing) : message);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**********************************
     * 头部栏
     **************************************/
    protected View leftBtn;
    protected View rightBtn;
    protected TextView currentTitle;

    /**
     * Requires init to have set a layout with right_btn, left_btn and current_title;
     * setCurrentTitle uses currentTitle and so needs this to run first.
     */
    public void initHeaderView() {
        rightBtn = findViewById(R.id.right_btn);
        leftBtn = findViewById(R.id.left_btn);
        currentTitle = (TextView) findViewById(R.id.current_title);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightOnclick(view);
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftOnclick(view);
            }
        });
    }

    public void rightOnclick(View view) {

    }

    public void leftOnclick(View view) {
        onBackPressed();
    }

    public void setCurrentTitle(String message) {
        currentTitle.setText(message);
    }

    /**
     * 初始化
     */
    protected abstract void init(Bundle savedInstanceState);

    protected abstract int ownContentView();
}
