/*
 * Serializable holder for a popup flag is_layer and its text lines layer_content, the same two
 * fields that TheoryLayerEntity carries.
 */
package com.cyvalor.stjp.student.newcar.theory;

import java.io.Serializable;
import java.util.List;

public class TheoryListEntity implements Serializable {

    private int is_layer;
    private List<String> layer_content;

    public int getIs_layer() {
        return is_layer;
    }

    public void setIs_layer(int is_layer) {
        this.is_layer = is_layer;
    }

    public List<String> getLayer_content() {
        return layer_content;
    }

    public void setLayer_content(List<String> layer_content) {
        this.layer_content = layer_content;
    }
}
