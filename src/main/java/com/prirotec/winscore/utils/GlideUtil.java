/*
 * Provides Glide request options for round images that use the launcher icon as placeholder, error
 * and fallback image, and loads a drawable resource into a view's background.
 */
package com.prirotec.winscore.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirotec.winscore.R;

public class GlideUtil {
  private static RequestOptions mOptions;

  /***
   * 采用单例模式
   * 圆形图片
   * 加载中和加载失败做一个值
   */
  public static RequestOptions getOptionsInstance() {
    // One instance is built lazily under the class lock and then returned to every caller.
    // getOptions builds a new one on each call for callers that want their own.
    if (mOptions == null) {
      synchronized (GlideUtil.class) {
        if (mOptions == null) {
          mOptions = new RequestOptions()
              .circleCrop()
              .placeholder(R.mipmap.ic_launcher_round)//加载中
              .error(R.mipmap.ic_launcher_round)//加载失败
              .fallback(R.mipmap.ic_launcher_round);
        }
      }
    }
    return mOptions;
  }

  /***
   * 每次调用时新建
   */
  public static RequestOptions getOptions() {
    return new RequestOptions()
        .circleCrop()
        .placeholder(R.mipmap.ic_launcher_round)//加载中
        .error(R.mipmap.ic_launcher_round)//加载失败
        .fallback(R.mipmap.ic_launcher_round);
  }

  /**
   * 加載資源圖片並設為View的背景
   */
  public static void setViewBackground(Context context, View view, int res){
    // The drawable arrives asynchronously and is set as the view's background, not as image
    // content.
    Glide.with(context).load(res).into(new SimpleTarget<Drawable>() {
      @Override
      public void onResourceReady(Drawable drawable,
                                  Transition<? super Drawable> transition) {
        view.setBackground(drawable);
      }
    });
  }
}
