/*
 * Callback pair; each method receives an item position.
 */
package md.ksq_hesaplama.class_interface;

public interface ogr_interface {
    void veri_sil(int position);
    void veri_guncelle(int position);
}
