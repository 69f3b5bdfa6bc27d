/*
 * Holds one list row as nine final strings, set once in the constructor and read back through one
 * getter per field. The adapters and screens give the fields their meaning by position. A row that
 * needs fewer fields passes empty strings for the rest, as MainActivity does with its last five.
 */
package md.ksq_hesaplama.class_adapter_model;

/**
 * One list row: nine text fields, in the order they are stored and shown.
 */
public class kategori_detay_get_set {
    private final String p1, p2, p3, p4, p5, p6, p7, p8, p9;

    public kategori_detay_get_set(String p1, String p2, String p3, String p4, String p5, String p6,
                                  String p7, String p8, String p9) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.p9 = p9;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getP4() {
        return p4;
    }

    public String getP5() {
        return p5;
    }

    public String getP6() {
        return p6;
    }

    public String getP7() {
        return p7;
    }

    public String getP8() {
        return p8;
    }

    public String getP9() {
        return p9;
    }
}
