package com.talnevel.xs.siliaonew.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.map.MapActivity;
import com.talnevel.xs.siliaonew.bean.LocationBean;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatListViewAdapter extends BaseAdapter {
    private Context context;
    private OnitemLongClickListener onitemLongClickListener;
    private OnreadMsgListenler onreadmsgListenler;
    private HeadUserOnClick headUserOnClick;
    private OnTouchUplistener onTouchUplistener;
    SendErrorListener sendErrorListener;
    private String myheadurl;
    /**
     * Shared across rows and replaced by each state-0 bind, so it holds only the most recently
     * started spinner.
     */
    private Animation an;
    private List<ImMessage> userList = new ArrayList<ImMessage>();
    /**
     * -1 means unset. It is set once, on the first unread incoming row marked read, and nothing
     * here resets it.
     */
    private long timefirst = -1;
    /**
     * Always two decimals and at least one integer digit, e.g. 3.5 -> "3.50" and 0 -> "0.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * ButterKnife throws while binding if any of these ids is missing from the inflated layout, so
     * every id must exist in the row layout.
     */
    static class FromIdViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.viewline)
        View viewline;

        FromIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds an outgoing image row. position must index userList because the time header reads the
     * entry at position - 1.
     */
    private void touserreaddeleteLayout(TouserReadandDelViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
            case 0:
                // A new Animation is loaded on every bind. With INFINITE repeat it spins until a
                // later state calls clearAnimation.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Recycled views may still carry the spinner from an earlier state-0 bind, so it
                // is cleared before hiding.
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;

            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                // The resend callback gets the adapter position, not the message, so it is only
                // valid while userList keeps its order.
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            // State 3 shows the same failure icon but attaches no resend listener here.
            case 3:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (tbub.isRead()) {
            holder.tvRead.setText("已读");
        } else {
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        // The time header compares with the previous message. A null from getTime hides it. The
        // first row passes null as the previous time and always shows its header.
        if (position != 0) {
            // "" + long passes the send time as its decimal string.
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        holder.imageGroup.setVisibility(View.VISIBLE);

        // Returning true consumes every touch, so no click or long-click listener on imageMessage
        // fires. The long-press callback (code 35) fires on ACTION_DOWN instead.
        holder.imageMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int event_id = event.getAction();
                switch (event_id) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        // onitemLongClickListener is called without a null check and must be set
                        // before rows bind.
                        onitemLongClickListener.onitemLongclick(position, 35, holder.imageMessage);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "移动");
                        break;

                    // Up, cancel, outside and pointer-up all report onTouchup, so the press opened
                    // on ACTION_DOWN gets an end signal.
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info", "取消");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                        Log.i("info", "触摸动作超出边界");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        Log.i("info", "抬起2");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Binds an outgoing location row: send state, time header, map snapshot and address text.
     */
    private void toLocationUserLayout(TouserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;

            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;

            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            case 3:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (tbub.isRead()) {
            holder.tvRead.setText("已读");
        } else {
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        holder.imageGroup.setVisibility(View.VISIBLE);
        // A local file path wins over the remote file url. Both are replaced below when the
        // content parses.
        String url = "";
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            url = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            url = tbub.getFileUrl();
        }
        final String content = tbub.getContent();
        // Gson returns null for null or empty content. The resulting NullPointerException is
        // swallowed, so url keeps the file value and the address views are not updated. On success
        // url takes the entity's url even if that is null.
        try {
            Gson gson = new Gson();
            final LocationEntivity entivity = gson.fromJson(content, LocationEntivity.class);
            url = entivity.getUrl();
            holder.tvAddr.setText(entivity.getAddr());
            holder.tvBuildName.setText(entivity.getAddrname());
        } catch (Exception e) {

        }
        // RESOURCE caches only the decoded result. dontAnimate avoids a fade each time a recycled
        // row is rebound.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(options)
                .into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 15 marks an outgoing location long-press for the listener.
                onitemLongClickListener.onitemLongclick(position, 15, holder.imageMessage);
                return true;
            }
        });
        holder.imageMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // Content containing "storage" is not parsed as a location, so the tap only calls
                // stopPlayVoice.
                if (!content.contains("storage")) {
                    Gson gson = new Gson();
                    final LocationEntivity entivity = gson.fromJson(content, LocationEntivity.class);
                    if (entivity != null) {
                        toLocationActivity(entivity.getLut(), entivity.getLat(), entivity.getAddr());
                    }
                }
            }
        });


    }

    /**
     * Binds an incoming location row and marks the message read on first display.
     */
    private void fromLocationUserLayout(FromuserLocationViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(str);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(str);
        }
        // The stored copy, the in-memory copy and the sender are all updated. The in-memory flag
        // stops a rebind of this row from sending the receipt again.
        if (!tbub.isRead()) {
            ImMessage bub = ImMessage.findById(ImMessage.class, tbub.getId());
            if (bub != null) {
                bub.setRead(true);
                bub.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesend = System.currentTimeMillis();
            List<String> id = new ArrayList<>();
            id.add(tbub.getMsgId());
            // onreadmsgListenler has no null check and must be set.
            onreadmsgListenler.sendread(id);
            // The list is emptied right after the call, so the listener must copy the ids if it
            // keeps them.
            id.clear();
        }
        // Any exception here, including a null entity from empty content, skips the address text,
        // snapshot and both tap handlers for this row.
        try {
            final String content = tbub.getContent();
            Gson gson = new Gson();
            final LocationEntivity locationentivity = gson.fromJson(content, LocationEntivity.class);
            holder.tvAddr.setText(locationentivity.getAddr());
            holder.tvBuildName.setText(locationentivity.getAddrname());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context).load(locationentivity.getUrl())
                    .apply(options)
                    .into(holder.imageMessage);

            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(), locationentivity.getAddr());
                }
            });
            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 16 marks an incoming location long-press.
                    onitemLongClickListener.onitemLongclick(position, 16, holder.imageMessage);
                    return true;
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * Binds an outgoing sticker/emoji row. content must be MsgEntity JSON; a parse error or null
     * entity here is not caught.
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;

            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;

            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            case 3:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (tbub.isRead()) {
            holder.tvRead.setText("已读");
        } else {
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        holder.mycontent.setVisibility(View.VISIBLE);

        holder.mycontent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 19 marks an outgoing emoji long-press.
                onitemLongClickListener.onitemLongclick(position, 19, holder.mycontent);
                return true;
            }
        });
        String content = tbub.getContent();
        Log.i("info", "收到的表情消息==" + content);
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        // msgCodes is a JSON array string. Null or empty codes leave the text view as it was, and
        // a malformed array is only logged.
        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                JSONArray jo = new JSONArray(msgEntity.getMsgCodes());
                holder.mycontent.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jo);
                // Stickers are sized at 100dp, converted to pixels for the current screen density.
                holder.mycontent.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds an incoming emoji row and marks it read, using the same flow as incoming locations.
     */
    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(str);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(str);
        }
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage bub = ImMessage.findById(ImMessage.class, tbub.getId());
            if (bub != null) {
                bub.setRead(true);
                bub.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesend = System.currentTimeMillis();
            List<String> id = new ArrayList<>();
            id.add(tbub.getMsgId());
            onreadmsgListenler.sendread(id);
            id.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);

        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                JSONArray jo = new JSONArray(msgEntity.getMsgCodes());
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jo);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The tag lets code holding only the view recover its row position.
        holder.content.setTag(position);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 20 marks an incoming emoji long-press.
                onitemLongClickListener.onitemLongclick(position, 20, holder.content);
                return true;
            }
        });
    }

    /**
     * Argument order is (lut, lat, addr), the same order LocationBean takes. No
     * FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity.
     */
    private void toLocationActivity(double lut, double lat, String addr) {
        Intent intent = new Intent(context, MapActivity.class)
                .putExtra("location",new LocationBean(lut,lat,addr));
        context.startActivity(intent);
    }

    /**
     * "" formats as "0.00" and "12.5" as "12.50". Null or non-numeric input makes
     * Double.parseDouble throw.
     */
    private String getdoubTwoMoney(String money) {
        double moneyDouble = 0;
        if (!"".equals(money)) {
            moneyDouble = Double.parseDouble(money);
        }
        money = df.format(moneyDouble);
        return money;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed above a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must return values in 0..106, as BaseAdapter requires, or view recycling
        // breaks.
        return 107;
    }

    static class FromuserLocationViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.tv_build_name)
        TextView tvBuildName;

        FromuserLocationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class TouserReadandDelViewHolder {
        @BindView(R.id.image_group)
        LinearLayout imageGroup;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_read)
        TextView tvRead;

        TouserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class TouserEmojiViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mycontent)
        BQMMMessageText mycontent;


        TouserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FromuserEmojiViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.content)
        BQMMMessageText content;
        @BindView(R.id.content_fy)
        GifTextView contentFy;

        FromuserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
