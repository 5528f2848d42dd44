package com.talnevel.xs.siliaonew.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 消息列表的数据适配器
 */

public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;

    private List<ImMessage> userList = new ArrayList<>();

    private RedPacketOnClick mRedPacketOnClick;

    public interface onReadAiteListenler {
        void isRead(ImMessage msg);
    }

    public onReadAiteListenler onReadAiteListenler;

    private OnHeadLongclicklistener onHeadLongclicklistener;

    public interface onLongClickMsgListenler {
        void longClick(View v, int position, int id);

    }

    //头像的点击后的回调函数
    private IItemHeadImageClickBack imageClickBack;
    /**
     * -1 means no voice message is playing.
     */
    private int voicePlayPosition = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String stopstoperrea) {
        // Only "1110" stops playback. stopPlayVoice posts "11102", a different string, so this
        // handler does not run again on its own post.
        if (stopstoperrea.equals("1110")) {
            stopPlayVoice();
        }
    }


    public void stopPlayVoice() {
        // This is posted on every call, even when nothing is playing.
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The stored position is used as a view id looked up in the hosting Activity, so
            // context must be an Activity.
            View last = ((Activity) context).findViewById(voicePlayPosition);
            if (last != null) {
                // 4: 接收的语音消息
                if (getItemViewType(voicePlayPosition) == 4) {
                    last.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    last.setBackgroundResource(R.mipmap.adj);
                }
            }

            MediaManager.pause();
            // The reset makes a second stop call skip the lookup and the pause.
            voicePlayPosition = -1;
        }
    }

    static class FromidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;

        FromidViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromshaiziViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromusrbqViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 头像点击回调函数，用于处理点击事件
     */
    public interface IItemHeadImageClickBack {
        void headImageClick(View imageview, long userId);
    }

    /**
     * 头像长按监听器
     */
    public interface OnHeadLongclicklistener {
        void onheadLongclick(int position);
    }

    static class ToidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;

        ToidViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        ToshaiziViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TouserbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        TouserbqViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * AA
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        ToAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 收到的转账
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(message.getFromname());


        // The first row has no previous message, so its time is always shown. Later rows show it
        // only when getTime returns non-null.
        if (position != 0) {
            String time = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(message.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(message.getContent(), 2);
            }
        });

        // onClick reads this tag back and casts it to Long.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);

    }

    private void toLocationActivity(double latitude, double longitude, String address) {
    }

    /**
     * 收到的转账
     */

    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_transfer;
        private TextView txt_money;
        private ImageView sendFailImg;

        public FromUserTransferViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            beizhu = (TextView) itemView.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) itemView.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) itemView.findViewById(R.id.relative_transfer);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * 提示消息
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    private void PromptViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        if (10032 == type) {
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(message.getContent(), RedPacketEntivity.class);
            // For type 10032 the content is red packet JSON whose msg holds milliseconds. Dividing
            // by 1000 gives the seconds that getTimeString takes.
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // The id is made a string to compare with myUserId. A packet sent to this user gets
            // the received-your-own text.
            if(((message.getDestid() + "").equals(App.getInstance().myUserId))){
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            }else {
                holder.txt_red_name.setText(message.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    private void RedViewLayout(PromptViewHolder holder, ImMessage message, int type) {
        if (10032 == type) {
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(message.getContent(), RedPacketEntivity.class);
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // Other types show the message content as is.
            holder.txt_red_name.setText(message.getContent());
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 用户加入群聊
     * 用户加入群聊 $name 加入群聊
     *
     * @param holder
     * @param message
     */
    private void AddGroupViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        Gson gson = new Gson();
        ImFriendEntivity redPacketEntivity = gson.fromJson(message.getContent(), ImFriendEntivity.class);
        String name = redPacketEntivity.getName();
        // A null or empty name falls back to the have_people string.
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        // When the joining user is this user, a fixed text replaces the name.
        if ((message.getDestid() + "").equals(App.getInstance().myUserId)) {
            holder.txt_red_name.setText("成功加入群聊");
        } else {
            holder.txt_red_name.setText(name + context.getString(R.string.join_group));
        }

    }

    /**
     * 退出群聊
     *
     * @param holder
     * @param message
     */
    private void DeleteGroupViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        Gson gson = new Gson();
        ImFriendEntivity redPacketEntivity = gson.fromJson(message.getContent(), ImFriendEntivity.class);
        String name = redPacketEntivity.getName();
        // A null or empty name falls back to the have_people string.
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.quit_group));

    }

    /**
     * 红包过期
     *
     * @param holder
     * @param message
     */
    private void RedPacketViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);

    }

    //用户点击头像的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    // The tag set at bind time must be a Long. Only the other user's head icon is
                    // handled here.
                    imageClickBack.headImageClick(v, (Long) v.getTag(R.id.imageId));
                }
                break;
        }
    }

    /**
     * 根据发送时间判断是否显示时间
     *
     * @param sendBetwwen 当前的时间
     * @param showBetwwen 上一条信息的时间
     * @return
     */

    public String getTime(String sendBetwwen, String showBetwwen) {

        String mydate = null;

        // The literal-first equals calls return false for null, so the null test can come last
        // without throwing. Empty, "0" or null falls back to the current time as a formatted
        // string.
        if ("".equals(sendBetwwen) || "0".equals(sendBetwwen) || sendBetwwen == null)
            sendBetwwen = returnTime();

        // A null or "0" previous time leaves nothing to compare with, so the time is shown.
        if (showBetwwen != null && !showBetwwen.equals("0")) {
            try {
                // A 13-digit value is read as epoch milliseconds. Anything else must already be in
                // "yyyy-MM-dd HH:mm" form for the parse below.
                if (sendBetwwen.length() == 13) {
                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    sendBetwwen = sdfs.format(new Date(Long.parseLong(sendBetwwen)));
                }
                if (showBetwwen.length() == 13) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    showBetwwen = sdf.format(new Date(Long.parseLong(showBetwwen)));
                }

                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date myDate1 = myFormatter.parse(sendBetwwen);
                Date myDate2 = myFormatter.parse(showBetwwen);
                // Both times are cut to minute precision before subtracting, so seconds never
                // count. Example: 90 minutes apart gives 5,400,000 ms, so day 0, hour 1, min 30.
                long time = myDate1.getTime() - myDate2.getTime();
                long day = time / (24 * 60 * 60 * 1000);
                long hour = (time / (60 * 60 * 1000) - day * 24);
                long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);

                // Only the minutes left after whole days and hours are removed are tested. When
                // that remainder is under 1, mydate stays null and the caller hides the label.
                if (min >= 1) {

                    // From index 11, a "yyyy-MM-dd HH:mm" string holds just the "HH:mm" part.
                    mydate = sendBetwwen.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // In this branch a value longer than 11 characters is parsed as epoch milliseconds.
            if (sendBetwwen.length() > 11) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sendBetwwen = sdf.format(new Date(Long.parseLong(sendBetwwen)));

                mydate = sendBetwwen.substring(11);

            }
        }
        // getDay is null for messages under one day old, so only "HH:mm" is returned. Older
        // messages get a date in front.
        String day = getDay(sendBetwwen);

        // A null result tells callers to hide the time label.
        if (mydate == null || day == null) {
            return mydate;
        } else {
            return day + " " + mydate;
        }
    }


    public static String returnTime() {

        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date day = new Date(time);
        return simpleDateFormat.format(day);
    }

    public String getDay(String sendBetwwen) {
        // The current time, as a minute-precision formatted string, is the reference point.
        String myDate1 = returnTime();

        // The literal "null" is checked too, because time strings are built with + "", which turns
        // a null into "null".
        if (sendBetwwen == null || sendBetwwen.equals("null") || "".equals(sendBetwwen)) {
            sendBetwwen = returnTime();
        }

        String dates = null;
        try {
            if (sendBetwwen.length() == 13) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sendBetwwen = sdf.format(new Date(Long.parseLong(sendBetwwen)));
            }
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date Date1 = myFormatter.parse(myDate1);
            Date Date2 = myFormatter.parse(sendBetwwen);
            long time = Date1.getTime() - Date2.getTime();
            // This counts whole 24-hour periods before now, not calendar days, so a message from
            // late yesterday seen early today is still day 0.
            long day = time / (24 * 60 * 60 * 1000);

            // 365 days or more shows "yyyy-MM-dd". 1 to 364 days shows "MM-dd" (characters 5 to
            // 9). Under a day gives null.
            if (day >= 365) {
                dates = sendBetwwen.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                dates = sendBetwwen.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            // The whole file is read into memory before decoding. A missing or unreadable file
            // returns null.
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024 * 2];
            int count = 0;
            while ((count = bis.read(bytes)) > 0) {
                baos.write(bytes, 0, count);
                baos.flush();
            }
            baos.close();
            fis.close();
            bis.close();
            byte[] b = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory rounds a sample size down to a power of two, so 3 acts as 2. Each side
            // is halved, which leaves a quarter of the pixels.
            options.inSampleSize = 3;
            // This also returns null if the bytes are not an image the decoder can read.
            return BitmapFactory.decodeByteArray(b, 0, b.length, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The position is captured when the row is bound.
     */
    private void setHeaderLongclick(ImageView imageView, final int position) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onHeadLongclicklistener != null) {
                    onHeadLongclicklistener.onheadLongclick(position);
                }

                // Returning true consumes the long press, so the click listener does not also run.
                return true;
            }
        });
    }

    public void setOnHeadLongclicklistener(OnHeadLongclicklistener onHeadLongclicklistener) {
        this.onHeadLongclicklistener = onHeadLongclicklistener;
    }

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private View receiver_voice_unread;
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private LinearLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserVoiceViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) itemView.findViewById(R.id.voice_group);
            voice_time = (TextView) itemView.findViewById(R.id.voice_time);
            voice_image = (LinearLayout) itemView.findViewById(R.id.voice_image);
            voice_anim = itemView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
