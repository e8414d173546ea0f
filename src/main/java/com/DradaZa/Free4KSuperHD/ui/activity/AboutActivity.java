/*
 * Shows the app's about screen: a version title plus buttons for the store page, the privacy
 * policy link and closing.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivity;
import com.DradaZa.Free4KSuperHD.util.Click;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("Version 1.0");
    }

    @OnClick(R.id.action)
    void onClickAction(){
        Click.toPlayStoreAbout(this);
    }

    @OnClick(R.id.privacy)
    void onClickPrivacy(){
        Click.toLinkView(this, "https://privacy.example/policy");
    }

    /**
     * The close button is wired straight to onBackPressed, so it behaves exactly like the back
     * key.
     */
    @Override @OnClick(R.id.close)
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

}
