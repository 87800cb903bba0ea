/*
 * Activity that shows a web page. ARouter first fills in url, title, content and the share flag
 * from the intent. The back button, the optional share button and the title view are then wired
 * up, and buildAgentWeb is called last. The title shown prefers the injected title over the page's
 * own.
 */
package com.brarelor.baselib.base.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarelor.baselib.R;
import com.brarelor.baselib.databinding.BaseLibActivityWebviewBinding;
import com.brarelor.baselib.debug.DebugLog;

public class SimpleWebViewActivity extends BaseAgentWebViewActivity {

  private static final String TAG = "SimpleWebViewActivity";

  public String url;
  public String title;
  public String content;
  public boolean isOpenShare = false;
  private ImageView mImgBack;
  private TextView mTvTitle;
  private FrameLayout mWebViewParent;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before isOpenShare is read below; otherwise the flag still holds its default false
    // and the share button is hidden.
    ARouter.getInstance().inject(this);

    bindStatusBar();
    AppCompatImageView imgShare = findViewById(R.id.img_web_share);
    if (isOpenShare) {
      imgShare.setVisibility(View.VISIBLE);
    } else {
      imgShare.setVisibility(View.GONE);
    }
    // getAgentWebParent returns this field, so it must be assigned before buildAgentWeb runs.
    mWebViewParent = findViewById(R.id.frame_web);
    mImgBack = findViewById(R.id.img_web_back);
    mTvTitle = findViewById(R.id.tv_title);

    mImgBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    imgShare.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareWeb();
      }
    });

    // Runs after injection and after the parent and title views are found, so getUrl and setTitle
    // see ready state.
    buildAgentWeb();

  }

  private void bindStatusBar() {
    ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).statusBarAlpha(0.0F).init();
  }

  private void shareWeb() {
  }

  /**
   * Passes the injected title to super, not webTitle. The injected title wins, then the page
   * title, else the text is emptied; for example, a null title with webTitle "News" shows "News".
   */
  @Override protected void setTitle(WebView view, String webTitle) {
    super.setTitle(view, title);
    if (!TextUtils.isEmpty(title)) {
      mTvTitle.setText(title);
    } else if (!TextUtils.isEmpty(webTitle)) {
      mTvTitle.setText(webTitle);
    } else {
      mTvTitle.setText("");
    }

  }

  /**
   * Logs the URL, then returns "" rather than null when no url extra arrived.
   */
  @Override public String getUrl() {
    DebugLog.d("WebView", "url:" + url);
    return url == null ? "" : url;
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected ViewGroup getAgentWebParent() {
    return mWebViewParent;
  }

  /**
   * Inflates a new binding from the layout inflater on each call.
   */
  @Override public ViewBinding getBinding() {
    return BaseLibActivityWebviewBinding.inflate(getLayoutInflater());
  }
}
