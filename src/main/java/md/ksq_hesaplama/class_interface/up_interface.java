/*
 * Click and long-click callbacks, each given the clicked row position.
 */
package md.ksq_hesaplama.class_interface;

public interface up_interface {
    void listview_click(int position);
    void lictview_long_click(int position);
}
