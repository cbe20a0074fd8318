/*
 * Binds LoginActivity's views to its fields and routes eight clickable views to onViewClicked
 * through debouncing listeners. The constructor finds each view by id. Utils.findRequiredView and
 * findRequiredViewAsType throw if an id is missing or a view has the wrong type, naming the field
 * or method in the message. Each clickable view is also kept in a field of this class so that
 * unbind can remove its listener. unbind clears the activity's fields and the listeners, and may
 * run only once.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there rejects a second call.
   */
  private LoginActivity target;

  private View layoutFacebook;

  private View layoutGoogle;

  private View btnSubmit;

  private View btnSubmitGoogle;

  private View btnSubmitFb;

  private View btnSubmitTw;

  private View btnGetAuthcode;

  private View btnBack;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginEdtPhone = Utils.findRequiredViewAsType(source, R.id.login_edt_phone, "field 'loginEdtPhone'", EditText.class);
    target.loginEdtAuthcode = Utils.findRequiredViewAsType(source, R.id.login_edt_authcode, "field 'loginEdtAuthcode'", EditText.class);
    target.loginIvFacebook = Utils.findRequiredViewAsType(source, R.id.login_iv_facebook, "field 'loginIvFacebook'", ImageView.class);
    target.loginTvFacebook = Utils.findRequiredViewAsType(source, R.id.login_tv_facebook, "field 'loginTvFacebook'", TextView.class);
    target.loginIvGoogle = Utils.findRequiredViewAsType(source, R.id.login_iv_google, "field 'loginIvGoogle'", ImageView.class);
    target.loginTvGoogle = Utils.findRequiredViewAsType(source, R.id.login_tv_google, "field 'loginTvGoogle'", TextView.class);
    // The Facebook layout is found once, used both as a field and as a click target, then cast to
    // LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.login_layout_facebook, "field 'loginLayoutFacebook' and method 'onViewClicked'");
    target.loginLayoutFacebook = Utils.castView(view, R.id.login_layout_facebook, "field 'loginLayoutFacebook'", LinearLayout.class);
    layoutFacebook = view;
    // The debouncing listener filters out rapid repeated clicks before passing the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_layout_google, "field 'loginLayoutGoogle' and method 'onViewClicked'");
    target.loginLayoutGoogle = Utils.castView(view, R.id.login_layout_google, "field 'loginLayoutGoogle'", LinearLayout.class);
    layoutGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginLayoutProgress = Utils.findRequiredViewAsType(source, R.id.login_layout_progress, "field 'loginLayoutProgress'", RelativeLayout.class);
    // The submit, get-code, provider and back buttons have no field on the activity; the only
    // reference to each is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn_submit, "method 'onViewClicked'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit_google, "method 'onViewClicked'");
    btnSubmitGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit_fb, "method 'onViewClicked'");
    btnSubmitFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit_tw, "method 'onViewClicked'");
    btnSubmitTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_get_authcode, "method 'onViewClicked'");
    btnGetAuthcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws IllegalStateException instead of dereferencing the already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above fires on any later call.
    this.target = null;

    // Nulling the activity's fields stops them from holding views after unbinding.
    target.loginEdtPhone = null;
    target.loginEdtAuthcode = null;
    target.loginIvFacebook = null;
    target.loginTvFacebook = null;
    target.loginIvGoogle = null;
    target.loginTvGoogle = null;
    target.loginLayoutFacebook = null;
    target.loginLayoutGoogle = null;
    target.loginLayoutProgress = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the
    // activity.
    layoutFacebook.setOnClickListener(null);
    layoutFacebook = null;
    layoutGoogle.setOnClickListener(null);
    layoutGoogle = null;
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
    btnSubmitGoogle.setOnClickListener(null);
    btnSubmitGoogle = null;
    btnSubmitFb.setOnClickListener(null);
    btnSubmitFb = null;
    btnSubmitTw.setOnClickListener(null);
    btnSubmitTw = null;
    btnGetAuthcode.setOnClickListener(null);
    btnGetAuthcode = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
