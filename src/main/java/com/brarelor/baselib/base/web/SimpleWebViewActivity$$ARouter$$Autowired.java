/*
 * Copies intent extras into SimpleWebViewActivity's public fields when ARouter injection runs:
 * url, title and content as strings, and isOpenShare as a boolean. Each field keeps its current
 * value when the extras bundle is null or the key is missing.
 */
package com.brarelor.baselib.base.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SimpleWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SimpleWebViewActivity substitute = (SimpleWebViewActivity)target;
    // Example: if the extras hold only "title", url and content keep the values they already had.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.content = substitute.getIntent().getExtras() == null ? substitute.content : substitute.getIntent().getExtras().getString("content", substitute.content);
    // Read from the intent itself, so no extras null check is needed; getBooleanExtra falls back
    // to the current value.
    substitute.isOpenShare = substitute.getIntent().getBooleanExtra("isOpenShare", substitute.isOpenShare);
  }
}
