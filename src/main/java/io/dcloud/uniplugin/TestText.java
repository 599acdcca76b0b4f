package io.dcloud.uniplugin;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class TestText extends UniComponent<WebView> {

  public TestText(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  @Override
  protected WebView initComponentHostView(Context context) {
    final WebView webView = new WebView(context);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Log.i("wwwwwwwww",detail.toString());

        // Returning true only for this component's own view tells the platform the crash is
        // handled, so the app process is not killed; the dead view is then removed and destroyed,
        // as the platform requires, so later loads on it do nothing. Any other view falls back to
        // the default handling.
        if (view == webView) {
          Log.i("wwwwwwwww","来了"+detail.toString());
          if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
          }
          view.destroy();
          return true; // 返回true表示我们已经自己处理了UI
        }
        return super.onRenderProcessGone(view, detail);
      }

    });
    // Load failures are only logged, so the view is still returned and the component is still
    // created.
    try {
      webView.loadUrl("https://static-host.example/app/index.html");
    }
    catch (Exception e){
      e.printStackTrace();
      Log.e("hhhhhhh",e.getMessage());
    }
    return webView;
  }

  /**
   * The "tel" prop value is passed to loadUrl as is, so it must be a loadable URL; each change
   * replaces the current page.
   */
  @UniComponentProp(name="tel")
  public void setTel(String url) {
    getHostView().loadUrl(url);
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
  }

  @Override
  public void onActivityDestroy() {
    super.onActivityDestroy();
  }

  @UniJSMethod()
  public void clearTel() {
    getHostView().loadUrl("about:blank");
  }

}
