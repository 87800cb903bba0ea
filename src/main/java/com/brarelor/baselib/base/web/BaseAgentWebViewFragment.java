/*
 * Builds an AgentWeb-hosted WebView inside a fragment once the activity is created, assembling it
 * from overridable hook methods that mostly default to null or -1. Subclasses must supply the
 * parent container and, to show a page, a URL. The fragment then forwards its pause, resume and
 * destroy events to the built AgentWeb. Page titles reach setTitle through the middleware chrome
 * client installed during the build.
 */
package com.brarelor.baselib.base.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarelor.baselib.base.BaseFragment;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.R;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public abstract class BaseAgentWebViewFragment extends BaseFragment {

  protected AgentWeb mAgentWeb;
  private ErrorLayoutEntity mErrorLayoutEntity;
  private MiddlewareWebClientBase mMiddleWareWebClient;
  private MiddlewareWebChromeBase mMiddleWareWebChrome;
  private AgentWebUIControllerImplBase mAgentWebUIController;

  /**
   * By this point onCreateView has run, so getAgentWebParent can return a view from the fragment's
   * own layout.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    buildAgentWeb();
  }

  protected void buildAgentWeb() {
    // Fetched first because the builder needs both the error layout and its reload id; unless a
    // subclass has called the setters, these are the AgentWeb error page and 0.
    ErrorLayoutEntity errorLayoutEntity = getErrorLayoutEntity();
    // go() loads right away, but the base getUrl returns null, so subclasses override it to load
    // a page.
    mAgentWeb = AgentWeb.with(this)
        .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
        .setWebChromeClient(getWebChromeClient())
        .setWebViewClient(getWebViewClient())
        .setWebView(getWebView())
        .setPermissionInterceptor(getPermissionInterceptor())
        .setWebLayout(getWebLayout())
        .setAgentWebUIController(getAgentWebUIController())
        .interceptUnkownUrl()
        .setOpenOtherPageWays(getOpenOtherAppWay())
        .useMiddlewareWebChrome(getMiddleWareWebChrome())
        .useMiddlewareWebClient(getMiddleWareWebClient())
        .setAgentWebWebSettings(getAgentWebSettings())
        .setMainFrameErrorView(errorLayoutEntity.layoutRes, errorLayoutEntity.reloadId)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .createAgentWeb()
        .ready()
        .go(getUrl());

  }

  /**
   * Mutable pair of an error page layout and the id of the view that triggers a reload;
   * buildAgentWeb reads its private fields directly, which the enclosing class is allowed to do.
   */
  protected static class ErrorLayoutEntity {
    private int layoutRes = R.layout.agentweb_error_page;
    private int reloadId;

    public void setLayoutRes(int layoutRes) {
      this.layoutRes = layoutRes;
    }

    public void setReloadId(int reloadId) {
      this.reloadId = reloadId;
    }
  }

  /**
   * Lazily creates and caches one instance, so a subclass can adjust it through the setters at any
   * point before onActivityCreated.
   */
  protected ErrorLayoutEntity getErrorLayoutEntity() {
    if (mErrorLayoutEntity == null) {
      mErrorLayoutEntity = new ErrorLayoutEntity();
    }
    return mErrorLayoutEntity;
  }

  protected AgentWeb getAgentWeb() {
    return mAgentWeb;
  }

  /**
   * The null checks cover calls made before buildAgentWeb has run or when there is no WebView; the
   * WebView is paused before the fragment itself.
   */
  @Override public void onPause() {
    if (mAgentWeb != null
        && mAgentWeb.getWebCreator() != null
        && mAgentWeb.getWebCreator().getWebView() != null) {
      mAgentWeb.getWebCreator().getWebView().onPause();
    }
    super.onPause();
  }

  /**
   * Same guards as onPause; here the WebView is resumed before super.onResume.
   */
  @Override public void onResume() {
    if (mAgentWeb != null
        && mAgentWeb.getWebCreator() != null
        && mAgentWeb.getWebCreator().getWebView() != null) {
      mAgentWeb.getWebCreator().getWebView().onResume();
    }
    super.onResume();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Tears down the AgentWeb lifecycle before the fragment is destroyed; this is skipped if the web
   * view was never built.
   */
  @Override public void onDestroy() {
    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onDestroy();
    }
    super.onDestroy();
  }

  /**
   * Override this to supply other settings; the base returns AgentWebSettingsImpl.getInstance().
   */
  public IAgentWebSettings getAgentWebSettings() {
    return AgentWebSettingsImpl.getInstance();
  }

  /**
   * Each call creates a new middleware and stores it in mMiddleWareWebChrome; for every received
   * title, the base handling runs first and then setTitle.
   */
  protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
    return this.mMiddleWareWebChrome = new MiddlewareWebChromeBase() {

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        setTitle(view, title);

      }
    };
  }

  /**
   * Each call creates an empty middleware client and keeps it in mMiddleWareWebClient; it adds no
   * behavior of its own.
   */
  protected MiddlewareWebClientBase getMiddleWareWebClient() {
    return this.mMiddleWareWebClient = new MiddlewareWebClientBase() {

    };
  }

  /**
   * No-op hook called with every page title; subclasses override it to update their title view.
   */
  protected void setTitle(WebView view, String title) {
  }

  protected abstract ViewGroup getAgentWebParent();

  /**
   * Both the indicator color and height default to -1 and are passed unchanged to
   * useDefaultIndicator.
   */
  protected int getIndicatorColor() {
    return -1;
  }

  protected int getIndicatorHeight() {
    return -1;
  }

  /**
   * Like the getters below, this returns null and the value goes straight to the builder; a
   * subclass overrides it to supply its own component.
   */
  public AgentWebUIControllerImplBase getAgentWebUIController() {
    return null;
  }

  protected PermissionInterceptor getPermissionInterceptor() {
    return null;
  }

  public DefaultWebClient.OpenOtherPageWays getOpenOtherAppWay() {
    return null;
  }

  protected WebViewClient getWebViewClient() {
    return null;
  }

  protected WebChromeClient getWebChromeClient() {
    return null;
  }

  protected WebView getWebView() {
    return null;
  }

  protected IWebLayout getWebLayout() {
    return null;
  }

  protected String getUrl() {
    return null;
  }

}
