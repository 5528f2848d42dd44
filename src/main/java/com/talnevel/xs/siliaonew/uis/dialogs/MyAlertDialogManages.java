/*
 * Builds a dialog from a layout and shows it. initShowRedPacket fills in the avatar, name and
 * text, wires the two image buttons, calls show, and returns the Dialog so the caller can dismiss
 * it later.
 */
package com.talnevel.xs.siliaonew.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.yuyh.library.utils.GlideUtils;

/**
 * 应用内的提示框
 */
public class MyAlertDialogManages {

    public interface OnAlertOkImage {
        void onOkImageClick(ImageView imgDialogIcon);
    }

    /**
     * 拆红包的对话框：发红包人的头像、昵称和祝福语，点“開”回调 onOkImageClick
     */
    public static Dialog initShowRedPacket(Context context, String headUrl, String name, String content,
                                           String redPacketType, final OnAlertOkImage onAlertOkImage) {
        final Dialog dialog = new Dialog(context, R.style.UenCommonDialog);
        dialog.setContentView(R.layout.dialog_red_packet_open);
        GlideUtils.loadHeadCircularImage(context, headUrl, (ImageView) dialog.findViewById(R.id.img_red_head));
        ((TextView) dialog.findViewById(R.id.tv_red_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.tv_red_content)).setText(content);
        final ImageView imgOpen = (ImageView) dialog.findViewById(R.id.img_red_open);
        // The open tap passes the image view to the callback and leaves the dialog showing.
        // Closing it is left to the caller, through the returned Dialog or the close button.
        imgOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAlertOkImage is first used here, so a null one fails on the tap, not when the
                // dialog is built.
                onAlertOkImage.onOkImageClick(imgOpen);
            }
        });
        dialog.findViewById(R.id.img_red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
