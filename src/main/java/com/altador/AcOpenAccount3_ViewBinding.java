/*
 * Wires the views of the third account-opening form screen into an AcOpenAccount3 instance. The
 * constructor runs once per inflated layout and looks up each view by id, then stores it in the
 * matching field of the target. Most selector buttons also get a debounced click listener that
 * forwards to a target method. The free-text fields and option containers are only assigned, with
 * no listener. The "next" view is the one entry that gets a listener but no field.
 */
package com.altador;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcOpenAccount3_ViewBinding implements Unbinder {

  /**
   * Every field and listener is set up in this constructor, so the target's view fields can be
   * read only after it returns. Each lookup uses ButterKnife's required-view helpers, which throw
   * if the id is absent from source. The quoted descriptions are used only in that exception's
   * message.
   */
  public AcOpenAccount3_ViewBinding(final AcOpenAccount3 target, View source) {
    // The view is fetched once and used twice: first cast into the field, then given the listener.
    // This pairing repeats for each button that has both a field and a click method.
    View view_produkTabungan = Utils.findRequiredView(source, R.id.btn_value1, "field 'btnProdukTabungan' and method 'pilihProdukTabungan'");
    // castView checks the view is a Button and fails with the field description if the layout
    // holds a different widget under this id.
    target.btnProdukTabungan = Utils.castView(view_produkTabungan, R.id.btn_value1, "field 'btnProdukTabungan'", Button.class);
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. This guards against double taps opening the same picker twice; doClick
    // receives the clicked view.
    view_produkTabungan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihProdukTabungan(view);
      }
    });
    View view_tujuanPembukaan = Utils.findRequiredView(source, R.id.btn_value2, "field 'btnTujuanPembukaan' and method 'pilihTujuan'");
    target.btnTujuanPembukaan = Utils.castView(view_tujuanPembukaan, R.id.btn_value2, "field 'btnTujuanPembukaan'", Button.class);
    view_tujuanPembukaan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihTujuan(view);
      }
    });
    View view_sumberDana = Utils.findRequiredView(source, R.id.btn_value3, "field 'btnSumberDana' and method 'pilihSumberDana'");
    target.btnSumberDana = Utils.castView(view_sumberDana, R.id.btn_value3, "field 'btnSumberDana'", Button.class);
    view_sumberDana.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihSumberDana(view);
      }
    });
    // These EditText and LinearLayout fields have no click method. They are found and typed in a
    // single findRequiredViewAsType call instead of the find-then-cast pair used for the buttons.
    target.etSumberDanaLainnya = Utils.findRequiredViewAsType(source, R.id.et_value3, "field 'etSumberDanaLainnya'", EditText.class);
    View view_rangeTransaksi = Utils.findRequiredView(source, R.id.btn_value4, "field 'btnRangeTransaksi' and method 'pilihRangeTrxRataRata'");
    target.btnRangeTransaksi = Utils.castView(view_rangeTransaksi, R.id.btn_value4, "field 'btnRangeTransaksi'", Button.class);
    view_rangeTransaksi.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihRangeTrxRataRata(view);
      }
    });
    View view_jenisPekerjaan = Utils.findRequiredView(source, R.id.btn_value5, "field 'btnJenisPekerjaan' and method 'pilihJenisPekerjaan'");
    target.btnJenisPekerjaan = Utils.castView(view_jenisPekerjaan, R.id.btn_value5, "field 'btnJenisPekerjaan'", Button.class);
    view_jenisPekerjaan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihJenisPekerjaan(view);
      }
    });
    target.etJenisPekerjaanLainnya = Utils.findRequiredViewAsType(source, R.id.et_value5, "field 'etJenisPekerjaanLainnya'", EditText.class);
    View view_lamaPekerjaan = Utils.findRequiredView(source, R.id.btn_value6, "field 'btnLamaPekerjaan' and method 'pilihLamaPekerjaan'");
    target.btnLamaPekerjaan = Utils.castView(view_lamaPekerjaan, R.id.btn_value6, "field 'btnLamaPekerjaan'", Button.class);
    view_lamaPekerjaan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihLamaPekerjaan(view);
      }
    });
    View view_penghasilanTahunan = Utils.findRequiredView(source, R.id.btn_value7, "field 'btnPenghasilanTahunan' and method 'pilihPenghasilTahunan'");
    target.btnPenghasilanTahunan = Utils.castView(view_penghasilanTahunan, R.id.btn_value7, "field 'btnPenghasilanTahunan'", Button.class);
    view_penghasilanTahunan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihPenghasilTahunan(view);
      }
    });
    target.etAlamatKantor = Utils.findRequiredViewAsType(source, R.id.et_value8, "field 'etAlamatKantor'", EditText.class);
    target.etKodePosKantor = Utils.findRequiredViewAsType(source, R.id.et_value9, "field 'etKodePosKantor'", EditText.class);
    View view_registrasiEChannel = Utils.findRequiredView(source, R.id.btn_value10, "field 'btnRegistrasiEChannel' and method 'pilihRegistrasiEChannel'");
    target.btnRegistrasiEChannel = Utils.castView(view_registrasiEChannel, R.id.btn_value10, "field 'btnRegistrasiEChannel'", Button.class);
    view_registrasiEChannel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihRegistrasiEChannel(view);
      }
    });
    View view_pengambilanKartuAtm = Utils.findRequiredView(source, R.id.btn_value11, "field 'btnPengambilanKartuAtm' and method 'pilihPengambilanKartuATM'");
    target.btnPengambilanKartuAtm = Utils.castView(view_pengambilanKartuAtm, R.id.btn_value11, "field 'btnPengambilanKartuAtm'", Button.class);
    view_pengambilanKartuAtm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihPengambilanKartuATM(view);
      }
    });
    // The two LinearLayout containers are bound as plain fields, so the target can switch whole
    // option groups on or off.
    target.llOpsi2 = Utils.findRequiredViewAsType(source, R.id.ll_value12, "field 'llOpsi2'", LinearLayout.class);
    target.etAlamatDomisili = Utils.findRequiredViewAsType(source, R.id.et_value12, "field 'etAlamatDomisili'", EditText.class);
    target.etKodePostDomisili = Utils.findRequiredViewAsType(source, R.id.et_value13, "field 'etKodePostDomisili'", EditText.class);
    target.llOpsi3 = Utils.findRequiredViewAsType(source, R.id.ll_value14, "field 'llOpsi3'", LinearLayout.class);
    View view_daftarKantorBTN = Utils.findRequiredView(source, R.id.btn_value14, "field 'btnDaftarKantorBTN' and method 'pilihDaftarKantorBTN'");
    target.btnDaftarKantorBTN = Utils.castView(view_daftarKantorBTN, R.id.btn_value14, "field 'btnDaftarKantorBTN'", Button.class);
    view_daftarKantorBTN.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pilihDaftarKantorBTN(view);
      }
    });
    target.etOtp = Utils.findRequiredViewAsType(source, R.id.et_value15, "field 'etOtp'", EditText.class);
    // The next view is looked up only to attach kirim, so its type is never checked and no target
    // field holds it.
    View view_next = Utils.findRequiredView(source, R.id.next, "method 'kirim'");
    view_next.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.kirim(view);
      }
    });
  }

  /**
   * unbind does nothing here: the target's view fields and the listeners installed above stay in
   * place after it is called.
   */
  @Override
  public void unbind() {

  }

}
