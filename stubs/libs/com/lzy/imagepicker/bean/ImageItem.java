// Stand-in for lzy ImagePicker's ImageItem: a picked image, as read from the picker's result.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
