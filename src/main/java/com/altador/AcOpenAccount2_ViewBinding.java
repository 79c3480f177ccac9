package com.altador;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcOpenAccount2_ViewBinding implements Unbinder {
  public AcOpenAccount2_ViewBinding(final AcOpenAccount2 target, View view) {
    // Each field is looked up by id and cast; findRequiredViewAsType throws if an id is missing or
    // has another view type.
    target.etNIK = Utils.findRequiredViewAsType(view, R.id.et_value1, "field 'etNIK'", EditText.class);
    target.ivKTP = Utils.findRequiredViewAsType(view, R.id.iv_check1, "field 'ivKTP'", ImageView.class);
    target.etNPWP = Utils.findRequiredViewAsType(view, R.id.et_value2, "field 'etNPWP'", EditText.class);
    target.ivNPWP = Utils.findRequiredViewAsType(view, R.id.iv_check2, "field 'ivNPWP'", ImageView.class);
    target.etNamaIbu = Utils.findRequiredViewAsType(view, R.id.et_value4, "field 'etNamaIbu'", EditText.class);
    target.etNomorHp = Utils.findRequiredViewAsType(view, R.id.et_value5, "field 'etNomorHp'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(view, R.id.et_value6, "field 'etEmail'", EditText.class);
    target.etKodePos = Utils.findRequiredViewAsType(view, R.id.et_value7, "field 'etKodePos'", EditText.class);
    target.ivSelfie = Utils.findRequiredViewAsType(view, R.id.iv_check8, "field 'ivSelfie'", ImageView.class);
    target.ivTTD = Utils.findRequiredViewAsType(view, R.id.iv_check9, "field 'ivTTD'", ImageView.class);
    View view2;
    // The four photo rows, rl_value1, 2, 8 and 9, open the KTP, NPWP, selfie and signature photo
    // screens, in that order.
    view2 = Utils.findRequiredView(view, R.id.rl_value1, "method 'fotoKTP'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoKTP(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.rl_value2, "method 'fotoNPWP'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoNPWP(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.rl_value8, "method 'fotoDiri'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoDiri(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.rl_value9, "method 'fotoTandaTangan'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fotoTandaTangan(p0);
      }
    });
    // Both radio buttons call the same handler, which tells them apart by view id.
    view2 = Utils.findRequiredView(view, R.id.rb_value3_1, "method 'pilihKepemilikanPajakLN'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to RadioButton and throws if it is of another type.
        target.pilihKepemilikanPajakLN(
          Utils.castParam(p0, "doClick", 0, "pilihKepemilikanPajakLN", 0, RadioButton.class));
      }
    });
    view2 = Utils.findRequiredView(view, R.id.rb_value3_2, "method 'pilihKepemilikanPajakLN'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKepemilikanPajakLN(
          Utils.castParam(p0, "doClick", 0, "pilihKepemilikanPajakLN", 0, RadioButton.class));
      }
    });
    // The next button submits the form; DebouncingOnClickListener drops repeat clicks before the
    // handler's own rapid-click check.
    view2 = Utils.findRequiredView(view, R.id.next, "method 'kirim'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.kirim(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
