/*
 * Binds AcOpenAccount2's ten input and check-mark fields by id and wires its seven clickable views
 * to the photo, tax-choice and submit handlers through debouncing listeners. Every lookup is
 * required, so a missing or wrongly typed view fails in the constructor rather than later. unbind
 * does nothing, so fields keep pointing at their views after the screen is gone.
 */
package com.altador;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcOpenAccount2_ViewBinding implements Unbinder {
  /**
   * Fields must be assigned before the screen uses them in initViews and onResume.
   */
  public AcOpenAccount2_ViewBinding(final AcOpenAccount2 target, View source) {
    target.etNIK = Utils.findRequiredViewAsType(source, R.id.et_value1, "field 'etNIK'", EditText.class);
    target.ivKTP = Utils.findRequiredViewAsType(source, R.id.iv_check1, "field 'ivKTP'", ImageView.class);
    target.etNPWP = Utils.findRequiredViewAsType(source, R.id.et_value2, "field 'etNPWP'", EditText.class);
    target.ivNPWP = Utils.findRequiredViewAsType(source, R.id.iv_check2, "field 'ivNPWP'", ImageView.class);
    target.etNamaIbu = Utils.findRequiredViewAsType(source, R.id.et_value4, "field 'etNamaIbu'", EditText.class);
    target.etNomorHp = Utils.findRequiredViewAsType(source, R.id.et_value5, "field 'etNomorHp'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_value6, "field 'etEmail'", EditText.class);
    target.etKodePos = Utils.findRequiredViewAsType(source, R.id.et_value7, "field 'etKodePos'", EditText.class);
    target.ivSelfie = Utils.findRequiredViewAsType(source, R.id.iv_check8, "field 'ivSelfie'", ImageView.class);
    target.ivTTD = Utils.findRequiredViewAsType(source, R.id.iv_check9, "field 'ivTTD'", ImageView.class);
    // One local is reused for each lookup, since every listener captures target, not the view.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_value1, "method 'fotoKTP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoKTP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_value2, "method 'fotoNPWP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoNPWP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_value8, "method 'fotoDiri'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoDiri(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_value9, "method 'fotoTandaTangan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoTandaTangan(p0);
      }
    });
    // Both radio buttons call the same handler, which uses the view id to pick the value.
    // castParam turns the clicked View into a RadioButton and throws if the view is of another
    // type.
    view = Utils.findRequiredView(source, R.id.rb_value3_1, "method 'pilihKepemilikanPajakLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKepemilikanPajakLN(
          Utils.castParam(p0, "doClick", 0, "pilihKepemilikanPajakLN", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_value3_2, "method 'pilihKepemilikanPajakLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKepemilikanPajakLN(
          Utils.castParam(p0, "doClick", 0, "pilihKepemilikanPajakLN", 0, RadioButton.class));
      }
    });
    // The submit button only calls kirim; validation and sending happen there.
    view = Utils.findRequiredView(source, R.id.next, "method 'kirim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.kirim(p0);
      }
    });
  }

  /**
   * Leaves all bound fields and listeners in place.
   */
  @Override
  public void unbind() {
  }
}
