package com.brarelor.baselib.base.web;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarelor.baselib.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * The activity twin of BaseAgentWebViewFragment: buildAgentWeb puts an AgentWeb into
 * getAgentWebParent and loads getUrl. Subclasses call buildAgentWeb once their parent view exists.
 * Page titles go to setTitle; Back goes back a page while there is one; the WebView follows the
 * activity's pause, resume and destroy.
 */
public abstract class BaseAgentWebViewActivity extends BaseActivity {

    protected AgentWeb mAgentWeb;

    /**
     * Call this once, after the parent view exists. Until then mAgentWeb is null and the lifecycle
     * hooks below do nothing.
     */
    protected void buildAgentWeb() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The default title handling runs first, then the title is passed on to
                        // the subclass hook.
                        setTitle(view, title);
                    }
                })
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    protected void setTitle(WebView view, String title) {
    }

    /**
     * Null by default. Subclasses that call buildAgentWeb override this to name the page to load.
     */
    public String getUrl() {
        return null;
    }

    protected abstract ViewGroup getAgentWebParent();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView had a page to go back to; otherwise the activity
        // handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null && mAgentWeb.back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            // The WebView is paused before super.onPause, and onResume mirrors this.
            mAgentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // Teardown goes through AgentWeb's lifecycle before the activity's own onDestroy.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
