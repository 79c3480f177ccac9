package com.google.android.datatransport.cct.b;

public class o {

    // Builds the data encoder with one encoder per payload type.
    public static d.e.b.g.a a() {
        d.e.b.g.g.c_2 builder = new d.e.b.g.g.c_2();
        builder.a(e_2.class, new l());
        builder.a(h_2.class, new s());
        builder.a(f_2.class, new n());
        builder.a(g_2.class, new q());
        builder.a(d_2.class, new c_2());
        builder.a(j_2.class, new v());
        return builder.a();
    }
}
