// Stand-in for dmcbig MediaPicker's picker screen: lets the system picker choose images or videos, copies
// each into the cache folder and hands the copies back as Media (1 image, 3 video) under "select_result"
// with result code 19901026.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SELECT_MODE is ignored: the system picker always offers both images and videos, while
        // the library limits its list to the chosen mode.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PickerConfig.MAX_SELECT_COUNT, 1) > 1);
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(PickerConfig.MAX_SELECT_COUNT, 1);
        ArrayList<Media> medias = new ArrayList<>();
        // The system picker sets no cap, so choices past the maximum are dropped; the library
        // stops selecting at the limit.
        for (int i = 0; i < uris.size() && i < max; i++) {
            String type = getContentResolver().getType(uris.get(i));
            boolean video = type != null && type.startsWith("video/");
            File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + i + (video ? ".mp4" : ".jpg"));
            try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                medias.add(new Media(copy.getPath(), video ? 3 : 1));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(PickerConfig.RESULT_CODE, new Intent().putParcelableArrayListExtra(PickerConfig.EXTRA_RESULT, medias));
        finish();
    }
}
