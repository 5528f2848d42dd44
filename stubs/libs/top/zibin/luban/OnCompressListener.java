// Stand-in for Luban (top.zibin.luban, image compression), which can't be had here: not served by Maven Central.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
