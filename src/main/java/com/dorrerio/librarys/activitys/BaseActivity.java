/*
 * Abstract activity base that sets the layout from ownContentView() and then hands setup to
 * init(). It also implements the toast and progress calls of OperationNetInterface. One
 * ProgressDialog is created lazily, reused by later calls and dismissed in onDestroy.
 */
package com.dorrerio.librarys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorrerio.librarys.R;
import com.dorrerio.librarys.interfaces.OperationNetInterface;

/**
 * 这里简单的提供Activity的基本公用变量功能。
 */

public abstract class BaseActivity extends AppCompatActivity implements OperationNetInterface
{
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before init so that subclasses can look up views there.
        setContentView(ownContentView());
        this.init(savedInstanceState);
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract int ownContentView();

    @Override
    public void showToast(String msgString)
    {
        Toast.makeText(this,msgString,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String msg) {
        // On reuse only the message changes; the style and cancel settings stay as set when the
        // dialog was first built.
        if (progressDialog != null) {
            // A null message falls back to the dealing_ing string resource.
            progressDialog.setMessage(msg == null ? getString(R.string.dealing_ing) : msg);
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            // The user can dismiss the dialog with back, independent of hideProgress.
            progressDialog.setCancelable(true);
            progressDialog.setMessage(msg == null ? getString(R.string.dealing_ing) : msg);
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the window of a screen that is gone.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress. The dialog is
        // kept rather than cleared, so it can be reused.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
