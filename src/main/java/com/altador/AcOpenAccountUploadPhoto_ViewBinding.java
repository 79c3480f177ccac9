/*
 * Connects the photo-upload screen's views to an AcOpenAccountUploadPhoto instance. The
 * constructor stores the preview ImageView in the target. It then routes four buttons (gallery,
 * camera, cancel, use photo) through debounced click listeners to the target's handler methods.
 */
package com.altador;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcOpenAccountUploadPhoto_ViewBinding implements Unbinder {

  public AcOpenAccountUploadPhoto_ViewBinding(final AcOpenAccountUploadPhoto target, View source) {
    // ivPhoto is the only stored field, and it must be an ImageView or binding fails.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // The four buttons are not kept as fields; each is found only to hang its listener, and a
    // missing id throws during construction.
    View view_btnGallery = Utils.findRequiredView(source, R.id.btnGallery, "method 'uploadFromGallery'");
    view_btnGallery.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.uploadFromGallery(view);
      }
    });
    View view_btnCamera = Utils.findRequiredView(source, R.id.btnCamera, "method 'uploadFromCamera'");
    view_btnCamera.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.uploadFromCamera(view);
      }
    });
    View view_btn_cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'batal'");
    view_btn_cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.batal(view);
      }
    });
    View view_btn_use_photo = Utils.findRequiredView(source, R.id.btn_use_photo, "method 'gunakanPhoto'");
    view_btn_use_photo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gunakanPhoto(view);
      }
    });
  }

  /**
   * Nothing is released on unbind, so the listeners and ivPhoto remain attached.
   */
  @Override
  public void unbind() {

  }

}
